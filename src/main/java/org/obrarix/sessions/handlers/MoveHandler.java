/*
 * Starts a walk for the sender's avatar toward a tile read as X then Y, if the session has a room
 * user who may currently move.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class MoveHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int tileX = request.readInt();
		int tileY = request.readInt();
		
		RoomUser user = session.getRoomUser();
		
		// Requests from users who cannot move are dropped without any reply to the client.
		if(user == null || !user.canMove()) return;
		
		user.requestNewTrip(tileX, tileY);
	}

}
