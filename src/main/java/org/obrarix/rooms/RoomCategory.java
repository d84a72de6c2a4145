package org.obrarix.rooms;

import java.util.Collections;
import java.util.LinkedHashMap;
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
	 * The synchronized map locks each single call on the room map and keeps the rooms in the
	 * order they were put in.
	 */
	public RoomCategory() {
		rooms = Collections.synchronizedMap(new LinkedHashMap<Integer, Room>());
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
