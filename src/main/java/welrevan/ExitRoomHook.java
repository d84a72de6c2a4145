package welrevan;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

/**
 * A hook for the <code>onRoomExit</code> event. This causes the trade to be cancelled if it is active.
 */
public class ExitRoomHook implements EventListener {
    /**
     * Called when this listener is triggered upon an event.
     * @param subject The session that is related to this event.
     * @param args Additional arguments that are attached to this event.
     */
    @Override
    public void handle(Object subject, Object args) {
        // The onRoomExit event passes the leaving Session as its subject, so the cast relies on
        // that.
        Session session = (Session)subject;
       
        Trade trade = session.get("trade");

        if (trade != null) {
            // Leaving the room ends the trade as closed by this user, and both partners get
            // TradingCloseByUser.
            trade.end(session);
        }        
    }
}
