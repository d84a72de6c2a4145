package org.obrarix.rooms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomWorker;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

/**
 * Singleton that owns the room models, loaded room instances and the RoomWorker threads that run
 * them. getInstance returns null until createInstance has run.
 */
public final class RoomManager {

	/**
	 * Maximum number of room instances assigned to each RoomWorker instance.
	 */
	public static final int MAX_LOAD_PER_WORKER = 30;

	private Map<String, RoomModel> models;

	private Map<Integer, Room> cache;

	private Map<Integer, RoomInstance> instances;

	private List<RoomWorker> workers;

	private static RoomManager instance;

	/**
	 * concInstances only sets the starting capacity of the instance map. initWorkers workers are
	 * started right away.
	 */
	private RoomManager(int concInstances, int initWorkers) {
		models = new HashMap<String, RoomModel>();
		cache = new HashMap<Integer, Room>();

		instances = new ConcurrentHashMap<Integer, RoomInstance>(concInstances);
		workers = new ArrayList<RoomWorker>(initWorkers);

		Logger.getInstance().info("RoomMgr", String.format("Optimized for %d concurrent room instances, spawning %d initial workers...", concInstances, initWorkers));

		for (int i = 0; i < initWorkers; i++)
			spawnNewWorker();
	}

	public void shutdown() {
		// All workers are stopped and dropped before any instance's onUnload runs.
		synchronized (workers) {
			for (RoomWorker w : workers)
				w.stop();

			workers.clear();
		}

		synchronized (instances) {
			if (instances.size() > 0)
				Logger.getInstance().info("RoomMgr", "Unloading all room instances...");

			for (RoomInstance instance : instances.values())
				instance.onUnload();

			if (instances.size() > 0) {
				instances.clear();
				Logger.getInstance().info("SessionMgr", "All room instances unloaded.");
			}
		}
	}

	public void reloadModels() {
		synchronized (models) {
			// The map is emptied before the reload, so a getModel call during a reload can return
			// null.
			models.clear();

			DatabaseResult res = ObraRix.getInstance().getDb().query("SELECT * FROM roommodels");

			while (res.row()) {
				RoomModel model = RoomModel.parse(res);
				model.parseMap();

				models.put(model.name, model);
			}

			res.release();

			Logger.getInstance().info("RoomMgr", String.format("Reloaded %d room models.", models()));
		}
	}

	public RoomModel getModel(String modelName) {
		/*No need for synchronization here, as removal only happens when doing a complete reload.*/
		return models.get(modelName);
	}

	public int models() {
		return models.size();
	}

	/**
	 * Clears the room info cache.
	 */
	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * A loaded instance's in-memory Room is returned first. Otherwise the row is read with the
	 * owner's username joined in. The LEFT JOIN keeps rooms that have no matching user, such as
	 * public rooms.
	 */
	public Room getRoomInfo(int roomId) {
		/*Fast way if room instance is loaded:*/
		RoomInstance instance = getRoomInstance(roomId, false);

		if (instance != null)
			return instance.getInfo();

		/*Slow (DB) way:*/
		DatabaseResult res;
		res = ObraRix.getInstance().getDb().query("SELECT r.*,u.username AS owner FROM rooms r LEFT JOIN users u ON u.id = r.owner_id WHERE r.id =" + roomId);

		Room room;
		if (res.row())
			room = Room.parse(res);
		else
			room = null;

		res.release();

		return room;
	}

	public List<Room> getRoomsForUser(int userId) {
		List<Room> rooms = new ArrayList<Room>(5);

		DatabaseResult res;
		// Inner join: only rooms whose owner has a users row are returned.
		res = ObraRix.getInstance().getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE r.owner_id=" + userId);

		while (res.row())
			rooms.add(Room.parse(res));

		res.release();

		return rooms;
	}

	/**
	 * Gets the active instance of the specified room.
	 * @param roomId Room ID of room.
	 * @param autoInit Whether to create the instance if it is not active.
	 * @return Instance of room or null if not active and not created.
	 */
	public RoomInstance getRoomInstance(int roomId, boolean autoInit) {
		RoomInstance instance = instances.get(roomId);

		if (instance != null)
			return instance;

		if (!autoInit)
			return null;

		// One creation at a time, so two users entering an unloaded room share one instance.
		synchronized (this) {
			instance = instances.get(roomId);
			return (instance != null ? instance : createRoomInstance(roomId));
		}
	}

