package org.obrarix.rooms.pathfinding;

/**
 * A tile of a path found by the pathfinder.
 */
public class PathfinderNode {
	
	/**X coordinate.*/
	public int X;
	
	/**Y coordinate.*/
	public int Y;
	
	/**
	 * Coordinates are set after construction, so a new node is at 0,0 until then.
	 */
	public PathfinderNode() {
	}
	
}
