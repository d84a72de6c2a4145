/*
 * Receives a marketplace message for posting an offer; the handle body is empty, so nothing
 * changes.
 */
package solvelin;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class MarketplacePostItemHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		// @TODO: Implement
	}
	
	/*
	Client 3010 - "Post new offer"
	 */
}
