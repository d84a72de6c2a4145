/*
 * Bound to id 345. handle leaves the request, session and response untouched, so a client sending
 * this message gets no answer.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class CanCreateRoomEventHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // TODO: [??] Implement CanCreateRoomEvent(0x159)

    }

}
