/*
 * Session looks up a handler by message id and passes it a shared response object, which is reset
 * after each call.
 */
package org.obrarix.sessions;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;

public interface SessionMessageHandler {
	public void handle(Session session, ClientMessage msg, ServerMessage response);
}
