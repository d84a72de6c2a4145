package org.obrarix.net;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

/**
 * Manages the network stack (listener, connections).
 */
public final class NetManager
{
	public static final int MAX_LOAD_PER_WORKER = 50;
	
	private NetListener listener;
	private List<String> blacklist;
	private List<NetWorker> workers;
	
	/**
	 * Construct a new NetManager instance - DO NOT
	 * CALL THIS METHOD MANUALLY, USE THE STATIC FACTORY
	 * METHOD TO CREATE ONE INSTANCE GLOBALLY.
	 * @param port the port to listen on.
	 * @param initialWorkers the number of initial workers.
	 */
	public NetManager(int port, int initialWorkers)
	{
		this.listener = new NetListener(port, this);
		this.workers = new ArrayList<NetWorker>(initialWorkers);
		
		Logger.getInstance().info("NetMgr", String.format("Spawning %d initial workers...", initialWorkers));
		// Workers start their threads as they are spawned, before any connection is accepted.
		for (int x = 0; x < initialWorkers; x++)
			this.spawnNewWorker();
		
		this.blacklist = new ArrayList<String>();
	}
	
	/**
	 * Stop all workers.
	 */
	public void stopWorkers()
	{
		for (NetWorker worker : this.workers)
			worker.stop();
		
		this.workers.clear();
		Logger.getInstance().info("NetMgr", "Stopped all workers.");
	}
	
	private int spawnNewWorker()
	{
		// The new worker's index equals its position in the list, which NetWorker reports as its
		// own index.
		int index = workers.size();
		this.workers.add(new NetWorker(index, this));
		this.workers.get(index).start();
		
		Logger.getInstance().info("NetMgr", String.format("Spawned NetWorker #%d.", index));
		return index;
	}
	
	private NetWorker getLowestLoadedWorker()
	{
		int lowest = 999;
		int bestIndex = -1;
		
		for (int index = 0; index < this.workers.size(); index++)
		{
			int load = this.workers.get(index).load();
			// Only workers below MAX_LOAD_PER_WORKER qualify; the lowest load wins and ties go to
			// the lower index.
			if (load < MAX_LOAD_PER_WORKER && load < lowest)
			{
				lowest = load;
				bestIndex = index;
			}
		}
		
		// When every worker is full or none exist, a new worker is spawned and used.
		if (bestIndex == -1)
			bestIndex = spawnNewWorker();
		
		return this.workers.get(bestIndex);
	}
	
	/**
	 * Called when a new connection has been accepted
	 * by the NetListener. Hands it over to the least
	 * loaded worker.
	 * @param conn the resulting connection.
	 */
	public void onAcceptedByListener(NetConnection conn)
	{
		// Blacklisted sockets are closed before any worker is assigned, so no handler runs and no
		// load is counted.
		if (ipIsBlacklisted(conn.getIpAddress()))
		{
			Logger.getInstance().warning("NetMgr", String.format("Denying connection request from blacklisted IP %s.", conn.getIpAddress()));
			conn.closeSocket();
			return;
		}
		
		NetWorker worker = this.getLowestLoadedWorker();
		worker.enqueueNewConnection(conn);
	}
	
	public void onAcceptedByWorker(NetConnection conn)
	{
		SessionManager.getInstance().startSession(conn);
	}
	
	/**
	 * Get if the specified IP is blocked from accessing
	 * the server.
	 * @param ip the IP address to check.
	 * @return the state.
	 */
	public boolean ipIsBlacklisted(String ip)
	{
		return this.blacklist.contains(ip);
	}
	
	/**
	 * (Re)loads all blocked IP addresses from the IP blacklist
	 * table in the database.
	 */
	public void reloadBlacklist()
	{
		// Locking the list keeps blacklistIp from adding while it is being cleared and refilled.
		synchronized (this.blacklist)
		{
			this.blacklist.clear();
			
			DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT ip FROM system_ipblacklist");
			while (result.row())
				this.blacklist.add(result.getString("ip"));
			result.release();
			
			Logger.getInstance().info("NetMgr", String.format("Reloaded %d blacklisted IP(s).", this.blacklist.size()));
		}
	}
	
	/**
	 * Adds a new IP address to the blacklist and stores
	 * it in the database for future server restarts.
	 * @param ip the IP address to blacklist.
	 * @param info the reason for blacklisting this IP address.
	 */
	public void blacklistIp(String ip, String info)
	{
		// Returning early on a listed address avoids writing a duplicate row to the table.
		if (ipIsBlacklisted(ip))
			return;
		
		synchronized (this.blacklist)
		{
			this.blacklist.add(ip);
		}
		
		// Both values go through SQLHelper.escape because they are placed inside quoted literals.
		ObraRix.getInstance().getDb().execute("INSERT INTO system_ipblacklist(ip,timestamp,info) " +
				"VALUES ('" + SQLHelper.escape(ip) + "','" + SQLHelper.getDateTimeStr() + "','" + SQLHelper.escape(info) + "')");
		
		Logger.getInstance().info("NetMgr", String.format("Blacklisted IP address %s (\"%s\").", ip, info));
	}
	
	/**
	 * Get the instance of the NetListener listening for
	 * connections.
	 * @return the listener.
	 */
	public NetListener getListener()
	{
		return this.listener;
	}
	
	// Singleton instance
	private static NetManager instance;
	
	/**
	 * Get the one and only global NetManager instance.
	 * @return the instance.
	 */
	public static NetManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Instantiate the global, static NetManager instance.
	 * @param port the TCP port to bind to.
	 * @param initialWorkers the number of initial NetWorker instances.
	 */
	public static void createInstance(int port, int initialWorkers)
	{
		instance = new NetManager(port, initialWorkers);
	}
}
