package welrevan;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>UNACCEPT_TRADE</code> message. This is called when a user revokes his acceptance of the trade.
 *
 */
public class UnacceptTradeHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        Trade trade = session.get("trade");

        if (trade != null) {
            // Marks this partner as not accepted, which also clears confirmation and tells both
            // users.
            trade.get(session).accept(false);
        }        
    }
}
