package org.obrarix.rooms.instances;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.items.Item;

/**
 * Represents the actual map for a room instance.
 */
public class RoomMap {
    
    /** The value object of an open field. */
    public final static byte OPEN = 0;
    /** The value object of a closed field. */
    public final static byte CLOSED = 1;
    /** The value object of an interactive field (only enterable as last step). */
    public final static byte INTERACTIVE = 2;
    
    /** The layout map of the room. */
    public byte[][] state;
    /** The height map of the room. */
    public float[][] height;
    /** The current occupation state of the room. */
    public boolean[][] users;
    
    /**
     * Initializes a new room map.
     * @param maxX The max. amount of X fields.
     * @param maxY The max. amount of Y fields.
     */
    public RoomMap(int maxX, int maxY) {
        // Arrays are indexed [x][y], so the first dimension is the X size.
        this.state = new byte[maxX][maxY];
        this.height = new float[maxX][maxY];
        this.users = new boolean[maxX][maxY];
    }
    
    /**
     * Checks if a coordinate exists on the room map.
     * @param tile The coordinate to check.
     */
    public boolean exists(RoomTile tile) {
        return this.exists(tile.x, tile.y);
    }
    
    /**
     * Checks if a coordinate exists on the room map.
     * @param x X coord.
     * @param y Y coord.
     */
    public boolean exists(int x, int y) {
        // Uses the length of row 0 as the Y size, which assumes a map of at least one column with
        // equal rows.
        if (x >= 0 && x < state.length && y >= 0 && y < state[0].length) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks if a coordinate is walkable (never use this function on furni tiles).
     * @param tile The coordinate to check.
     * @param lastStep Is the last step required on the map?
     */
    public boolean walkable(RoomTile tile, boolean lastStep) {
        return this.walkable(tile.x, tile.y, lastStep);
    }
    
    /**
     * Checks if a coordinate is walkable (never use this function on furni tiles).
     * @param x X coord.
     * @param y Y coord.
     */
    public boolean walkable(int x, int y) {
        return this.walkable(x, y, false);
    }
    
    /**
     * Checks if a coordinate is walkable (never use this function on furni tiles).
     * @param x X coord.
     * @param y Y coord.
     * @param lastStep Is the last step required on the map?
     */
    public boolean walkable(int x, int y, boolean lastStep) {
        if (!this.exists(x, y)) {
            return false;
        }
        
        // An occupied tile blocks walking before its layout state is even checked.
        if (this.users[x][y]) {
            return false;
        }
        
        if (this.state[x][y] == RoomMap.CLOSED) {
            return false;
        }
        
        // Interactive tiles, such as seats, may only be entered as the final step of a path.
        if (this.state[x][y] == RoomMap.INTERACTIVE && !lastStep) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Gets all tiles affected by a furniture object.
     * @param obj The furni object to get the affected tiles from.
     * @param includeRoot Whether the root coords should be included.
     */
    public static List<RoomTile> getAffectedTiles(Item obj, boolean includeRoot) {
        // The root coordinate and rotation come from the item.
        return RoomMap.getAffectedTiles(obj.definition.length, obj.definition.width, obj.x, obj.y, obj.rotation, includeRoot);
    }
    
    /**
     * Gets all tiles affected by a furniture object.
     * @param length The length of the object.
     * @param width The width of the object.
     * @param X The X coord of the placement root.
     * @param Y The Y coord of the placement root.
     * @param rotation The rotation of the furni object.
     * @param includeRoot Whether the root coord should be included.
     */
    public static List<RoomTile> getAffectedTiles(byte length, byte width, int X, int Y, byte rotation, boolean includeRoot) {
        List<RoomTile> tiles = new ArrayList<>(0);
        
        // For rotation 0 or 4 length and width swap; a 1x2 item at (3,5) then covers (3,5) and
        // (4,5).
        if (length != width && (rotation == 0 || rotation == 4)) {
            byte tmpL = length;
            length = width;
            width = tmpL;
        }
        
        // Tiles span from the root along X for width and along Y for length; the root only with includeRoot.
        for (int iX = X; iX < X + width; iX++) {
            for (int iY = Y; iY < Y + length; iY++) {
                if (includeRoot || iX != X || iY != Y)
                    tiles.add(new RoomTile(iX, iY));
            }
        }
        
        return tiles;
    }
    
    /**
     * Gets if two tiles touch each other.
     * @param x The X coordinate of the first tile.
     * @param y The Y coordinate of the first tile.
     * @param x2 The X coordinate of the second tile.
     * @param y2 The Y coordinate of the second tile.
     */
    public static boolean tilesTouch(int x, int y, int x2, int y2) {
        // Counts diagonal neighbours and the same tile as touching; (2,2) and (3,3) touch.
        if (Math.abs(x - x2) <= 1 && Math.abs(y - y2) <= 1) {
            return true;
        }
        return false;
    }
}
