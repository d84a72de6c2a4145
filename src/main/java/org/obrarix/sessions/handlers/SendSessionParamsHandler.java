/*
 * Replies to every session params request with message 257, a fixed table of key/value entries;
 * nothing is read from the request.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class SendSessionParamsHandler implements SessionMessageHandler {
	
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// number of entries, followed by key/value pairs
		response.init(257);
		// This count must equal the pairs appended below, which number nine: keys 0 to 5 and 7 to
		// 9.
		response.appendInt(9);
		
		response.appendInt(0);
		response.appendInt(0);
		
		response.appendInt(1);
		response.appendInt(1);
		
		response.appendInt(3);
		response.appendInt(0);
		
		response.appendInt(2);
		response.appendInt(1);
		
		response.appendInt(4);
		response.appendInt(0);

		response.appendInt(5);
		// Values are ints, strings or booleans depending on the key, and key 5 carries a date
		// pattern string.
		response.appendStr("dd-MM-yyyy");

		response.appendInt(7);
		response.appendBool(false);
		
		response.appendInt(8);
		response.appendStr("/client");

		response.appendInt(9);
		response.appendBool(false);

		session.send(response);
	}
}
