/*
 * Removes a listed favorite room from the session list and from storage, then sends message 459
 * with the id and false; an id not in the list gets no reply.
 */
package calmevel;

import java.util.List;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class RemoveFavoriteHandler implements SessionMessageHandler {

	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		List<Integer> favorites = session.get("favorites");
		Integer roomId = message.readInt();
		
		if (favorites.contains(roomId)) {
			// roomId is an Integer, so remove(Object) deletes the matching value rather than the
			// element at that index.
			favorites.remove(roomId);
			calmevel.removeFavoriteRoomForUser(session.getUser().id, roomId);
			
			reply.init(459);
			reply.appendInt(roomId);
			reply.appendBool(false);
			session.send(reply);
		}
	}
}
