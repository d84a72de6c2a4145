package org.obrarix.rooms.instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obrarix.core.AttachmentBox;
import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.pathfinding.PathfinderNode;
import org.obrarix.rooms.pathfinding.RotationCalculator;
import org.obrarix.sessions.Session;
import org.obrarix.users.User;

/**
 * Represents a user in a room instance.
 */
public final class RoomUser extends AttachmentBox implements SerializableObject {
    
    /** The connected room instance. */
    public RoomInstance room;
    /** Whether the instance is soon destroyed. */
    private boolean invalidated;
    
    // --- In-room info ---
    /** The in-room virtual ID. */
    public final int virtualId;
    /** The X position in room. */
    public int x;
    /** The Y position in room. */
    public int y;
    /** The Z position in room. */
    public float z;
    /** The head rotation. */
    public byte headRotation;
    /** The body rotation. */
    public byte bodyRotation;
    /** The active status. */
    public HashMap<String, String> statuses;
    /** Whether the instance requires an update. */
    public boolean requiresUpdate;
    /** The current idle state. */
    public int idleTime;
    /** Whether this user is sleeping. */
    public boolean isAsleep;
    /** The dance ID. */
    public int danceId;
    /** The ID of the carried item. */
    public int carryItemId;
    /** The timer for the carried item. */
    public int carryItemTimer;
    
    // --- User info ---
    /** The user associated with the room instance. */
    private User userInfo;
    
    // --- Movement info ---
    
    /** Goal X coordinate. */
    public int goalX;
    /** Goal Y coordinate. */
    public int goalY;
    /** X coordinate to execute next. */
    public int nextX;
    /** Y coordinate to execute next. */
    public int nextY;
    /** Z coordinate to execute next. */
    public float nextZ;
    /** The amount of movement tries yet. */
    public byte movementTries;
    /** Whether the user is locked by some action. */
    private boolean moveLock;
    /** Whether the destination tile must be overridden. */
    public boolean overrideNextTile;
    /** The path to walk. */
    public List<PathfinderNode> path;
    /** Whether we want to find a new trip. */
    public boolean startNewTrip;
    
    // --- User network info ---
    
    /** The session associated with this user instance. */
    private Session session;
    
    // --- User rights info ---
    
    /** Whether the user is the owner of the room the instance represents. */
    public boolean hasRoomOwner;
    /** Whether the user has the ability to perform rights actions in the room the instance represents. */
    public boolean hasRoomRights;
    
    public RoomUser(int virtualId) {
        this.virtualId = virtualId;
        this.statuses = new HashMap<>();
        this.path = new ArrayList<>();
        // -1 marks that there is no next step or goal yet.
        this.nextX = -1;
        this.goalX = -1;
    }
    
    /**
     * Invalidates the room instance.
     * Soon the user reference will be broken.
     */
    public void invalidate() {
        this.invalidated = true;
    }
    
    /**
     * Checks if the room instance is invalidated.
     */
    public boolean invalidated() {
        return this.invalidated;
    }
    
    /**
     * Gets the session associated with this user instance in the room.
     */
    public Session getSession() {
        return this.session;
    }
    
    /**
     * Links a session to the instance.
     * @param session The session to link.
     */
    public void setSession(Session session) {
        this.session = session;
    }
    
    /**
     * Gets the user info of this instance.
     */
    public User getUser() {
        return this.userInfo;
    }
    
    /**
     * Sets the user info of this instance.
     * @param info The user info to set.
     */
    public void setUserInfo(User info) {
        this.userInfo = info;
    }
    
    /**
     * Indicates whether the instance is at the specific position.
     * @param tile The position to check.
     */
    public boolean at(RoomTile tile) {
        return this.at(tile.x, tile.y);
    }
    
