/*
 * Drives the favourite-room messages through one logged-in GameClient and checks the replies.
 * After the client has closed, it also checks the user_favoriterooms rows through
 * TestServer.queryInt.
 */
package calmevel;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class CalmevelTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Favourites (19, 20, 435): added rooms are stored and listed, a removed one is gone, a public room is refused. */
	@Test
	public void addAndRemoveFavourites() throws Exception {
		try (GameClient client = GameClient.login("ticket-an107")) {
			client.send(19, 106);
			// Each add or remove is acknowledged with message 459, which carries the room id and a
			// flag: true after 19 and false after 20.
			GameClient.Msg added = client.receive(459);
			assertEquals(106, added.readInt());
			assertTrue(added.readBool());
			client.send(19, 107);
			client.receive(459);
			client.send(20, 107);
			GameClient.Msg removed = client.receive(459);
			assertEquals(107, removed.readInt());
			assertFalse(removed.readBool());
			// The refusal comes as message 33 rather than 459, so waiting for 459 here would time
			// out.
			client.send(19, 100);
			assertEquals(-9001, client.receive(33).readInt());
			
			client.send(435);
			GameClient.Msg list = client.receive(451);
			assertEquals(0, list.readInt());
			assertEquals(6, list.readInt());
			list.readStr();
			// The list holds 105 and 106 only, because 107 was added and then removed and 100 was
			// refused.
			assertEquals(Arrays.asList(105, 106), list.readRoomIds());
		}
		// This runs after the try block has closed the socket. The 2 rows match the two room ids
		// listed above.
		assertEquals(2, TestServer.queryInt("SELECT COUNT(*) AS n FROM user_favoriterooms WHERE user_id=107"));
		assertEquals(1, TestServer.queryInt("SELECT COUNT(*) AS n FROM user_favoriterooms WHERE user_id=107 AND room_id=106"));
	}
	
	/** 435 counts only the favourite rooms it sends, not one whose room is gone. */
	@Test
	public void favouritesCountOnlySentRooms() throws Exception {
		try (GameClient client = GameClient.login("ticket-nav300")) {
			client.send(435);
			GameClient.Msg list = client.receive(451);
			list.readInt();
			list.readInt();
			list.readStr();
			// readRoomIds trusts the leading count, so a count that included the missing room
			// would make it read past the rooms actually sent.
			assertEquals(Arrays.asList(301), list.readRoomIds());
		}
	}
}
