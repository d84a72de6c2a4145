/*
 * Sends text commands to the server's UDP interface and checks each effect through a logged-in
 * client or the database. The first three commands make the server pick up data that the test
 * writes straight into SQL. The later ones carry tab-separated fields, the first being issuer 259.
 */
package peltelio;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class RemoteCommandsTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** UDP RELOADTAGS, INVENTORY, USERBALANCE, SERVCAST, ROOMALERT, KICK and ROOMKICK, each seen by a client or the DB. */
	@Test
	public void remoteCommandsReachUsersAndRooms() throws Exception {
		try (GameClient one = GameClient.login("ticket-d250"); GameClient two = GameClient.login("ticket-d251")) {
			one.enterRoom(250);
			two.enterRoom(250);
			// These rows are written behind the server, so the clients see them only through the
			// commands that follow.
			TestServer.sql("UPDATE users SET credits=777, pixels=55 WHERE id=250; INSERT INTO user_tags VALUES (250, 'reloaded');"
					+ "INSERT INTO items (id, definition_id, owner_id) VALUES (11500, 11500, 250)");
			// One thread runs the commands in order, so the balance arriving means the first two are done.
			TestServer.remote("RELOADTAGS 250", "INVENTORY 250", "USERBALANCE 250");
			one.receive(101);
			// Credits arrive as the decimal string 777.0, and pixels arrive as an int in 438.
			assertEquals("777.0", one.receive(6).readStr());
			assertEquals(55, one.receive(438).readInt());
			one.send(404);
			GameClient.Msg inventory = one.receive(140);
			assertEquals(1, inventory.readInt());
			assertEquals(11500, inventory.readInt());
			// A second user asks for user 250's tags, which shows that the reloaded tags reach
			// other viewers.
			two.send(263, 250);
			GameClient.Msg tags = two.receive(350);
			assertEquals(250, tags.readInt());
			assertEquals(1, tags.readInt());
			assertEquals("reloaded", tags.readStr());
			
			TestServer.remote("SERVCAST 259\tHello hotel\t/news");
			GameClient.Msg cast = two.receive(161);
			assertEquals("Hello hotel", cast.readStr());
			assertEquals("/news", cast.readStr());
			TestServer.remote("ROOMALERT 259\t250\tRoom notice");
			assertEquals("Room notice", two.receive(161).readStr());
			TestServer.remote("KICK 259\t251\tBehave");
			// A kick sends 18 to the target before the 161 alert with the reason.
			two.receive(18);
			assertEquals("Behave", two.receive(161).readStr());
			TestServer.remote("ROOMKICK 259\t250\tClosing");
			one.receive(18);
			assertEquals("Closing", one.receive(161).readStr());
		}
		// The query counts rows for SERVCAST, ROOMALERT and KICK; SERVCAST has no target user, so
		// it matches with target 0.
		assertEquals(3, TestServer.queryInt("SELECT COUNT(*) AS n FROM support_log WHERE issuer_id=259"
				+ " AND CONCAT(action, target_id) IN ('servcast0', 'roomalert250', 'kick251')"));
	}
}
