package org.obrarix.rooms.instances;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;
import org.obrarix.rooms.RoomManager;

public class RoomInstanceTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	@Test
	public void walkToTile() throws Exception {
		try (GameClient client = GameClient.login("ticket-r40")) {
			client.enterRoom(40);
			// This loops until a status shows the user moving to 3,4 at height 0.0. Each receive
			// fails after 5 s without a 34.
			client.send(75, 3, 4);
			while (!client.receive(34).body().contains("mv 3,4,0.0"));
		}
	}
	
	@Test
	public void walkOntoItemOneCanStandOn() throws Exception {
		// Room 47 has a platform (behaviour 'O', height 1.0) on the floor at 3,4.
		try (GameClient client = GameClient.login("ticket-r47")) {
			client.enterRoom(47);
			// The move must end at height 1.0, the platform's top.
			client.send(75, 3, 4);
			while (!client.receive(34).body().contains("mv 3,4,1.0"));
		}
	}
	
	@Test
	public void roomBanHoldsAfterReload() throws Exception {
		try (GameClient owner = GameClient.login("ticket-r41"); GameClient target = GameClient.login("ticket-r42")) {
			owner.enterRoom(41);
			target.enterRoom(41);
			// The owner bans user 42, who is then sent out of the room (18).
			owner.send(320, 42);
			target.receive(18);
		}
		// Nobody is left, so the room unloads after 22 idle pulses (about 10 s).
		for (int i = 0; i < 150 && RoomManager.getInstance().getRoomInstance(41, false) != null; i++)
			Thread.sleep(100);
		// The loop above polls for up to 150 × 100 ms = 15 s, past the ~10 s unload. false only
		// looks up the room and never loads it.
		assertNull(RoomManager.getInstance().getRoomInstance(41, false));
		try (GameClient target = GameClient.login("ticket-r42")) {
			// Refusal with 4 after the reload shows the ban was stored, not just held by the old
			// instance.
			target.send(391, 41, "", 0);
			assertEquals(4, target.receive(224).readInt());
		}
	}
	
	/** 53 on the door tile, e.g. right after entering, takes the user out of the room at once. */
	@Test
	public void hotelViewFromTheDoor() throws Exception {
		try (GameClient client = GameClient.login("ticket-door303")) {
			client.enterRoom(305);
			client.send(53);
			client.receive(18);
		}
	}
}
