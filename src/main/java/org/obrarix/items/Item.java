package org.obrarix.items;

import org.obrarix.ObraRix;
import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

/**
 * Base item whose database fields are public and written directly by parse and the managers.
 */
public abstract class Item implements SerializableObject {
	// Generic Properties
    public int id;
	public ItemDefinition definition;
	public int ownerId;
	public int roomId;
	public int x;
	public int y;
	public float z;
	public byte rotation;
	public String wallPosition;
	public String customData;
	public int teleporterId;
	// Dynamic Properties
	public RoomInstance room;
	private int pulseTimer;
	private boolean requiresDbUpdate;
	
	/**
	 * Creates a new Item Instance. The ItemDefinition is assigned afterwards.
	 */
	public Item() {
		
	}
	
	/* Accessors (Item specific) */
	public boolean inRoom() {
	    // roomId 0 means the item is in an inventory, as ItemInventory sets it.
	    return roomId > 0;
	}
	
	/**
	 * Checks if this Item has the specified Behaviour.
	 * The given character must be code from the EItemBehaviour class.
	 * @param behaviourCode Behaviour Code
	 * @return Has Behaviour
	 */
	public boolean is(char behaviourCode) { return definition.is(behaviourCode); }
	
	/**
	 * Notifies the Update Poller to save changes done to this Item instance during the next poller execution.
	 */
	public void requireDbUpdate() { requiresDbUpdate = true; }
	
	/**
	 * Notifies the update poller that changes to this Item instance were saved to database.
	 */
	public void dbUpdated() { requiresDbUpdate = false; }
	
	/**
	 * Checks if this Item needs to be saved during the next update poller execution.
	 * @return Requires Update
	 */
	public boolean requiresDbUpdate() { return requiresDbUpdate; }
	
	/* Timeout Accessors */
	/**
	 * Checks if this Item is able to receive pulses and cares about timeouts to run specific code.
	 * @return Requires Pulse
	 */
	public boolean requiresPulse() { return pulseTimer > 0; }
	
	/**
	 * Checks if this Item has a timeout.
	 * When this condition is true, the onTimeout event will be executed once pulseTimer reaches 0.
	 * @return Timeout
	 */
	protected boolean hasTimeout() { return requiresPulse(); }
	
	/**
	 * Sets the pulse timer to a specific amount of iterations.
	 * @param pulses Pulses until timeout
	 */
	protected void setTimeout(int pulses) {
		pulseTimer = pulses;
	}
	
	/**
	 * Removes the active timeout by resetting the pulse timer to 0.
	 */
	protected void clearTimeout() {
		pulseTimer = 0;
	}
	
	/**
	 * Updates the Pulse Timer's internal state and checks if the timeout has been reached.
	 */
	public void pulse() {
	    // Decrements before onPulse, so with a timeout of 3 the timeout fires on the third pulse.
	    // Calling pulse with no active timeout drives the timer negative and fires onTimeout at
	    // once.
	    pulseTimer--;
	    this.onPulse();
		if(pulseTimer <= 0) {
	        // The timer is cleared before onTimeout, so onTimeout can call setTimeout to start a
	        // new cycle.
	        this.clearTimeout();
		    this.onTimeout();
		}
	}
	
	/* Accessors (Visualisation) */
	/**
	 * Sets the persistent State of this Item in the Database and notifies the poller to update this Item.
	 * This also automatically invokes setTemporaryState.
	 * @param persistentState Persistent State
	 */
	public void setPersistentState(String persistentState) {
		// Marks the item dirty; the database write happens later through update().
		customData = persistentState;
		this.requireDbUpdate();
		setTemporaryState(persistentState);
	}
	
	/**
	 * Sets the temporary State of this Item in the Item Room.
	 * @param temporaryState Temporary-State
	 */
	public void setTemporaryState(String temporaryState) {
	    // Sends nothing while the item is not attached to a room instance.
	    if(room != null) {
            ServerMessage msg = new ServerMessage();
            
            if(is(EItemBehaviour.FLOORITEM)) {
    		    msg.init(88);
    		    msg.appendStr(Integer.toString(id));
    		    msg.appendStr(temporaryState);
            } else if(is(EItemBehaviour.WALLITEM)) {
                // Wall items reuse serialize, which reads customData, so the field is swapped in
                // for that call and then restored. The stored state is left unchanged.
                String backup = customData;
                customData = temporaryState;
                msg.init(85);
                msg.appendObject(this);
                customData = backup;
            }
            
            // Broadcasts an uninitialized message when the item is neither a floor nor a wall
            // item.
            room.broadcast(msg);
        }
	}
	
