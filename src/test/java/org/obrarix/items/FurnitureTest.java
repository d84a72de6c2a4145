/*
 * Places, moves and picks up floor items with messages 90, 73 and 67. It checks the room
 * broadcasts and then, once the client has closed, the items table.
 */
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
			// Message 90 takes a single string made of the item id and the tile x and y.
			client.send(90, "5001 2 2");
			// 93 reports the id, an int, x and y. It is followed by 99 with the same id.
			GameClient.Msg placed = client.receive(93);
			assertEquals(5001, placed.readInt());
			placed.readInt();
			assertEquals(2, placed.readInt());
			assertEquals(2, placed.readInt());
			assertEquals(5001, client.receive(99).readInt());
			
			// 73 sends the id, x, y and a third value, 2, which 95 echoes after the new 5,6.
			client.send(73, 5001, 5, 6, 2);
			GameClient.Msg moved = client.receive(95);
			assertEquals(5001, moved.readInt());
			moved.readInt();
			assertEquals(5, moved.readInt());
			assertEquals(6, moved.readInt());
			assertEquals(2, moved.readInt());
		}
		// The item must still be in room 62 after the move.
		assertEquals(62, TestServer.queryInt("SELECT room_id AS n FROM items WHERE id=5001"));
	}
	
	/** Pick up (67): the item leaves the room and is back in the owner's inventory, room_id 0. */
	@Test
	public void pickUpFloorItem() throws Exception {
		try (GameClient client = GameClient.login("ticket-t12c-200")) {
			client.enterRoom(200);
			// The leading 2 comes before the item id. 94 answers with the id as text, and 101
			// follows.
			client.send(67, 2, 11000);
			assertEquals("11000", client.receive(94).readStr());
			client.receive(101);
			client.send(404);
			GameClient.Msg inventory = client.receive(140);
			assertEquals(1, inventory.readInt());
			assertEquals(11000, inventory.readInt());
		}
		// COUNT(*) is 1 only when the row has both owner 200 and room_id 0.
		assertEquals(1, TestServer.queryInt("SELECT COUNT(*) AS n FROM items WHERE id=11000 AND owner_id=200 AND room_id=0"));
	}
}
