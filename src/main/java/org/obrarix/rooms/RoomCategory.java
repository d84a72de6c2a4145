package org.obrarix.rooms;

import java.util.Hashtable;
import java.util.Map;

import org.obrarix.storage.DatabaseResult;

/**
 * Category of rooms.
 */
public final class RoomCategory {
	
	/**Category ID.*/
	public int id;

	/**Category name.*/
	public String name;
	
	/**Minimum access level required to access category.*/
	public int minAccessLevel;
	
	/**Rooms in this category.*/
	public Map<Integer, Room> rooms;
	
	/**
	 * Hashtable locks each single call on the room map.
	 */
	public RoomCategory() {
		rooms = new Hashtable<Integer, Room>();
	}
	
	public static RoomCategory parse(DatabaseResult row) {
		RoomCategory cat = new RoomCategory();
		cat.id = row.getInt("id");
		cat.name = row.getString("name");
		// The level is read as a byte and widened to int, so it stays in -128..127.
		cat.minAccessLevel = row.getByte("min_access_level");

		return cat;
	}

}
