package welrevan;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>TAKE_BACK_TRADE_ITEM</code> message. This is called when an item is removed from the offer.
 *
 */
public class TakeBackTradeItemHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        Trade trade = session.get("trade");
        // The item must still be in the sender's inventory to be taken back from the offer.
        Item item = session.getItemInventory().getItem(request.readInt());

        if (trade != null && item != null) {
            // Even when the item was not in the offer, update() runs and clears both partners'
            // acceptance.
            trade.get(session).removeItem(item);
        }
    }
}
