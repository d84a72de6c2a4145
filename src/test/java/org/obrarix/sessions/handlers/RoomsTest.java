package org.obrarix.sessions.handlers;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class RoomsTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Enter a public room (2, then 390 and 126): public URL, model, public entry info, avatar at the door. */
	@Test
	public void enterPublicRoom() throws Exception {
		try (GameClient client = GameClient.login("ticket-rm150")) {
			client.send(2, false, 150, false);
			// The URL ends in the model name, then 0.
			assertEquals("/client/public/pub_lobby/0", client.receive(166).body());
			GameClient.Msg model = client.receive(69);
			assertEquals("pub_lobby", model.readStr());
			assertEquals(150, model.readInt());
			// Each request waits for its reply before the next one is sent.
			client.send(390);
			client.receive(470);
			client.send(126);
			GameClient.Msg info = client.receive(471);
			assertFalse(info.readBool());
			assertEquals("pub_lobby", info.readStr());
			// users_now is checked only once the avatar stands at the door, 6,11.
			client.waitUntilAt(6, 11);
			assertEquals(1, TestServer.queryInt("SELECT users_now AS n FROM rooms WHERE id=150"));
		}
	}
	
	/** A saved room icon (386) is stored with the room. */
	@Test
	public void roomIconIsStored() throws Exception {
		try (GameClient owner = GameClient.login("ticket-fix315")) {
			owner.enterRoom(315);
			// These six values are stored encoded in the icon column.
			owner.send(386, 0, 1, 2, 1, 3, 4);
			// Waiting for 457 means the row has been written before the query runs.
			owner.receive(457);
			assertEquals(1, TestServer.queryInt("SELECT COUNT(*) AS n FROM rooms WHERE id = 315 AND icon = 'IJIKPA'"));
		}
	}
	
	/** Wave, dance and typing (94, 93, 317) are seen by the others in the room. */
	@Test
	public void waveDanceAndTypingReachOthers() throws Exception {
		try (GameClient watcher = GameClient.login("ticket-rm152"); GameClient actor = GameClient.login("ticket-rm151")) {
			watcher.enterRoom(151);
			actor.enterRoom(151); // second in the room: virtual id 1
			actor.send(94);
			// Every message to the watcher carries the actor's virtual id 1 first.
			assertEquals(1, watcher.receive(481).readInt());
			actor.send(93, 1);
			GameClient.Msg dance = watcher.receive(480);
			assertEquals(1, dance.readInt());
			// The second int is the dance number sent with 93.
			assertEquals(1, dance.readInt());
			actor.send(317);
			GameClient.Msg typing = watcher.receive(361);
			assertEquals(1, typing.readInt());
			assertTrue(typing.readBool());
		}
	}
	
	/** Walking onto a chair item (75) ends with the sit status at the chair's height. */
	@Test
	public void sitOnChair() throws Exception {
		// Room 153 has a chair (behaviour 'C', height 1.0) at 3,4.
		try (GameClient client = GameClient.login("ticket-rm153")) {
			client.enterRoom(153);
			client.send(75, 3, 4);
			while (!client.receive(34).body().contains("/sit 1.0/"));
		}
	}
	
	/** Talk (52) and shout (55) reach the others in the room, talk with its gesture. */
	@Test
	public void talkAndShoutReachOthers() throws Exception {
		try (GameClient listener = GameClient.login("ticket-rm155"); GameClient talker = GameClient.login("ticket-rm154")) {
			listener.enterRoom(154);
			talker.enterRoom(154); // virtual id 1
			talker.send(52, "hello :)");
			GameClient.Msg talk = listener.receive(24);
			assertEquals(1, talk.readInt());
			assertEquals("hello :)", talk.readStr());
			// The third field is the gesture, which only talk carries.
			assertEquals(1, talk.readInt());
			talker.send(55, "HEY");
			GameClient.Msg shout = listener.receive(26);
			assertEquals(1, shout.readInt());
			assertEquals("HEY", shout.readStr());
		}
	}
	
	/** Create a room (29): an unknown model is refused; otherwise 59 and a new rooms row. */
	@Test
	public void createRoom() throws Exception {
		try (GameClient client = GameClient.login("ticket-rm156")) {
			// An unknown model gets a 161 alert, and the next request on the same session still
			// works.
			client.send(29, "Nowhere", "no_such_model");
			assertEquals("Invalid room model.", client.receive(161).readStr());
			client.send(29, "Fresh room", "model_a");
			GameClient.Msg created = client.receive(59);
			// The new room id comes from the reply and is used to find the row.
			int roomId = created.readInt();
			assertEquals("Fresh room", created.readStr());
			assertEquals(156, TestServer.queryInt("SELECT owner_id AS n FROM rooms WHERE id=" + roomId
					+ " AND name='Fresh room' AND model_name='model_a'"));
		}
	}
	
	/** Save room settings (401): 467 to the owner and the rooms row updated. */
	@Test
	public void saveRoomSettings() throws Exception {
		try (GameClient owner = GameClient.login("ticket-rm157")) {
			owner.enterRoom(157);
			// Walkthrough and hidden walls were on; the four flags sent here are all off.
			owner.send(401, 157, "Renamed room", "New words", 2, "", 15, 150, 2, "tagone", "tagtwo", false, false, false, false);
			assertEquals(157, owner.receive(467).readInt());
			assertEquals(1, TestServer.queryInt("SELECT COUNT(*) AS n FROM rooms WHERE id=157 AND name='Renamed room'"
					+ " AND description='New words' AND state=2 AND users_max=15 AND category_id=150"
					+ " AND tags='tagone tagtwo' AND allow_walkthrough=0 AND hide_walls=0"));
		}
	}
	
	/** Give (96) and take (97) rights: messages to owner and target, and the room_rights row. */
	@Test
	public void giveAndTakeRights() throws Exception {
		// The same query is run twice: one row after 96 and none after 97.
		String rows = "SELECT COUNT(*) AS n FROM room_rights WHERE room_id=158 AND user_id=159";
		try (GameClient owner = GameClient.login("ticket-rm158"); GameClient target = GameClient.login("ticket-rm159")) {
			owner.enterRoom(158);
			target.enterRoom(158);
			owner.send(96, 159);
			// The target is sent 42; the owner gets 510 with room id, user id and name.
			target.receive(42);
			GameClient.Msg given = owner.receive(510);
			assertEquals(158, given.readInt());
			assertEquals(159, given.readInt());
			assertEquals("rm159", given.readStr());
			assertEquals(1, TestServer.queryInt(rows));
			owner.send(97, 1, 159);
			GameClient.Msg taken = owner.receive(511);
			assertEquals(158, taken.readInt());
			assertEquals(159, taken.readInt());
			target.receive(43);
			// This is checked only after the target has received 43.
			assertEquals(0, TestServer.queryInt(rows));
		}
	}
	
	/** Kick (95): the target goes to the hotel view and the room sees it leave. */
	@Test
	public void kickUser() throws Exception {
		try (GameClient owner = GameClient.login("ticket-rm160"); GameClient target = GameClient.login("ticket-rm161")) {
			owner.enterRoom(160);
			target.enterRoom(160); // virtual id 1
			owner.send(95, 161);
			// The kicked user gets 18, and the owner sees the leaving virtual id as the string
			// "1".
			target.receive(18);
			assertEquals("1", owner.receive(29).readStr());
		}
	}
	
	/** Rate a room (261): up and down, 345 with the new rating and rooms.rating saved. */
	@Test
	public void rateRoom() throws Exception {
		String rating = "SELECT rating AS n FROM rooms WHERE id=162";
		try (GameClient rater = GameClient.login("ticket-rm163")) {
			rater.enterRoom(162);
			// The rating moves by one each way: 6 after the up vote, back to 5 after the down
			// vote.
			rater.send(261, 1);
			GameClient.Msg up = rater.receive(345);
			assertEquals(162, up.readInt());
			assertEquals(6, up.readInt());
			// The row already holds the new rating once 345 arrives, so there is no wait.
			assertEquals(6, TestServer.queryInt(rating));
			rater.send(261, -1);
			GameClient.Msg down = rater.receive(345);
			assertEquals(162, down.readInt());
			assertEquals(5, down.readInt());
			assertEquals(5, TestServer.queryInt(rating));
		}
	}
	
	/** Delete a room (23): only the owner's request removes the rooms row. */
	@Test
	public void deleteRoom() throws Exception {
		String rows = "SELECT COUNT(*) AS n FROM rooms WHERE id=164";
		try (GameClient other = GameClient.login("ticket-rm165"); GameClient owner = GameClient.login("ticket-rm164")) {
			// 23 has no reply; the answer to 7 shows that the message before it was handled.
			other.send(23, 164);
			other.send(7);
			other.receive(5);
			// The non-owner's request leaves the row in place.
			assertEquals(1, TestServer.queryInt(rows));
			owner.send(23, 164);
			owner.send(7);
			owner.receive(5);
			assertEquals(0, TestServer.queryInt(rows));
		}
	}
}
