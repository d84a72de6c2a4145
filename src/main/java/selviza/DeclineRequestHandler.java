package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class DeclineRequestHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		InstantMessenger messenger = session.get("messenger");
		// Make sure the session has a messenger instance
		if (messenger == null)
			return;
		
		// The layout matches accept: a count, then user ids. Each id is read even when skipped, so
		// the stream stays aligned.
		int amount = message.readInt();
		for (int x = 0; x < amount; x++) {
			int fromUserId = message.readInt();
			// Only process pending requests
			if (messenger.hasRequest(fromUserId)) {
				// Drop the request and its stored relation
				messenger.removeRequest(fromUserId);
				// Also clears the stored relation, because initialize reloads requests through the
				// service.
				InstantMessengerService.getInstance().deleteRelation(session.getUser().id, fromUserId);
			}
		}
	}
}
