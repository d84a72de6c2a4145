/*
 * Changes users_now for two rooms in the database, builds and reloads the navigator as the
 * server's start does, and then checks through a client that categories (151 answered by 221) and
 * the rooms of 301 (430 answered by 451) come in order.
 */
package org.obrarix.rooms;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.GameClient;
import org.obrarix.TestServer;

public class RoomNavigatorTest {
	@BeforeClass
	public static void start() throws Exception {
		TestServer.get();
	}
	
	/** 151 lists categories by ordernum and 430 the rooms busiest first, right after the navigator loads. */
	@Test
	public void listsInTheOrderOfTheirColumns() throws Exception {
		// Rooms 302 and 303 get 7 and 3 users. Both statements run as one call because connect
		// turns on allowMultiQueries.
		TestServer.sql("UPDATE rooms SET users_now = 7 WHERE id = 302; UPDATE rooms SET users_now = 3 WHERE id = 303");
		// As ObraRix.start does.
		RoomNavigator.createInstance(5);
		// The navigator is reloaded before login so that the lists are built after the update
		// above.
		RoomNavigator.getInstance().reload();
		try (GameClient client = GameClient.login("ticket-nav300")) {
			client.send(151);
			String cats = client.receive(221).body();
			assertTrue(cats, cats.indexOf("Nav first") < cats.indexOf("Nav second") && cats.indexOf("Nav second") < cats.indexOf("Nav third"));
			client.send(430, "301");
			String rooms = client.receive(451).body();
			// The contains guard matters because a missing Nav busy would give -1, which would
			// pass the first comparison on its own.
			assertTrue(rooms, rooms.contains("Nav busy") && rooms.indexOf("Nav busy") < rooms.indexOf("Nav some") && rooms.indexOf("Nav some") < rooms.indexOf("Nav quiet"));
		}
	}
}
