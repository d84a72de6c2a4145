package welrevan;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>STOP_TRADE</code> message. This is called when the users stops the trading process.
 *
 */
public class StopTradeHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        // Registered for both message 70 and message 403, so both ids end the trade.
        Trade trade = session.get("trade");

        if (trade != null) {
            trade.end(session);
        }
    }
}
