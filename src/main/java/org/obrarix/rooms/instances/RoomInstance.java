package org.obrarix.rooms.instances;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obrarix.ObraRix;
import org.obrarix.core.AttachmentBox;
import org.obrarix.core.Logger;
import org.obrarix.events.Event;
import org.obrarix.items.EItemBehaviour;
import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.RoomModel;
import org.obrarix.rooms.pathfinding.JoehPathfinderStaticImpl;
import org.obrarix.rooms.pathfinding.PathfinderNode;
import org.obrarix.rooms.pathfinding.RotationCalculator;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseConnection;
import org.obrarix.util.ChatUtil;

/**
 * Represents an instantion of a room model. A new instance is
 * created for every (guest) room that is loaded.
 * 
 * Writes to the collections of this class are synchronized
 * on the built-in locking object.
 */
public final class RoomInstance extends AttachmentBox
{

	public static final int PULSE_INTERVAL = 470;
	
	public static final Event onLoad = new Event ( "RoomInstance.OnLoad" );
	public static final Event onUnload = new Event ( "RoomInstance.OnUnload" );
	public static final Event onSessionEnter = new Event ( "RoomInstance.OnSessionEnter" );
	public static final Event onSessionExit = new Event ( "RoomInstance.OnSessionExit" );
	
	// Used for synchronizing all write operations to the objects properties.
	private Object lock;
	
	private Room info;
	private RoomModel model;
	private RoomMap map;
	
	// The index of the worker thread to which this RoomInstance is assigned.
	// -1 indicates an unassigned room.
	private int workerIndex;
	
	// Counter keeping track of the pulses this instance is idle.
	private int idleTimer;
	
	// Set to true during onUnload, so that any operations attempted will be aborted.
	private boolean unloading;
	
	// Item collection representing the current state of floor and wall items in this room.
	private Map<Integer,Item> items;
	// Rights for this room: maps user id to username.
	private Map<Integer,String> rights;
	// Bancollection for banned users, user id is key, value is the time in milliseconds when the ban expires.
	private Map<Integer,Long> bans = null;
	
	private int virtualIdCounter;
	private Map<Integer,RoomUser> users;
	private Map<String,RoomUser> usersByUsername = new HashMap<String, RoomUser>();
	
	/**
	 * Initializes an instance for a given room model.
	 * 
	 * @param info The room information.
	 * @param model The RoomModel to instantiate.
	 */
	public RoomInstance ( Room info, RoomModel model )
	{
		// All collection writes below are synchronized on this object.
		this.lock = new Object();
		this.info = info;
		this.model = model;
		
		this.map = new RoomMap( 
				model.getMaxX(), 
				model.getMaxY() );
		
		// -1 marks an instance not yet assigned to a worker thread.
		this.workerIndex = -1;
		this.idleTimer = 0;
		this.unloading = false;
		
		this.items = new HashMap<Integer, Item>();
		this.rights = null;
		this.bans = null;
		
		this.virtualIdCounter = 0;
		this.users = new HashMap<Integer, RoomUser>();
		this.usersByUsername = new HashMap<String, RoomUser>();
	}
	
	public Room getInfo () {
		return this.info;
	}
	
	public RoomModel getModel () {
		return this.model;
	}
	
	public RoomMap getMap () {
		return this.map;
	}
	
	public int getWorkerIndex () {
		return this.workerIndex;
	}
	
	public void setWorkerIndex ( int index ) {
		this.workerIndex = index;
	}
	
	public boolean requiresUnload () {
		// Unload after more than 21 idle pulses.
		if ( this.idleTimer > 21 )
			return true;
		return false;
	}
	
	@Override
	public String toString () {
		return new StringBuilder("RoomInstance #").append(this.info.id).toString();
	}
	
	
	/**
	 * Attempt to load the room instance. If it fails, the room should be unloaded using <code>onUnload</code>.
	 * @return True when successful, otherwise false.
	 */
	public boolean onLoad () 
	{
		// Lock so OnUnload can wait until we're done.
		synchronized ( lock )
		{
			this.bans = RoomManager.getInstance().getBansForRoom(info.id);
			this.rights = RoomManager.getInstance().getRightsForRoom(info.id);
			
			// The item map is emptied first so that a repeated load does not keep stale entries.
			items.clear();
			for ( Item item : ItemManager.getInstance().getItemsForRoom(info.id) ) {
				// Each loaded item is pointed back at this instance before the map is built from
				// the items.
				item.room = this;
				items.put(item.id, item);
			}
			
			// Load listeners fire before the floor map is generated.
			onLoad.fire(this);
			
			this.generateFloorMap();
			
			return true;
		}
	}
	
