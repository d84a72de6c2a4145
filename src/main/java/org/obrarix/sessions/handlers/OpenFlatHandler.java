/*
 * Asks the session to enter a guest room by id, passing the password the client typed so that
 * Session.tryRoom can check it.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class OpenFlatHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int roomId = request.readInt();
		String enteredPass = request.readStr();
		
		// The trailing int is read and then discarded.
		request.readInt(); // TODO: whut is this??
		
		session.tryRoom(roomId, enteredPass);
	}

}
