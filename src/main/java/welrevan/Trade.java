package welrevan;

import org.obrarix.core.Logger;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;

/**
 * This class represents a single trade between two sessions.
 *
 */
public final class Trade
{
    private TradePartner partner1 = null;
    private TradePartner partner2 = null;
    private boolean active = false;

    /**
     * Instances are made only through create(), which sets up both partners before initialize().
     */
    private Trade() {
    }

    /**
     * Initializes this trade and prepares it for use.
     * @param part1 The first trading partner.
     * @param part2 The second trading partner.
     */
    public void initialize(TradePartner part1, TradePartner part2) {
        partner1 = part1;
        partner2 = part2;
        active = true;

        ServerMessage msg = new ServerMessage(ETradeMessage.TradingOpen);
        msg.appendInt(part1.getSession().getUser().id);
        // Each user id is followed by a true flag, and this order is what the TradingOpen message
        // expects.
        msg.appendBool(true);
        msg.appendInt(part2.getSession().getUser().id);
        msg.appendBool(true);

        this.send(msg);
    }

    /**
     * Ends the trade and sends information concerning its termination to
     * users.
     * @param closedBy The user that closed this trade, if applicable.
     */
    public synchronized void end(Session closedBy) {
        // Ending can come from a stop message, a room exit or completion; this guard makes every
        // call after the first do nothing.
        if (!active) {
            return;
        }
        active = false;

        // clear() removes the "trade" key from each session, so the handlers stop reaching this
        // trade.
        partner1.clear();
        partner2.clear();

        ServerMessage msg;
        // A null closedBy means complete() finished the trade, so TradingCompleted is sent instead
        // of a close by a user.
        if (closedBy == null) { // closed automatically
            msg = new ServerMessage(ETradeMessage.TradingCompleted);            
        }
        else { // closed by a user
            msg = new ServerMessage(ETradeMessage.TradingCloseByUser);
            msg.appendInt(closedBy.getUser().id);
        }
        this.send(msg);
    }

    /**
     * Gets the possible <code>TradePartner</code> that corresponds to the given session.
     * @param session The user to find the trade partner for.
     * @return The <code>TradePartner</code> that corresponds to the given session,
     * null if the session is not partner to this trade.
     */
    public TradePartner get(Session session) {
        // Sessions are compared by reference, not equals(). Handlers call methods on the result
        // without a null check.
        if (partner1.getSession() == session) {
            return partner1;
        }
        else if (partner2.getSession() == session) {
            return partner2;
        }

        return null;        
    }

    /**
     * Completes the trade if both users agree according to acceptance.
     * Otherwise, an error message will be logged.
     */
    public synchronized void complete() {
        if (!active) {
            return;
        }

        // Completion needs both partners accepted and confirmed; if either is missing, nothing
        // happens and the trade stays open.
        if (this.bothAccepted() && partner1.confirmed() && partner2.confirmed()) {
            // Both inventories are checked again before any item moves, so a partner who lost an
            // offered item cancels the whole exchange.
            if (partner1.verifyItems() && partner2.verifyItems()) {
                partner1.transferItems(partner2);
                partner2.transferItems(partner1);
            }
            else {
                Logger.getInstance().warning("Trade", String.format("Unsafe trade between #%d and %d was detected and ended.", partner1.getSession().getUser().id, partner2.getSession().getUser().id));
            }

            // The trade ends whether or not the items were transferred.
            this.end(null);
        }
    }

    /**
     * Updates the offers of both parties and sends the update the all listeners.
     */
    public void update() {       
        partner1.accept(false);
        partner2.accept(false);

        ServerMessage msg = new ServerMessage(ETradeMessage.TradingItemList);
        msg.appendObject(partner1);
        msg.appendObject(partner2);

        this.send(msg);
    }

    /**
     * Gets whether both users have accepted the trade.
     * @return True if both users have accepted the trade, false otherwise.
     */
    public boolean bothAccepted() {
        return partner1.accepted() && partner2.accepted();
    }

    /**
     * Sends the message to both partners in the trade.
     * @param msg The message to send.
     */
    public void send(ServerMessage msg) {
        final byte[] data = msg.getResult();

        // Logs the raw message bytes, decoded with the platform default charset.
        Logger.getInstance().debug("Trade", new String(data));

        partner1.getSession().getConnection().send(data);
        partner2.getSession().getConnection().send(data);
    }

    /**
     * Attemps to start a new trade between the given users.
     * @param session1 The first user to trade.
     * @param session2 The second user to trade.
     * @return The new trade, or null if the users are in different rooms or already trading.
     */
    public static Trade create(Session session1, Session session2) {
        // Rooms are compared by instance reference, not equals().
        if (session1.getRoomInstance() != session2.getRoomInstance()) {
            return null;
        }

        // Refuses to start if either user already has a trade, so a session is never in two
        // trades.
        if (session1.has("trade") || session2.has("trade")) {
            return null;
        }

        Trade trade = new Trade();
        // The TradePartner constructor stores the trade in the session and adds the "trd" status,
        // so both happen before the open message.
        TradePartner partner1 = new TradePartner(trade, session1);
        TradePartner partner2 = new TradePartner(trade, session2);

        trade.initialize(partner1, partner2);

        return trade;
    }
}