	/**
	 * This function unloads the room instance: kicks all users, clears the
	 * collections and saves the user count and changed items.
	 */
	public void onUnload ()
	{
		// Lock, so that onLoad or any other function is finished using these instances.
		synchronized ( lock )
		{
			// This makes any move, place, etc. calls abort.
			this.unloading = true;
			
			// Kick the ones currently in the room.
			for ( RoomUser user : users.values() ) {
				if( user.getSession() != null )
					user.getSession().kickFromRoom(null);
			}
			
			this.users.clear();
			this.usersByUsername.clear();
			// rights and bans are cleared here, and onLoad creates or fetches them again before
			// the next use.
			this.rights.clear();
			this.bans.clear();
	
			// Make sure the usercount is set to zero.
			if ( this.info.usersNow > 0 ) {
				this.info.usersNow = 0;
				this.info.saveUserCount();
			}
			
			// Save all object updates.
			this.saveChangedItems();
			
			this.items.clear();
		}
	}
	
	
	/**
	 * Commits all changed items to the database.
	 */
	private void saveChangedItems () 
	{
		DatabaseConnection conn = ObraRix.getInstance().getDb().getConnMgr().getConnection();
		if(conn == null)
			return;
		
		// One statement is reused for every changed item and sent as a single batch.
		try (PreparedStatement query = conn.getInnerConnection().prepareStatement("UPDATE items SET x=?,y=?,z=?,rotation=?,wallposition=?,customdata=? WHERE id=?")) {
			for(Item item : this.items.values()) {
				if(!item.requiresDbUpdate())
					continue;
				query.setInt(1, item.x);
				query.setInt(2, item.y);
				query.setFloat(3, item.z);
				query.setByte(4, item.rotation);
				query.setString(5, item.wallPosition);
				query.setString(6, item.customData);
				query.setInt(7, item.id);
				query.addBatch();
				// Each item is marked as saved when it is added to the batch, before the batch
				// runs.
				item.dbUpdated();
			}
			query.executeBatch();
		} catch (SQLException ex) {
			Logger.getInstance().error(this, "Error saving changed items.", ex);
		}
		
		// The connection is released even when preparing or running the batch failed.
		ObraRix.getInstance().getDb().getConnMgr().releaseConnection(conn);
	}
	
	
	/**
	 * Retrieves a roomuser by it's virtual id
	 * @param virtualId The virtual id of the user
	 * @return The roomuser, or <code>null</code> if not found.
	 */
	public RoomUser getRoomUserByVirtualId ( int virtualId ) 
	{
		synchronized ( this.lock ) {
			for ( RoomUser u : this.users.values() )
				if ( u.virtualId == virtualId )
					return u;
			return null;
		}
	}
	
	/**
	 * Faster lookup for roomusers by their userID.
	 * @param userId The user id of the user to find.
	 * @return The roomuser, or <code>null</code> if not found.
	 */
	public RoomUser getRoomUserByUserId ( int userId ) {
		return this.users.get(userId);
	}
	
	/**
	 * Retrieves a roomuser by it's username
	 * @param username The user's username.
	 * @return The roomuser, or <code>null</code> if not found.
	 */
	public RoomUser getRoomUserByUsername ( String username ) 
	{
		return this.usersByUsername.get(username.toLowerCase());
	} 

	
	/**
	 * Get the roomuser on a certain tile.
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 * @return The user, or <code>null</code> if no user was found.
	 */
	public RoomUser getUserOnTile ( int x, int y ) 
	{
		synchronized ( this.lock ) {
			for ( RoomUser u : this.users.values() )
				if ( u.x == x && u.y == y )
					return u;
		}
		return null;
	}
	
	public void refreshUserOnTile ( int x, int y ) 
	{
		// Interactive statuses are dropped and reapplied from the rebuilt map, then sent as a
		// one-user status update.
		RoomUser u = this.getUserOnTile(x, y);
		if ( u != null )
		{
			u.removeInteractiveStatuses();
			this.applyTileToUser(u);
			
			ServerMessage msg = new ServerMessage(34);
			msg.appendInt(1);
			u.appendStatusString(msg);
			this.broadcast(msg);
		}
	}
	
