package elrara;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;
import org.obrarix.items.FurnitureTest;

public class TeleporterItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void teleportsToPartnerInSameAndOtherRoom() throws Exception {
		try (GameClient client = GameClient.login("ticket-i64")) {
			FurnitureTest.enterRoom(client, 63);
			client.send(75, 2, 2);
			FurnitureTest.waitUntilAt(client, 2, 2);
			client.send(392, 5010);
			FurnitureTest.waitUntilAt(client, 6, 6);
			
			client.send(75, 2, 7);
			FurnitureTest.waitUntilAt(client, 2, 7);
			client.send(392, 5012);
			assertEquals("/client/private/64/id", client.receive(166).body());
			client.receive(69);
			client.send(390);
			client.receive(470);
			client.send(126);
			FurnitureTest.waitUntilAt(client, 5, 5);
		}
	}
}
