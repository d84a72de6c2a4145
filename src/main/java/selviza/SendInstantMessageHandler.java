/*
 * Relays a chat message to one of the sender's buddies, or replies to the sender with an error
 * code and the receiver id when it can't be delivered.
 */
package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * SendInstantMessageHandler
 */
public class SendInstantMessageHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		InstantMessenger messenger = session.get("messenger");
		if (messenger == null)
			return;
		
		int receiverId = request.readInt();
		String text = request.readStr();
		
		int errorCode = 0; //no error
		
		// Only users in the sender's local buddy list can receive messages, so an existing
		// non-buddy still gets code 6.
		MessengerBuddy receiver = messenger.getBuddy(receiverId);
		if (receiver == null) { //message privileges insuficient: 6
			errorCode = 6;
		}
		else {
			if (!receiver.online()) { //has gone offline: 5
				errorCode = 5;
			}
		}
		
		// For example, an offline receiver 42 produces an error reply carrying 5 and then 42; a
		// successful send replies nothing to the sender.
		if (errorCode != 0) {
			//respond with message error
			response.init(EMessengerMessage.InstantMessageError);
			response.appendInt(errorCode);
			response.appendInt(receiverId);
			session.send(response);
		}
		else {
			//send the message away
			receiver.messenger.deliverInstantMessage(session.getUser().id, text);
		}
	}
}
