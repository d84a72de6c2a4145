package welrevan;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>COMPLETE_TRADE</code> message. This is called when the user accepts the confirmation message.
 *
 */
public class CompleteTradeHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        // Without an open trade the request is ignored and nothing is sent back.
        Trade trade = session.get("trade");

        if (trade != null) {
            // confirm() only counts if this partner has already accepted, and then tries to
            // complete the trade.
            trade.get(session).confirm();
        }
    }
}
