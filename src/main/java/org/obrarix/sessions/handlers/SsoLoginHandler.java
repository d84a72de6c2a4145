/*
 * Reads one string from the request and hands it to the session's authenticate method to establish
 * who the user is; nothing is written to the response here.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles 'SSOTICKET' messages. Used to establish identity.
 *
 */
public class SsoLoginHandler implements SessionMessageHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        String ticket = request.readStr();
        session.authenticate(ticket);
    }
}
