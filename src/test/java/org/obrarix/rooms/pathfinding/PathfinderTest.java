/*
 * Calls JoehPathfinderStaticImpl.findPath on a 5 by 5 grid indexed [x][y]. The grid is held in
 * three arrays: a tile state where 0 is open, a user flag and a height. The test expects a path
 * around a blocked stretch that ends at the goal, and an empty list when every route is shut.
 */
package org.obrarix.rooms.pathfinding;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class PathfinderTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts with an all-zero grid.
	 */
	private final byte[][] state = new byte[5][5];
	private final boolean[][] users = new boolean[5][5];
	private final float[][] height = new float[5][5];
	
	@Test
	public void walkGoesAroundBlockedTile() {
		// Tiles 2,1 to 2,3 are blocked, leaving 2,0 and 2,4 as the only ways from 0,2 to 4,2.
		this.state[2][1] = this.state[2][2] = this.state[2][3] = 1;
		List<PathfinderNode> path = JoehPathfinderStaticImpl.findPath(0, 2, 4, 2, this.state, this.users, this.height, 1.5f, 2f);
		assertEquals(0, path.get(0).X);
		PathfinderNode last = path.get(path.size() - 1);
		assertEquals(4, last.X);
		assertEquals(2, last.Y);
		// Every tile on the path must be open, so no node may fall on the three blocked tiles.
		for (PathfinderNode node : path)
			assertEquals(0, this.state[node.X][node.Y]);
	}
	
	@Test
	public void noPathPastWallsUsersOrTooHighSteps() {
		for (int y = 0; y < 5; y++)
			this.state[2][y] = 1;
		// With all of column 2 blocked, no route exists. Each later case reopens 2,2 but blocks it
		// another way.
		assertTrue(JoehPathfinderStaticImpl.findPath(0, 2, 4, 2, this.state, this.users, this.height, 1.5f, 2f).isEmpty());
		this.state[2][2] = 0;
		this.users[2][2] = true;
		assertTrue(JoehPathfinderStaticImpl.findPath(0, 2, 4, 2, this.state, this.users, this.height, 1.5f, 2f).isEmpty());
		this.users[2][2] = false;
		// The last case is a rise of 2 from a flat neighbour, with 1.5f and 2f passed as before.
		this.height[2][2] = 2f;
		assertTrue(JoehPathfinderStaticImpl.findPath(0, 2, 4, 2, this.state, this.users, this.height, 1.5f, 2f).isEmpty());
	}
}
