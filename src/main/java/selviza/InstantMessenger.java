package selviza;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;

/**
 * Per-session messenger state. buddies and requests stay null until initialize runs, so other
 * methods need it called first.
 */
public class InstantMessenger {
	
	private Session session;
	// Whether the user has chosen to appear offline
	private boolean appearOffline;
	
	private Map<Integer, MessengerBuddy> buddies;
	private Map<Integer, String> requests;
	
	public InstantMessenger(Session session) {
		this.session = session;
	}
	
	/**
	 * Loads the buddy list and buddy requests and notifies online buddies.
	 */
	public void initialize() {
		this.buddies = InstantMessengerService.getInstance().getBuddyListForUser(session.getUser().id);
		this.requests = InstantMessengerService.getInstance().getBuddyRequestsForUser(session.getUser().id);
		
		// Now notify our buddies
		MessengerBuddy self = InstantMessengerService.getInstance().getBuddy(session.getUser().id, true);
		self.messenger = this;
		for (MessengerBuddy buddy : buddies.values())
			if (buddy.online()) {
				// The friend's list gets the live entry, in case the cache cleanup dropped the old one
				buddy.messenger.buddies.put(session.getUser().id, self);
				buddy.messenger.getSession().sendNotif(session.getUser().username + " came online.");
			}
	}
	
	public void offline() {
		for (MessengerBuddy buddy : buddies.values())
			if (buddy.online())
				buddy.messenger.getSession().sendNotif(session.getUser().username + " went offline.");
		
		// The maps are emptied, not nulled, so calls after offline see empty lists instead of
		// throwing.
		buddies.clear();
		requests.clear();
		
		InstantMessengerService.getInstance().getBuddy(session.getUser().id, true).messenger = null;
	}

	/**
	 * Gets this messengers user session.
	 * 
	 * @return Session
	 */
	public Session getSession() {
		return session;
	}
	
	
	/**
	 * Gets whether this messenger has it's online status set to offline.
	 * 
	 * @return boolean
	 */
	public boolean appearOffline() {
		return appearOffline;
	}
	
	/**
	 * Set us offline, or set us online again.
	 * 
	 * @param status whether or not we will set our status to offline
	 */
	public void appearOffline(boolean status) {
		appearOffline = status;
	}
	
	
	public boolean hasBuddy(int userId) {
		return buddies.containsKey(userId);
	}
	
	public MessengerBuddy getBuddy(int userId) {
		return buddies.get(userId);
	}
	
	public void addBuddy(MessengerBuddy buddy) {
		buddies.put(buddy.userId, buddy);
		
		// Now notify our user
		ServerMessage msg = new ServerMessage(13);
		msg.appendInt(0);
		msg.appendInt(1);
		msg.appendInt(0);
		msg.appendObject(buddy);
		msg.appendBool(false);
		session.send(msg);
	}
	
	public void removeBuddy(int userId) {
		buddies.remove(userId);
		
		// Now notify our user
		ServerMessage msg = new ServerMessage(13);
		msg.appendInt(0);
		msg.appendInt(1);
		// A -1 in the third slot followed by the user id marks a removal rather than a buddy
		// object.
		msg.appendInt(-1);
		msg.appendInt(userId);
		session.send(msg);
	}
	
	public Collection<MessengerBuddy> getBuddies() {
		return buddies.values();
	}
	
	
	public boolean hasRequest(int fromUserId) {
		return requests.containsKey(fromUserId);
	}
	
	public void addRequest(int fromUserId, String fromUsername) {
		requests.put(fromUserId, fromUsername);
		
		// Now notify our user
		ServerMessage msg = new ServerMessage(EMessengerMessage.NewBuddyRequest);
		msg.appendInt(fromUserId);
		msg.appendStr(fromUsername);
		// The id is sent both as an int and as text, matching the layout of the message 314
		// entries.
		msg.appendStr(Integer.toString(fromUserId));
		session.send(msg);
	}
	
	public void removeRequest(int fromUserId) {
		requests.remove(fromUserId);
	}
	
	public Set<Map.Entry<Integer, String>> getRequests() {
		return requests.entrySet();
	}
	
	public void deliverInstantMessage(int fromUserId, String text) {
		// Now notify our user
		ServerMessage msg = new ServerMessage(EMessengerMessage.NewInstantMessage);
		msg.appendInt(fromUserId);
		msg.appendStr(text);
		session.send(msg);
	}
}