	/**
	 * Get the list of users in this room instance.
	 * @return A collection with users in this room instance.
	 */
	public Collection<RoomUser> getRoomUsers () {
		return this.users.values();
	}

	
	/**
	 * Adds a session to the room instance, creating a user based on
	 * the original object and broadcasting the appropriate messages.
	 * @param session The Session object to add.
	 * @return The RoomUser object just created.
	 */
	public RoomUser addSession ( Session session ) 
	{
		// Abort if the room is currently in the process of being unloaded.
		if ( this.unloading )
			return null;
		
		// Create roomuser object
		RoomUser user = new RoomUser(this.virtualIdCounter++);
		user.setSession(session);
		user.setUserInfo(session.getUser());
		user.room = this;
		
		if ( session.authenticatedTeleporterId == 0 ) {
			user.x = model.doorX;
			user.y = model.doorY;
			user.z = model.doorZ;
			user.headRotation = user.bodyRotation = model.doorRotation;
		}
		else {
			// Find the teleporter room object.
			Item tele = this.getItem(session.authenticatedTeleporterId);
			// An unknown teleporter item aborts the entry before the user is added or counted.
			if(tele == null)
				return null; // TODO Send error back to client.
			
			user.x = tele.x;
			user.y = tele.y;
			user.z = tele.z;
			
			// The teleporter id is reset once used, so the next entry starts at the door again.
			session.authenticatedTeleporterId = 0;
		}
		
		// Determine if user is room owner.
		if(this.getInfo().isGuestRoom()) {
			boolean isAnyRoomOwner = user.getUser().role.hasRight("is_any_room_owner");
			user.hasRoomOwner = isAnyRoomOwner || user.getUser().id == this.getInfo().ownerId;
			user.hasRoomRights = user.hasRoomOwner || this.rights.containsKey(user.getUser().id);
			if(user.hasRoomRights) {
				// Owners get the value "useradmin". Users who only have rights get the key with a
				// null value.
				user.statuses.put("flatctrl", user.hasRoomOwner ? "useradmin" : null);
			}
		}
		
		// Add to collection
		synchronized ( this.lock ) {
			this.users.put(user.getUser().id, user);
			// Usernames are stored lowercased so getRoomUserByUsername matches regardless of case.
			this.usersByUsername.put((user.getUser().username.toLowerCase()), user);
		}
		
		// Broadcast enter-message.
		ServerMessage msg = new ServerMessage(28);
		msg.appendInt(1);
		msg.appendObject(user);
		this.broadcast(msg);
		
		// Increment usercount and save to db.
		synchronized(this.info) {
			// The user count is changed and saved under a lock on the Room object, so concurrent
			// entries and exits do not lose updates.
			this.info.usersNow++;
			this.info.saveUserCount();
		}
		
		Logger.getInstance().debug(this, String.format("User #%d (%s) entered.", user.getUser().id, user.getUser().username));
		return user;
	}
	
	
	/**
	 * Removes a user from the room instance.
	 * @param session The Session to remove.
	 */
	public void removeSession ( Session session ) 
	{
		// Abort if the room is currently being unloaded.
		if ( this.unloading )
			return;

		RoomUser user;
		
		// Lock only if we need to touch collections.
		synchronized ( this.lock ) {
			user = this.users.remove(session.getUser().id);
			this.usersByUsername.remove(session.getUser().username.toLowerCase());
		}
		
		if ( user != null )
		{
			// Invalidate the object.
			user.invalidate();
			
			// Disregard this user in the maps.
			this.map.users[user.x][user.y] = false;
			
			// Broadcast leave-message.
			ServerMessage msg = new ServerMessage(29);
			msg.appendStr(Integer.toString(user.virtualId));
			this.broadcast(msg);
			
			// Decrement usercount and save to db.
			synchronized(this.info) {
				this.info.usersNow--;
				this.info.saveUserCount();
			}
			
			Logger.getInstance().debug(this, String.format("User #%d (%s) exited.", user.getUser().id, user.getUser().username));
		}
	}
	
	/**
	 * Kicks all users except the issuer from the room.
	 */
	public void moderationKick ( int issuerId, String message )
	{
		List<RoomUser> toKick = new ArrayList<RoomUser>();
		synchronized ( lock ) {
			// Users are collected under the lock and kicked after it is released. The issuer and
			// users without a session are skipped.
			for ( RoomUser usr : this.usersByUsername.values() ) {
				if(usr.getSession() != null && usr.getUser().id != issuerId)
					toKick.add(usr);
			}
		}
		
		for ( RoomUser usr : toKick )
			usr.getSession().kickFromRoom(message);
	}
	
	
	/**
	 * Broadcasts a message to this room instance.
	 * @param msg The message to send.
	 */
	public void broadcast ( ServerMessage msg ) {
		this.broadcast(msg.getResult());
	}
	
	/**
	 * Broadcasts a message to all users in this room instance.
	 * @param data The packet data to send.
	 */
	public void broadcast ( byte[] data ) 
	{
		// The raw packet bytes are logged as text before sending.
		Logger.getInstance().debug(this, "--> " + new String(data));
		synchronized ( lock ) {
			// Users without a session receive nothing.
			for ( RoomUser usr : this.users.values() ) {
				if ( usr.getSession() != null )
					usr.getSession().getConnection().send(data);
			}
		}
	}
	

