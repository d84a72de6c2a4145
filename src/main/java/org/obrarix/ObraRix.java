/*
 * Holds the server's lifecycle as a process-wide singleton. createInstance builds it, start brings
 * up subsystems in dependency order, and stop tears them down. start loads properties first, then
 * needs a working database and query queue before any manager is created. It returns false at the
 * first failed step, which leaves alive false. The properties box, database and module manager are
 * shared with the rest of the program through getters and getInstance.
 */
package org.obrarix;

import org.obrarix.access.AccessControl;
import org.obrarix.catalog.Catalog;
import org.obrarix.core.Logger;
import org.obrarix.core.PropertiesBox;
import org.obrarix.core.ShutdownHook;
import org.obrarix.items.ItemManager;
import org.obrarix.modules.ModuleManager;
import org.obrarix.net.NetManager;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.RoomNavigator;
import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.SQLDatabase;
import org.obrarix.support.SupportCenter;
import org.obrarix.users.UserManager;

public final class ObraRix
{
	/**
	 * Set true only at the very end of a successful start and false at the end of stop; the
	 * console loop runs while it is true.
	 */
	private boolean alive;
	/**
	 * Stays 0 until start succeeds and is set after startup, so uptime excludes the startup time.
	 */
	private long startTime;
	
	private String propsFile;
	private PropertiesBox props;
	/**
	 * Null until start creates it. stop uses it, which works because stop returns early unless a
	 * start has succeeded.
	 */
	private SQLDatabase db;
	private ModuleManager modMgr;
	
	/**
	 * Only builds state and prints the banner; no properties are read and no database is touched
	 * until start.
	 */
	public ObraRix(String propsFile)
	{
		this.alive = false;
		this.startTime = 0;
		
		this.propsFile = propsFile;
		this.props = new PropertiesBox();
		this.db = null;
		this.modMgr = new ModuleManager();
		
		System.out.println("1111111111111111111111111111111111111111111");
		System.out.println("1100000000000000000000000000000000000000011");
		System.out.println("1101111         ObraRix           1111011");
		System.out.println("1101111111111111111111111111111111111111011");
		System.out.println("1101111  COPYRIGHT (C) 2011 Jane D. 1111011");
		System.out.println("1101111111111111111111111111111111111111011");
		System.out.println("1101111      Parts written by:      1111011");
		System.out.println("1101111     Alex 'Coder' Example    1111011");
		System.out.println("1101111     Sam 'Devo' Sampler      1111011");
		System.out.println("1101111111111111111111111111111111111111011");
		System.out.println("1101111     www.project.example     1111011");
		System.out.println("1100000000000000000000000000000000000000011");
		System.out.println("1111111111111111111111111111111111111111111");
		System.out.println();
	}
	
	/**
	 * Loads the file given at construction into the existing box that getProperties hands out.
	 * Failure logs a warning and returns false, and start treats that as fatal.
	 */
	public boolean reloadProperties()
	{
		boolean succes = this.props.load(this.propsFile);
		
		if (succes)
			Logger.getInstance().info("ObraRix", String.format("Loaded %d properties.", this.props.size()));
		else
			Logger.getInstance().warning("ObraRix", "Failed loading system properties.");
		
		return succes;
	}
	
