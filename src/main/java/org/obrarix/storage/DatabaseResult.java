package org.obrarix.storage;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.obrarix.core.Logger;

/**
 * The result of a query, holding its own pooled connection until release(). query() may run a
 * new query on the same object. A failed query gives an empty result; getters never throw and
 * give the JDBC default (0, false, null) on error. Columns are looked up by label.
 */
public class DatabaseResult
{
	/**
	 * Held from the first successful connection lookup until release(), across any number of
	 * queries.
	 */
	private final DatabaseConnectionManager connMgr;
	private DatabaseConnection conn;
	private Statement statement;
	private ResultSet rs;
	
	DatabaseResult(DatabaseConnectionManager connMgr)
	{
		this.connMgr = connMgr;
	}
	
	/**
	 * Runs a query, closing the previous result of this object first.
	 */
	public void query(String sql)
	{
		// Only the statement and result are dropped here. The connection is kept, so repeated
		// queries on one object reuse it.
		this.closeResult();
		
		if (this.conn == null)
			this.conn = this.connMgr.getConnection();
		// With no connection, the result stays empty: row() gives false and every getter gives its
		// default.
		if (this.conn == null)
		{
			Logger.getInstance().warning("SQLDatabase", "No database connection for query: " + sql);
			return;
		}
		
		try
		{
			this.statement = this.conn.getInnerConnection().createStatement();
			this.rs = this.statement.executeQuery(sql);
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("SQLDatabase", "Query failed: " + sql, ex);
			// Leaves statement and rs null so later calls see an empty result. The connection
			// stays held until release().
			this.closeResult();
		}
	}
	
	/**
	 * Moves to the next row; false at the end or after an error.
	 */
	public boolean row()
	{
		// rs is null before the first query, after a failed one and after release().
		if (this.rs == null)
			return false;
		try
		{
			return this.rs.next();
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("SQLDatabase", "Reading result failed.", ex);
			return false;
		}
	}
	
	/**
	 * Frees the result and returns the connection to the pool; safe to call more than once.
	 */
	public void release()
	{
		this.closeResult();
		// The null check and the reset below keep a second release() from handing the same
		// connection back to the pool twice.
		if (this.conn != null)
		{
			this.connMgr.releaseConnection(this.conn);
			this.conn = null;
		}
	}
	
	/**
	 * JDBC also reads a SQL NULL as 0, so a 0 here can mean a NULL column, a missing column or an
	 * error.
	 */
	public int getInt(String column)
	{
		try
		{
			return this.rs == null ? 0 : this.rs.getInt(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, 0);
		}
	}
	
	public long getLong(String column)
	{
		try
		{
			return this.rs == null ? 0 : this.rs.getLong(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, 0L);
		}
	}
	
	public float getFloat(String column)
	{
		try
		{
			return this.rs == null ? 0 : this.rs.getFloat(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, 0f);
		}
	}
	
	public byte getByte(String column)
	{
		try
		{
			return this.rs == null ? 0 : this.rs.getByte(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, (byte) 0);
		}
	}
	
	public boolean getBoolean(String column)
	{
		try
		{
			return this.rs != null && this.rs.getBoolean(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, false);
		}
	}
	
	public String getString(String column)
	{
		try
		{
			return this.rs == null ? null : this.rs.getString(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, null);
		}
	}
	
	public Timestamp getTimestamp(String column)
	{
		try
		{
			return this.rs == null ? null : this.rs.getTimestamp(column);
		}
		catch (SQLException ex)
		{
			return this.fail(column, ex, null);
		}
	}
	
	/**
	 * Generic so each getter can log the same way and still return its own typed default.
	 */
	private <T> T fail(String column, SQLException ex, T def)
	{
		Logger.getInstance().error("SQLDatabase", "Cannot read column " + column + ".", ex);
		return def;
	}
	
	private void closeResult()
	{
		try
		{
			if (this.statement != null)
				this.statement.close(); // also closes the result set
		}
		catch (SQLException ex)
		{
			// Nothing more to free.
		}
		// Cleared even when close() threw, so the next query or release() does not try to close
		// them again.
		this.statement = null;
		this.rs = null;
	}
}
