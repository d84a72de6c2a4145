/*
 * Bound to id 66 in the session registry. handle returns at once without reading the request,
 * changing any state or sending a reply.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class ApplyRoomDecoration implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // TODO: [??] Implement ApplyRoomDecoration(0x42)
    }

}
