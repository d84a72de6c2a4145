package org.obrarix;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.DatabaseResult;

/**
 * Starts one server for the whole test run on the test database, which is first rebuilt from
 * schema.sql and the seed files in src/test/resources/seed (read in name order).
 */
public final class TestServer {
	private static final Properties props = new Properties();
	
	static {
		// Paths are relative to the working directory, so tests must run from the project root.
		try (FileReader in = new FileReader("src/test/resources/test.properties")) {
			props.load(in);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}
	
	public static final int PORT = Integer.parseInt(props.getProperty("net.portnumber"));
	public static final int REMOTE_PORT = Integer.parseInt(props.getProperty("remote.portnumber"));
	private static final String DB = props.getProperty("db.name");
	
	private static ObraRix server;
	
	/**
	 * Every test class calls this, but the database is reset and the server started only once per
	 * JVM. Tests therefore share state and use their own seeded users.
	 */
	public static synchronized ObraRix get() throws Exception {
		if (server == null) {
			resetDatabase();
			server = ObraRix.createInstance("src/test/resources/test.properties");
			if (!server.start())
				throw new IllegalStateException("server did not start");
		}
		return server;
	}
	
	/** Runs SQL on the test database, e.g. to check what a job stored. */
	public static void sql(String sql) throws Exception {
		// This uses its own JDBC connection, not the server's. allowMultiQueries lets one call
		// carry several statements split by ";".
		try (Connection c = connect(DB); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}
	
	/** The column "n" of the first row of a query on the server's database, or -1 with no row. */
	public static int queryInt(String sql) throws Exception {
		DatabaseResult rs = get().getDb().query(sql);
		// A query with no row gives -1, which tests use to check that a row is gone.
		int n = rs.row() ? rs.getInt("n") : -1;
		rs.release();
		return n;
	}
	
	/** Sends remote commands, one datagram each, to the server's UDP port. */
	public static void remote(String... commands) throws Exception {
		// UDP gives no reply, so callers must wait for the command's effect themselves.
		try (DatagramSocket udp = new DatagramSocket()) {
			for (String command : commands) {
				byte[] cmd = command.getBytes();
				udp.send(new DatagramPacket(cmd, cmd.length, InetAddress.getLoopbackAddress(), REMOTE_PORT));
			}
		}
	}
	
	/** Waits until the server has logged the users out after their sockets closed. */
	public static void awaitLogout(int... userIds) throws Exception {
		// This waits up to 50 × 100 ms = 5 s per user, then returns quietly even if the session is
		// still there.
		for (int userId : userIds)
			for (int i = 0; i < 50 && SessionManager.getInstance().getSessionByUserId(userId) != null; i++)
				Thread.sleep(100);
	}
	
	public static Connection connect(String db) throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://localhost:3306/" + db + "?allowMultiQueries=true", "obrarix", "obrarix");
	}
	
	private static void resetDatabase() throws Exception {
		// An empty name connects without a database, so the test database can be dropped and
		// created.
		try (Connection c = connect(""); Statement st = c.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + DB);
			st.execute("CREATE DATABASE " + DB);
		}
		// listFiles returns null when the folder is missing, and sort then throws.
		File[] seeds = new File("src/test/resources/seed").listFiles();
		// Files sort by path name as text, so "10.sql" runs before "2.sql".
		Arrays.sort(seeds);
		try (Connection c = connect(DB); Statement st = c.createStatement()) {
			// The schema runs before the seeds. Each file is one execute, which needs
			// allowMultiQueries when it holds several statements.
			st.execute(Files.readString(new File("schema.sql").toPath()));
			for (File seed : seeds)
				st.execute(Files.readString(seed.toPath()));
		}
	}
}
