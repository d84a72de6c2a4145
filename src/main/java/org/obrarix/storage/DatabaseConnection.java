package org.obrarix.storage;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One pooled JDBC connection, in auto-commit mode; borrowed from and returned to
 * DatabaseConnectionManager.
 */
public class DatabaseConnection
{
	private final Connection conn;
	private long lastUsed;
	
	DatabaseConnection(Connection conn)
	{
		this.conn = conn;
		this.lastUsed = System.currentTimeMillis();
	}
	
	public Connection getInnerConnection()
	{ return this.conn; }
	
	long getLastUsed()
	{ return this.lastUsed; }
	
	void touch()
	{ this.lastUsed = System.currentTimeMillis(); }
	
	/**
	 * False when the connection is closed or does not answer within the timeout (in seconds).
	 */
	boolean isUsable(int timeout)
	{
		try
		{
			// A timeout of 0 or less skips isValid and only checks isClosed; in JDBC, isValid(0)
			// would mean no timeout at all.
			return !this.conn.isClosed() && (timeout <= 0 || this.conn.isValid(timeout));
		}
		catch (SQLException ex)
		{
			return false;
		}
	}
	
	void close()
	{
		try
		{
			this.conn.close();
		}
		catch (SQLException ex)
		{
			// Already gone; nothing to free.
		}
	}
}
