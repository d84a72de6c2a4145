/*
 * Answers every request with a fixed notification that the feature is not implemented; the request
 * body is never read and no state changes.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Placeholder handler; tells the user it is not implemented.
 */
public class SummonGuideHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        session.sendNotif("Not implemented in this build of ObraRix.");
    }
}
