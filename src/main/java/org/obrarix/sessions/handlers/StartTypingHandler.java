/*
 * Broadcasts message 361 with the sender's virtual id and true to everyone in the sender's room,
 * switching the typing indicator on; StopTypingHandler sends the same message with false.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles 'STARTTYPING' messages. Used for showing typing indicator thinggo. c:
 *
 */
public class StartTypingHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // A new message replaces the supplied response, so the caller's object is left unchanged.
        response = new ServerMessage(361);
        response.appendInt(session.getRoomUser().virtualId);
        response.appendBool(true);
        session.getRoomInstance().broadcast(response);
    }
}
