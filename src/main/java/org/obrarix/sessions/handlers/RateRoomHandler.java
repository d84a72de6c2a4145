/*
 * Lets a visitor rate their current room up or down by one. The rating is saved, and the room id
 * and new total go to everyone in the room as message 345.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class RateRoomHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomInstance room = session.getRoomInstance();
		
		if(room == null) return;
		// Owners cannot rate their own room, and no reply is sent to them.
		if(session.getUser().id == room.getInfo().ownerId) return;
		
		int rating = request.readInt();
		
		// Only -1 lowers the rating; any other value, 0 included, raises it by exactly one, so 3
		// also adds just one.
		if(rating == -1) {
			--room.getInfo().rating;
		} else {
			++room.getInfo().rating;
		}
		
		room.getInfo().saveRating();
		
		response.init(345);
		response.appendInt(room.getInfo().id);
		response.appendInt(room.getInfo().rating);
		
		room.broadcast(response);
	}

}
