/*
 * Reads one integer, the user id, from the request and does nothing else: no list changes and no
 * reply is sent.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles 'UNIGNOREUSER' messages. Currently only reads the user id.
 *
 */
public class UnignoreUserHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // The value read here is discarded.
        request.readInt();
    }
}
