/*
 * Wears badge TCB in slot 2. It then checks the user_badges rows and the badge list of a fresh
 * login, both of which also hold the earlier badge TCA in slot 0.
 */
package solvevex;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class BadgeTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Badges (158, 157): the worn badge replaces the old one, is saved at logout and listed after a new login. */
	@Test
	public void wornBadgeIsSavedAndListed() throws Exception {
		try (GameClient client = GameClient.login("ticket-t12c-205")) {
			client.send(158, 2, "TCB");
			GameClient.Msg worn = client.receive(228);
			// The reply carries the user id 205 ahead of the slot and badge.
			assertEquals(205, worn.readInt());
			assertEquals(1, worn.readInt());
			assertEquals(2, worn.readInt());
			assertEquals("TCB", worn.readStr());
		}
		String saved = "SELECT COUNT(*) AS n FROM user_badges WHERE user_id=205 AND (badge='TCA' AND slot=0 OR badge='TCB' AND slot=2)";
		// Polls up to 50 times at 100 ms, about five seconds, because the rows appear only some
		// time after the session closes.
		for (int i = 0; i < 50 && TestServer.queryInt(saved) != 2; i++)
			Thread.sleep(100);
		assertEquals(2, TestServer.queryInt(saved));
		try (GameClient client = GameClient.login("ticket-t12c-205")) {
			client.send(157);
			GameClient.Msg badges = client.receive(229);
			assertEquals(2, badges.readInt());
			// The two strings ahead of the TCB part are read but not checked.
			badges.readStr();
			badges.readStr();
			assertEquals(1, badges.readInt());
			assertEquals(2, badges.readInt());
			assertEquals("TCB", badges.readStr());
		}
	}
}
