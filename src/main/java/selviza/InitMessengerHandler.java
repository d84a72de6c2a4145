/*
 * Creates the session's messenger on the first request and stores it under "messenger", which the
 * other messenger handlers read; later requests reuse it. The client then gets message 12 with the
 * buddy list and message 314 with the pending buddy requests.
 */
package selviza;

import java.util.Map;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class InitMessengerHandler implements SessionMessageHandler {

	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		InstantMessenger messenger = session.get("messenger");
		
		if (messenger == null) {
			messenger = new InstantMessenger(session);
			
			// initialize runs before set, so the session only ever holds a messenger whose buddy
			// and request maps are already loaded.
			messenger.initialize();
			
			session.set("messenger", messenger);
		}
		
		reply.init(EMessengerMessage.MessengerInit);
		reply.appendInt(600);
		reply.appendInt(200);
		reply.appendInt(600);
		reply.appendInt(900);
		reply.appendBool(false);
		reply.appendInt(messenger.getBuddies().size());
		for (MessengerBuddy buddy : messenger.getBuddies())
			reply.appendObject(buddy);
		session.send(reply);
		
		reply.init(314);
		reply.appendInt(messenger.getRequests().size());
		reply.appendInt(messenger.getRequests().size());
		for (Map.Entry<Integer, String> buddyRequest : messenger.getRequests()) {
			reply.appendInt(buddyRequest.getKey());
			reply.appendStr(buddyRequest.getValue());
			// The sender id is repeated as text, the same layout InstantMessenger.addRequest uses
			// for a single new request.
			reply.appendStr(Integer.toString(buddyRequest.getKey()));
		}
		session.send(reply);
	}
}
