/*
 * Reads a category id with readParseFixedInt and echoes it in message 451, followed by 12, an
 * empty string and 0. It does not consult any event data.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetEventsHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int categoryId = request.readParseFixedInt();
		
		response.init(451);
		response.appendInt(categoryId);
		response.appendInt(12);
		response.appendStr("");
		response.appendInt(0);
		session.send(response);
	}

}
