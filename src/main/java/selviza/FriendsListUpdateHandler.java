/*
 * Sends the whole buddy list as message 13 when the session has a messenger, writing the count and
 * then each buddy followed by a false flag.
 */
package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class FriendsListUpdateHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		InstantMessenger messenger = session.get("messenger");
		// Make sure the session has a messenger instance
		if (messenger == null)
			return;
		
		reply.init(13);
		reply.appendInt(0);
		reply.appendInt(messenger.getBuddies().size());
		// InstantMessenger.addBuddy sends this same layout with a count of 1, and removeBuddy puts
		// -1 here followed by the user id.
		reply.appendInt(0);
		for (MessengerBuddy buddy : messenger.getBuddies()) {
			reply.appendObject(buddy);
			reply.appendBool(false);
		}
		session.send(reply);
	}
}
