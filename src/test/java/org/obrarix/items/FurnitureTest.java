package org.obrarix.items;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class FurnitureTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void placeAndMoveFloorItem() throws Exception {
		try (GameClient client = GameClient.login("ticket-i63")) {
			client.enterRoom(62);
			client.send(90, "5001 2 2");
			GameClient.Msg placed = client.receive(93);
			assertEquals(5001, placed.readInt());
			placed.readInt();
			assertEquals(2, placed.readInt());
			assertEquals(2, placed.readInt());
			assertEquals(5001, client.receive(99).readInt());
			
			client.send(73, 5001, 5, 6, 2);
			GameClient.Msg moved = client.receive(95);
			assertEquals(5001, moved.readInt());
			moved.readInt();
			assertEquals(5, moved.readInt());
			assertEquals(6, moved.readInt());
			assertEquals(2, moved.readInt());
		}
		assertEquals(62, TestServer.queryInt("SELECT room_id AS n FROM items WHERE id=5001"));
	}
}
