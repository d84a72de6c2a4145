package selviza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

/**
 * InstantMessengerService manages the Habbo instant messenger system.
 */
public final class InstantMessengerService {
	/**
	 * Cache of buddies keyed by user id, shared by all sessions; writes and the cleanup sweep lock
	 * on this map, while plain reads skip the lock, which the concurrent map allows.
	 */
	private Map<Integer, MessengerBuddy> register = new ConcurrentHashMap<Integer, MessengerBuddy>();
	
	/**
	 * Private so the only instance is the static one returned by getInstance().
	 */
	private InstantMessengerService() { }
	
	/**
	 * Clears all buddy data (usually to be done when unloading
	 * the messenger this service belongs to).
	 */
	public void clear() {
		synchronized(register) {
			register.clear();
		}
	}
	
	/**
	 * Gets a MessengerBuddy for the specified user id if one exists, null otherwise.
	 */
	public MessengerBuddy getBuddy(int userId, boolean attemptDbLoad) {
		// Served from cache even when attemptDbLoad is true; a database query only happens on a
		// cache miss.
		MessengerBuddy buddy = register.get(userId); //fetch from local cache
		
		//We might be asked to load information if needed
		//if buddy is not online
		if (buddy == null && attemptDbLoad) {
			//fetch from database
			DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT id,username,figure,motto,lastonline,im_blockrequests FROM users WHERE id=" + userId);
			// No row means the user id does not exist; the method then returns null and nothing is
			// cached.
			if (result.row()) { //user exists
				buddy = MessengerBuddy.parse(result); //load basic messenger info
				
				buddy = cache(buddy); //add to local cache
			}
			// Released whether or not a row was found.
			result.release();
		}
		
		//We were able to find a buddy
		if (buddy != null) {
			// Every hit, cached or freshly loaded, resets the idle clock that cleanup() checks
			// against REF_MAX_IDLE_CACHE_TIME.
			buddy.updateRefLastAccessTime(); //update last access time
		}
		
		return buddy;
	}
	
	/**
	 * Adds a loaded buddy to the local cache, unless another thread cached this buddy first, and
	 * returns the cached one.
	 */
	private MessengerBuddy cache(MessengerBuddy buddy) {
		synchronized(register) {
			MessengerBuddy cached = register.putIfAbsent(buddy.userId, buddy);
			return (cached != null ? cached : buddy);
		}
	}
	
	/**
	 * Gets all buddies that the user with the specified database id has
	 * and a Map of these buddies' basic complete (found in the database and local cache) info keyed
	 * by the buddy's user id. 
	 */
	public Map<Integer, MessengerBuddy> getBuddyListForUser(int userId) {
		HashMap<Integer, MessengerBuddy> buddies = new HashMap<Integer, MessengerBuddy>();
		
		// The relation can be stored in either direction, so both directions are unioned; only
		// accepted rows (accepted=1) count as buddies.
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT u.id,u.username,u.figure,u.motto,u.lastonline,u.im_blockrequests FROM users u INNER JOIN user_imbuddies rel ON u.id=rel.user_id WHERE rel.user2_id=" + userId + " AND rel.accepted=1 UNION ALL SELECT u.id,u.username,u.figure,u.motto,u.lastonline,u.im_blockrequests FROM users u INNER JOIN user_imbuddies rel ON u.id=rel.user2_id WHERE rel.user_id=" + userId + " AND rel.accepted=1");
		while (result.row()) {
			int buddyUserId = result.getInt("id");
			
			//attempt to fetch buddy from local cache
			MessengerBuddy buddy = getBuddy(buddyUserId, false);
			
			//buddy not in cache? add it
			if (buddy == null) {
				// The row already holds every column parse() reads, so a cache miss needs no
				// second query.
				buddy = MessengerBuddy.parse(result); //load basic messenger info
				
				buddy = cache(buddy); //add to local cache
			}
			
			// Keyed by user id, so a pair stored in both directions still appears only once.
			buddies.put(buddy.userId, buddy);
		}
		result.release();
		
		return buddies;
	}
	
	/**
	 * Gets all buddy requests sent to the specified user as a Map of
	 * the sender username keyed by sender id.
	 */
	public Map<Integer, String> getBuddyRequestsForUser(int userId) {
		Map<Integer, String> requests = new HashMap<Integer, String>();
		
		// Only incoming, unaccepted rows, where this user is user2_id; requests this user sent are
		// left out.
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT u.id,u.username FROM users u JOIN user_imbuddies rel ON u.id=rel.user_id WHERE rel.user2_id=" + userId + " AND rel.accepted=0");
		while (result.row()) {
			requests.put(result.getInt("id"), result.getString("username"));
		}
		result.release();
		
		return requests;
	}
	