	/**
	 * Bans a user for a certain amount of seconds.
	 * @param userId The id of the user to ban.
	 * @param durationSeconds The amount of seconds to ban the user for.
	 */
	public void addRoomBan ( int userId, int durationSeconds )
	{
		// The expiry is an absolute time in milliseconds. For example, 60 seconds adds 60000 to
		// the current time.
		long expireTime = (System.currentTimeMillis() + (durationSeconds*1000L));
		synchronized ( lock ) {
			this.bans.put(userId, expireTime);
		}
		RoomManager.getInstance().addRoomBan(info.id, userId, expireTime);
	}
	
	
	/**
	 * Removes a ban on a certain user, allowing him to enter the room when he wants.
	 * @param userId The id of the user to unban.
	 */
	public void removeRoomBan ( int userId ) 
	{
		synchronized ( lock ) {
			this.bans.remove(userId);
		}
		RoomManager.getInstance().removeRoomBan(info.id, userId);
	}

	
	/**
	 * Determines if a user is banned from this room
	 * @param userId The id of the user to check.
	 * @return True if the user is banned, otherwise false.
	 */
	public boolean userIsBanned ( int userId )
	{
		Long expireTime = this.bans.get(userId);
		if ( expireTime != null ) {
			// An expired ban is removed when it is checked, so expired entries stay in the map
			// until then.
			if(System.currentTimeMillis() < expireTime)
				return true;
			else
				removeRoomBan(userId);
		}
		return false;
	}
	
	
	/**
	 * Adds rights for a certain user in this room instance. Also commits the add to the database.
	 * @param userId The id of the user to add rights for.
	 * @param username The username of the user.
	 * @return False if rights already existed, otherwise true.
	 */
	public boolean addRights ( int userId, String username ) {
		// If rights already exist, nothing is written to the database.
		if ( this.rights.containsKey(userId) )
			return false;
		
		synchronized ( rights )
		{
			this.rights.put(userId, username);
		}
		RoomManager.getInstance().addRoomRights(info.id, userId);
		return true;
	}
	
	
	/**
	 * Removes rights for a certain user. Also commits the removal to the database.
	 * @param userId The id of the user to remove rights for.
	 * @return False if no rights existed, otherwise true.
	 */
	public boolean removeRights ( int userId ) {
		if(!this.rights.containsKey(userId))
			return false;
		
		synchronized ( rights )
		{
			this.rights.remove(userId);
		}
		RoomManager.getInstance().removeRoomRights(info.id, userId);
		return true;
	}
	
	
	public boolean userHasRights ( int userId ) {
		return this.rights.containsKey(userId);
	}
	
	
	public Set<Map.Entry<Integer, String>> getUsersWithRights () {
		return this.rights.entrySet();
	}
	
	
	/**
	 * Lets a user chat/talk in the room.
	 * @param source The source user that is talking/chatting.
	 * @param text The text to chat.
	 * @param shout True to shout, false to talk.
	 */
	public void chat ( RoomUser source, String text, boolean shout ) {
		
		// 26 is a shout and 24 is normal talk. The gesture is derived from the text.
		ServerMessage msg = new ServerMessage(shout ? 26 : 24);
		msg.appendInt(source.virtualId);
		msg.appendStr(text);
		msg.appendInt(ChatUtil.getChatGesture(text));
		this.broadcast(msg);
		
		// Make everyone look at the source.
		for ( RoomUser user : this.users.values() )
			if ( user.virtualId != source.virtualId )
				user.lookTo(source.x, source.y, true);
	}
	
	
	// //////////////////////////////
	// Maps
	// //////////////////////////////
	
	/**
	 * Generates the map of this room based on the originating model and all in-room floor items.
	 * Tile states: 0 = walkable, 1 = blocked, 2 = interactive.
	 */
	private void generateFloorMap ()
	{
		char[][] modelMap = this.model.getMap();
		int maxX = modelMap.length;
		int maxY = modelMap[0].length;
		
		for ( int y = 0; y < maxY; y++ ) {
			for ( int x = 0; x < maxX; x++ ) {
				char tile = modelMap[x][y]; 
				// Any tile that is not a digit is blocked. Heights come from single digits, so the
				// floor is 0 to 9.
				if ( tile == 'x' || !Character.isDigit(tile)) {
					// Tile is blocked (includes places outside the map such as the other side of a diagonal wall)
					map.state[x][y] = RoomMap.CLOSED;
					map.height[x][y] = 0;
				} else {
					// Tile is walkable. Note that this does not necessarily 
					// mean that you may /spawn there, it depends on item heights as well!
					map.state[x][y] = RoomMap.OPEN;
					map.height[x][y] = Float.parseFloat( Character.toString(tile) );
				}
			}
		}
		
		// Add floor items.
		synchronized ( lock )
		{
			for ( Item item : this.items.values() ) {
				if ( item.is(EItemBehaviour.FLOORITEM) )
					this.applyFloorItemToMaps(item, map.state, map.height, null);
			}
		}
		
		// Make sure the door is still walkable.
		map.state[model.doorX][model.doorY] = RoomMap.OPEN;
		map.height[model.doorX][model.doorY] = model.doorZ;
	}
	
	
	/**
	 * Applies a floor item to the maps.
	 * 
	 * @param obj
	 *            The roomobject (picture, toiletseat, etc) to add.
	 * @param tmpMap
	 *            The state map to write to.
	 * @param tmpHeightmap
	 *            The height map to write to, so that both maps are updated
	 *            and in check. Especially useful for multiple stacking items.
	 * @param tmpRedirectMap
	 *            The redirect map to write to. Can be null if not applicable.
	 */
	private void applyFloorItemToMaps ( Item obj, byte[][] tmpMap, float[][] tmpHeightmap, RoomTile[][] tmpRedirectMap )
	{	
		// Items with the X flag only mark their own tile as interactive.
		if ( obj.is(EItemBehaviour.TRIGGER) )
		{
			// An item with the X flag changes only its origin tile's state and not its height,
			// whatever its size.
			tmpMap[obj.x][obj.y] = RoomMap.INTERACTIVE;
			return;
		}
		
		// Go through tiles.
		for ( RoomTile tile : RoomMap.getAffectedTiles(obj, true) )
		{
			// Safety check of object boundaries.
			if ( tile.x < 0 || tile.x >= tmpMap.length 
					|| tile.y < 0 || tile.y >= tmpMap[0].length ) {
				Logger.getInstance().warning(this, String.format(
								"Floor item #%d at tile [%d,%d] was outside the boundaries of the map. Floor item not applied to maps.",
								obj.id, obj.x, obj.y ));
				// One tile out of bounds stops the item's remaining tiles from being applied.
				// Tiles handled before it keep their changes.
				break;
			}
			
			// Set the highest z if this object is taller than an already handled object.
			if ( obj.z >= tmpHeightmap[ tile.x ][ tile.y ] )
				tmpHeightmap[ tile.x ][ tile.y ] = obj.z;
			
			// Handle items by type.
			if ( obj.is(EItemBehaviour.DOOR) )
			{
				// If the door's custom data is O, consider the door unlocked,
				// otherwise actually block it in the map.
				if ( obj.customData != null && obj.customData.equals("O") ) {
					tmpMap[tile.x][tile.y] = RoomMap.OPEN;
				} else {
					tmpMap[tile.x][tile.y] = RoomMap.CLOSED;
				}
				// Once this happens, there's no way of anything else still being on this door.
				return; 
			}
			else
			{
				// Only an item at or above the current height of the tile changes its state, so a
				// lower item under a stack does not override a higher one.
				if(obj.z >= tmpHeightmap[tile.x][tile.y])
				{
					// Items with the O flag make the tile walkable on top of the item.
					if( obj.is(EItemBehaviour.CAN_STAND_ON_TOP) ) {
						tmpMap[tile.x][tile.y] = RoomMap.OPEN;
						// Walking on top of the item puts the user at its base z plus its
						// definition height.
						tmpHeightmap[ tile.x ][ tile.y ] = obj.z + obj.definition.height;
					}
					else if ( obj.is(EItemBehaviour.CAN_SIT_ON_TOP) ) {
						// Chairs are interactive tiles.
						tmpMap[tile.x][tile.y] = RoomMap.INTERACTIVE;
					}
					else if ( obj.is(EItemBehaviour.CAN_LAY_ON_TOP) ) {
						// Tile accepts users, but redirects it to another one.
						tmpMap[tile.x][tile.y] = RoomMap.INTERACTIVE;
						// Find redirection points depending on the rotation.
						if ( tmpRedirectMap != null ) {
							// At rotations 0 and 4 the redirect keeps the tile's x and uses the
							// item's origin row. At the other rotations it keeps the tile's y and
							// uses the item's origin column.
							if(obj.rotation == 0 || obj.rotation == 4)
								tmpRedirectMap[tile.x][tile.y] = new RoomTile(tile.x, obj.y);
							else
								tmpRedirectMap[tile.x][tile.y] = new RoomTile(obj.x, tile.y);
						}
					}
					else if(tmpMap[tile.x][tile.y] != RoomMap.INTERACTIVE)
						tmpMap[ tile.x ][ tile.y ] = RoomMap.CLOSED;
				}
			}
		}
	}
	
	
	
