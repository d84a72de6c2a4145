package org.obrarix.rooms.pathfinding;

/**
 * Calculates human rotations. 0 faces y-1, 2 faces x+1, 4 faces y+1, 6 faces x-1, and the odd
 * values are the diagonals in between (1 = x+1,y-1; 3 = x+1,y+1; 5 = x-1,y+1; 7 = x-1,y-1).
 */
public final class RotationCalculator {
	
	/**Rotations indexed [dx + 1][dy + 1] for a step of dx, dy in -1..1.*/
	private static final byte[][] STEP_ROTATIONS = {
		{ 7, 6, 5 },
		{ 0, 0, 4 },
		{ 1, 2, 3 }
	};
	
	private RotationCalculator() {
	}
	
	/**
	 * Calculates the rotation from one tile towards another tile at any distance, to the nearest
	 * of the eight directions.
	 * 
	 * @return The rotation, or 0 if both tiles are the same.
	 */
	public static byte calculateHumanDirection(int x1, int y1, int x2, int y2) {
		if (x1 == x2 && y1 == y2)
			return 0;
		
		// Angle clockwise from the y-1 direction, in steps of 45 degrees.
		double angle = Math.atan2(x2 - x1, y1 - y2);
		int rotation = (int) Math.round(angle / (Math.PI / 4));
		
		// The angle is -4 to 4 steps; adding 8 before % 8 maps -1 to 7, and both -4 and 4 to 4.
		return (byte) ((rotation + 8) % 8);
	}
	
	/**
	 * Calculates the rotation for a step from one tile to the next. Only the signs of the
	 * differences count, so a longer step gets the rotation of its first tile.
	 * 
	 * @return The rotation, or 0 if both tiles are the same.
	 */
	public static byte calculateHumanMoveDirection(int x1, int y1, int x2, int y2) {
		// Same tiles give signs 0, 0 and so the middle entry, which is 0.
		return STEP_ROTATIONS[Integer.signum(x2 - x1) + 1][Integer.signum(y2 - y1) + 1];
	}
	
}
