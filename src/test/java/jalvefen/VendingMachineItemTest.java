/*
 * Uses item 5030 in room 66 twice. The first use walks the user to 3,4, and the second, made from
 * there, hands out message 482, whose second int must be 7.
 */
package jalvefen;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class VendingMachineItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void machineHandsOutItsDrink() throws Exception {
		try (GameClient client = GameClient.login("ticket-i66")) {
			client.enterRoom(66);
			client.send(392, 5030);
			client.waitUntilAt(3, 4);
			client.send(392, 5030);
			GameClient.Msg drink = client.receive(482);
			drink.readInt();
			assertEquals(7, drink.readInt());
		}
	}
}
