/*
 * Reads a subscription id string and passes it, lowercased, to session.sendSubscriptionData, which
 * handles the reply.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetSubscriptionDataHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Lowercasing means that "Club" and "club" reach the session as the same id.
        String subscriptionId = request.readStr().toLowerCase();
        session.sendSubscriptionData(subscriptionId);
	}
}