	// //////////////////////////////
	// Objects, items, population
	// //////////////////////////////
	
	public Item getItem(int itemId) {
		return this.items.get(itemId);
	}
	
	public List<Item> getItems ( char behaviourFlag )
	{
		List<Item> items = new ArrayList<Item>();
		synchronized ( lock )
		{
			for ( Item item : this.items.values() )
				if ( item.is(behaviourFlag) )
					items.add(item);
			
			return items;
		}
	}
	
	public List<Item> getFloorItemsOnTile ( int X, int Y )
	{
		List<Item> objs = new ArrayList<Item>(0);
		synchronized ( lock )
		{
			for ( Item obj : items.values() ) {
				if ( obj.is(EItemBehaviour.FLOORITEM) ) {
					for ( RoomTile tile : RoomMap.getAffectedTiles(obj, true) )
						if ( tile.x == X && tile.y == Y )
							objs.add(obj);
				}
			}
			return objs;
		}
	}
	
	public boolean placeFloorItem (Item item, int x, int y, Session session)
	{
		return this.moveFloorItem(item, x, y, (byte)0, true, session);
	}
	
	public boolean moveFloorItem (Item item, int x, int y, byte rotation, Session session)
	{
		return this.moveFloorItem(item, x, y, rotation, false, session);
	}
	
