package selviza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * SendInstantInviteHandler is not implemented and only notifies the user of that.
 */
public class SendInstantInviteHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// The request payload is ignored and nothing is forwarded.
		session.sendNotif("Not implemented in this build of ObraRix.");
	}
}
