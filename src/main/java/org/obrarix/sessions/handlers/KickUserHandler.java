/*
 * Handles a kick request by reading the target's user id and, when the sender has room rights and
 * the target is in the sender's room instance, kicking the target from the room.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class KickUserHandler implements SessionMessageHandler {

	// FIXME: re-write, excessively convoluted

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int userId = request.readInt();

		if(session.getRoomUser() == null || !session.getRoomUser().hasRoomRights) return;

		RoomUser target = session.getRoomInstance().getRoomUserByUserId(userId);

		if(target == null) return;

		// A room owner can be kicked only by a sender whose role level is strictly higher, so with
		// equal levels, for example 5 against 5, nothing happens.
		if(target.hasRoomOwner) {
			if(session.getUser().role.level > target.getUser().role.level) {
				target.getSession().kickFromRoom(null);
			}
		} else {
			target.getSession().kickFromRoom(null);
		}
	}

}
