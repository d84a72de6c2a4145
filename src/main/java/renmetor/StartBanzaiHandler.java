/*
 * Attaches a new Banzai game for the session's current room to the session under the key "bbgame".
 */
package renmetor;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class StartBanzaiHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		BanzaiGame game = new BanzaiGame(session.getRoomInstance());
		// If the key already exists the first game is kept, and the newly built one is dropped.
		if (!session.has("bbgame")) 
			session.set("bbgame", game);
        }

}
