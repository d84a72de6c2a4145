/*
 * Enters a public room by id with an empty password; the boolean flags before and after the id are
 * read and discarded.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class OpenPubHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		request.readBool(); // TODO: unknown flag
		
		int roomId = request.readInt();
		
		request.readBool(); // TODO: unknown flag
		
		session.tryRoom(roomId, "");
	}

}
