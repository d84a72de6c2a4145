/*
 * Performs the login handshake by hand: 206, then 415 with a ticket. A known ticket must get
 * message 2 containing fuse_login and then 3, while an unknown one must never get 3 and must have
 * its connection closed.
 */
package org.obrarix;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void ssoTicketLogsIn() throws Exception {
		try (GameClient client = new GameClient()) {
			client.send(206);
			client.send(415, "ticket-alice");
			GameClient.Msg rights = client.receive(2);
			assertTrue(rights.body().contains("fuse_login"));
			client.receive(3);
		}
	}
	
	@Test
	public void wrongTicketIsRefused() throws Exception {
		try (GameClient client = new GameClient()) {
			client.send(206);
			client.send(415, "no-such-ticket");
			GameClient.Msg msg;
			try {
				// next returns null after 3 s of silence, which means the socket stayed open and
				// the test fails. A closed socket makes next throw IOException, and the empty
				// catch counts that as a pass.
				while ((msg = client.next(3000)) != null)
					assertNotEquals(3, msg.id);
				fail("the connection stayed open");
			} catch (java.io.IOException closed) { }
		}
	}
}