	/**
	 * The new worker's index is its position in the list, and instances keep that index through
	 * setWorkerIndex. getBestWorker calls this while holding the workers lock.
	 */
	private int spawnNewWorker() {
		int w = workers.size();
		workers.add(new RoomWorker(w, this));
		workers.get(w).start();

		Logger.getInstance().info("RoomMgr", String.format("Spawned RoomWorker #%d.", w));

		return w;
	}

	/**
	 * Gets the best RoomWorker instance and spawns up a new one if necessary.
	 * @return Free and capable RoomWorker
	 */
	private RoomWorker getBestWorker() {
		RoomWorker worker;
		// lowestLoad starts above MAX_LOAD_PER_WORKER, so any worker under the limit can be
		// picked.
		int load, index = -1, lowestLoad = 999;

		synchronized (workers) {
			for (int i = 0; i < workers.size(); i++) {
				load = workers.get(i).load();

				// Picks the least-loaded worker below 30, and a tie keeps the lower index. If
				// every worker is full, or there are none, a new one is spawned.
				if (load < MAX_LOAD_PER_WORKER && load < lowestLoad) {
					lowestLoad = load;
					index = i;
				}
			}

			if (index == -1)
				index = spawnNewWorker();

			worker = workers.get(index);
		}

		return worker;
	}

	/**
	 * Initializes instance of the specified room to memory.
	 * @return New instance of room or null if failed.
	 */
	private RoomInstance createRoomInstance(int roomId) {
		Room info = getRoomInfo(roomId);

		if (info == null)
			return null;

		RoomModel model = getModel(info.modelName);

		if (model == null) {
			/*Missing model.*/
			Logger.getInstance().warning("RoomMgr", String.format("Room #%d refers to the missing room model \"%s\". Could not create room instance.", info.id, info.modelName));
			return null;
		}

		RoomInstance instance = new RoomInstance(info, model);

		// If onLoad fails, null is returned before the instance gets a worker or is put in the
		// map.
		if (!instance.onLoad())
			return null;

		// The instance is given to a worker before it becomes visible in the instances map.
		RoomWorker worker = getBestWorker();
		worker.add(instance);
		instance.setWorkerIndex(worker.index());

		synchronized (instances) {
			instances.put(instance.getInfo().id, instance);
		}

		Logger.getInstance().info("RoomMgr", String.format("Created instance for room #%d.", info.id));

		return instance;
	}

	public void unloadRoomInstance(int roomId) {
		RoomInstance instance;

		synchronized (instances) {
			instance = instances.remove(roomId);
		}

		if (instance != null) {
			/*Remove from the worker running this instance.*/
			synchronized (workers) {
				// The stored index is the list position recorded when the instance was created.
				RoomWorker worker = workers.get(instance.getWorkerIndex());

				if (worker != null)
					worker.remove(roomId);
			}

			// onUnload runs only after the instance is gone from both the map and its worker.
			instance.onUnload();

			Logger.getInstance().info("RoomMgr", String.format("Unloaded instance of room #%d.", roomId));
		}
	}

	/**
	 * Gets the room information of a loaded instance without creating one.
	 * @param roomId Room ID
	 * @return Room information data or null if not loaded.
	 */
	public Room getRoomInfoFromInstance(int roomId) {
		RoomInstance instance = getRoomInstance(roomId, false);

		if (instance != null)
			return instance.getInfo();
		else
			return null;
	}

	/**
	 * @return Number of room instances currently loaded in memory.
	 */
	public int instances() {
		return instances.size();
	}

	/**
	 * @return Number of room workers currently active.
	 */
	public int workers() {
		return workers.size();
	}

	/**
	 * Creates and initializes all data for a new guest room.
	 */
	public int createGuestRoom(int ownerId, String name, String model) {
		// The name and model are escaped and the owner ID is appended as a number. Returns the key
		// the database generated for the new row.
		StringBuilder q = new StringBuilder("INSERT INTO rooms(owner_id,name,model_name) VALUES (");
		q.append(ownerId);

		q.append(",'");
		q.append(SQLHelper.escape(name));

		q.append("','");
		q.append(SQLHelper.escape(model));
		q.append("')");

		return ObraRix.getInstance().getDb().executeReturnKey(q.toString());
	}

