package org.obrarix.sessions;

import java.util.List;

import teldavex.AchievementManager;

import org.obrarix.core.AttachmentBox;
import org.obrarix.core.Logger;
import org.obrarix.events.Event;
import org.obrarix.items.ItemInventory;
import org.obrarix.net.NetConnection;
import org.obrarix.net.NetManager;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.support.ModerationBan;
import org.obrarix.support.SupportCenter;
import org.obrarix.users.User;
import org.obrarix.users.UserManager;

/**
 * Represents a connected client and maintains state of their session.
 */
public final class Session extends AttachmentBox implements NetConnection.ConnectionHandler {
	/**
	 * Fired when the session logs in.
	 */
	public static final Event onLogin = new Event("Session.OnLogin");
	
	/**
	 * Fired when the session logs out. This fires before the session is removed from the authed sessions list, so
	 * the session is still valid according to {@link Session#authenticated()} while the event runs.
	 */
	public static final Event onLogout = new Event("Session.OnLogout");
	
	/**
	 * Fired when the session enters a room.
	 */
	public static final Event onRoomEnter = new Event("Session.OnRoomEnter");
	/**
	 * Fired when the session exits a room.
	 */
	public static final Event onRoomExit = new Event("Session.OnRoomExit");
	
	/**
	 * A unique identification number for this session.
	 */
	public final long id;
	
	/** The socket connecting this session to the client. */
	private NetConnection conn;
	/** The time which this session last sent a message to the server. */
	private long lastMsgTime;
	/** The reusable message object which is filled and delivered to the client via {@link Session#send(ServerMessage)}. */
	private ServerMessage msg;
	/** The pre-allocated message object which is handed to each handler so as to optimize their response time. */
	private ServerMessage responseObject;
	
	/** The authenticated user assigned to this session, if any. */
	private User user;
	/** The most recent access/log entry id in the database for this login session, in the event the user is
	 *  authenticated.
	 */
	private int accessLogId;
	/** The inventory of items for the user assigned to this session, if authenticated. */
	private ItemInventory itemInventory;
	
	/** The instance of the room the user is in, if any. */
	private RoomInstance roomInstance;
	/** The user instance in {@link Session#roomInstance}, as created by the call to
	 *  {@link RoomInstance#addSession(Session)} in {@link Session#enterRoom()}
	 */
	private RoomUser roomUser;
	
	/** The room id this session is currently authenticated to enter with. 0 means no room is authenticated. */
	public int authenticatedRoomId;
	/** The teleporter id this session is currently authenticated to enter with. 0 means no tele is authenticated. */
	public int authenticatedTeleporterId;
	
	/**
	 * Creates a new session with the given id and connection.
	 * 
	 * @param sessionId session's unique id
	 * @param conn session's socket connection
	 */
	public Session(long sessionId, NetConnection conn) {
		// Each session owns two message buffers. msg is refilled by every send helper here, and
		// responseObject goes only to handlers, so a handler calling a helper does not overwrite
		// its own reply.
		this.id = sessionId;
		this.conn = conn;
		this.msg = new ServerMessage();
		this.responseObject = new ServerMessage();
		onCreate();
	}
	
	/**
	 * The function for post-start stuff.
	 */
	private void onCreate() {
	}
	
	/**
	 * The function for pre-end stuff. Closes the connection and logs the session out if it was authenticated.
	 */
	public void onEnd() {
		// The socket is closed only when still open, so ending an already disconnected session
		// does not close it twice.
		if (!this.conn.closed()) {
			this.conn.closeSocket();
		}
		
		// Logout runs before the authed maps are cleared, so onLogout listeners still see an
		// authenticated session.
		if (this.authenticated()) {
			onLogout();
			SessionManager.getInstance().removeAuthedSession(this);
		}
	}
	
	/**
	 * Set up this session to be authenticated to the passed auth ticket.
	 * 
	 * @param ticket session's authentication ticket
	 */
	public void authenticate(String ticket) {
		User user = UserManager.getInstance().getUserByAuthTicket(ticket);
		// An unknown ticket ends the session outright.
		if (user == null) {
			SessionManager.getInstance()
				.endSession(this.id, "invalid auth ticket");
			return;
		}
		
		List<ModerationBan> bans = SupportCenter.getInstance().getBansForUserId(user.id, false);
		// Only the first ban is sent. The session is not ended and no user is set, so it stays
		// unauthenticated and only msgs 206 and 415 get through.
		if (bans.size() > 0) {
			sendBan(bans.get(0));
			return;
		}
		
		if (user.role == null || (!user.role.hasRight("fuse_login"))) {
			SessionManager.getInstance().endSession(id, String.format("user #%d is not allowed to login because of insufficient role privileges", user.id));
			return;
		}
		
		// user must be set before addAuthedSession, which reads it through getUser() and may end
		// an older session of the same user.
		this.user = user;
		SessionManager.getInstance().addAuthedSession(this);
		sendUserRights();
		
		// Msg 3 has no body and follows the rights msg.
		this.msg.init(3);
		send(this.msg);
		
		onLogin();
	}
	
