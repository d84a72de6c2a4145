/*
 * Broadcasts message 361 with the sender's virtual id and false to the sender's room, clearing the
 * indicator that StartTypingHandler switches on with true.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles 'STOPTYPING' messages. Used for showing typing indicator thinggo. c:
 *
 */
public class StopTypingHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // Built as a new message rather than through response.init, so the passed-in response
        // stays unchanged.
        response = new ServerMessage(361);
        response.appendInt(session.getRoomUser().virtualId);
        response.appendBool(false);
        session.getRoomInstance().broadcast(response);
    }
}
