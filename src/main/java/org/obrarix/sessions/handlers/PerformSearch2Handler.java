/*
 * Runs a guest room search on the first space-separated word of the query only, passing true to
 * the navigator, and replies with message 451 listing each match.
 */
package org.obrarix.sessions.handlers;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class PerformSearch2Handler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		String[] words = request.readStr().split(" ");
		// Splitting "   " gives an empty array, which is why the length is checked; " pool" gives
		// an empty first word, so that search is dropped.
		String search = (words.length > 0 ? words[0] : "");
		
		if(search.length() <= 0) return;

		List<Room> result = RoomNavigator.getInstance().getGuestRoomSearchResult(search, true);
		
		response.init(451);
		// The body is a fixed 1, channel 9, the query, the room count, and then each room
		// serialised by appendObject.
		response.appendInt(1);
		response.appendInt(9); // channel id
		response.appendStr(search);
		
		response.appendInt(result.size());
		for(Room room : result) {
			response.appendObject(room);
		}
		
		session.send(response);
	}

}