	private final boolean moveFloorItem ( Item item, int newX, int newY, byte newRotation, boolean isNew, Session session )
	{
		// Only the four rotations 0, 2, 4 and 6 are accepted. Any other value rejects the move
		// before anything changes.
		if(newRotation != 0 && newRotation != 2 && newRotation != 4 && newRotation != 6)
			return false;
		
		// Do server-side check to see if all tiles exist and are not blocked by users.
		List<RoomTile> newTiles = RoomMap.getAffectedTiles(item.definition.length, item.definition.width, newX, newY, newRotation, true);
		for(RoomTile tile : newTiles)
			if((!this.map.exists(tile.x, tile.y)) || (this.getUserOnTile(tile.x, tile.y) != null && newRotation == item.rotation && !(tile.x == item.x && tile.y == item.y)))
				return false;
		
		// Calculate best z height, find the objects below us and take their height.
		float newZ = this.map.height[newX][newY];
		// A move to the same tile and rotation fails if the item's z differs from the map height
		// there.
		if(!isNew && item.rotation == newRotation && item.x == newX && item.y == newY && item.z != newZ)
			return false;
		
		// Find the new z by looking at the z coordinates of all objects below this object.
		for(RoomTile tile : newTiles) {
			List<Item> itemsOnTile = this.getFloorItemsOnTile(tile.x, tile.y);
			for(Item tileItem : itemsOnTile) {
				// Any other item whose top is above the running z must have the H flag. The
				// running z is raised to that top, so the item lands on the highest stackable
				// surface under all its tiles.
				if ( tileItem.id != item.id && tileItem.z + tileItem.definition.height > newZ )
				{
					// Don't allow objects to be placed on top of non-stackable objects.
					if ( !tileItem.is(EItemBehaviour.CAN_STACK_ON_TOP) ) {
						return false;
					}
					else
						newZ = tileItem.z + tileItem.definition.height;
				}
			}
		}
		
		// Cap maximum height.
		int maxItemZ = 15;
		// The z is capped at 15. A computed z of 17.5 is stored as 15.
		newZ = (newZ > maxItemZ ? maxItemZ : newZ);
		
		// We're good?
		if ( !item.onPlace(session) )
			return false;
		
		// Store old location for maps update
		int oldX = item.x, oldY = item.y;
		byte oldRotation = item.rotation;
		
		// Update the item
		item.x = newX;
		item.y = newY;
		item.z = newZ;
		item.rotation = newRotation;
		
		// Put the object in the list or mark it for dbUpdate

		if ( isNew ) {
			item.room = this;
			item.roomId = info.id;
			item.ownerId = info.ownerId;
			
			// A new item is written at once with update(). A moved item is only flagged here and
			// is saved by saveChangedItems on unload.
			item.update();
			
			synchronized ( lock )
			{
				this.items.put(item.id, item);
			}
		}
		else
			item.requireDbUpdate();
		
		// Broadcast packet
		ServerMessage msg = new ServerMessage(isNew ? 93 : 95);
		msg.appendObject(item);
		this.broadcast(msg);
		
		// Regenerate map.
		this.generateFloorMap();
		
		// Refresh objects.
		if ( !isNew ) {
			// Old tiles are refreshed first, then the new ones. Both use the map rebuilt just
			// above, so users get the new heights and states.
			for ( RoomTile tile : RoomMap.getAffectedTiles(item.definition.length, item.definition.width, oldX, oldY, oldRotation, true) ) {
				this.refreshUserOnTile( tile.x, tile.y );
			}
		}
		
		for ( RoomTile tile : RoomMap.getAffectedTiles(item, true) ) {
			this.refreshUserOnTile( tile.x, tile.y );
		}
		
		return true;
	}
	
	
	/**
	 * Places a wallitem in the room. Does not check position validity.
	 * @param item The item to place.
	 * @param position The wall position.
	 * @param session The session placing the item.
	 */
	public boolean placeWallItem (Item item, String position, Session session)
	{
		if ( !item.onPlace(session) )
			return false;
		
		// Update the item
		item.room = this;
		item.roomId = info.id;
		item.ownerId = info.ownerId;
		
		item.wallPosition = position;
		
		item.update();
		
		synchronized ( lock )
		{
			this.items.put(item.id, item);
		}
		
		// Broadcast packet
		ServerMessage msg = new ServerMessage(83);
		msg.appendObject(item);
		this.broadcast(msg);
		
		return true;
	}

	/**
	 * Picks up an item. DOES NOT TAKE OWNERSHIP INTO ACCOUNT, this must be done
	 * by the caller.
	 * 
	 * @param itemId Id of the item to be picked up.
	 * @param session The session picking up, or <code>null</code> to remove the item without asking it.
	 * @return The picked up object if successful, otherwise <code>null</code>.
	 */
	public Item pickupItem ( int itemId, Session session )
	{
		Item item = this.getItem(itemId);
		if ( item == null || (session != null && !item.onPickup(session)) )
			return null;
		
		// Only proceeds if the item can be picked up.
		synchronized ( lock )
		{
			this.items.remove(item.id);
		}
		
		// Broadcast removal packet.
		ServerMessage msg = new ServerMessage();
		// Floor items and wall items get different removal messages. A floor item also needs its
		// map rebuilt, and users on its tiles need refreshing.
		if ( item.is(EItemBehaviour.FLOORITEM) ) {
			msg.init(94);
			msg.appendStr(Integer.toString(item.id));
			msg.appendStr("");
			msg.appendBool(false);
		}
		else if ( item.is(EItemBehaviour.WALLITEM) ) {
			msg.init(84);
			msg.appendStr(Integer.toString(item.id));
			msg.appendBool(false);
		}
		this.broadcast(msg);
		
		// Regenerate the map and refresh the users on the freed tiles.
		if ( item.is(EItemBehaviour.FLOORITEM) ) {
			this.generateFloorMap();
			
			for ( RoomTile tile : RoomMap.getAffectedTiles(item, true) ) {
				this.refreshUserOnTile( tile.x, tile.y );
			}
		}
		
		// Clear the item.
		item.room = null;
		item.roomId = 0;
		item.ownerId = 0;
		
		item.x = 0;
		item.y = 0;
		item.z = 0;
		item.rotation = 0;
		
		item.wallPosition = null;
		
		return item;
	}


	// //////////////////////////////
	// Ye olde pulse magic.
	// //////////////////////////////
	
	/**
	 * Performs a room tick. This method must be thread-safe by any means.
	 */
	public void pulse () 
	{
		// Items and users pulse under the same lock as all collection writes, so entries and
		// pickups wait for the tick to finish.
		synchronized ( lock )
		{
			this.pulseItems();
			this.pulseUsers();
		}
	}


