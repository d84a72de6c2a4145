/*
 * Runs a full trade between users 203 and 204 in room 203, then checks that each offered item now
 * belongs to the other user and sits in room 0.
 */
package welrevan;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class TradeTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Trade (71, 72, 69, 402): once both accept and confirm, the offered items change owners. */
	@Test
	public void tradedItemsChangeOwners() throws Exception {
		try (GameClient a = GameClient.login("ticket-t12c-203"); GameClient b = GameClient.login("ticket-t12c-204")) {
			a.enterRoom(203);
			b.enterRoom(203);
			// From the 28 entry that a sees for b, the last int, read after three strings, becomes
			// the target that 71 needs.
			GameClient.Msg entered = a.receive(28);
			entered.readInt();
			assertEquals(204, entered.readInt());
			entered.readStr();
			entered.readStr();
			entered.readStr();
			a.send(71, entered.readInt());
			GameClient.Msg open = b.receive(104);
			assertEquals(203, open.readInt());
			open.readBool();
			assertEquals(204, open.readInt());
			a.receive(104);
			// Each side waits for the item list showing its own offer before going on
			a.send(72, 11002);
			a.receive(108);
			b.send(72, 11003);
			b.receive(108);
			// b's first 108 comes from a's offer, so b must read past it to reach the list with
			// its own offer.
			b.receive(108);
			a.send(69);
			b.send(69);
			// Both accepts (69) come before 111, and both confirms (402) come before 112, the last
			// step before the owners change.
			a.receive(111);
			a.send(402);
			b.send(402);
			a.receive(112);
		}
		assertEquals(204, TestServer.queryInt("SELECT owner_id AS n FROM items WHERE id=11002 AND room_id=0"));
		assertEquals(203, TestServer.queryInt("SELECT owner_id AS n FROM items WHERE id=11003 AND room_id=0"));
	}
}
