package org.obrarix.sessions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.access.AccessControl;
import org.obrarix.core.Logger;
import org.obrarix.net.NetConnection;
import org.obrarix.users.User;

/**
 * Manages the creation, ending and communication with {@link Session}.
 */
public final class SessionManager {
	/** The session id which is incremented for every call to
	 *  {@link SessionManager#startSession(NetConnection)} to give the id to create the new session with.
	 */
	private long sessionCounter;
	
	/**
	 * Internally used for synchronizing operations dealing with multiple objects inside the collections, such as
	 * iterating over the collections to do certain tasks.
	 */
	private Object lock;
	
	/** Collection of session instances accessed by their {@link Session#id} values. */
	private Map<Long, Session> sessions;
	/** Collection of authenticated session instances accessed by their {@link User#id} values. */
	private Map<Integer, Session> sessionsByUserId;
	/** Collection of authenticated session instances accessed by their {@link User#username} values. */
	private Map<String, Session> sessionsByUsername;
	
	/**
	 * Initializes the collections and information of this session manager. Only creation code should be ran here.
	 */
	public SessionManager(int maxPlayers) {
		// Guards compound operations across the maps; single gets and sizes rely on
		// ConcurrentHashMap alone.
		this.lock = new Object();
		
		// maxPlayers is only an initial capacity, not a limit on sessions.
		this.sessions = new ConcurrentHashMap<Long, Session>(maxPlayers);
		this.sessionsByUserId = new ConcurrentHashMap<Integer, Session>(maxPlayers);
		this.sessionsByUsername = new ConcurrentHashMap<String, Session>(maxPlayers);
		
		Logger.getInstance().info("SessionMgr", String.format("Optimized for %d concurrent sessions.", maxPlayers));
	}
	
	/**
	 * Properly ends all sessions in {@link SessionManager#sessions}.
	 */
	public void shutdown() {
		synchronized (this.lock) {
			if (sessions.size() > 0) {
				Logger.getInstance().info("SessionMgr", "Ending all sessions...");
				// onEnd is called directly rather than through endSession, so no per-session end
				// is logged. removeAuthedSession re-enters this lock on the same thread, which
				// synchronized allows.
				for (Session s : sessions.values()) {
					s.onEnd();
				}
				sessions.clear();
				Logger.getInstance().info("SessionMgr", "All sessions ended.");
			}
		}
	}
	
	/**
	 * Begins a session assigned to the given connection.
	 */
	public void startSession(NetConnection conn) {
		// Pre-increment makes the first session id 1.
		Session s = new Session(++sessionCounter, conn);
		conn.setHandler(s);
		
		synchronized (this.lock) {
			sessions.put(s.id, s);
		}
		
		Logger.getInstance().info("SessionMgr", String.format("Session #%d joined from %s.", s.id, s.getConnection().getIpAddress()));
	}
	
	/**
	 * Completely ends the given session, cleaning up and removing all objects.
	 * 
	 * @param id the id of the session to end
	 * @param disconnectReason reason for disconnection (log only)
	 */
	public void endSession(long id, String disconnectReason) {
		Session s = null;
		synchronized (this.lock) {
			// Removal under the lock lets only one caller obtain the session, so onEnd runs once
			// per session and outside the lock.
			s = sessions.remove(id);
		}
		
		if (s != null) {
			s.onEnd();
			Logger.getInstance().info("SessionMgr", String.format("Session #%d ended. (reason: %s)", id, disconnectReason));
		}
	}
	
	/**
	 * Adds a user to {@link SessionManager#sessionsByUserId} and {@link SessionManager#sessionsByUsername} using
	 * the assigned profile and session in their respective fields.
	 * 
	 * @param session the session to add as an authenticated
	 */
	public void addAuthedSession(Session session) {
		User profile = session.getUser();
		synchronized (this.lock) {
			Session other = sessionsByUserId.get(profile.id);
			// The older session must be ended before the put. Its removeAuthedSession removes by
			// user id and would otherwise drop the new entry.
			if (other != null) {
				endSession(other.id, "concurrent user login");
			}
			sessionsByUserId.put(profile.id, session);
			// Usernames are keyed in lower case; getSessionByUsername lowercases to match.
			sessionsByUsername.put(profile.username.toLowerCase(), session);
		}
		
		// The access log is written outside the lock; its id is stored on the session for the
		// logout record.
		int accessLogId = AccessControl.getInstance().logUserLogin(profile.id, session.getConnection().getIpAddress());
		session.setAccessLogId(accessLogId);
		
		Logger.getInstance().info("SessionMgr", String.format("User #%d (%s, role: %s) logged in on session #%d.", profile.id, profile.username, profile.role.name, session.id));
	}
	
	/**
	 * Removes a user from {@link SessionManager#sessionsByUserId} and {@link SessionManager#sessionsByUsername}.
	 * 
	 * @param session the session to remove
	 */
	public void removeAuthedSession(Session session) {
		User u = session.getUser();
		synchronized (this.lock) {
			Session removedSession = sessionsByUserId.remove(u.id);
			// The username entry is removed only when the user id entry existed, keeping both maps
			// in step.
			if (removedSession != null) {
				sessionsByUsername.remove(u.username.toLowerCase());
			}
		}
		
		AccessControl.getInstance().logUserLogout(session.getAccessLogId());
		
		Logger.getInstance().info("SessionMgr", String.format("User #%d (%s) logged out.", u.id, u.username));
	}
	
	/**
	 * Gets a session by their id.
	 * 
	 * @param id id of session to get
	 * @return a {@link Session} instance, if one is found in {@link SessionManager#sessions}, otherwise null
	 */
	public Session getSession(long id) {
		return sessions.get(id);
	}
	
	/**
	 * Gets a session by a {@link User#id} value.
	 * 
	 * @param id authenticated user's profile id
	 * @return a {@link Session} instance, if one is found in {@link SessionManager#sessionsByUserId}, otherwise null
	 */
	public Session getSessionByUserId(int id) {
		return sessionsByUserId.get(id);
	}
	
	/**
	 * Gets a session by a {@link User#username} value.
	 * 
	 * @param username authenticated user's unique username text
	 * @return a {@link Session} instance, if one is found in {@link SessionManager#sessionsByUsername}, otherwise null
	 */
	public Session getSessionByUsername(String username) {
		return sessionsByUsername.get(username.toLowerCase());
	}
	
	public void sendNotifToAll(String text) {
		sendNotifToAll(text, null);
	}
	
	public void sendNotifToAll(String text, String url) {
		synchronized (this.lock) {
			// Only authenticated sessions receive the notification.
			for (Session s : sessionsByUserId.values()) {
				s.sendNotif(text, url);
			}
		}
	}
	
	/** Gets the amount of sessions currently open. */
	public int sessions() {
		return sessions.size();
	}
	
	/** Gets the amount of sessions currently authenticated. */
	public int authedSessions() {
		return sessionsByUserId.size();
	}
	
	/** Singleton code. */
	private static SessionManager instance;
	
	public static final SessionManager getInstance() {
		// null until createInstance has been called.
		return instance;
	}
	
	public static void createInstance(int maxPlayers) {
		instance = new SessionManager(maxPlayers);
	}
}