	/**
	 * Pulses all items.
	 */
	private void pulseItems ()
	{
		// TODO OPTIMIZE
		for ( Item item : this.items.values() )
			if ( item.requiresPulse() )
				item.pulse();
	}
	

	/**
	 * Pulses all users.
	 * TODO AVOID LAG
	 */
	private void pulseUsers ()
	{
		int updates = 0;
		boolean hasSessions = false;
		Session toKickFromDoor = null;
		
		for ( RoomUser user : this.users.values() ) 
		{
			if ( user.getSession() != null )
				hasSessions = true;
			
			if ( user.requiresUpdate )
			{
				++updates;
				if ( user.goalX != -1 )
				{
					// Is the user at the end?
					if ( user.x == user.goalX && user.y == user.goalY ) 
					{
						user.clearMovement();
						if ( this.map.state[user.x][user.y] == RoomMap.INTERACTIVE )
							this.applyTileToUser(user);
						else if( user.x == this.model.doorX && user.y == this.model.doorY )
							// Unregister when we stopped at the door tile. Do this outside of loop.
							toKickFromDoor = user.getSession();
						// A user who stopped on the door tile is kicked only after both loops
						// finish. Only one such user is handled per pulse.
						continue;
					}
					
					PathfinderNode t = null;
					
					// Override the next tile only when explicitly requested. Will result in a stop for
					// the user afterwards.
					if ( user.overrideNextTile ) {
						// Handling stops with an override.
						user.overrideNextTile = false;
						
						t = new PathfinderNode();
						t.X = user.goalX;
						t.Y = user.goalY;
					}
					else {
						// Move this way until further notice.
						
						// Do the pathfinding if needed. Keep stored path as much as possible.
						if ( user.startNewTrip )
						{
							user.startNewTrip = false;
							this.startUserMovement(user, user.goalX, user.goalY, user.overrideNextTile);
						}
						
						// Move calculated path.
						t = this.getMovingUserNextTile(user);
					}
					
					// Is there no next tile?
					if ( t == null ) {
						// Clear path until new destination, first we have to actually try at least three 
						// times though. If continuation fails, and we stopped moving, we also clear the 
						// original goal.  
						if ( ++user.movementTries < 3 )
							user.requestNewTrip( user.goalX, user.goalY );
						else
							user.clearMovement();
						
						// Since we aren't properly moving, we do at least need to check if
						// we stepped on a chair.
						if ( this.map.state[ user.x ][ user.y ] == RoomMap.INTERACTIVE )
							this.applyTileToUser(user);
						
						continue;
					}
					
					// Set movement
					user.movementTries = 0;
					user.nextX = t.X;
					user.nextY = t.Y;
					user.nextZ = this.map.height[t.X][t.Y];
					user.requiresUpdate = true;
				}
			}
		}
		
		
		if ( updates > 0 )
		{
			// The count written first is the number of users with requiresUpdate during the first
			// loop.
			ServerMessage msg = new ServerMessage(34);
			msg.appendInt(updates);
			
			for ( RoomUser user : this.users.values() ) {
				if ( user.requiresUpdate ) {
					// nextX of -1 means no step is planned. The user's status is still sent, and
					// the update flag is cleared.
					if ( user.nextX == -1 ) {
						// No next tile, make no move.
						user.appendStatusString(msg);
						user.requiresUpdate = false;
					}
					else {
						byte rotation = RotationCalculator.calculateHumanMoveDirection( user.x, user.y, user.nextX, user.nextY );
						user.headRotation = rotation;
						user.bodyRotation = rotation;
						
						user.removeInteractiveStatuses();
						// The mv status is x,y,z with a dot as the decimal separator, for example
						// "3,4,1.5". It is removed again right after being written, so only this
						// message carries it.
						user.statuses.put("mv", new StringBuilder().append(user.nextX).append(",").append(user.nextY).append(",").append(Float.toString(user.nextZ).replace(',', '.')).toString());
						user.appendStatusString(msg);
						user.statuses.remove("mv");
						
						this.map.users[user.x][user.y] = false;
						
						// Move and mark the tile as occupied.
						user.x = user.nextX;
						user.y = user.nextY;
						user.z = user.nextZ;
						user.nextX = -1;
						
						// The new tile counts as occupied for pathfinding unless the room allows
						// walking through users.
						this.map.users[user.x][user.y] = !this.info.allowWalkthrough;
					}
				}
			}

			this.broadcast(msg);
		}

		// Make sure the idle timer is updated
		if ( hasSessions ) {
			// The idle counter resets on any pulse where a user has a session. requiresUnload
			// reports true after 22 pulses in a row without one.
			this.idleTimer = 0;
			
			// Room leaving has to be done outside of the above loop.
			if ( toKickFromDoor != null )
				toKickFromDoor.kickFromRoom(null);
		}
		else
			this.idleTimer++;
	}
	
	
	/**
	 * Starts the movement for a user. Calculates the path and temporarily opens the target tile
	 * (if interactive), which is restored again after pathfinding.
	 * @param usr The user to move.
	 * @param goalX X coord of end position.
	 * @param goalY Y coord of end position.
	 * @param overrideNext Set to true if the goal should not be pathfound, but the next tile should be overridden.
	 */
	private void startUserMovement ( RoomUser usr, int goalX, int goalY, boolean overrideNext )
	{
		// Ignore goals outside the map.
		if ( !this.map.exists(goalX, goalY) )
			return;
		
		// Only do if calculation is needed. Otherwise don't waste CPU.
		if ( overrideNext )
		{
			// Just update the next move to be a forced move does the calculation on the next tile.
			usr.goalX = goalX;
			usr.goalY = goalY;
			// With an override, no path is searched. The next pulse moves the user straight to the
			// goal as one step.
			usr.overrideNextTile = true;
		}
		else
		{
			// Update the path.
			boolean interactiveTile = false;
			
			// If the goal tile is interactive and not occupied by a user, we temporarily
			// allow the user to move onto it.
			if ( this.map.state[goalX][goalY] == RoomMap.INTERACTIVE && !this.map.users[goalX][goalY] ) {
				interactiveTile = true;
				// An interactive goal tile that no user occupies is made walkable only for this
				// path search and is restored right after it.
				this.map.state[goalX][goalY] = RoomMap.OPEN;
			}
			
			boolean noDescLimit = info.isGuestRoom();
			
			// Calculate path and set the (initial) goal.
			List<PathfinderNode> path = JoehPathfinderStaticImpl.findPath(
					usr.x, usr.y, goalX, goalY, 
					this.map.state, this.map.users, this.map.height, 
					1.5f, noDescLimit ? 100f : 2.0f);
			
			// Set previous state.
			if ( interactiveTile )
				this.map.state[goalX][goalY] = RoomMap.INTERACTIVE;
			
			if ( path.size() > 0 ) {
				// Remove the current tile.
				path.remove(0);
				
				// Set path and goal.
				usr.path = path;
				usr.goalX = goalX;
				usr.goalY = goalY;
			}
		}
	}
	
	
	// TODO : Move this somewhere else?
	
