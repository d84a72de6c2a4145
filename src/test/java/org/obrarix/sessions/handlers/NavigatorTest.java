package org.obrarix.sessions.handlers;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;
import org.obrarix.util.WireEncoding;

public class NavigatorTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/**
	 * Expected page bytes are built from wire-encoded ints and strings that each end in \2.
	 */
	private static String vl(int i) { return WireEncoding.encodeIntToStr(i); }
	
	/** Navigator front page (380): a category item and a public room item, the internal image left out. */
	@Test
	public void frontPage() throws Exception {
		try (GameClient client = GameClient.login("ticket-an108")) {
			client.send(380);
			String page = client.receive(450).body();
			// The checks use contains, so other items on the page and their order don't matter.
			assertTrue(page.contains(vl(100) + "Nav lounges\2\2" + vl(1) + "Nav lounges\2http://img.example/lounges.png\2"
					+ vl(0) + vl(4) + vl(100)));
			assertTrue(page.contains(vl(101) + "Nav lobby\2The lobby\2" + vl(0) + "Nav lobby banner\2\2" + vl(0) + vl(0) + vl(3)
					+ "\2" + vl(1337) + vl(0) + "hh_room_nav\2" + vl(25) + vl(100)));
		}
	}
	
	/** Room info (385): the flag is echoed and the guest room's details follow. */
	@Test
	public void roomInfo() throws Exception {
		try (GameClient client = GameClient.login("ticket-an108")) {
			// The true flag sent here is the first field of the 454 reply.
			client.send(385, 105, true);
			GameClient.Msg info = client.receive(454);
			assertTrue(info.readBool());
			assertEquals(105, info.readInt());
			// Unchecked fields are read only to move past them, so the reads must keep the reply's
			// field order.
			info.readBool();
			assertEquals("Nav info room", info.readStr());
			assertEquals("an_owner", info.readStr());
			info.readInt();
			info.readInt();
			assertEquals(20, info.readInt());
			assertEquals("Room with a view", info.readStr());
			info.readBool();
			info.readBool();
			assertEquals(7, info.readInt());
			assertEquals(100, info.readInt());
			info.readStr();
			assertEquals(2, info.readInt());
			assertEquals("cosy", info.readStr());
		}
	}
	
	/** Top rated rooms (431): listing 0/2, the higher rated room first. */
	@Test
	public void topRatedRooms() throws Exception {
		try (GameClient client = GameClient.login("ticket-an108")) {
			client.send(431);
			GameClient.Msg list = client.receive(451);
			// Listing header: two ints (0 and 2 here) and an empty search text, then the room
			// entries.
			assertEquals(0, list.readInt());
			assertEquals(2, list.readInt());
			assertEquals("", list.readStr());
			List<Integer> ids = list.readRoomIds();
			assertTrue(ids.contains(107));
			// Room 106 must be listed and must come before room 107.
			assertTrue(ids.indexOf(106) >= 0 && ids.indexOf(106) < ids.indexOf(107));
		}
	}
	
	/** Own rooms (434): listing 0/5 with exactly the user's rooms. */
	@Test
	public void ownRooms() throws Exception {
		try (GameClient client = GameClient.login("ticket-an105")) {
			client.send(434);
			GameClient.Msg list = client.receive(451);
			assertEquals(0, list.readInt());
			assertEquals(5, list.readInt());
			assertEquals("", list.readStr());
			List<Integer> ids = list.readRoomIds();
			// The ids are sorted first, so the check ignores the order the rooms arrive in.
			Collections.sort(ids);
			assertEquals(Arrays.asList(105, 106, 107), ids);
		}
	}
	
	/** Search (437, 438): rooms match by name, tag or owner name; 438 searches only the first word. */
	@Test
	public void searchRooms() throws Exception {
		try (GameClient client = GameClient.login("ticket-an108")) {
			// The surrounding spaces are trimmed, so the echoed search text is "Navsearch".
			client.send(437, " Navsearch ");
			// 438 keeps only "Navsearch", so both replies are expected to be the same.
			client.send(438, "Navsearch hall");
			// Both 451 replies are read and checked the same way, in the order they were sent.
			for (int i = 0; i < 2; i++) {
				GameClient.Msg list = client.receive(451);
				assertEquals(1, list.readInt());
				assertEquals(9, list.readInt());
				assertEquals("Navsearch", list.readStr());
				List<Integer> ids = list.readRoomIds();
				assertTrue(ids.containsAll(Arrays.asList(112, 113, 114)));
				assertFalse(ids.contains(105));
			}
		}
	}
	
	/** Public room files (388): files of a public room; a guest room id gets a notice instead. */
	@Test
	public void publicRoomFiles() throws Exception {
		try (GameClient client = GameClient.login("ticket-an108")) {
			client.send(388, 100);
			GameClient.Msg files = client.receive(453);
			assertEquals(100, files.readInt());
			assertEquals("hh_room_nav", files.readStr());
			assertEquals(100, files.readInt());
			// A guest room id gets a 161 alert instead of a 453 reply.
			client.send(388, 105);
			assertEquals("Public room #105 does not exist.", client.receive(161).readStr());
		}
	}
}
