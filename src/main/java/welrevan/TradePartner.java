package welrevan;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.items.Item;
import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;

/**
 * This class represents a trading partner within <code>Trade</code>.
 * 
 */
public final class TradePartner implements SerializableObject {
    private Trade trade;
    private Session session;
    /**
     * accepted and confirmed move together: accept(false) also clears confirmed, and confirm() has
     * no effect without accepted.
     */
    private boolean accepted;
    private boolean confirmed;
    private List<Item> offer;

    /**
     * Creates a new <code>TradePartner</code> instance within the given trade instance
     * to represent the given session.
     * @param trade The trade instance that this partner will work within.
     * @param session The session that will represent this trade partner.
     */
    public TradePartner(Trade trade, Session session) {
        this.trade = trade;
        this.session = session;
        this.accepted = false;
        this.confirmed = false;
        // Starts with room for three items; the list still grows past that.
        this.offer = new ArrayList<Item>(3);

        // This "trade" key is how every handler finds the current trade; clear() removes it.
        this.session.set("trade", this.trade);
        this.session.getRoomUser().addStatus("trd", null);
    }

    /**
     * Purges/clears all information regarding this partner.
     */
    public void clear() {
        offer.clear();
        session.unset("trade");
        // The inventory is refreshed after the offer is cleared, so the client shows the offered
        // items again.
        session.getRoomUser().removeStatus("trd");
        session.getItemInventory().refresh();
        
    }
    
    /**
     * Sets the acceptance of this user and notifies all trade partners of the change.
     * @param accept True to accept the trade, false to deny the trade.
     */
    public void accept(boolean accept) {
        // Locks the shared Trade object, the same lock that end() and complete() hold, so
        // acceptance changes and completion never overlap.
        synchronized (trade) {
            this.accepted = accept;
            if (!accept) {
                // Withdrawing acceptance also withdraws confirmation, so an earlier confirm cannot
                // complete a changed trade.
                this.confirmed = false;
            }

            ServerMessage msg = new ServerMessage(ETradeMessage.TradingAccept);
            msg.appendInt(this.getSession().getUser().id);
            msg.appendBool(accept);

            trade.send(msg);

            if (trade.bothAccepted()) {
                // Reuses the same message object with the TradingConfirmation code; send() already
                // turned the previous contents into bytes.
                msg.init(ETradeMessage.TradingConfirmation);
                trade.send(msg);
            }
        }
    }

    /**
     * Confirms the trade if both users still accept the outcome of the trade.
     */
    public void confirm() {
        synchronized (trade) {
            if (accepted) {
                confirmed = true;
            }
            // Every partner's confirm attempts completion, and complete() finishes only once both
            // partners are confirmed.
            trade.complete();
        }
    }

    /**
     * Gets whether this user has confirmed the accepted trade.
     * @return True if the user has confirmed the trade, false otherwise.
     */
    boolean confirmed() {
        // Confirmation only counts while the partner still accepts.
        return accepted && confirmed;
    }

    /**
     * Adds a trade item to the trading partners offer list.
     * @param item The item to add.
     */
    public void addItem(Item item) {
        
        if (offer.contains(item)) {
            return;
        }

        // trading only supported for items with the trading flag
        if (!item.is('T')) {            
            return;
        }
        
        offer.add(item);        
        trade.update();
    }

    /**
     * Removes the given item from the offer and triggers an update.
     * @param item The item to remove.
     */
    public void removeItem(Item item) {
        // Removing an item not in the offer leaves the list unchanged but still resets acceptance.
        offer.remove(item);
        trade.update();
    }

    /**
     * Verifies that all items are still available and under control of the right user.
     * @return True if all items are verified, false otherwise.
     */
    public boolean verifyItems() {
        for (Item item : offer) {
            // Checks by item id in this partner's current inventory, so an item that was given
            // away since being offered fails the check.
            if (!session.getItemInventory().containsItem(item.id)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Changes ownership of the items in the offer from this user to the trade partner represented in <code>to</code>.
     * @param to The partner to transfer the items to.
     */
    public void transferItems(TradePartner to) {
        for (Item item : offer) {
            // Each item leaves this inventory before it is added to the partner's.
            session.getItemInventory().removeItem(item.id);
            to.getSession().getItemInventory().addItem(item, true);
        }
    }

    /**
     * Gets whether this user has accepted the trade.
     * @return True if the user has accepted the trade, false otherwise.
     */
    public boolean accepted() {
        return accepted;
    }

    /**
     * Gets the trade instance that this partner operates on.
     * @return The trade instance that this partner operates on.
     */
    public Trade getTrade() {
        return trade;
    }

    /**
     * Gets the session that this trade partner represents.
     * @return The session that this trade partner represents.
     */
    public Session getSession() {
        return session;
    }

    /**
     * Gets the <code>List</code> collection that contains all the information
     * about this partners offer.
     * @return The <code>List</code> collection that contains all the information
     * about this partners offer.
     */
    public List<Item> getOffer() {
        return offer;
    }

    /**
     * Serializes this object so that it can be sent over the network.
     * @param msg The message that will be sent containing this object.
     */
    @Override
    public void serialize(ServerMessage msg) {
        msg.appendInt(this.getSession().getUser().id);
        msg.appendInt(offer.size());

        for (Item item : offer) {
            msg.appendInt(item.id);
            // Items flagged 'S' are sent as "s" with an extra trailing -1; all other items are
            // sent as "i" without it.
            msg.appendStr(item.is('S') ? "s" : "i");
            // The item id is written twice, which is the layout the client reads for each entry.
            msg.appendInt(item.id);
            msg.appendInt(item.definition.id);
            msg.appendBool(true);
            msg.appendBool(true);
            msg.appendStr("");
            msg.appendBool(false);
            msg.appendBool(false);
            msg.appendBool(false);
            if (item.is('S')) {
                msg.appendInt(-1);
            }
        }
    }
}
