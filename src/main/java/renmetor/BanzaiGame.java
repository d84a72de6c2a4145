/*
 * Ties a Banzai game to a room instance, which is set by the constructor and read through getRoom.
 */
package renmetor;

import java.util.Map;

import org.obrarix.rooms.instances.RoomInstance;

public class BanzaiGame {
	private RoomInstance room;
	private Map<Integer, BanzaiPlayer> players;
	
	public BanzaiGame(RoomInstance room) {
		this.room = room;
	}
	
	public RoomInstance getRoom() {
		return this.room;
	}
}
