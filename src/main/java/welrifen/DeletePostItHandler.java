package welrifen;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handler for message 85: a user with rights takes the note off the wall and deletes it.
 */
public class DeletePostItHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		Item item = session.getRoomInstance().getItem(request.readInt());
		if (!(item instanceof PostItItem) || !session.getRoomUser().hasRoomRights) { return; }
		
		// Without a session the room removes the note without asking it, as it refuses pickups.
		session.getRoomInstance().pickupItem(item.id, null);
		item.delete();
	}
	
}
