/*
 * Replies with message 455 carrying the home room id stored on the session's user; the request is
 * ignored and the session must have a user, since getUser() is used without a null check.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetHomeRoomHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        // Send the user's home room.
        response.init(455);
        response.appendInt(session.getUser().homeRoomId);
        session.send(response);
	}
}
