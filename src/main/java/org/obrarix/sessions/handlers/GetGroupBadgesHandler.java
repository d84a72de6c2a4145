/*
 * Replies to every request with a fixed message 309 holding a single zero integer; nothing is read
 * from the request.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetGroupBadgesHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        response.init(309);
        response.appendInt(0);
        session.send(response);
	}
}
