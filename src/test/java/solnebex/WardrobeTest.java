/*
 * Saves two outfits into wardrobe slot 2 and then lists the wardrobe, expecting one entry that
 * holds the later outfit.
 */
package solnebex;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class WardrobeTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void savedOutfitIsListed() throws Exception {
		try (GameClient m84 = GameClient.login("ticket-m84")) {
			m84.send(376, 2, "hd-180-1.ch-210-66", "M");
			// Saving the slot again replaces the outfit in it
			m84.send(376, 2, "hd-190-2.lg-270-82", "f");
			m84.send(375);
			GameClient.Msg wardrobe = m84.receive(267);
			assertFalse(wardrobe.readBool());
			assertEquals(1, wardrobe.readInt());
			assertEquals(2, wardrobe.readInt());
			assertEquals("hd-190-2.lg-270-82", wardrobe.readStr());
			// The lower-case gender f sent with the save comes back as F.
			assertEquals("F", wardrobe.readStr());
		}
	}
}
