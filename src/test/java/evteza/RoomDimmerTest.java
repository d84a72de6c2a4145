/*
 * Checks the dimmer messages: 342 stores a preset, 343 brings an item update (85), and 341 returns
 * the preset data as message 365. This is done first for a seeded dimmer in room 65, then for one
 * that is bought, placed, picked up and placed again.
 */
package evteza;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class RoomDimmerTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void editDataShowsChangedPreset() throws Exception {
		try (GameClient client = GameClient.login("ticket-i65")) {
			client.enterRoom(65);
			client.send(342, 1, 1, "#123456", 80);
			client.send(342, 2, 2, "#0053F7", 200);
			client.receive(85);
			client.send(343);
			GameClient.Msg switched = client.receive(85);
			switched.readStr();
			switched.readInt();
			switched.readStr();
			// The expected string carries #0053F7 and 200 from the second save, but not #123456
			// from the first.
			assertEquals("1|2|3|#000000|0|0|#0053F7|200|1|#000000|0|0|", switched.readStr());
			
			client.send(341);
			GameClient.Msg edit = client.receive(365);
			// After the leading 3 and 2, each preset follows as int, int, colour, int, in the
			// order 342 takes them. Preset 1 keeps 1,1 from its save but shows #000000 and 0,
			// while preset 2 matches its save in full.
			assertEquals(3, edit.readInt());
			assertEquals(2, edit.readInt());
			assertEquals(1, edit.readInt());
			assertEquals(1, edit.readInt());
			assertEquals("#000000", edit.readStr());
			assertEquals(0, edit.readInt());
			assertEquals(2, edit.readInt());
			assertEquals(2, edit.readInt());
			assertEquals("#0053F7", edit.readStr());
			assertEquals(200, edit.readInt());
		}
	}
	
	@Test
	public void boughtDimmerIsPlacedAndEdited() throws Exception {
		try (GameClient client = GameClient.login("ticket-i70")) {
			client.enterRoom(70);
			client.send(100, 50, 52, "");
			client.receive(67);
			client.send(404);
			GameClient.Msg inventory = client.receive(140);
			inventory.readInt();
			int dimmerId = inventory.readInt();
			// Message 90 takes the item id and the position text as one string field. The same
			// text is sent again after the pickup.
			client.send(90, dimmerId + " :w=0,2 l=10,30 l");
			client.receive(99);
			client.send(341);
			GameClient.Msg edit = client.receive(365);
			// The freshly placed dimmer reports 0 where room 65 showed 2.
			assertEquals(3, edit.readInt());
			assertEquals(0, edit.readInt());
			
			// Picked up, it can be placed again
			client.send(67, 1, dimmerId);
			// Message 84 confirms the pickup. Placing the dimmer again with the same text must
			// bring 99 once more.
			client.receive(84);
			client.send(90, dimmerId + " :w=0,2 l=10,30 l");
			client.receive(99);
		}
	}
}
