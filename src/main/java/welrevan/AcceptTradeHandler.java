package welrevan;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>ACCEPT_TRADE</code> message. This is called when a user accepts the trade.
 *
 */
public class AcceptTradeHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        // The "trade" key is set by the TradePartner constructor and unset by clear(), so null
        // here means no trade is open.
        Trade trade = session.get("trade");

        if (trade != null) {
            // Accepting sends TradingAccept to both sides, and sends TradingConfirmation once both
            // partners have accepted.
            trade.get(session).accept(true);
        }
    }
}
