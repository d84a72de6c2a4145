/*
 * Replies to id 473 with message 620 made of 34 fixed integers appended in a single run. Every
 * user gets the same payload whatever the request holds, and the request is never read.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetCataData2Handler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		response.init(620);
		// Values go out in append order, so inserting or removing one shifts every value after it
		// in the payload.
		response.appendInt(1);
		response.appendInt(1);
		response.appendInt(10);		
		response.appendInt(3064);
		response.appendInt(3065);
		response.appendInt(3066);
		response.appendInt(3067);
		response.appendInt(3068);
		response.appendInt(3069);
		response.appendInt(3070);
		response.appendInt(3071);
		response.appendInt(3072);
		response.appendInt(3073);

		
		response.appendInt(7);
		response.appendInt(0);
		response.appendInt(1);
		response.appendInt(2);
		response.appendInt(3);
		response.appendInt(4);
		response.appendInt(5);
		response.appendInt(6);
		response.appendInt(11);
		response.appendInt(0);
		response.appendInt(1);
		response.appendInt(2);
		response.appendInt(3);
		response.appendInt(4);
		response.appendInt(5);
		response.appendInt(6);
		response.appendInt(7);
		response.appendInt(8);
		response.appendInt(9);
		response.appendInt(10);
		response.appendInt(1);
		
		session.send(response);
	}

}
