/*
 * Sets and clears the message of the day through the :motd chat command, and checks the
 * system_moduleconfig row and what a new login receives.
 */
package prineno;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class MotdTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** :motd sets the message of the day, which the next login receives (810); ":motd off" removes it. */
	@Test
	public void motdIsSentAtNextLogin() throws Exception {
		String row = "SELECT COUNT(*) AS n FROM system_moduleconfig WHERE module='prineno' AND `key`='message' AND value='Pool party at 8'";
		try (GameClient admin = GameClient.login("ticket-d254")) {
			admin.enterRoom(254);
			// The command is sent as ordinary talk (52) from inside a room.
			admin.send(52, ":motd Pool party at 8");
			assertEquals("MOTD was set successfully.", admin.receive(161).readStr());
			assertEquals(1, TestServer.queryInt(row));
			try (GameClient reader = GameClient.login("ticket-d255")) {
				GameClient.Msg motd = reader.receive(810);
				assertTrue(motd.readBool());
				// The login message puts a heading and two \r breaks before the text.
				assertEquals("MESSAGE OF THE DAY\r\rPool party at 8", motd.readStr());
			}
			admin.send(52, ":motd off");
			assertEquals("MOTD was disabled successfully.", admin.receive(161).readStr());
			// After off, no row with that text remains.
			assertEquals(0, TestServer.queryInt(row));
		}
	}
}
