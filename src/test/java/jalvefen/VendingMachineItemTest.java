package jalvefen;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;
import org.obrarix.items.FurnitureTest;

public class VendingMachineItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void machineHandsOutItsDrink() throws Exception {
		try (GameClient client = GameClient.login("ticket-i66")) {
			FurnitureTest.enterRoom(client, 66);
			client.send(392, 5030);
			FurnitureTest.waitUntilAt(client, 3, 4);
			client.send(392, 5030);
			GameClient.Msg drink = client.receive(482);
			drink.readInt();
			assertEquals(7, drink.readInt());
		}
	}
}