	/**
	 * Retrieves the tile information associated with this Item.
	 * @return Tile
	 */
	public RoomTile getTile() {
		return new RoomTile(x, y);
	}
	
	/**
	 * Retrieves a RoomTile Instance above the tile in front of this Item.
	 * @return Tile in front
	 */
	public RoomTile getTileInFront() {
	    int x = this.x;
	    int y = this.y;
	    // Rotation steps 0/2/4/6 are treated as facing -y, +x, +y and -x; any other value returns
	    // the item's own tile.
	    if(rotation == 0) y--;
	    else if(rotation == 2) x++;
	    else if(rotation == 4) y++;
	    else if(rotation == 6) x--;
	    return new RoomTile(x, y);
	}
	
    /**
     * Retrieves a RoomTile Instance above the tile behind this Item.
     * @return Tile behind
     */
    public RoomTile getTileBehind() {
        int x = this.x;
        int y = this.y;
        if(rotation == 0) y++;
        else if(rotation == 2) x--;
        else if(rotation == 4) y--;
        else if(rotation == 6) x++;
        return new RoomTile(x, y);
    }
	/**
	 * Updates this Item in the database.
	 */
	public void update() {
		// Items that are neither floor nor wall items write nothing, yet are still marked as
		// updated.
		if(is(EItemBehaviour.FLOORITEM)) {
			ObraRix.getInstance().getDb().execute(new StringBuilder("UPDATE items SET owner_id=")
					.append(ownerId).append(",room_id=")
					.append(roomId).append(",x=")
					.append(x).append(",y=")
					.append(y).append(",z=")
					.append(z).append(",rotation=")
					.append(rotation).append(",customdata='")
					.append(SQLHelper.escape(customData)).append("' WHERE id=")
					.append(id).toString());
		} else if(is(EItemBehaviour.WALLITEM)) {
			ObraRix.getInstance().getDb().execute(new StringBuilder("UPDATE items SET owner_id=")
					.append(ownerId).append(",room_id=")
					.append(roomId).append(",wallposition = '")
					.append(SQLHelper.escape(wallPosition)).append("',customdata='")
					.append(SQLHelper.escape(customData)).append("' WHERE id=")
					.append(id).toString());
		}
		this.dbUpdated();
	}
	
	/**
	 * Deletes this Item from the database.
	 */
	public void delete() {
		ObraRix.getInstance().getDb().execute(new StringBuilder("DELETE FROM items WHERE id=").append(id).toString());
	}
	
	/* Events */
	public boolean onPlace(Session session) { return true; }
	public boolean onPickup(Session session) { return true; }
	public void onDelete(Session session) { }
	public void onTrigger(Session session, int state) { }
	protected void onPulse() { }
	protected void onTimeout() { }
	protected void onPurchase() { }
	
	@Override
	public void serialize(ServerMessage msg) {
		if(is(EItemBehaviour.FLOORITEM)) {
			msg.appendInt(id);
			msg.appendInt(definition.id);
			msg.appendInt(x);
			msg.appendInt(y);
			msg.appendInt(rotation);
			// Replaces any comma with a period so the height keeps a period decimal separator.
			msg.appendStr(Float.toString(z).replace(',', '.'));
			msg.appendInt(0);
			msg.appendStr(customData);
			msg.appendInt(-1);
		} else if(is(EItemBehaviour.WALLITEM)) {
		    msg.appendStr(Integer.toString(id));
		    msg.appendInt(definition.id);
		    msg.appendStr(wallPosition);
		    msg.appendStr(customData);
		}
	}
	
	/**
	 * Returns null for an unknown definition id or when a subclass rejects the extra data.
	 * teleporterId is not read here.
	 */
	public static Item parse(DatabaseResult row) {
		ItemDefinition def = ItemManager.getInstance().getDefinition(row.getInt("definition_id"));
		if(def != null) {
			Item item = def.newInstance();
			item.id = row.getInt("id");
			item.ownerId = row.getInt("owner_id");
			item.roomId = row.getInt("room_id");
			item.x = row.getInt("x");
			item.y = row.getInt("y");
			item.z = row.getFloat("z");
			item.rotation = row.getByte("rotation");
			item.wallPosition = row.getString("wallposition");
			item.customData = row.getString("customdata");
			if(item.parseExtraData(row)) return item;
		}
		return null;
	}
	
	/**
	 * Subclass hook for reading extra columns; return false to discard the row.
	 */
	protected boolean parseExtraData(DatabaseResult data) {
		return true;
	}
}
