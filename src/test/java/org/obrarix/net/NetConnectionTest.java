package org.obrarix.net;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class NetConnectionTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** A header that arrives in two reads is joined, and the messages after it are handled. */
	@Test
	public void splitHeaderWaitsForTheRest() throws Exception {
		try (GameClient client = new GameClient()) {
			// The first byte is sent alone, and the pause lets the server read it as a separate
			// chunk.
			client.write("@".getBytes());
			Thread.sleep(300);
			// Together with the "@" above, these bytes make message 206 whole.
			client.write("@BCN".getBytes()); // the rest of message 206
			client.send(415, "ticket-fix312");
			client.receive(3);
		}
	}
	
	/** A reply longer than the 4096-byte send buffer still arrives whole. */
	@Test
	public void longReplyIsSent() throws Exception {
		try (GameClient client = GameClient.login("ticket-fix311")) {
			client.send(404);
			GameClient.Msg inventory = client.receive(140);
			// data excludes the closing byte 1, so the message itself is over 4096 bytes.
			assertTrue(inventory.data.length > 4096);
			// User 311 is seeded with 300 items.
			assertEquals(300, inventory.readInt());
		}
	}
}
