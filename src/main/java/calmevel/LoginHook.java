package calmevel;

import java.util.List;

import org.obrarix.events.EventListener;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener {
	/**
	 * Called whenever a user logs into the server; loads and sends the user's favorite rooms.
	 * 
	 * @param subject the session of the user who logged in
	 * @param args event arguments
	 */
	public void handle(Object subject, Object args) {
		Session session = (Session)subject;
		List<Integer> favorites = calmevel.getFavoriteRoomsForUser(session.getUser().id);
		// Stored in the session so the add, remove and list handlers all read and change this same
		// list.
		session.set("favorites", favorites);
		
		// Message 458 holds the maximum, the number of ids, then each room id.
		ServerMessage msg = new ServerMessage(458);
		msg.appendInt(calmevel.MAX_FAVS_PER_USER);
		msg.appendInt(favorites.size());
		for (int roomId : favorites) {
			msg.appendInt(roomId);
		}
		session.send(msg);
	}
}
