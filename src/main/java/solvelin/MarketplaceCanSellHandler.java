/*
 * Handles a marketplace client message; the handle body is empty, so nothing is read, changed or
 * sent.
 */
package solvelin;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class MarketplaceCanSellHandler implements SessionMessageHandler {
	
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		// @TODO: Implement
	}
}
