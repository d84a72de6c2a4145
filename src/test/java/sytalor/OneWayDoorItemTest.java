package sytalor;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;
import org.obrarix.items.FurnitureTest;

public class OneWayDoorItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void userPassesThroughDoor() throws Exception {
		try (GameClient client = GameClient.login("ticket-i67")) {
			FurnitureTest.enterRoom(client, 67);
			client.send(392, 5040);
			FurnitureTest.waitUntilAt(client, 3, 4);
			client.send(392, 5040);
			assertEquals("1", readState(client));
			assertEquals("0", readState(client));
			FurnitureTest.waitUntilAt(client, 5, 4);
		}
	}
	
	private static String readState(GameClient client) throws Exception {
		GameClient.Msg state = client.receive(88);
		assertEquals("5040", state.readStr());
		return state.readStr();
	}
}
