/*
 * Checks that a whisper (56, target name first, then the text) arrives as 25 exactly once at the
 * sender and the named receiver, and at no one else.
 */
package org.obrarix.sessions.handlers;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class WhisperHandlerTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void whisperReachesSenderAndReceiverOnce() throws Exception {
		try (GameClient sender = GameClient.login("ticket-r43"); GameClient receiver = GameClient.login("ticket-r44");
				GameClient other = GameClient.login("ticket-r45")) {
			sender.enterRoom(43);
			receiver.enterRoom(43);
			// A third user in the same room shows that the whisper is not spread to the whole
			// room.
			other.enterRoom(43);
			sender.send(56, "r44 psst");
			// The sender gets its own copy of the whisper too.
			assertTrue(sender.receive(25).body().contains("psst"));
			assertTrue(receiver.receive(25).body().contains("psst"));
			// No second whisper, no empty message, and nothing for the third user.
			for (GameClient client : new GameClient[] { sender, receiver, other })
				for (GameClient.Msg msg; (msg = client.next(1000)) != null; )
					assertTrue(msg.data.length > 0 && msg.id != 25);
		}
	}
}
