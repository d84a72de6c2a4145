/*
 * Replies to every request with message 297 holding a single integer 0; nothing is read from the
 * request.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetSpriteIndexHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        response.init(297);
        response.appendInt(0);
        session.send(response);
	}
}