	/**
	 * Deletes all data related to a guest room.
	 */
	public void deleteGuestRoom(int roomId) {
		//TODO: need to add checks if the room is actually a guest room.
		StringBuilder q = new StringBuilder("DELETE FROM rooms WHERE id =");

		q.append(roomId);

		ObraRix.getInstance().getDb().execute(q.toString());
	}

	/**
	 * Gets the active userbans for the room in database.
	 * @param roomId Room ID
	 * @return Map of user ID to ban expiry time.
	 */
	public Map<Integer, Long> getBansForRoom(int roomId) {
		// If one user has several active rows, the last row read wins.
		Map<Integer, Long> bans = new HashMap<Integer, Long>(3);

		// Expiry is in epoch milliseconds. Only bans that end after now are returned, and expired
		// rows stay in the table.
		StringBuilder q = new StringBuilder("SELECT user_id,expires FROM room_userbans WHERE room_id=");
		q.append(roomId);
		q.append(" AND expires > ");
		q.append(System.currentTimeMillis());

		DatabaseResult res = ObraRix.getInstance().getDb().query(q.toString());

		while (res.row())
			bans.put(res.getInt("user_id"), res.getLong("expires"));

		res.release();

		return bans;
	}

	/**
	 * Creates a new userban in the database.
	 * @param roomId Room ID
	 * @param userId User ID
	 * @param timeEnd Time in milliseconds when ban should end
	 */
	public void addRoomBan(int roomId, int userId, long timeEnd) {
		StringBuilder q = new StringBuilder("INSERT INTO room_userbans(room_id,user_id,expires) VALUES(");
		q.append(roomId);
		q.append(",");
		q.append(userId);
		q.append(",");
		q.append(timeEnd);
		q.append(")");

		ObraRix.getInstance().getDb().execute(q.toString());
	}

	/**
	 * Removes room bans for specific room.
	 * @param roomId Room ID
	 * @param userId User ID
	 */
	public void removeRoomBan(int roomId, int userId) {
		StringBuilder q = new StringBuilder("DELETE FROM room_userbans WHERE room_id=");
		q.append(roomId);
		q.append(" AND user_id=");
		q.append(userId);

		ObraRix.getInstance().getDb().execute(q.toString());
	}

	/**
	 * Gets the users with rights for room in database.
	 * @param roomId Room ID
	 * @return Map of userID -> username with rights.
	 */
	public Map<Integer, String> getRightsForRoom(int roomId) {
		Map<Integer, String> users = new HashMap<Integer, String>(3);

		StringBuilder q = new StringBuilder("SELECT user_id,username FROM room_rights JOIN users ON id=user_id WHERE room_id=");
		q.append(roomId);

		DatabaseResult res = ObraRix.getInstance().getDb().query(q.toString());

		// If a user appears twice, the last row read wins.
		while (res.row())
			users.put(res.getInt("user_id"), res.getString("username"));

		res.release();

		return users;
	}

	/**
	 * Creates new room rights in database.
	 * @param roomId Room ID
	 * @param userId User ID
	 */
	public void addRoomRights(int roomId, int userId) {
		StringBuilder q = new StringBuilder("INSERT INTO room_rights(room_id,user_id) VALUES(");
		q.append(roomId);
		q.append(",");
		q.append(userId);
		q.append(")");

		ObraRix.getInstance().getDb().execute(q.toString());
	}

	/**
	 * Removes room rights for specific room.
	 * @param roomId Room ID
	 * @param userId User ID
	 */
	public void removeRoomRights(int roomId, int userId) {
		StringBuilder q = new StringBuilder("DELETE FROM room_rights WHERE room_id=");
		q.append(roomId);
		q.append(" AND user_id=");
		q.append(userId);

		ObraRix.getInstance().getDb().execute(q.toString());
	}

	// SINGLETON PATTERN USAGE

	public static final RoomManager getInstance() {
		return instance;
	}

	/**
	 * Each call replaces the object that getInstance returns.
	 */
	public static void createInstance(int concInstances, int initWorkers) {
		instance = new RoomManager(concInstances, initWorkers);
	}
}
