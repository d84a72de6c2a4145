package welrevan;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>OFFER_TRADE_ITEM</code> message. This is called when a user adds an item to his trade offer.
 *
 */
public class OfferTradeItemHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        Trade trade = session.get("trade");
        // The item id is looked up in the sender's own inventory, so items the sender does not own
        // are ignored.
        Item item = session.getItemInventory().getItem(request.readInt());

        if (trade != null && item != null) {
            // addItem skips duplicates and items without the 'T' flag; otherwise it resets both
            // partners' acceptance.
            trade.get(session).addItem(item);            
        }
    }
}
