/*
 * Drives three profile messages through live client sessions and checks both the replies and the
 * users table. The look and respect checks wait for logout before they query the row, while the
 * motto check queries as soon as its client closes.
 */
package org.obrarix.sessions.handlers;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class AccountTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Change look (44): a rejected figure keeps the old look, a valid one reaches the room and the users row. */
	@Test
	public void changeLook() throws Exception {
		try (GameClient looker = GameClient.login("ticket-an100"); GameClient watcher = GameClient.login("ticket-an101")) {
			looker.send(44, "F", "not a figure");
			// The rejected figure leaves the look unchanged: the reply still carries the account's
			// existing figure and the gender M.
			GameClient.Msg kept = looker.receive(266);
			assertEquals(-1, kept.readInt());
			assertEquals("hd-180-1.ch-210-66.lg-270-82", kept.readStr());
			assertEquals("M", kept.readStr());
			
			// Both users must share room 101 so that the watcher can receive the look change.
			looker.enterRoom(101);
			watcher.enterRoom(101);
			looker.send(44, "F", "hd-190-2.ch-215-62.lg-275-64");
			GameClient.Msg own = looker.receive(266);
			assertEquals(-1, own.readInt());
			assertEquals("hd-190-2.ch-215-62.lg-275-64", own.readStr());
			GameClient.Msg seen = watcher.receive(266);
			// The -1 appears only in the looker's own copy; the copy sent to the room carries some
			// other value.
			assertNotEquals(-1, seen.readInt());
			assertEquals("hd-190-2.ch-215-62.lg-275-64", seen.readStr());
			// The gender F sent with the figure reaches the room as well.
			assertEquals("F", seen.readStr());
		}
		TestServer.awaitLogout(100);
		assertEquals(1, TestServer.queryInt("SELECT COUNT(*) AS n FROM users WHERE id=100 AND figure='hd-190-2.ch-215-62.lg-275-64' AND gender='F'"));
	}
	
	/** Change motto (484): the filtered motto comes back and is stored. */
	@Test
	public void changeMotto() throws Exception {
		try (GameClient client = GameClient.login("ticket-an102")) {
			client.send(484, "fish & chips");
			GameClient.Msg reply = client.receive(484);
			assertEquals(-1, reply.readInt());
			// The ampersand comes back escaped as &amp;, and the stored motto below is expected in
			// the same escaped form.
			assertEquals("fish &amp; chips", reply.readStr());
		}
		assertEquals(1, TestServer.queryInt("SELECT COUNT(*) AS n FROM users WHERE id=102 AND motto='fish &amp; chips'"));
	}
	
	/** Give respect (371): the room sees the new total; both counters are stored at logout. */
	@Test
	public void giveRespect() throws Exception {
		try (GameClient giver = GameClient.login("ticket-an103"); GameClient receiver = GameClient.login("ticket-an104")) {
			giver.enterRoom(103);
			receiver.enterRoom(103);
			// The giver respects user 104, and both room members then get 440 with the receiver's
			// id and the new total of 6.
			giver.send(371, 104);
			for (GameClient client : new GameClient[] { giver, receiver }) {
				GameClient.Msg respect = client.receive(440);
				assertEquals(104, respect.readInt());
				assertEquals(6, respect.readInt());
			}
		}
		// Both counters are checked only after both sessions have logged out.
		TestServer.awaitLogout(103, 104);
		assertEquals(6, TestServer.queryInt("SELECT respect AS n FROM users WHERE id=104"));
		// After the respect given, the giver's stored daily points are 2.
		assertEquals(2, TestServer.queryInt("SELECT daily_respect_points AS n FROM users WHERE id=103"));
	}
}
