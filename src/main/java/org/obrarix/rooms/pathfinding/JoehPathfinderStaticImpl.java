package org.obrarix.rooms.pathfinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A* pathfinder over a room map, moving in eight directions.
 */
public final class JoehPathfinderStaticImpl {
	
	/**Cost of a straight and of a diagonal step.*/
	private static final int STRAIGHT_COST = 10, DIAGONAL_COST = 14;
	
	/**Step offsets: straight steps first, then diagonals.*/
	private static final int[] STEP_X = { 0, 1, 0, -1, 1, 1, -1, -1 };
	/**
	 * STEP_X and STEP_Y must keep the same length and order, since index i is one move.
	 */
	private static final int[] STEP_Y = { -1, 0, 1, 0, -1, 1, 1, -1 };
	
	/**An entry of the open list.*/
	private static final class OpenEntry implements Comparable<OpenEntry> {
		final int x, y, g, f;
		
		OpenEntry(int x, int y, int g, int f) {
			this.x = x;
			this.y = y;
			this.g = g;
			this.f = f;
		}
		
		@Override
		public int compareTo(OpenEntry other) {
			// On equal estimates, prefer the entry that has come further.
			if (f != other.f)
				return f < other.f ? -1 : 1;
			// Ties go to the larger g, which is the entry nearer the goal by the estimate.
			return other.g - g;
		}
	}
	
	private JoehPathfinderStaticImpl() {
	}
	
	/**
	 * Finds the shortest path between two tiles. All maps are indexed [x][y].
	 * 
	 * @param state Tile states: 0 open, 1 blocked, 2 interactive (entered only as the goal).
	 * @param users Occupied tiles; the start tile is ignored.
	 * @param height Walk height per tile.
	 * @param maxStepUp The most a single step may climb.
	 * @param maxStepDown The most a single step may drop.
	 * @return The start tile followed by each tile up to the goal, or an empty list when there
	 *         is no path.
	 */
	public static List<PathfinderNode> findPath(int startX, int startY, int goalX, int goalY,
			byte[][] state, boolean[][] users, float[][] height, float maxStepUp, float maxStepDown) {
		List<PathfinderNode> path = new ArrayList<PathfinderNode>();
		
		int maxX = state.length;
		// The map size is read from state, so users and height must be at least as large.
		int maxY = maxX > 0 ? state[0].length : 0;
		
		if (!inside(startX, startY, maxX, maxY) || !inside(goalX, goalY, maxX, maxY))
			return path;
		
		// When start equals goal, the path is just that tile, even if it is blocked or occupied.
		if (startX == goalX && startY == goalY) {
			path.add(node(startX, startY));
			return path;
		}
		
		// A blocked or occupied goal gives no path, but an interactive goal (2) is allowed.
		if (state[goalX][goalY] == 1 || users[goalX][goalY])
			return path;
		
		// Best known cost per tile (-1 = not reached) and the tile it was reached from.
		int[][] cost = new int[maxX][maxY];
		int[][] parent = new int[maxX][maxY];
		boolean[][] closed = new boolean[maxX][maxY];
		for (int[] column : cost)
			Arrays.fill(column, -1);
		
		PriorityQueue<OpenEntry> open = new PriorityQueue<OpenEntry>();
		cost[startX][startY] = 0;
		open.add(new OpenEntry(startX, startY, 0, estimate(startX, startY, goalX, goalY)));
		
		while (!open.isEmpty()) {
			OpenEntry current = open.poll();
			int x = current.x;
			int y = current.y;
			
			// Skip entries superseded by a cheaper one.
			if (closed[x][y])
				continue;
			closed[x][y] = true;
			
			// The goal's cost is final once it is polled, since the octile estimate never exceeds
			// the true remaining cost.
			if (x == goalX && y == goalY)
				break;
			
			for (int i = 0; i < STEP_X.length; i++) {
				int nx = x + STEP_X[i];
				int ny = y + STEP_Y[i];
				
				// Only neighbours are checked against users, which is why the start tile's own
				// occupant does not count.
				if (!inside(nx, ny, maxX, maxY) || closed[nx][ny] || users[nx][ny])
					continue;
				
				boolean isGoal = nx == goalX && ny == goalY;
				if (state[nx][ny] == 1 || (state[nx][ny] == 2 && !isGoal))
					continue;
				
				// Example: from height 1.0 to 2.5 the rise is 1.5, which is rejected when
				// maxStepUp is 1.0.
				float rise = height[nx][ny] - height[x][y];
				if (rise > maxStepUp || -rise > maxStepDown)
					continue;
				
				// Side tiles that are off the map or interactive count as blocked for the corner
				// check below.
				boolean diagonal = STEP_X[i] != 0 && STEP_Y[i] != 0;
				
				// A diagonal step may not pass between two blocked tiles.
				if (diagonal && !passable(x + STEP_X[i], y, state, maxX, maxY)
						&& !passable(x, y + STEP_Y[i], state, maxX, maxY))
					continue;
				
				int g = current.g + (diagonal ? DIAGONAL_COST : STRAIGHT_COST);
				// A tile is updated only for a strictly cheaper cost; its older queue entry stays
				// and is skipped once the tile is closed.
				if (cost[nx][ny] != -1 && cost[nx][ny] <= g)
					continue;
				
				cost[nx][ny] = g;
				// The parent is packed as x * maxY + y: with maxY 10, tile (3,4) is 34 and decodes
				// as 34 / 10, 34 % 10.
				parent[nx][ny] = x * maxY + y;
				open.add(new OpenEntry(nx, ny, g, g + estimate(nx, ny, goalX, goalY)));
			}
		}
		
		if (!closed[goalX][goalY])
			return path;
		
		// Walk back from the goal to the start.
		int x = goalX;
		int y = goalY;
		while (x != startX || y != startY) {
			path.add(node(x, y));
			int from = parent[x][y];
			x = from / maxY;
			y = from % maxY;
		}
		path.add(node(startX, startY));
		// The path is collected goal-first, so the reverse puts the start tile at index 0.
		Collections.reverse(path);
		
		return path;
	}
	
	/**
	 * Octile distance: the cheapest cost between two tiles on an open map.
	 */
	private static int estimate(int x, int y, int goalX, int goalY) {
		int dx = Math.abs(goalX - x);
		int dy = Math.abs(goalY - y);
		// Example: dx 5, dy 2 gives 10*5 + 4*2 = 58, the same as two diagonals and three straight
		// steps.
		return STRAIGHT_COST * Math.max(dx, dy) + (DIAGONAL_COST - STRAIGHT_COST) * Math.min(dx, dy);
	}
	
	private static boolean inside(int x, int y, int maxX, int maxY) {
		return x >= 0 && x < maxX && y >= 0 && y < maxY;
	}
	
	/**
	 * Whether a diagonal step may pass beside this tile: it is on the map and open.
	 */
	private static boolean passable(int x, int y, byte[][] state, int maxX, int maxY) {
		return inside(x, y, maxX, maxY) && state[x][y] == 0;
	}
	
	private static PathfinderNode node(int x, int y) {
		PathfinderNode node = new PathfinderNode();
		node.X = x;
		node.Y = y;
		return node;
	}
	
}
