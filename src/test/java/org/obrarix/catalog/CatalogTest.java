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
}
