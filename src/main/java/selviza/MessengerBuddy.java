package selviza;

import java.time.format.DateTimeFormatter;

import org.obrarix.net.messages.SerializableObject;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

/**
 * MessengerBuddy represents a user's information, as seen in their
 * buddy interface.
 */
public final class MessengerBuddy implements SerializableObject {
	/**
	 * Idle time, in milliseconds, after which an offline cached buddy may be dropped.
	 */
	public static final long REF_MAX_IDLE_CACHE_TIME = 60000L; //60 seconds
	
	public int userId;
	public String username;
	public String figure;
	public String motto;
	public String lastOnline;
	public boolean blockRequests;
	
	/**
	 * Non-null exactly while the user is online; online(), inRoom() and requiresUnload() all key
	 * off it.
	 */
	public InstantMessenger messenger;
	
	private long refLastAccessTime;
	public final void updateRefLastAccessTime() {
		this.refLastAccessTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns true if the MessengerBuddy object is timed-out
	 * and requires unloading.
	 */
	public boolean requiresUnload() {
		// E.g. last access at 1000 ms and now 62000 ms gives 61000 ms idle, over the 60000 limit.
		long idleTime = System.currentTimeMillis() - this.refLastAccessTime;
		if (messenger == null && idleTime > REF_MAX_IDLE_CACHE_TIME)
			return true;
		return false;
	}
	
	public boolean online() {
		if (messenger != null)
			return true;
		return false;
	}
	
	public boolean inRoom() {
		if (messenger != null && this.messenger.getSession().inRoom())
			return true;
		return false;
	}
	
	@Override
	public void serialize(ServerMessage msg) {
		this.updateRefLastAccessTime();
		msg.appendInt(userId); //buddy userId
		msg.appendStr(username); //buddy name
		// Field order must match what the client reads; reordering these appends breaks the
		// packet.
		msg.appendBool(true); //isbuddy True
		msg.appendBool(online()); //buddy online
		msg.appendBool(inRoom()); //buddy in room
		msg.appendStr(figure); //buddy figure
		msg.appendBool(false);
		msg.appendStr(motto); //buddy motto
		msg.appendStr(lastOnline); //last online
		msg.appendStr(""); //buddy realname
	}
	
	/**
	 * One shared formatter; parse() uses it from any thread that loads buddies, which DateTimeFormatter allows.
	 */
	private static final DateTimeFormatter DATETIME_FORMATTER = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
	
	/**
	 * Creates a new MessengerBuddy from the info currently in the result set.
	 * <b>It thus asumes a valid row is already active.</b>
	 */
	public static MessengerBuddy parse(DatabaseResult result) {
		// The caller must already have moved the result onto a row with all six user columns.
		MessengerBuddy buddy = new MessengerBuddy();
		buddy.userId = result.getInt("id");
		buddy.username = result.getString("username");
		buddy.figure = result.getString("figure");
		buddy.motto = result.getString("motto");
		buddy.lastOnline = DATETIME_FORMATTER.format(result.getTimestamp("lastonline").toLocalDateTime());
		buddy.blockRequests = result.getBoolean("im_blockrequests");
		return buddy;
	}
}
