/*
 * Walks a user through one-way door item 5040 in room 67: the first 392 brings the user to 3,4,
 * and the second shows the door as state 1 then 0 and leaves the user at 5,4.
 */
package sytalor;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class OneWayDoorItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void userPassesThroughDoor() throws Exception {
		try (GameClient client = GameClient.login("ticket-i67")) {
			client.enterRoom(67);
			client.send(392, 5040);
			client.waitUntilAt(3, 4);
			client.send(392, 5040);
			assertEquals("1", readState(client));
			assertEquals("0", readState(client));
			client.waitUntilAt(5, 4);
		}
	}
	
	/**
	 * Reads one 88 update for item 5040 and returns its state string.
	 */
	private static String readState(GameClient client) throws Exception {
		GameClient.Msg state = client.receive(88);
		assertEquals("5040", state.readStr());
		return state.readStr();
	}
}
