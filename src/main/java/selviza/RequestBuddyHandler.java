package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * RequestBuddyHandler
 */
public class RequestBuddyHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		InstantMessenger messenger = session.get("messenger");
		if (messenger == null)
			return;
		
		String username = request.readStr();
		
		//fetch buddy info
		//info is from database for this one
		MessengerBuddy receiver = InstantMessengerService.getInstance().getBuddyInfoByUsername(username);
		// Unknown usernames are dropped with no reply to the client.
		if (receiver == null) //non-existant receiver
			return;
		
		//already buddies
		if (messenger.hasBuddy(receiver.userId))
			return;
		
		// A user who blocks requests gets no row and no notification; the sender gets error 3
		// instead.
		if (!receiver.blockRequests) {
			//Create a request
			InstantMessengerService.getInstance().createBuddyRequest(session.getUser().id, session.getUser().username, receiver.userId);
		}
		else {
			// Message 260 with 39 and reason 3 tells the sender that requests are refused.
			response.init(EMessengerMessage.MessengerError);
			response.appendInt(39);
			response.appendInt(3); //receiver has buddy requests turned off
			session.send(response);
		}
	}
}
