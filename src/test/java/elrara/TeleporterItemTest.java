/*
 * Uses items with message 392 in room 63. Item 5010 moves the user from 2,2 to 6,6 in the same
 * room. Item 5012 brings message 166, after which the client repeats the later room-entry steps of
 * enterRoom (69, then 390/470, then 126) and ends at 5,5.
 */
package elrara;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class TeleporterItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void teleportsToPartnerInSameAndOtherRoom() throws Exception {
		try (GameClient client = GameClient.login("ticket-i64")) {
			client.enterRoom(63);
			client.send(75, 2, 2);
			client.waitUntilAt(2, 2);
			client.send(392, 5010);
			client.waitUntilAt(6, 6);
			
			client.send(75, 2, 7);
			client.waitUntilAt(2, 7);
			client.send(392, 5012);
			// In the other-room case the server's 166 and 69 take the place of the client's own
			// 391 request.
			assertEquals("/client/private/64/id", client.receive(166).body());
			client.receive(69);
			client.send(390);
			client.receive(470);
			client.send(126);
			client.waitUntilAt(5, 5);
		}
	}
}
