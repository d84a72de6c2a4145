package org.obrarix.rooms;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.storage.DatabaseResult;

/**
 * Room model (a row of the roommodels table): the door position and the heightmap that room
 * instances build their maps from.
 */
public final class RoomModel {
	
	/**Model name, as referenced by rooms.model_name.*/
	public String name;
	
	/**Only club members may create rooms with this model.*/
	public boolean clubOnly;
	
	/**Door tile.*/
	public int doorX, doorY;
	
	/**Door height.*/
	public float doorZ;
	
	/**Rotation of a user entering through the door.*/
	public byte doorRotation;
	
	/**Heightmap text as stored: one row per line, a digit height or 'x' per tile.*/
	private String heightmap;
	
	/**Tile grid indexed [x][y].*/
	private char[][] map;
	
	/**Message 31 content, built by parseMap.*/
	private String heightMapString;
	
	/**Message 470 content, built by parseMap.*/
	private String floorMapString;
	
	private RoomModel() {
	}
	
	/**
	 * Only copies the columns; parseMap must run before the map and map-string getters are used.
	 */
	public static RoomModel parse(DatabaseResult row) {
		RoomModel model = new RoomModel();
		model.name = row.getString("name");
		model.doorX = row.getInt("door_x");
		model.doorY = row.getInt("door_y");
		model.doorZ = row.getFloat("door_z");
		model.doorRotation = row.getByte("door_dir");
		model.heightmap = row.getString("heightmap");
		model.clubOnly = row.getBoolean("club_only");
		
		return model;
	}
	
	/**
	 * Builds the tile grid and the map strings from the heightmap text. Rows may be separated by
	 * "\r\n", "\r" or "\n"; blank rows are skipped and short rows are padded with 'x' so that
	 * every column has the same length.
	 */
	public void parseMap() {
		List<String> rows = new ArrayList<String>();
		int maxX = 0;
		
		if (heightmap != null) {
			for (String row : heightmap.split("\r\n|\r|\n")) {
				// Surrounding whitespace is dropped before a row's length counts toward maxX.
				row = row.trim();
				if (row.length() == 0)
					continue;
				
				rows.add(row);
				maxX = Math.max(maxX, row.length());
			}
		}
		
		int maxY = rows.size();
		// With no heightmap, or only blank rows, both sizes are 0 and the map strings come out
		// empty.
		map = new char[maxX][maxY];
		
		for (int y = 0; y < maxY; y++) {
			String row = rows.get(y);
			for (int x = 0; x < maxX; x++)
				map[x][y] = x < row.length() ? row.charAt(x) : 'x';
		}
		
		StringBuilder heights = new StringBuilder();
		StringBuilder floor = new StringBuilder();
		// A door outside the grid leaves the floor map equal to the heightmap. Inside it, the door
		// tile gets '0' plus the whole part of doorZ: 2.7 becomes '2', and only heights 0 to 9
		// give a digit.
		boolean doorInside = doorX >= 0 && doorX < maxX && doorY >= 0 && doorY < maxY;
		
		for (int y = 0; y < maxY; y++) {
			for (int x = 0; x < maxX; x++) {
				heights.append(map[x][y]);
				
				// The floor map shows the door tile at the door height.
				if (doorInside && x == doorX && y == doorY)
					floor.append((char) ('0' + (int) doorZ));
				else
					floor.append(map[x][y]);
			}
			// Every row ends with '\r', the last one too: rows "x0" and "00" give "x0\r00\r".
			heights.append('\r');
			floor.append('\r');
		}
		
		heightMapString = heights.toString();
		floorMapString = floor.toString();
	}
	
	/**
	 * @return The tile grid indexed [x][y]: a digit is the floor height, anything else is blocked.
	 */
	public char[][] getMap() {
		// Returns the array itself, not a copy, so changes to it show in this model.
		return map;
	}
	
	public int getMaxX() {
		return map.length;
	}
	
	public int getMaxY() {
		// Every column has the row count as its length; with no columns the height is reported as
		// 0.
		return map.length > 0 ? map[0].length : 0;
	}
	
	/**
	 * @return The heightmap for message 31: each row ended by '\r'.
	 */
	public String getHeightMapString() {
		return heightMapString;
	}
	
	/**
	 * @return The floor map for message 470: the heightmap with the door tile set to the door
	 *         height, each row ended by '\r'.
	 */
	public String getFloorMapString() {
		return floorMapString;
	}
	
}
