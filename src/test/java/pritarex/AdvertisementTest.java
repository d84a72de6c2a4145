/*
 * Checks that a 182 request gets a 258 reply with the configured image address first and the link
 * address second.
 */
package pritarex;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class AdvertisementTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void advertisementCarriesConfiguredImageAndLink() throws Exception {
		try (GameClient m85 = GameClient.login("ticket-m85")) {
			m85.send(182);
			GameClient.Msg ad = m85.receive(258);
			assertEquals("http://ads.example/banner.png", ad.readStr());
			assertEquals("http://ads.example/", ad.readStr());
		}
	}
}
