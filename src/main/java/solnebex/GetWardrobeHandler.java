package solnebex;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetWardrobeHandler implements SessionMessageHandler
{
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
		// Reply id 267 holds only one boolean, false, and no outfit entries.
		response.init(267);
		response.appendBool(false);
		session.send(response);
	}
}
