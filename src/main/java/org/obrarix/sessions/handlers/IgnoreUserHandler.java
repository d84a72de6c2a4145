/*
 * Reads one integer from the request, discards it, and answers with a fixed "Not implemented"
 * notification; no other state changes.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class IgnoreUserHandler implements SessionMessageHandler
{
    @Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
        request.readInt(); // Skip the value sent with the request.
        
        session.sendNotif("Not implemented in this build of ObraRix.");
	}
}
