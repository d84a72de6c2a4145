/*
 * Replies to id 3011 with message 612 holding eight fixed integers. The reply is the same for
 * every user and takes nothing from the request.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetCataData1Handler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		response.init(612);
		
		// The payload is positional: reordering these appends changes what the client receives at
		// each position.
		response.appendInt(1);
		response.appendInt(1);
		response.appendInt(1);
		response.appendInt(5);
		response.appendInt(1);
		response.appendInt(10000);
		response.appendInt(48);
		response.appendInt(7);

		session.send(response);
	}

}
