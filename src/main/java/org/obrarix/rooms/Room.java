/*
 * Holds one room's row from the rooms table. parse fills the fields from a query result, the save
 * methods write subsets back with UPDATE statements keyed by id, and serialize writes the room
 * into an outgoing message. Public rooms have ownerId 0 and carry files; guest rooms have a
 * positive ownerId and carry ownerName instead.
 */
package org.obrarix.rooms;

import org.obrarix.ObraRix;
import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

public final class Room implements SerializableObject {
	/**Room is open.*/
	public static final byte STATE_OPEN = 1;	
	/**Room requires ringing to enter.*/
	public static final byte STATE_DOORBELL = 2;
	/**Room requires password to enter.*/
	public static final byte STATE_PASSWORD = 3;
	
	public int id;
	
	public int ownerId;
	
	public String ownerName;
	
	public String name;
	
	public String description;
	
	public String modelName;
	
	public String files;
	
	public int categoryId;
	
	public byte state;
	
	public String password;
	
	public int usersNow, usersMax;
	
	public String wallpaper;
	
	public String floor;
	
	public String landscape;
	
	public boolean hideWalls;
	
	public int rating;
	
	public String icon;
	
	public String[] tags;
	
	public boolean allowPets;
	
	public boolean allowPetsEat;
	
	public boolean allowWalkthrough;
	
	public boolean isPublicRoom() {
		if (ownerId == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * A negative ownerId counts as neither public nor guest.
	 */
	public boolean isGuestRoom() {
		if (ownerId > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Saves room settings to database.
	 */
	public void saveSettings() {
    	String tagString = "";    	
    	// Joins tags with single spaces, the reverse of the split in parse; e.g. {"a","b"} becomes
    	// "a b".
    	for (int i = 0; i < tags.length; i++) {
    		if (i > 0)
    			tagString += " ";
    		tagString += tags[i];
    	}
    	
    	StringBuilder q = new StringBuilder("UPDATE rooms SET name='");
    	// Every text value passes through SQLHelper.escape before it is placed between quotes;
    	// numbers are appended directly.
    	q.append(SQLHelper.escape(name));
    	q.append("',description='");
    	q.append(SQLHelper.escape(description));
    	q.append("',category_id=");
    	q.append(categoryId);
    	q.append(",state=");
    	q.append(state);
    	q.append(",password='");
    	q.append(SQLHelper.escape(password));
    	q.append("',users_max=");
    	q.append(usersMax);
    	q.append(",icon='");
    	q.append(SQLHelper.escape(icon));
    	q.append("',tags='");
    	q.append(SQLHelper.escape(tagString));
    	q.append("',allow_pets=");
    	// Booleans are stored as the characters 1 and 0.
    	q.append(allowPets ? '1' : '0');
    	q.append(",allow_pets_eat=");
    	q.append(allowPetsEat ? '1' : '0');
    	q.append(",allow_walkthrough=");
    	q.append(allowWalkthrough ? '1' : '0');
    	q.append(",hide_walls=");
    	q.append(hideWalls ? '1' : '0');
    	q.append(" WHERE id=");
    	q.append(id);
    	ObraRix.getInstance().getDb().execute(q.toString());
	}
	
	/**
	 * Saves wallpaper, floor and landscape to database.
	 */
	public void saveGuestRoomProperties() {
    	// Only the three appearance columns are updated, so other settings stay as stored.
    	StringBuilder q = new StringBuilder("UPDATE rooms SET wallpaper='");
    	q.append(SQLHelper.escape(wallpaper));
    	q.append("',floor='");
    	q.append(SQLHelper.escape(floor));
    	q.append("',landscape='");
    	q.append(SQLHelper.escape(landscape));	
    	q.append("' WHERE id=");
    	q.append(id);
    	ObraRix.getInstance().getDb().execute(q.toString());
	}
	
	/**
	 * Saves current user count to database.
	 */
	public void saveUserCount() {
		// Writes only users_now, leaving the other columns untouched.
		StringBuilder q = new StringBuilder("UPDATE rooms SET users_now=");
		q.append(usersNow);
		q.append(" WHERE id=");
		q.append(id);
		ObraRix.getInstance().getDb().execute(q.toString());
	}
	
	/**
	 * Saves cached room rating to database.
	 */
	public void saveRating() {
		StringBuilder q = new StringBuilder("UPDATE rooms SET rating=");
		q.append(rating);
		q.append(" WHERE id=");
		q.append(id);
		ObraRix.getInstance().getDb().execute(q.toString());
	}
	
	@Override
	public void serialize(ServerMessage msg) {
		// The order of these calls is the record layout, so reordering them changes the bytes
		// every reader sees.
		msg.appendInt(id);
		msg.appendBool(false);
		msg.appendStr(name);
		msg.appendStr(ownerName);
		msg.appendInt(state);
		msg.appendInt(usersNow);
		msg.appendInt(usersMax);
		msg.appendStr(description);
		
		msg.appendBool(true);
		msg.appendBool(true);
		msg.appendInt(rating);
		msg.appendInt(categoryId);

		msg.appendStr("");
		// The tag count comes before the tags themselves.
		msg.appendInt(tags.length);

		for (String tag : tags)
			msg.appendStr(tag);

		// Icon is appended raw with no separator after it, and it must be non-null because
		// append(String) calls length().
		msg.append(icon);

		msg.appendBool(false);
	}
	
	/**
	 * Builds a Room from the current row of the result; callers advance the row and release the
	 * result.
	 */
	public static Room parse(DatabaseResult row) {
		Room room = new Room();
		room.id = row.getInt("id");
		
		room.ownerId = row.getInt("owner_id");
		
		// Only guest rooms read the owner column and only public rooms read files; the other field
		// stays null.
		if (room.ownerId > 0)
			room.ownerName = row.getString("owner");
		else
			room.files = row.getString("files"); /*Doorx files only exist in public rooms.*/

		room.name = row.getString("name");
		room.description = row.getString("description");
		
		room.modelName = row.getString("model_name");
		
		room.categoryId = row.getInt("category_id");
		
		room.state = row.getByte("state");
		room.password = row.getString("password");
		
		room.usersNow = row.getInt("users_now");
		room.usersMax = row.getInt("users_max");
		
		room.wallpaper = row.getString("wallpaper");
		room.floor = row.getString("floor");
		room.landscape = row.getString("landscape");
		room.hideWalls = row.getBoolean("hide_walls");
		
		room.rating = row.getInt("rating");
		
		room.icon = row.getString("icon");
		
		String tags = row.getString("tags");
		// The tags column must be non-null; an empty value gives a one-element array holding an
		// empty string, which serialize sends as one empty tag.
		room.tags = tags.split(" ");
		
		room.allowPets = row.getBoolean("allow_pets");
		room.allowPetsEat = row.getBoolean("allow_pets_eat");
		room.allowWalkthrough = row.getBoolean("allow_walkthrough");
		
		return room;
	}
	
}
