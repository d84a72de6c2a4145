package calmevel;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class CalmevelTest {
	@BeforeClass
	public static void start() throws Exception {
		TestServer.get();
	}
	
	/** 435 counts only the favourite rooms it sends, not one whose room is gone. */
	@Test
	public void favouritesCountOnlySentRooms() throws Exception {
		try (GameClient client = GameClient.login("ticket-nav300")) {
			client.send(435);
			GameClient.Msg msg = client.receive(451);
			msg.readInt();
			msg.readInt();
			msg.readStr();
			assertEquals(1, msg.readInt());
			assertEquals(301, msg.readInt());
		}
	}
}
