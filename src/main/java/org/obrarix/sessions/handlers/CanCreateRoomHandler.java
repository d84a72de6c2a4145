/*
 * Answers every room-creation check with the same fixed reply and never reads the request. The
 * reply is message 512 carrying false and -1, sent back to the caller only.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class CanCreateRoomHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(512);
        response.appendBool(false);
        response.appendInt(-1);
        session.send(response);
    }
}
