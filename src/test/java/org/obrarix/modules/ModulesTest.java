/*
 * Reaches module code from outside on the shared TestServer. Message 370 is answered by 436, the
 * :about chat command by 810, and an ALERT sent over UDP arrives as message 161. The module
 * manager's map is also read directly.
 */
package org.obrarix.modules;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.ObraRix;
import org.obrarix.TestServer;

/**
 * The three kinds of module job, each reached by a real client after start.
 */
public class ModulesTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void moduleMessageHandlerAnswers() throws Exception {
		try (GameClient client = GameClient.login("ticket-alice")) {
			client.send(370);
			GameClient.Msg list = client.receive(436);
			assertEquals(1, list.readInt());
			assertEquals(1, list.readInt());
			assertEquals(1, list.readInt());
			assertEquals("ACH_Test", list.readStr());
		}
	}
	
	@Test
	public void chatCommandListsModules() throws Exception {
		try (GameClient client = GameClient.login("ticket-bob")) {
			client.enterRoom(1);
			client.send(52, ":about");
			String notif = client.receive(810).body();
			// Lines in the notice end with \r, so each contains check matches one whole entry.
			assertTrue(notif.contains("* teldavex\r"));
			assertTrue(notif.contains("* prineno (no MOTD set)\r"));
		}
	}
	
	@Test
	public void remoteCommandReachesUser() throws Exception {
		try (GameClient client = GameClient.login("ticket-alice")) {
			// The remote command's fields are tab-separated, and its third field must arrive as
			// this client's alert text, so user 2 must be the user logged in with this ticket.
			TestServer.remote("ALERT 2\t1\tHello from the website");
			assertEquals("Hello from the website", client.receive(161).readStr());
		}
	}
	
	@Test
	public void ignoredModuleIsNotLoaded() throws Exception {
		Map<String, String> loaded = ObraRix.getInstance().getModMgr().getLoadedModules();
		assertFalse(loaded.containsKey("velvotec"));
		// The map must hold exactly 26 entries, so adding or ignoring a module in the test setup
		// means changing this number.
		assertEquals(26, loaded.size());
	}
}
