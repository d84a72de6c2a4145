/*
 * Ignores event stop requests: the handler reads nothing from the request, changes no state and
 * sends no reply.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles event stop requests. Currently does nothing.
 *
 */
public class StopEventHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
    }
}
