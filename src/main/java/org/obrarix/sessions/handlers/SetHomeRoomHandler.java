/*
 * Sets or clears the sender's home room and confirms with message 455 carrying the room id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class SetHomeRoomHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int roomId = request.readInt();
		Room room = (roomId == 0 ? null : RoomManager.getInstance().getRoomInfo(roomId));
		
		// A room id of 0 clears the home room and skips the lookup. Any other id must name a room
		// the sender owns, or nothing is changed or sent.
		if(roomId != 0 && (room == null || room.ownerId != session.getUser().id)) return;
		
		session.getUser().homeRoomId = roomId;
		
		response.init(455);
		response.appendInt(roomId);
		session.send(response);
	}

}
