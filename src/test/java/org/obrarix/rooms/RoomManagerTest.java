/*
 * Calls RoomManager.getRoomInstance for room 313, with true, from two pool threads at once. It
 * asserts that both calls return the identical object.
 */
package org.obrarix.rooms;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;
import org.obrarix.TestServer;
import org.obrarix.rooms.instances.RoomInstance;

public class RoomManagerTest {
	@BeforeClass
	public static void start() throws Exception { TestServer.get(); }
	
	/** Two entries into an unloaded room at the same moment get the same instance. */
	@Test
	public void concurrentEntriesShareOneInstance() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(2);
		Callable<RoomInstance> enter = () -> RoomManager.getInstance().getRoomInstance(313, true);
		Future<RoomInstance> first = threads.submit(enter), second = threads.submit(enter);
		// assertSame compares references, so two equal but separate instances would fail.
		// Future.get also rethrows any exception from either call.
		assertSame(first.get(), second.get());
		threads.shutdown();
	}
}