	/**
	 * Internal function called every time the session logs in.
	 */
	private void onLogin() {
		// The inventory is created afresh on each login; onLogout relies on it being set here.
		user.achievements = AchievementManager.getAchievementsForUser(user.id);
		
		this.itemInventory = new ItemInventory(this);
		this.itemInventory.reload();
		
		this.user.updateLastOnline();
		
		onLogin.fire(this);
	}
	
	/**
	 * Internal function called every time the session logs out.
	 */
	private void onLogout() {
		// The room is left first so onRoomExit fires while the user is still set.
		leaveRoom();
		this.itemInventory.clear();
		
		this.user.saveMisc();
		this.user.updateLastOnline();
		
		// see the definition of the onLogout event for when this fires.
		onLogout.fire(this);
	}
	
	/**
	 * Checks whether or not the entry to a given room will succeed, and then responds to the client accordingly.
	 */
	public void tryRoom(int roomId, String password) {
		// The current room is left even if the new entry fails or the room does not exist.
		leaveRoom();
		
		RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, true);
		if (room == null) return;
		
		// A full room turns away everyone, owner included, unless the role has
		// fuse_enter_full_rooms.
		if (room.getInfo().usersNow >= room.getInfo().usersMax && !getUser().role.hasRight("fuse_enter_full_rooms")) {
			// Msg 224 carries a reason code (1 for full, 4 for banned) and is followed by msg 18.
			msg.init(224);
			msg.appendInt(1);
			send(msg);
			msg.init(18);
			send(msg);
			return;
		}
		if (!(getUser().id == room.getInfo().ownerId)) {
			if (room.getInfo().usersNow >= room.getInfo().usersMax && !getUser().role.hasRight("fuse_enter_full_rooms")) {
				msg.init(224);
				msg.appendInt(1);
				send(msg);
				msg.init(18);
				send(msg);
				return;
			}
			// fuse_enter_any_room skips both the password and the ban checks.
			if (!getUser().role.hasRight("fuse_enter_any_room")) {
				// The password is compared case-insensitively, and only when the room state is
				// STATE_PASSWORD.
				if (room.getInfo().state == Room.STATE_PASSWORD && !room.getInfo().password.equalsIgnoreCase(password)) {
					this.sendGenericError(-100002);
					// A null reason kicks without a notification.
					this.kickFromRoom(null);
					return;
				}
				if (room.userIsBanned(getUser().id)) {
					msg.init(224);
					msg.appendInt(4);
					send(msg);
					msg.init(18);
					send(msg);
					return;
				}
			}
		}
		// Example path for a private room with id 42: "/client/private/42/id". A public room uses
		// "/client/public/<modelName>/0".
		msg.init(166);
		msg.append("/client/");
		if (room.getInfo().isPublicRoom()) {
			msg.append("public/");
			msg.append(room.getInfo().modelName);
			msg.append("/0");
		}
		else {
			msg.append("private/");
			msg.append(Integer.toString(room.getInfo().id));
			msg.append("/id");
		}
		send(msg);
		msg.init(69);
		msg.appendStr(room.getModel().name);
		msg.appendInt(room.getInfo().id);
		send(msg);
		// This only assigns roomInstance. The RoomUser is created later by enterRoom().
		goToRoom(roomId);
	}
	
	/**
	 * Makes the player go to a given room.
	 */
	public void goToRoom(int roomId) {
		RoomInstance instance = RoomManager.getInstance().getRoomInstance(roomId, false);
		if (instance == null) return;
		// Only guest rooms get decoration and msgs 345 and 370. A value of "0.0" is not sent.
		if (instance.getInfo().isGuestRoom()) {
			if (!instance.getInfo().wallpaper.equals("0.0")) {
				msg.init(46);
				msg.appendStr("wallpaper");
				msg.appendStr(instance.getInfo().wallpaper);
				send(msg);
			}
			if (!instance.getInfo().floor.equals("0.0")) {
				msg.init(46);
				msg.appendStr("floor");
				msg.appendStr(instance.getInfo().floor);
				send(msg);
			}
			if (!instance.getInfo().landscape.equals("0.0")) {
				msg.init(46);
				msg.appendStr("landscape");
				msg.appendStr(instance.getInfo().landscape);
				send(msg);
			}
			msg.init(345);
			msg.appendInt(-1);
			send(msg);
			msg.init(370);
			msg.appendStr("-1");
			send(msg);
		}
		// Assigned for every room type. This is the precondition for enterRoom().
		roomInstance = instance;
	}
	
	/**
	 * Attempts to enter the room assigned to {@link Session#roomInstance} as a {@link RoomUser}.
	 * 
	 * @return true if room entering succeeded, false otherwise
	 */
	public boolean enterRoom() {
		// roomInstance must already be set by goToRoom(). A null result means the room refused the
		// entry.
		roomUser = roomInstance.addSession(this);
		if (roomUser != null) {
			onRoomEnter.fire(this);
			return true;
		}
		kickFromRoom("Invalid room entry!"); // TODO translation
		return false;
	}
	
	/**
	 * Leaves the room instance assigned to {@link Session#roomInstance}, if any.
	 */
	private void leaveRoom() {
		// Room authorization survives the leave only while a teleporter id is pending.
		if (authenticatedTeleporterId == 0) authenticatedRoomId = 0;
		
		if (roomInstance != null) {
			// The exit event fires before removal, so listeners still see roomInstance and
			// roomUser.
			onRoomExit.fire(this);
			roomInstance.removeSession(this);
			roomInstance = null;
			roomUser = null;
		}
	}
	
	/**
	 * Kicks this session from the room instance assigned to {@link Session#roomInstance}, if any.
	 * 
	 * @param reason reason for kick
	 */
	public void kickFromRoom(String reason) {
		leaveRoom();
		// Msg 18 is sent even if the session was not in a room.
		this.msg.init(18);
		send(msg);
		if (reason != null) sendNotif(reason);
	}
	
	@Override
	public void onNetNewMessage(ClientMessage msg) {
		// Msg 315 is dropped before anything else and does not refresh lastMsgTime.
		if (msg.msgId == 315) return;
		
		this.lastMsgTime = System.currentTimeMillis();
		Logger.getInstance().debug(this, "<-- " + msg.toString());
		
		// A client payload containing the server's message terminator gets the IP blacklisted and
		// the session ended.
		if (msg.contains(ServerMessage.MSG_EOF)) {
			NetManager.getInstance().blacklistIp(getConnection().getIpAddress(), "MSG_EOF");
			SessionManager.getInstance().endSession(id, "MSG_EOF detected in incoming message");
			return;
		}
		
		// Before authentication only msgs 206 and 415 are dispatched.
		if (authenticated() || msg.msgId == 206 || msg.msgId == 415) {
			SessionMessageHandler handler = SessionMsgRegistry.get().lookup(msg.msgId);
			if (handler != null) {
				System.out.println(handler.getClass().getSimpleName());
				try {
					handler.handle(this, msg, responseObject);
				}
				catch (Exception ex) {
					// Handler exceptions are logged and swallowed, so a failing handler does not
					// drop the connection.
					Logger.getInstance().error(this, String.format("Error handling msg #%d (\"%s\").", msg.msgId, msg.header()), ex);
				}
				
				// Reset after every dispatched msg, including failed ones, so the next handler
				// starts with an empty response.
				responseObject.reset();
			}
			else {
				Logger.getInstance().warning(this, String.format("SessionMsgRegistry does not have an entry for msg #%d. (\"%s\")", msg.msgId, msg.header()));
			}
		}
		else {
			Logger.getInstance().warning(this, String.format("msg #%d (\"%s\") is an invalid pre-auth msg.", msg.msgId, msg.header()));
		}
	}
	
	@Override
	public void onNetClose(String disconnectReason) {
		// endSession removes the session under the lock, so a repeated close for the same id does
		// nothing.
		SessionManager.getInstance().endSession(id, disconnectReason);
	}
	
	/**
	 * Sends a {@link ServerMessage} to the client assigned to this session.
	 */
	public void send(ServerMessage msg) {
		Logger.getInstance().debug(this, "--> " + msg.toString());
		this.conn.send(msg.getResult());
	}
	
	/**
	 * Sends the client a client id 33 generic error code message.
	 */
	public void sendGenericError(int errorId) {
		this.msg.init(33);
		this.msg.appendInt(errorId);
		send(this.msg);
	}
	
	/**
	 * Sends a ban to the client assigned to this session.
	 */
	public void sendBan(ModerationBan ban) {
		this.msg.init(35);
		this.msg.appendStr(ban.message);
		send(msg);
	}
	
	/**
	 * Sends a client id 161 notification message to the client assigned to this session with the given text with
	 * no url.
	 */
	public void sendNotif(String notifText) {
		sendNotif(notifText, null);
	}
	
	/**
	 * Sends a client id 161 notification message to the client assigned to this session with the given text and url.
	 */
	public void sendNotif(String notifText, String url) {
		this.msg.init(161);
		this.msg.appendStr(notifText);
		this.msg.appendStr(url);
		send(this.msg);
	}
	
	public void sendSystemNotif(String text) {
		msg.init(810);
		msg.appendBool(true);
		msg.appendStr(text);
		send(msg);
	}
	
	/**
	 * Sends a client id 2 user rights msg to the client assigned to this session with the rights in {@link #user}
	 */
	public void sendUserRights() {
		if (user != null) {
			this.msg.init(2);
			// Count first, then each right as a string.
			this.msg.appendInt(user.role.rights.length);
			for (String right : user.role.rights) {
				this.msg.appendStr(right);
			}
			send(this.msg);
		}
	}
	
	/**
	 * Sends a client id 6 credit balance update msg to the client assigned to this session with the credits in
	 * {@link #user}.
	 */
	public void sendCreditBalance() {
		this.msg.init(6);
		// Example: 150 credits is sent as "150.0".
		this.msg.appendStr(user.credits + ".0");
		send(this.msg);
	}
	
	/**
	 * Sends a pixel balance msg to the client with nothing added. Used to refresh pixel count.
	 */
	public void sendPixelBalance() {
		// An added amount of 0 refreshes the pixel count without reporting a gain.
		sendPixelsAddedNotif(0);
	}
	
	/**
	 * Sends a pixels gained notification to the client assigned to this session.
	 */
	public void sendPixelsAddedNotif(int added) {
		this.msg.init(438);
		this.msg.appendInt(user.pixels);
		this.msg.appendInt(added);
		send(this.msg);
	}
	
	public void sendSubscriptionData(String subscriptionId) {
		this.msg.init(7);
		this.msg.appendStr(subscriptionId);
		this.msg.appendInt(0);
		this.msg.appendBool(true);
		this.msg.appendInt(0);
		send(this.msg);
	}
	
	/**
	 * If the user has rights, this gives them room rights. Note that if in the future, more certain room rights are
	 * implemented, changes could be made here.
	 */
	public void sendRoomPrivileges() {
		if (roomUser != null) {
			// Rights (42) and owner (47) are sent independently; an owner with rights gets both.
			if (roomUser.hasRoomRights) {
				this.msg.init(42);
				send(this.msg);
			}
			if (roomUser.hasRoomOwner) {
				this.msg.init(47);
				send(this.msg);
			}
		}
	}
	
	/** Gets {@link Session#conn}. */
	public final NetConnection getConnection() {
		return this.conn;
	}
	
	/** Gets {@link Session#lastMsgTime}. */
	public final long getLastMsgTime() {
		return this.lastMsgTime;
	}
	
	/**
	 * Checks if this session has been authenticated to a {@link User}.
	 * 
	 * @return true if session is authenticated, false otherwise
	 */
	public final boolean authenticated() {
		// user is never cleared in this class, so this stays true after logout.
		if (this.user != null) return true;
		return false;
	}
	
	/** Gets {@link Session#user}. */
	public final User getUser() {
		return this.user;
	}
	
	/** Gets {@link Session#accessLogId}. */
	public final int getAccessLogId() {
		return accessLogId;
	}
	
	/**
	 * Sets the access log id. Can only be done once; if already done, this method will have no effect.
	 */
	public void setAccessLogId(int accessLogId) {
		// 0 marks "unset", so a later call takes effect only while the stored id is still 0.
		if (this.accessLogId == 0) this.accessLogId = accessLogId;
	}
	
	/** Gets {@link Session#itemInventory}. */
	public final ItemInventory getItemInventory() {
		return this.itemInventory;
	}
	
	/** Checks if this session is in the room instance assigned to {@link Session#roomInstance}. */
	public final boolean inRoom() {
		if (roomInstance != null) return true;
		return false;
	}
	
	/** Gets {@link Session#roomInstance}. */
	public final RoomInstance getRoomInstance() {
		return this.roomInstance;
	}
	
	/** Gets {@link Session#roomUser}. */
	public final RoomUser getRoomUser() {
		return this.roomUser;
	}
	
	@Override
	public String toString() {
		return "Session #" + this.id;
	}
}
