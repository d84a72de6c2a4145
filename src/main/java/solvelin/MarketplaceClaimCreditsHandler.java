package solvelin;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class MarketplaceClaimCreditsHandler implements SessionMessageHandler {
	
	/**
	 * Registered for client message 3016; it reads nothing from the message and sends no reply.
	 */
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		// @TODO: Implement
	}
	
	/*
	Client 3016 - Take credits out of the marketplace
	*/
}