	/**
	 * Gets a list of user search results (yes, a pretty simple search).
	 */
	public List<MessengerBuddy> getUserSearchResults(String criteria) {
		List<MessengerBuddy> buddies = new ArrayList<MessengerBuddy>();
		
		// Prefix match capped at 30 rows; the criteria is escaped before being put in the LIKE
		// pattern.
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT id,username,figure,motto,lastonline,im_blockrequests FROM users WHERE username LIKE '" + SQLHelper.escape(criteria) + "%' LIMIT 30;");
		while (result.row()) {
			//attempt to fetch buddy from local cache
			MessengerBuddy buddy = getBuddy(result.getInt("id"), false);
			
			//buddy not in cache? make it
			if (buddy == null) {
				// Search hits are not added to the register, so searches do not fill the cache
				// with strangers.
				buddy = MessengerBuddy.parse(result); //load basic messenger info
				//not cached, this is only a search result
			}
			
			buddies.add(buddy);
		}
		result.release();
		
		return buddies;
	}
	
	/**
	 * Gets publicly visible HABBO-side user information for the specified user
	 * from the database.
	 */
	public MessengerBuddy getBuddyInfoByUsername(String username) {
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT id,username,figure,motto,lastonline,im_blockrequests FROM users WHERE username='" + SQLHelper.escape(username) + "'");
		// Always read from the database, never from the cache, so blockRequests reflects the
		// stored value.
		MessengerBuddy buddy = result.row() ? MessengerBuddy.parse(result) : null;
		result.release();
		
		return buddy;
	}
	
	/**
	 * Creates a buddy link request from the specified user to the specified receiver.
	 * If there still exists an old and unhandled request, it is evaporated. Also notifies the receiver if online.
	 */
	public void createBuddyRequest(int fromUserId, String fromUsername, int toUserId) {
		//evaporate old request
		ObraRix.getInstance().getDb().execute("DELETE FROM user_imbuddies WHERE ((user_id=" + fromUserId + " AND user2_id=" + toUserId + ") OR (user_id=" + toUserId + " AND user2_id=" + fromUserId + ")) AND accepted=0 LIMIT 1");
		
		//insert new request
		ObraRix.getInstance().getDb().execute("INSERT INTO user_imbuddies(user_id,user2_id) VALUES (" + fromUserId + "," + toUserId + ")");
		
		//notify receiver
		MessengerBuddy receiver = getBuddy(toUserId, true);
		// Offline receivers only get the database row; they see the request next time they load
		// it.
		if (receiver != null && receiver.online()) {
			receiver.messenger.addRequest(fromUserId, fromUsername);
		}
	}
	
	/**
	 * Registers the link between the two users as accepted. Also takes care of
	 * making the buddies aware of the new relation.
	 */
	public void acceptBuddyRequest(int toUserId, int fromUserId) {
		//update database
		ObraRix.getInstance().getDb().execute("UPDATE user_imbuddies SET accepted=1 WHERE user_id=" + fromUserId + " AND user2_id=" + toUserId);
		
		//add buddies locally
		MessengerBuddy buddy;
		
		//add fromUser for acceptor
		if ((buddy = getBuddy(toUserId, false)) != null && buddy.online()) {
			// Loaded with attemptDbLoad true, since the other side may be offline and not yet
			// cached.
			buddy.messenger.addBuddy(getBuddy(fromUserId, true));
		}
		//add acceptor for fromUser
		if ((buddy = getBuddy(fromUserId, false)) != null && buddy.online()) {
			buddy.messenger.addBuddy(getBuddy(toUserId, true));
		}
	}
	
	/**
	 * Deletes the relation between userId1 and userId2. Works for requests and
	 * accepted relations. Does not notify the two possible sides of their change.
	 */
	public void deleteRelation(int userId1, int userId2) {
		// Either direction matches; LIMIT 1 removes at most one row.
		ObraRix.getInstance().getDb().execute("DELETE FROM user_imbuddies WHERE (user_id=" + userId1 + " AND user2_id=" + userId2 + ") OR (user_id=" + userId2 + " AND user2_id=" + userId1 + ") LIMIT 1");
	}
	
	/**
	 * Cleans local buddy data older than MessengerBuddy.REF_MAX_IDLE_CACHE_TIME.
	 * We do this so we get to keep buddy info current.
	 */
	public void cleanup() {
		int removed = 0;
		synchronized(register) {
			for(Iterator<MessengerBuddy> it = register.values().iterator(); it.hasNext();) {
				// Only offline entries idle past the limit are removed, so online buddies are
				// never dropped.
				if (it.next().requiresUnload()) {
					it.remove();
					removed++;
				}
			}
		}
		
		//log if needed
		if (removed > 0) {
			Logger.getInstance().debug("InstantMessengerService", String.format("Cleaned %d buddies.", removed));
		}
	}
	
	private static final InstantMessengerService instance = new InstantMessengerService();
	
	/**
	 * Gets the InstantMessengerService singleton.
	 */
	public static final InstantMessengerService getInstance() {
		return instance;
	}
}