	public boolean start()
	{	
		long beginTime = System.currentTimeMillis();
		
		Logger.getInstance().info("ObraRix", "Starting...");
		
		// Load properties
		
		if (!this.reloadProperties())
			return false;
		
		// Connect to database
		
		this.db = new SQLDatabase(this.props);
		
		// A failed test ends startup before the queue, the monitor or any manager exists.
		if (this.db.test())
			Logger.getInstance().info("SQLDatabase", "Connection successful.");
		else
		{
			Logger.getInstance().warning("SQLDatabase", "Connection failed.");
			return false;
		}
		
		// Prepare and open queue for database use
		
		if (!this.db.getQueryQueue().open())
			return false;
		this.db.getConnMgr().startMonitor();
		
		// Load modules
		
		this.modMgr.reloadModules();
		
		// Create and start main / overarching managers
		
		AccessControl.createInstance();
		// Each manager is created before its getInstance().reload-style call, so that call fills
		// the instance just registered.
		AccessControl.getInstance().reloadUserRoles();
		
		UserManager.createInstance();
		
		// Defaults to 100 when the property is absent; this number also drives the automatic
		// network worker count further down.
		int expectedSessions = this.props.getInt("sessions.expected", 100);
		SessionManager.createInstance(expectedSessions);
		
		ItemManager.createInstance();
		ItemManager.getInstance().reloadDefinitions();
		
		int expectedRoomInstances = this.props.getInt("rooms.instances.expected", 50);
		
		// "auto": 30 room instances per worker
		int initialRoomWorkers = this.props.get("rooms.workers.initial", "auto").equals("auto")
			? (expectedRoomInstances / 2) / RoomManager.MAX_LOAD_PER_WORKER
			: this.props.getInt("rooms.workers.initial", 0);
		
		// With "auto", half the expected instances are divided by the per-worker limit using
		// integer division. For example, 50 expected and a limit of 10 gives 25 / 10 = 2 workers.
		// Any other value is read as an int, defaulting to 0.
		RoomManager.createInstance(expectedRoomInstances, initialRoomWorkers);
		RoomManager.getInstance().reloadModels();
		
		int navigatorRefreshTime = this.props.getInt("rooms.navigator.refreshtime", 5);
		RoomNavigator.createInstance(navigatorRefreshTime);
		RoomNavigator.getInstance().reload();
		
		Catalog.createInstance();
		Catalog.getInstance().reload();
		
		SupportCenter.createInstance();
		SupportCenter.getInstance().start();
		
		// Create NetManager
		
		int portNumber = this.props.getInt("net.portnumber", 1337);
		
		// "auto": 50 sessions per worker
		int initialNetWorkers = this.props.get("net.workers.initial", "auto").equals("auto")
			? (expectedSessions / 2) / NetManager.MAX_LOAD_PER_WORKER
			: this.props.getInt("net.workers.initial", 0);
		
		// The same "auto" rule as for rooms, applied to expected sessions: 100 expected with a
		// limit of 20 gives 50 / 20 = 2 workers.
		NetManager.createInstance(portNumber, initialNetWorkers);
		
		// Load blacklist
		
		NetManager.getInstance().reloadBlacklist();
		
		// Start listening
		
		if (!NetManager.getInstance().getListener().start())
			return false;
		
		// Start modules and prepare for shutdown
		
		this.modMgr.start();
		// The hook gets this instance and is registered only once every subsystem has started.
		Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
		
		// Done
		
		this.alive = true;
		// Set after everything is up, so the "Started in" figure measures from beginTime to here.
		this.startTime = System.currentTimeMillis();
		
		Logger.getInstance().info(
			"ObraRix",
			String.format("Started in %d ms.", this.startTime - beginTime));
		return true;
	}
	
	public void stop(String reason)
	{
		// A call before any successful start, or a second call, returns at once.
		if (!this.alive)
			return;
		
		// Listening stops first so no new clients arrive while sessions are disconnected; the
		// database is released last, after every subsystem that might still query it.
		Logger.getInstance().info(
			"ObraRix",
			String.format("Initiating shutdown sequence... (reason: %s)", reason));
		
		// Stop listening
		
		NetManager.getInstance().getListener().stop();
		
		// Disconnect clients
		
		SessionManager.getInstance().shutdown();
		
		// Shutdown RoomManager
		
		RoomManager.getInstance().shutdown();
		
		// Shutdown SupportCenter
		
		SupportCenter.getInstance().shutdown();
		
		// Shutdown modules
		
		this.modMgr.unloadModules();
		this.modMgr.stop();
		
		// Stop workers
		
		NetManager.getInstance().stopWorkers();
		
		// Release database
		
		this.db.getQueryQueue().close();
		// Connections are closed before their monitor is stopped.
		this.db.getConnMgr().closeAll();
		this.db.getConnMgr().stopMonitor();
		
		// Done
		
		this.alive = false;
		
		Logger.getInstance().info("ObraRix", "Shutdown sequence completed.");
	}
	
	public String versionString()
	{ return "ObraRix v0.8.4-dev 'Skylark'"; }
	
	public boolean alive()
	{ return this.alive; }
	
	public long getStartTime()
	{ return this.startTime; }
	
	public PropertiesBox getProperties()
	{ return this.props; }
	
	public SQLDatabase getDb()
	{ return this.db; }
	
	public ModuleManager getModMgr()
	{ return this.modMgr; }
	
	/**
	 * Null until createInstance runs; each call replaces it.
	 */
	private static ObraRix instance = null;
	
	public final static ObraRix getInstance()
	{ return instance; }
	
	public static ObraRix createInstance(String propsFile)
	{
		instance = new ObraRix(propsFile);
		Logger.getInstance().info("ObraRix", instance.versionString());
		
		return instance;
	}
}
