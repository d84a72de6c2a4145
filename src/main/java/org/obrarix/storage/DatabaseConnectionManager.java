package org.obrarix.storage;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.obrarix.core.Logger;

/**
 * A small pool of JDBC connections: idle ones are reused, new ones are opened on demand up to
 * MAX_CONNECTIONS, and a daemon monitor thread closes idle or broken ones. After closeAll the
 * pool is shut and getConnection returns null.
 */
public class DatabaseConnectionManager
{
	private static final int MAX_CONNECTIONS = 20;
	private static final long WAIT_MS = 5000;
	private static final long CHECK_AFTER_IDLE_MS = 10000;
	private static final long IDLE_TIMEOUT_MS = 300000;
	private static final long MONITOR_INTERVAL_MS = 60000;
	
	private final String url;
	private final String username;
	private final String password;
	
	private final ArrayDeque<DatabaseConnection> idle = new ArrayDeque<DatabaseConnection>();
	/**
	 * open counts idle, borrowed and opening connections. It is raised before the connect so that
	 * MAX_CONNECTIONS holds while the lock is released.
	 */
	private int open;
	private boolean closed;
	private Thread monitor;
	
	DatabaseConnectionManager(String url, String username, String password)
	{
		this.url = url;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Returns an idle connection or opens a new one; waits up to WAIT_MS when the pool is full.
	 * Returns null when no connection can be had.
	 */
	public DatabaseConnection getConnection()
	{
		// The deadline is fixed once, so repeated wakeups and discarded connections do not extend
		// the 5 second wait.
		long deadline = System.currentTimeMillis() + WAIT_MS;
		
		while (true)
		{
			DatabaseConnection conn = null;
			
			synchronized (this)
			{
				if (this.closed)
					return null;
				
				if (!this.idle.isEmpty())
					conn = this.idle.pollLast();
				else if (this.open < MAX_CONNECTIONS)
					this.open++;
				else
				{
					long left = deadline - System.currentTimeMillis();
					if (left <= 0)
					{
						Logger.getInstance().warning("DBConnMgr", "No free database connection.");
						return null;
					}
					try
					{
						// wait releases the lock; release, discard, closeAll and a failed open
						// wake it with notifyAll.
						this.wait(left);
					}
					catch (InterruptedException ex)
					{
						Thread.currentThread().interrupt();
						return null;
					}
					continue;
				}
			}
			
			// A null here means a slot was reserved by open++. The connect runs outside the lock
			// so that a slow one does not hold up other threads.
			if (conn == null)
				return this.openConnection();
			
			// A connection idle for a while is checked before use; a dead one is dropped.
			boolean recent = System.currentTimeMillis() - conn.getLastUsed() < CHECK_AFTER_IDLE_MS;
			// isUsable(0) only checks isClosed; after 10 s idle, a 2 second validity check runs
			// instead.
			if (conn.isUsable(recent ? 0 : 2))
			{
				conn.touch();
				return conn;
			}
			this.discard(conn);
		}
	}
	
	/**
	 * Returns a borrowed connection to the pool; a closed one, or any after closeAll, is dropped.
	 */
	public void releaseConnection(DatabaseConnection conn)
	{
		if (conn == null)
			return;
		
		synchronized (this)
		{
			// isUsable(0) makes no round trip, so it is cheap to call with the lock held.
			if (!this.closed && conn.isUsable(0))
			{
				conn.touch();
				this.idle.addLast(conn);
				this.notifyAll();
				return;
			}
		}
		this.discard(conn);
	}
	
	/**
	 * Number of open connections, idle and borrowed.
	 */
	public synchronized int count()
	{ return this.open; }
	
	public synchronized void startMonitor()
	{
		if (this.monitor != null)
			return;
		
		this.monitor = new Thread(this::monitorLoop, "DBConnMonitor");
		this.monitor.setDaemon(true);
		this.monitor.start();
	}
	
	public void stopMonitor()
	{
		Thread t;
		synchronized (this)
		{
			t = this.monitor;
			this.monitor = null;
		}
		if (t == null)
			return;
		
		t.interrupt();
		try
		{
			// Waits at most 5 s; the thread is a daemon, so one that has not ended does not keep
			// the JVM running.
			t.join(5000);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Closes every idle connection and shuts the pool; borrowed ones are closed on release.
	 */
	public void closeAll()
	{
		// Borrowed connections are not tracked here; setting closed makes releaseConnection close
		// them.
		List<DatabaseConnection> toClose;
		synchronized (this)
		{
			this.closed = true;
			toClose = new ArrayList<DatabaseConnection>(this.idle);
			this.idle.clear();
			this.notifyAll();
		}
		for (DatabaseConnection conn : toClose)
			this.discard(conn);
	}
	
	private DatabaseConnection openConnection()
	{
		try
		{
			DatabaseConnection conn = new DatabaseConnection(
				DriverManager.getConnection(this.url, this.username, this.password));
			synchronized (this)
			{
				// closeAll may have run while the connection was being opened.
				if (!this.closed)
					return conn;
			}
			this.discard(conn);
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("DBConnMgr", "Cannot open database connection to " + this.url + ".", ex);
			synchronized (this)
			{
				// Gives back the reserved slot and wakes a waiter, which may then try to open
				// again.
				this.open--;
				this.notifyAll();
			}
		}
		return null;
	}
	
	private void discard(DatabaseConnection conn)
	{
		// Closed before taking the lock so that a slow close does not block other callers.
		conn.close();
		synchronized (this)
		{
			this.open--;
			this.notifyAll();
		}
	}
	
	/**
	 * Every MONITOR_INTERVAL_MS, closes idle connections unused for IDLE_TIMEOUT_MS and those that
	 * no longer answer. Checked connections are taken out of the idle list meanwhile.
	 */
	private void monitorLoop()
	{
		while (!Thread.currentThread().isInterrupted())
		{
			try
			{
				Thread.sleep(MONITOR_INTERVAL_MS);
			}
			catch (InterruptedException ex)
			{
				return;
			}
			
			List<DatabaseConnection> check;
			synchronized (this)
			{
				// While the check runs the idle list is empty, so getConnection opens a new
				// connection or waits.
				check = new ArrayList<DatabaseConnection>(this.idle);
				this.idle.clear();
			}
			
			long now = System.currentTimeMillis();
			for (DatabaseConnection conn : check)
			{
				// isUsable(2) can take up to 2 s per connection and runs without the lock.
				if (now - conn.getLastUsed() > IDLE_TIMEOUT_MS || !conn.isUsable(2))
					this.discard(conn);
				else
				{
					boolean keep;
					synchronized (this)
					{
						// closeAll may have run during the check; the connection is then closed
						// rather than put back.
						keep = !this.closed;
						if (keep)
						{
							this.idle.addLast(conn);
							this.notifyAll();
						}
					}
					if (!keep)
						this.discard(conn);
				}
			}
		}
	}
}
