package calmevel;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;

/**
 * Enables Favorite Rooms functionality.
 */
public final class calmevel extends Module {
	
	public calmevel() {
		super(new Version(1, 0, 0),
			"Enables users to keep a list of favorite guestrooms.",
			"Example Author",
			"http://modules.example/calmevel/"
		);
	}
	
	protected void initPayload(ModulePayload payload) {
		// The login listener fills the session list that the handlers below read.
		payload.eventListener(Session.onLogin, new LoginHook());
		
		// Client messages 19 and 20 add or remove one room id, and 435 asks for the full list.
		payload.msgHandler(19, new AddFavoriteHandler());
		payload.msgHandler(20, new RemoveFavoriteHandler());
		payload.msgHandler(435, new GetFavoriteRoomsHandler());
	}
	
	
	/**
	 * Sent to the client at login and enforced by AddFavoriteHandler.
	 */
	public static final int MAX_FAVS_PER_USER = 30;
	
	/**
	 * Returns a list of room IDs which are this users favorite rooms.
	 * 
	 * @param userId the user ID to retrieve the list of favorite rooms for
	 * @return List<Integer>
	 */
	public static List<Integer> getFavoriteRoomsForUser(int userId) {
		// The returned list must stay mutable, because the add and remove handlers change it in
		// place after login.
		List<Integer> favorites = new ArrayList<Integer>(3);
		
		// Rows come back in database order with no sort, and a user with no rows gets an empty
		// list, never null.
		DatabaseResult result = ObraRix.getInstance().getDb().query(
			"SELECT room_id FROM user_favoriterooms WHERE user_id=" + userId
		);
		while (result.row())
			favorites.add(result.getInt("room_id"));
		// Released after the last row is read and before the list is returned.
		result.release();
		
		return favorites;
	}
	
	/**
	 * Adds a room to this users favorite rooms list.
	 * 
	 * @param userId the user ID who is adding this favorite room
	 * @param roomId the room ID to add to this users favorites
	 */
	public static void addFavoriteRoomForUser(int userId, int roomId) {
		// Only the table is changed here. A list already loaded by getFavoriteRoomsForUser is not
		// updated, and no duplicate or MAX_FAVS_PER_USER check is made.
		ObraRix.getInstance().getDb().execute(
			"INSERT INTO user_favoriterooms(user_id,room_id) VALUES (" + userId + "," + roomId + ")"
		);
	}
	
	/**
	 * Remove a room from this users favorite rooms list.
	 * 
	 * @param userId the user ID who is removing this favorite room
	 * @param roomId the room ID to remove from this users favorites
	 */
	public static void removeFavoriteRoomForUser(int userId, int roomId) {
		// Removing a room that is not in the list matches no rows and changes nothing.
		ObraRix.getInstance().getDb().execute(
			"DELETE FROM user_favoriterooms WHERE user_id=" + userId + " AND room_id=" + roomId
		);
	}
}
