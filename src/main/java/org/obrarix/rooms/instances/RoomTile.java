package org.obrarix.rooms.instances;

/**
 * A tile position on a room map.
 */
public class RoomTile {
    
    /** X coordinate. */
    public int x;
    /** Y coordinate. */
    public int y;
    
    /**
     * Initializes a tile position.
     * @param x X coord.
     * @param y Y coord.
     */
    public RoomTile(int x, int y) {
        // No bounds check is made; positions off the map are accepted as given.
        this.x = x;
        this.y = y;
    }
}
