package org.obrarix.storage;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.obrarix.core.Logger;
import org.obrarix.core.PropertiesBox;

/**
 * Entry point to the MariaDB database. Reads db.host, db.port, db.username, db.password and
 * db.name from the properties. query() never fails: on error it logs and gives an empty result.
 * Writes run synchronously on the caller's thread, gated by the query queue.
 */
public class SQLDatabase
{
	private final DatabaseConnectionManager connMgr;
	private final QueryQueue queryQueue;
	
	public SQLDatabase(PropertiesBox props)
	{
		String url = String.format("jdbc:mariadb://%s:%d/%s",
			props.get("db.host", "localhost"),
			props.getInt("db.port", 3306),
			props.get("db.name", "obrarix"));
		
		this.connMgr = new DatabaseConnectionManager(url,
			props.get("db.username", "obrarix"),
			props.get("db.password", ""));
		this.queryQueue = new QueryQueue();
	}
	
	/**
	 * True when a connection can be opened and answers.
	 */
	public boolean test()
	{
		DatabaseConnection conn = this.connMgr.getConnection();
		if (conn == null)
			return false;
		
		// The connection goes back to the pool whether or not it answered.
		boolean ok = conn.isUsable(5);
		this.connMgr.releaseConnection(conn);
		return ok;
	}
	
	public DatabaseConnectionManager getConnMgr()
	{ return this.connMgr; }
	
	public QueryQueue getQueryQueue()
	{ return this.queryQueue; }
	
	/**
	 * Never null; the caller must release() the result.
	 */
	public DatabaseResult query(String sql)
	{
		DatabaseResult result = new DatabaseResult(this.connMgr);
		result.query(sql);
		return result;
	}
	
	public void execute(String sql)
	{
		this.write(sql, false);
	}
	
	/**
	 * Runs an INSERT and returns the generated key, or -1 on failure.
	 */
	public int executeReturnKey(String sql)
	{
		return this.write(sql, true);
	}
	
	private int write(String sql, boolean returnKey)
	{
		// A refused write returns before the try, so leave() only runs after enter() succeeded and
		// running stays balanced.
		if (!this.queryQueue.enter())
		{
			Logger.getInstance().warning("SQLDatabase", "Query queue is closed; statement dropped: " + sql);
			return -1;
		}
		
		// Starts null so the finally block also runs when getConnection() gave nothing.
		DatabaseConnection conn = null;
		try
		{
			conn = this.connMgr.getConnection();
			if (conn == null)
			{
				Logger.getInstance().warning("SQLDatabase", "No database connection for statement: " + sql);
				return -1;
			}
			
			try (Statement st = conn.getInnerConnection().createStatement())
			{
				if (!returnKey)
				{
					st.execute(sql);
					// A plain statement gives 0 on success and -1 on any failure.
					return 0;
				}
				
				st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
				try (ResultSet keys = st.getGeneratedKeys())
				{
					// Reads only the first generated key. An insert that generates none also gives
					// -1, the same as a failure.
					return keys.next() ? keys.getInt(1) : -1;
				}
			}
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("SQLDatabase", "Statement failed: " + sql, ex);
			return -1;
		}
		finally
		{
			// The connection is released before leave(), so once close() returns, the writes it
			// waited for have handed their connections back.
			this.connMgr.releaseConnection(conn);
			this.queryQueue.leave();
		}
	}
}
