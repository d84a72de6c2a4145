/*
 * Buys through the catalogue as real clients and checks the results in the inventory (404 answered
 * by 140), in rooms and in the database. It covers purchase with 100, gifts sent with 472 and
 * opened with 78, exchange items redeemed with 183, and the index and page listings 101 and 102.
 * Several tests log in a second time with the same ticket, so the second session must read back
 * what the first one stored.
 */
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
			// The first int of 67 is 5000, the same value that the inventory later shows in the
			// item's sixth field.
			assertEquals(5000, client.receive(67).readInt());
		}
		try (GameClient client = GameClient.login("ticket-i60")) {
			client.send(404);
			GameClient.Msg inventory = client.receive(140);
			// Fields are skipped by position: the count, then for the single item its id, an int,
			// a string, an int, the 5000 from 67, another int, and the text.
			assertEquals(1, inventory.readInt());
			inventory.readInt();
			inventory.readInt();
			inventory.readStr();
			inventory.readInt();
			assertEquals(5000, inventory.readInt());
			inventory.readInt();
			// The text must begin with furni_buyer and end with the message sent in 100, with tab
			// separators.
			assertTrue(inventory.readStr().matches("furni_buyer\t.*\twell done"));
		}
	}
	
	@Test
	public void giftIsReceivedAndOpened() throws Exception {
		try (GameClient giver = GameClient.login("ticket-i61")) {
			// 472 adds a receiver name and a gift message to the fields 100 takes. Message 161 is
			// awaited before the giver logs out.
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
			// Either definition is accepted for the box, and its gift message comes back with a
			// leading !.
			assertTrue(boxDef == 5002 || boxDef == 5003);
			inventory.readInt();
			assertEquals("!for you", inventory.readStr());
			
			receiver.enterRoom(61);
			// The box is first placed on the floor at 3 3. Then 78 opens it, 219 names the box
			// that was opened, and 129 carries "s" and 5001.
			receiver.send(90, boxId + " 3 3");
			receiver.receive(99);
			receiver.send(78, boxId);
			assertEquals(boxId, receiver.receive(219).readInt());
			GameClient.Msg opened = receiver.receive(129);
			assertEquals("s", opened.readStr());
			assertEquals(5001, opened.readInt());
		}
	}
	
	/** A present whose contents can't be bought stays in the room with its gift record. */
	@Test
	public void giftStaysWhenItsContentsFail() throws Exception {
		try (GameClient receiver = GameClient.login("ticket-fix310")) {
			receiver.enterRoom(310);
			// The test passes only if three things hold together: an empty inventory, item 310
			// still in room 310, and its item_giftinfo row still present after the open request.
			receiver.send(78, 310);
			receiver.send(404);
			assertEquals(0, receiver.receive(140).readInt());
			// A deleted row would make queryInt return -1 here instead of 310.
			assertEquals(310, TestServer.queryInt("SELECT room_id AS n FROM items WHERE id = 310"));
			assertEquals(310, TestServer.queryInt("SELECT product_id AS n FROM item_giftinfo WHERE item_id = 310"));
		}
	}
	
	/** A bought dimmer keeps its data, so the next login still lists it. */
	@Test
	public void boughtDimmerIsListedAfterNewLogin() throws Exception {
		try (GameClient client = GameClient.login("ticket-cat301")) {
			client.send(100, 50, 52, "");
			// Only the purchase reply is awaited. The next login then has to list exactly one
			// item.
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
			// queryInt takes the first row, so this finds the bought item only while owner 302
			// holds no other item.
			int itemId = TestServer.queryInt("SELECT id AS n FROM items WHERE owner_id = 302");
			client.enterRoom(304);
			client.send(90, itemId + " 3 3");
			client.receive(93);
			client.send(183, itemId);
			// The redeem is answered by message 6 with the string 120.0. Afterwards queryInt
			// returns -1 because no items row with that id is left.
			assertEquals("120.0", client.receive(6).readStr());
			assertEquals(-1, TestServer.queryInt("SELECT id AS n FROM items WHERE id = " + itemId));
		}
	}
	
	/** Catalogue index and page (101, 102): only pages the user's level allows are listed and opened. */
	@Test
	public void indexAndPageFollowTheAccessLevel() throws Exception {
		try (GameClient client = GameClient.login("ticket-t12c-202")) {
			client.send(101);
			GameClient.Msg index = client.receive(126);
			// The index opens with a bool, three ints, a string and a bool, all skipped, before
			// the count of top-level pages.
			index.readBool();
			index.readInt();
			index.readInt();
			index.readInt();
			index.readStr();
			index.readBool();
			StringBuilder tree = new StringBuilder();
			for (int n = index.readInt(); n > 0; n--)
				readPage(index, tree);
			// Page 200 (TC top, 3, 4) must appear with 201 as its only child, and 201 must have no
			// children. Page 203 must be absent everywhere in the tree string.
			assertTrue(tree.toString(), tree.indexOf("[200 TC top 3 4[201 TC child 0 0]]") >= 0);
			assertTrue(tree.indexOf("[203 ") < 0);
			
			// Page 202 needs level 5, so the only reply is for page 201
			client.send(102, 202);
			client.send(102, 201);
			// receive returns the first 127 to arrive, so any reply to 202 would be read here and
			// fail the 201 check.
			GameClient.Msg page = client.receive(127);
			assertEquals(201, page.readInt());
			assertEquals("default_3x3", page.readStr());
			assertEquals(3, page.readInt());
			assertEquals("tc_headline", page.readStr());
			page.readStr();
			page.readStr();
			assertEquals(3, page.readInt());
			assertEquals("TC text", page.readStr());
			page.readStr();
			page.readStr();
			// One offer follows: 200, TC table, 7 and 2, two skipped ints, and then "s" with
			// 11000.
			assertEquals(1, page.readInt());
			assertEquals(200, page.readInt());
			assertEquals("TC table", page.readStr());
			assertEquals(7, page.readInt());
			assertEquals(2, page.readInt());
			page.readInt();
			page.readInt();
			assertEquals("s", page.readStr());
			assertEquals(11000, page.readInt());
		}
	}
	
	/** Reads one index entry and its children as "[id name iconColor iconImage[child]...]". */
	private static void readPage(GameClient.Msg index, StringBuilder tree) {
		index.readBool();
		// The id is read after the colour and the image, but it is written before the name.
		int color = index.readInt(), image = index.readInt(), id = index.readInt();
		tree.append('[').append(id).append(' ').append(index.readStr()).append(' ').append(color).append(' ').append(image);
		index.readBool();
		// Each child is written inside its parent's brackets by the recursive call, so the nesting
		// in the string mirrors the tree.
		for (int n = index.readInt(); n > 0; n--)
			readPage(index, tree);
		tree.append(']');
	}
}
