/*
 * Broadcasts message 481 with the sender's virtual id to the sender's room. Senders not in a room
 * are ignored, and the request body is never read.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles <i>'WAVE'</i> messages. Used for performing a 'wave'
 * action.
 *
 */
public class WaveHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // A null room user means the session is not in a room, so no wave is sent.
        RoomUser user = session.getRoomUser();
        if (user != null) {
            response.init(481);
            response.appendInt(user.virtualId);
            session.getRoomInstance().broadcast(response);
        }
    }
}