    /**
     * Indicates whether the instance is at the specific position.
     * @param x The X position to check.
     * @param y The Y position to check.
     */
    public boolean at(int x, int y) {
        if (this.x == x && this.y == y) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Indicates whether the instance touches the specific position.
     * @param tile The position to check.
     */
    public boolean touches(RoomTile tile) {
        return this.touches(tile.x, tile.y);
    }
    
    /**
     * Indicates whether the instance touches the specific position.
     * @param x The X position to check.
     * @param y The Y position to check.
     */
    public boolean touches(int x, int y) {
        return RoomMap.tilesTouch(this.x, this.y, x, y);
    }
    
    /**
     * Requests a new moving thread to a specific tile.
     * @param goal The goal coordinate.
     */
    public void requestNewTrip(RoomTile goal) {
        this.requestNewTrip(goal.x, goal.y);
    }
    
    /**
     * Requests a new moving thread to a specific tile.
     * @param goalX The X coordinate of the goal.
     * @param goalY The Y coordinate of the goal.
     */
    public void requestNewTrip(int goalX, int goalY) {
        // A trip to the current tile is ignored, leaving the old goal and path untouched.
        if (goalX != this.x || goalY != this.y) {
            if (this.path.size() > 0) {
                this.path.clear();
            }

            this.goalX = goalX;
            this.goalY = goalY;
            // Resetting the next step lets lookTo act again and forces the path to be recomputed.
            nextY = -1;
            nextX = -1;
            this.startNewTrip = true;
            requiresUpdate = true;
        }
    }
    
    /**
     * Clears all movement targets and variables.
     */
    public void clearMovement() {
        if (this.path.size() > 0) {
            this.path.clear();
        }
        
        this.movementTries = 0;
        nextY = -1;
        nextX = -1;
        goalY = -1;
        goalX = -1;
    }

    /**
     * Checks if the user can move.
     */
    public boolean canMove() {
        return !this.moveLock;
    }

    /**
     * Locks the movement of the user.
     */
    public void lockMovement() {
        this.moveLock = true;
        this.clearMovement();
    }

    /**
     * Unlocks the movement of the user.
     */
    public void unlockMovement() {
        this.moveLock = false;
    }
    
    /**
     * Adds a status value to 'HashMap<String, String> statuses'.
     * @param key The change key.
     */
    public void addStatus(String key) {
        // Unlike the two-argument form, this does not mark the user for update.
        this.statuses.put(key, null);
    }
    
    /**
     * Adds a status value to 'HashMap<String, String> statuses'.
     * @param key The change key.
     * @param value The change value.
     */
    public void addStatus(String key, String value) {
        this.statuses.put(key, value);
        this.requiresUpdate = true;
    }
    
    /**
     * Removes a status value from 'HashMap<String, String> statuses'.
     * @param key The key to find and remove.
     */
    public void removeStatus(String key) {
        this.statuses.remove(key);
        this.requiresUpdate = true;
    }
    
    /**
     * Removes all remaining interactive statuses.
     */
    public void removeInteractiveStatuses() {
        // These removals do not set requiresUpdate; the caller must trigger the update.
        this.statuses.remove("sit");
        this.statuses.remove("lay");
    }
    
    /**
     * Turns the user's head to the specified tile.
     * @param tileX The X position of the tile.
     * @param tileY The Y position of the tile.
     * @param lockBody Does the body also need to rotate?
     */
    public void lookTo(int tileX, int tileY, boolean lockBody) {
        // No turning while walking, when looking at the own tile, or while lying.
        if (this.nextX != -1 || (tileX == this.x && tileY == this.y) || this.statuses.containsKey("lay"))
            return;
        
        byte rotation = RotationCalculator.calculateHumanDirection(this.x, this.y, tileX, tileY);
        // diff is the body rotation minus the target direction; its sign picks which way the head
        // turns.
        int diff = this.bodyRotation - rotation;
        // The head starts aligned with the body and moves at most one step from it when the body
        // is held.
        this.headRotation = this.bodyRotation;

        if (lockBody || statuses.containsKey("sit")) {
            if (this.bodyRotation == 2 || this.bodyRotation == 4) {
                if (diff > 0) {
                    this.headRotation = (byte)(this.bodyRotation - 1);
                } else if (diff < 0) {
                    this.headRotation = (byte)(this.bodyRotation + 1);
                }
            } else if (this.bodyRotation == 0 || this.bodyRotation == 6) {
                if (diff > 0) {
                    this.headRotation = (byte)(this.bodyRotation - 1);
                } else if (diff < 0) {
                    this.headRotation = (byte)(this.bodyRotation + 1);
                }
            }
        } else {
            // A difference within one step turns only the head; larger ones turn the body as well.
            if (diff > -2 && diff < 2) {
                this.headRotation = rotation;
            } else {
                this.headRotation = rotation;
                this.bodyRotation = this.headRotation;
            }
        }
            
        this.requiresUpdate = true;
    }

    /** 
     * Notifies the room about the user carrying or removing an item.
     * @param itemId The ID of the carried item.
     **/
    public void carryItem(int itemId) {
        this.carryItemId = itemId;

        if (itemId > 0) {
            // Carrying starts with 240 on the timer; a zero or negative id clears the item and the
            // timer.
            this.carryItemTimer = 240;
        } else {
            this.carryItemTimer = 0;
        }
        
        ServerMessage msg = new ServerMessage(482);
        msg.appendInt(this.virtualId);
        msg.appendInt(this.carryItemId);
        this.room.broadcast(msg);
    }
    
    public void appendStatusString(ServerMessage msg) {
        msg.appendInt(this.virtualId);
        msg.appendInt(this.x);
        msg.appendInt(this.y);
        // Decimal commas are replaced so the height is always sent with a dot.
        msg.appendStr(Float.toString(this.z).replace(',', '.'));
        msg.appendInt(this.headRotation);
        msg.appendInt(this.bodyRotation);
        // Each status is written as key, optional space and value, then a slash, after a leading
        // slash.
        msg.append('/');
        for (Iterator<Map.Entry<String, String>> it = this.statuses.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> status = it.next();
            msg.append(status.getKey());
            if (status.getValue() != null) {
                msg.append(' ');
                msg.append(status.getValue());
            }
            msg.append('/');
        }
        msg.appendStr("/");
    }
    
    @Override
    public void serialize(ServerMessage msg) {
        msg.appendInt(this.userInfo.id);
        msg.appendStr(this.userInfo.username);
        msg.appendStr(this.userInfo.motto);
        msg.appendStr(this.userInfo.figure);
        msg.appendInt(this.virtualId);
        msg.appendInt(this.x);
        msg.appendInt(this.y);
        msg.appendStr(Float.toString(this.z).replace(',', '.'));
        // Fixed values written in the order the client expects for this entry.
        msg.appendInt(2);
        msg.appendInt(1);
        msg.appendStr(Character.toString(this.userInfo.gender));
        msg.appendInt(-1);
        msg.appendInt(-1);
        msg.appendInt(-1);
        msg.appendStr("");
    }
    
    @Override
    public String toString() {
        return "RoomUser";
    }
}
