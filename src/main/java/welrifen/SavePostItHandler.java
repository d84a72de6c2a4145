package welrifen;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Parses message 84 as an item id plus "colour text" and stores it on the note for a user with
 * rights.
 */
public class SavePostItHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int itemId = request.readInt();
		// Limit 2 keeps spaces within the text; input with no space yields one element and data[1]
		// throws.
		String[] data = request.readStr().split(" ", 2);
		Item item = session.getRoomInstance().getItem(itemId);
		
		String color = data[0];
		String newText = data[1];
		if (!(item instanceof PostItItem) || !session.getRoomUser().hasRoomRights) { return; }
		
		item.setPersistentState(color + " " + newText);
	}
	
}
