/*
 * Checks that only the writer changes sticky note 5050, that the note reads back as colour then
 * text, and that deleting it tells the room and removes the items row.
 */
package welrifen;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class PostItTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void writeReadAndDeletePostIt() throws Exception {
		try (GameClient writer = GameClient.login("ticket-i68"); GameClient guest = GameClient.login("ticket-i69")) {
			writer.enterRoom(68);
			guest.enterRoom(68);
			guest.send(84, 5050, "FFFF33 not yours");
			guest.send(83, 5050);
			// The guest's edit has no effect, so the note still shows its first text.
			assertEquals("FFFF33 first note", readNote(guest));
			
			writer.send(84, 5050, "9CCEFF a new note");
			writer.send(83, 5050);
			assertEquals("9CCEFF a new note", readNote(writer));
			
			writer.send(85, 5050);
			// The guest learns of the removal through 84, which carries the item id.
			assertEquals("5050", guest.receive(84).readStr());
		}
		assertEquals(-1, TestServer.queryInt("SELECT id AS n FROM items WHERE id=5050"));
	}
	
	private static String readNote(GameClient client) throws Exception {
		GameClient.Msg note = client.receive(48);
		assertEquals("5050", note.readStr());
		return note.readStr();
	}
}
