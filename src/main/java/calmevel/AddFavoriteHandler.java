package calmevel;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class AddFavoriteHandler implements SessionMessageHandler {

	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		// Relies on LoginHook having stored "favorites" in the session; without it, contains()
		// below throws NullPointerException.
		List<Integer> favorites = session.get("favorites");
		Integer roomId = message.readInt();
		
		Room room = RoomManager.getInstance().getRoomInfo(roomId);
		// A room already listed is rejected rather than stored twice.
		if (room == null || !room.isGuestRoom() || favorites.contains(roomId) || favorites.size() >= calmevel.MAX_FAVS_PER_USER) {
			// Unknown room, not a guest room, already a favorite or list full
			session.sendGenericError(-9001);
		} else {
			// Add to favorites list
			favorites.add(roomId);
			calmevel.addFavoriteRoomForUser(session.getUser().id, roomId);
			
			// And notify our client
			reply.init(459);
			reply.appendInt(roomId);
			reply.appendBool(true);
			session.send(reply);
		}
	}
}
