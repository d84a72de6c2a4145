/*
 * Logs two users into room 252 and has one ask for the other's tags. The reply holds the owner's
 * id, a tag count and then each tag as a string.
 */
package mod_tags;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class UserTagsTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** 263: a user in the same room asks for another user's tags (350). */
	@Test
	public void tagsOfAnotherUser() throws Exception {
		try (GameClient viewer = GameClient.login("ticket-d252"); GameClient owner = GameClient.login("ticket-d253")) {
			viewer.enterRoom(252);
			owner.enterRoom(252);
			// The request carries the other user's id, 253, which the reply echoes back first.
			viewer.send(263, 253);
			GameClient.Msg tags = viewer.receive(350);
			assertEquals(253, tags.readInt());
			assertEquals(2, tags.readInt());
			assertEquals("chess", tags.readStr());
			assertEquals("music", tags.readStr());
		}
	}
}
