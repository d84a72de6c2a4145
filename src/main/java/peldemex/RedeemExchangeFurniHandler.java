/*
 * Turns an exchange item of type 'N' into credits for a user with room owner rights: the item is
 * picked up, its custom data is added as credits, the balance is saved and sent, and the item is
 * deleted.
 */
package peldemex;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class RedeemExchangeFurniHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		int itemId = message.readInt();
		// Only users with room owner rights may redeem exchange furni
		if (!session.getRoomUser().hasRoomOwner)
			return;
		
		Item item = session.getRoomInstance().getItem(itemId);
		if (item != null && item.is('N')) {
			session.getRoomInstance().pickupItem(itemId, session);
			
			// customData holds the credit value as decimal text, so "5" adds 5 credits.
			session.getUser().credits += Integer.parseInt(item.customData);
			session.getUser().saveCreditsAndPixels();
			session.sendCreditBalance();
			
			item.delete();
		}
	}
}
