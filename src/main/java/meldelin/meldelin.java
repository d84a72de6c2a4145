/*
 * Clears the room user counts once on load, then on every pulse writes the online count, the peak,
 * the room instance count, memory and database connection count into system_monitor.
 */
package meldelin;

import org.obrarix.ObraRix;
import org.obrarix.modules.Module;
import org.obrarix.modules.Version;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.SessionManager;

public final class meldelin extends Module {
	
	// Highest number of online users seen since the module loaded.
	private int peakOnlineUsers;
	
	public meldelin() {
		super(
			new Version(1, 0, 0),
			"Startup cleanup and periodically updating of server runtime stats in the database.",
			"Sam 'Sammy'",
			"http://modules.project.example/meldelin/"
		);
	}
	
	@Override
	public boolean onLoad() {
		// onUnload disables this same pulse timer, so onPulse stops running once the module is
		// unloaded.
		super.enablePulseTimer(30);
		
		// Reset all user counters on rooms
		ObraRix.getInstance().getDb().execute("UPDATE rooms SET users_now=0");
		
		return true;
	}
	
	@Override
	public void onUnload() {
		super.disablePulseTimer();
	}
	
	@Override
	protected void onPulse() {
		int onlineUsers,
			roomInstances;
		
		onlineUsers = SessionManager.getInstance().authedSessions();
		// The peak only ever rises: 40 users and then 25 users leaves it at 40.
		peakOnlineUsers = Math.max(peakOnlineUsers, onlineUsers);
		roomInstances = RoomManager.getInstance().instances();
		
		// totalMemory is the heap the JVM has reserved, not what is in use; dividing by 1024 gives
		// KiB, so 268435456 bytes becomes 262144.
		long memUsage = (Runtime.getRuntime().totalMemory() / 1024L);
		int dbConns = ObraRix.getInstance().getDb().getConnMgr().count();
		
		// The UPDATE has no WHERE clause, so every row of system_monitor gets the same values.
		ObraRix.getInstance().getDb().execute(
			new StringBuilder("UPDATE system_monitor SET onlineusers=").append(onlineUsers).
			append(",onlineusers_peak=").append(peakOnlineUsers).
			append(",roominstances=").append(roomInstances).
			append(",memusage=").append(memUsage).
			append(",dbconnections=").append(dbConns).toString()
		);
	}
	
}