	/**
	 * Returns the next tile in the path + gets rid of obsolete last path tile.
	 * @param user The moving user.
	 * @return The next tile, or <code>null</code> if the user cannot move on.
	 */
	private PathfinderNode getMovingUserNextTile ( RoomUser user )
	{
		int tileAmount = user.path.size();
		if ( tileAmount > 0 )
		{
			// Get next path tile object.
			PathfinderNode nextTile = user.path.remove(0);
			
			// If user is going to a blocked tile, stop. If a user is on 'next', stop.
			if ( nextTile == null || this.map.state[nextTile.X][nextTile.Y] == RoomMap.CLOSED )
				return null;
			else if ( this.map.users[nextTile.X][nextTile.Y] )
				return null;
			
			// This flag controls if user is allowed to move diagonally when it helps find a way through
			// an obstacle.
			// TODO Put in config.
			final boolean CROSS_DIAGONAL = true;
			
			// tileAmount was read before the first node was removed, so a value above 1 means
			// another node is still queued. The user may then cut a corner by skipping a node.
			if ( tileAmount > 1 ) {
				PathfinderNode futureTile = user.path.get(0);
				// The queued tile must be walkable and at most one step from the user on each
				// axis, or skipping to it would be more than one tile's move.
				if ( this.map.walkable(futureTile.X, futureTile.Y) && Math.abs(user.x - futureTile.X)  <= 1 && Math.abs (user.y - futureTile.Y) <= 1 ) {
					// Check if we can walk diagonally, if it's possible.
					byte X1 = 0, X2 = 0;
					if ( futureTile.X > user.x ) {
						X1 = -1;
						X2 = 1;
					} else {
						X1 = 1;
						X2 = -1;
					}
					// The corner is cut only if both tiles beside the diagonal step are walkable.
					// If the future tile lies to the right, the tiles checked are left of it and
					// right of the user, and the reverse otherwise.
					if ( this.map.walkable(futureTile.X + X1, futureTile.Y) && this.map.walkable(user.x + X2, user.y))
						nextTile = user.path.remove(0);
				}
			}
			
			return nextTile;
		}
		else
			return null;
	}
	
	/**
	 * If a user is standing on an interactive tile, this function applies the effects of the interaction
	 * to the user.
	 * @param user The RoomUser the tile applies to.
	 */
	private void applyTileToUser ( RoomUser user ) 
	{
		// Called when a user ends on an interactive tile. The tile's items are fetched under the
		// lock.
		for ( Item obj : this.getFloorItemsOnTile( user.x, user.y ) )
			if ( this.applyFloorItemToUser(user, obj) )
				return; // We only want the first interactive object to be beneficial.
	}


	/**
	 * Applies a floor item to a roomuser
	 * @param user The RoomUser that applies to the action.
	 * @param obj The RoomObject
	 * @return true if further interactions were prevented, otherwise false.
	 */
	private boolean applyFloorItemToUser (RoomUser user, Item obj)
	{
		if ( obj.is(EItemBehaviour.CAN_SIT_ON_TOP) )
		{
			// Sit down!
			user.z = obj.z;
			user.headRotation = obj.rotation;
			user.bodyRotation = obj.rotation;
			// Dirty way of preventing wrong stats through dances..
			user.danceId = 0;
			// Just add sit status for now.
			user.statuses.put("sit", Float.toString(obj.z + obj.definition.height));
			return true;
		}
		return false;
	}
	
}
