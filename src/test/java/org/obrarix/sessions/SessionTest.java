/*
 * Checks that the room sent with 384 in one session still comes back, in the 455 reply to 233,
 * after the same user logs in afresh.
 */
package org.obrarix.sessions;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class SessionTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void homeRoomSurvivesNewLogin() throws Exception {
		try (GameClient client = GameClient.login("ticket-r46")) {
			client.send(384, 46);
			client.receive(455);
		}
		// Lets the first session end on the server before the same ticket logs in again.
		TestServer.awaitLogout(46);
		try (GameClient client = GameClient.login("ticket-r46")) {
			client.send(233);
			assertEquals(46, client.receive(455).readInt());
		}
	}
}
