/*
 * Rolls die item 11001 in room 201 and reads two 88 updates, each giving the item id as a string
 * followed by its value.
 */
package quanovio;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class DiceItemTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Dice roll (76): the die shows "-1" while rolling, then a face from 1 to 6. */
	@Test
	public void diceRollsToAFace() throws Exception {
		try (GameClient client = GameClient.login("ticket-t12c-201")) {
			client.enterRoom(201);
			client.send(76, 11001);
			GameClient.Msg rolling = client.receive(88);
			assertEquals("11001", rolling.readStr());
			assertEquals("-1", rolling.readStr());
			// The second update holds the result; only its range is checked, because the face is
			// random.
			GameClient.Msg rolled = client.receive(88);
			assertEquals("11001", rolled.readStr());
			assertTrue(rolled.readStr().matches("[1-6]"));
		}
	}
}
