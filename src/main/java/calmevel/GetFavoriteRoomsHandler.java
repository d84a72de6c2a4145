/*
 * Sends the user's favorite rooms as message 451: each id in the session's "favorites" list is
 * looked up through RoomManager, and only the rooms that resolve are written, after their count.
 */
package calmevel;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetFavoriteRoomsHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		List<Integer> favorites = session.get("favorites");
		
		reply.init(451);
		reply.appendInt(0);
		reply.appendInt(6);
		reply.appendStr("");
		List<Room> rooms = new ArrayList<>();
		for (int roomId : favorites) {
			Room room = RoomManager.getInstance().getRoomInfo(roomId);
			// Room ids that no longer resolve are skipped and not counted.
			if (room != null)
				rooms.add(room);
		}
		// The count is taken after filtering, so with favorites 3, 7 and 9 where room 7 no longer
		// resolves, it is 2, which matches the two rooms appended next.
		reply.appendInt(rooms.size());
		for (Room room : rooms)
			reply.appendObject(room);
		session.send(reply);
	}
}
