/*
 * Session message handler whose handle method reads nothing from the request, changes no state and
 * sends no reply.
 */
package jalnevia;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class CheckPetNameHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
	}
	
}
