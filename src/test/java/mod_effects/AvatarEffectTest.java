/*
 * Turns on effect 4 with 373, which is confirmed by message 462 and by an enabled user_effects row
 * with enabled_at set. It then applies the effect with 372 and expects the effect id back as the
 * second int of message 485.
 */
package mod_effects;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class AvatarEffectTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Effects (373, 372): an owned effect is enabled in the DB, then worn in the room. */
	@Test
	public void enabledEffectIsApplied() throws Exception {
		try (GameClient client = GameClient.login("ticket-t12c-206")) {
			client.enterRoom(206);
			client.send(373, 4);
			assertEquals(4, client.receive(462).readInt());
			// queryInt reads the column n, so enabled is aliased to n. A result of -1 would mean
			// that no row matched.
			assertEquals(1, TestServer.queryInt("SELECT enabled AS n FROM user_effects WHERE user_id=206 AND effect_id=4 AND enabled_at IS NOT NULL"));
			client.send(372, 4);
			GameClient.Msg applied = client.receive(485);
			applied.readInt();
			assertEquals(4, applied.readInt());
		}
	}
}
