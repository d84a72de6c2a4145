package org.obrarix.items;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;
import org.obrarix.storage.DatabaseResult;

public class FurnitureTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Enters a guest room as a client does: 391, 390, 126; returns once the statuses (34) came. */
	public static void enterRoom(GameClient client, int roomId) throws Exception {
		client.send(391, roomId, "", 0);
		client.receive(69);
		client.send(390);
		client.receive(470);
		client.send(126);
		client.receive(34);
	}
	
	/** The column "n" of the first row of a query on the server's database, or -1 with no row. */
	public static int queryInt(String sql) throws Exception {
		DatabaseResult rs = TestServer.get().getDb().query(sql);
		int n = rs.row() ? rs.getInt("n") : -1;
		rs.release();
		return n;
	}
	
	/** Waits for a status update (34) showing a user standing still on the tile. */
	public static void waitUntilAt(GameClient client, int x, int y) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			GameClient.Msg msg = client.receive(34);
			for (int n = msg.readInt(); n > 0; n--) {
				msg.readInt();
				int userX = msg.readInt(), userY = msg.readInt();
				msg.readStr();
				msg.readInt();
				msg.readInt();
				if (userX == x && userY == y && !msg.readStr().contains("mv"))
					return;
			}
		}
		fail("no user came to " + x + "," + y);
	}
	
	@Test
	public void placeAndMoveFloorItem() throws Exception {
		try (GameClient client = GameClient.login("ticket-i63")) {
			enterRoom(client, 62);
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
		assertEquals(62, queryInt("SELECT room_id AS n FROM items WHERE id=5001"));
	}
}
