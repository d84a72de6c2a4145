/*
 * Receives the message bound to id 98 and ignores it: handle neither reads the request nor sends
 * any response to the session.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class AnswerDoorbellHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        //TODO: [??] Implement AnswerDoorbell (0x62)

    }

}
