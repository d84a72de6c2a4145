/*
 * Closes a die in the current room. The item must exist and be a DiceItem, and the -1 passed in
 * makes DiceItem store state "0", provided the user touches its tile and no roll is pending.
 */
package quanovio;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class CloseDiceHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int itemId = request.readInt();
		Item item = session.getRoomInstance().getItem(itemId); 
		if (item == null || !(item instanceof DiceItem))
			return;
		
		item.onTrigger(session, -1);
	}
}
