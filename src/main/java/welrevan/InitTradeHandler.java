package welrevan;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * A handler for the <code>INIT_TRADE</code> message. This is called when a user sends an invitation to another to trade.
 *
 */
public class InitTradeHandler implements SessionMessageHandler {
    /**
     * Called when the message is executed.
     * @param session The session that is the source of the message.
     * @param request The client message, if applicable.
     * @param reply The server message, if applicable.
     */
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage reply) {
        RoomUser user = session.getRoomUser();
        // The target is looked up by its virtual id within the sender's current room, so users in
        // other rooms are never found.
        RoomUser otherUser = session.getRoomInstance().getRoomUserByVirtualId(request.readInt());

        if (user != null && otherUser != null && otherUser != user) {
            // Trades can only start in guest rooms; in any other room the request is ignored.
            if (session.getRoomInstance().getInfo().isGuestRoom()) {
                // create() returns null if either user is already trading, and the result is not
                // used here.
                Trade.create(user.getSession(), otherUser.getSession());
            }
        }
    }
}
