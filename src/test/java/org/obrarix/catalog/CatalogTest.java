package org.obrarix.catalog;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class CatalogTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void boughtItemIsInInventoryAfterNewLogin() throws Exception {
		try (GameClient client = GameClient.login("ticket-i60")) {
			client.send(100, 50, 50, "well done");
			assertEquals(5000, client.receive(67).readInt());
		}
		try (GameClient client = GameClient.login("ticket-i60")) {
			client.send(404);
			GameClient.Msg inventory = client.receive(140);
			assertEquals(1, inventory.readInt());
			inventory.readInt();
			inventory.readInt();
			inventory.readStr();
			inventory.readInt();
			assertEquals(5000, inventory.readInt());
			inventory.readInt();
			assertTrue(inventory.readStr().matches("furni_buyer\t.*\twell done"));
		}
	}
	
	@Test
	public void giftIsReceivedAndOpened() throws Exception {
		try (GameClient giver = GameClient.login("ticket-i61")) {
			giver.send(472, 50, 51, "", "furni_receiver", "for you");
			giver.receive(161);
		}
		try (GameClient receiver = GameClient.login("ticket-i62")) {
			receiver.send(404);
			GameClient.Msg inventory = receiver.receive(140);
			assertEquals(1, inventory.readInt());
			int boxId = inventory.readInt();
			inventory.readInt();
			inventory.readStr();
			inventory.readInt();
			int boxDef = inventory.readInt();
			assertTrue(boxDef == 5002 || boxDef == 5003);
			inventory.readInt();
			assertEquals("!for you", inventory.readStr());
			
			receiver.enterRoom(61);
			receiver.send(90, boxId + " 3 3");
			receiver.receive(99);
			receiver.send(78, boxId);
			assertEquals(boxId, receiver.receive(219).readInt());
			GameClient.Msg opened = receiver.receive(129);
			assertEquals("s", opened.readStr());
			assertEquals(5001, opened.readInt());
		}
	}
	
	/** A bought dimmer keeps its data, so the next login still lists it. */
	@Test
	public void boughtDimmerIsListedAfterNewLogin() throws Exception {
		try (GameClient client = GameClient.login("ticket-cat301")) {
			client.send(100, 50, 52, "");
			client.receive(67);
		}
		try (GameClient client = GameClient.login("ticket-cat301")) {
			client.send(404);
			assertEquals(1, client.receive(140).readInt());
		}
	}
	
	/** A bought exchange item, placed and redeemed (183), pays its definition's value and is gone. */
	@Test
	public void boughtExchangeItemIsRedeemed() throws Exception {
		try (GameClient client = GameClient.login("ticket-cat302")) {
			client.send(100, 300, 300, "");
			client.receive(67);
			int itemId = TestServer.queryInt("SELECT id AS n FROM items WHERE owner_id = 302");
			client.enterRoom(304);
			client.send(90, itemId + " 3 3");
			client.receive(93);
			client.send(183, itemId);
			assertEquals("120.0", client.receive(6).readStr());
			assertEquals(-1, TestServer.queryInt("SELECT id AS n FROM items WHERE id = " + itemId));
		}
	}
}
