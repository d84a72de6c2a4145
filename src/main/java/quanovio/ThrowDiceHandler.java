/*
 * Rolls a die or spins a bottle in the current room by triggering it with 0. DiceItem treats any
 * value other than -1 as a throw, showing -1 and setting a timeout of 4, then storing a face from
 * 1 to 6.
 */
package quanovio;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class ThrowDiceHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int itemId = request.readInt();
		Item item = session.getRoomInstance().getItem(itemId); 
		if (item == null || !(item instanceof DiceItem || item instanceof SpinningBottleItem))
			return;
		
		item.onTrigger(session, 0);
	}
}
