/*
 * Exercises the messenger over two sessions: online and offline notices, a delivered message, the
 * error for an offline friend, and the pending request list shrinking once a request is accepted.
 * Each client first sends 12 and waits for the reply before it does anything else.
 */
package selviza;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class InstantMessengerTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void friendsChatUntilOneLogsOut() throws Exception {
		try (GameClient m80 = GameClient.login("ticket-m80")) {
			m80.send(12);
			m80.receive(12);
			try (GameClient m81 = GameClient.login("ticket-m81")) {
				m81.send(12);
				m81.receive(12);
				assertEquals("m81 came online.", m80.receive(161).readStr());
				m80.send(33, 81, "hello");
				GameClient.Msg im = m81.receive(134);
				assertEquals(80, im.readInt());
				assertEquals("hello", im.readStr());
			}
			// Closing m81's client is enough for m80 to get the offline notice.
			assertEquals("m81 went offline.", m80.receive(161).readStr());
			// A message to a friend gone offline fails with error 5
			m80.send(33, 81, "still there?");
			GameClient.Msg error = m80.receive(261);
			assertEquals(5, error.readInt());
			assertEquals(81, error.readInt());
		}
	}
	
	@Test
	public void acceptedRequestIsNotListedAgain() throws Exception {
		try (GameClient m82 = GameClient.login("ticket-m82")) {
			m82.send(12);
			GameClient.Msg requests = m82.receive(314);
			assertEquals(1, requests.readInt());
			// Accepts one pending request, naming user 83; 13 confirms it before the list is asked
			// for again.
			m82.send(37, 1, 83);
			m82.receive(13);
			m82.send(12);
			assertEquals(0, m82.receive(314).readInt());
		}
	}
}
