package solvelin;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class MarketplaceGetOwnOffersHandler implements SessionMessageHandler {
	
	/**
	 * Registered for client message 3019; the message body is not read and no reply is sent.
	 */
	public void handle(Session session, ClientMessage message, ServerMessage reply) {
		// @TODO: Implement
	}
	
	/*
	Client 3019 - Give me my offers from the marketplace
	*/
}
