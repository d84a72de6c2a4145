package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class AcceptRequestHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		// The messenger exists only after InitMessengerHandler has run for this session.
		InstantMessenger messenger = session.get("messenger");
		// Make sure the session has a messenger instance
		if (messenger == null)
			return;
		
		// The client sends a count followed by that many user ids; ids without a pending request
		// are read but ignored.
		int amount = message.readInt();
		for (int x = 0; x < amount; x++) {
			int fromUserId = message.readInt();
			// Only accept pending requests
			if (messenger.hasRequest(fromUserId)) {
				// Drop the request, so it is not offered or accepted again
				messenger.removeRequest(fromUserId);
				// Now accept the request
				InstantMessengerService.getInstance().acceptBuddyRequest(session.getUser().id, fromUserId);
			}
		}
	}
}
