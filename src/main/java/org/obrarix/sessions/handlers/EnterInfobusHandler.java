/*
 * Registered under id 113. handle has an empty body, so the message is received and dropped with
 * no reply and no change of state.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class EnterInfobusHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        //TODO: Implement EnterInfobusHandler

    }

}
