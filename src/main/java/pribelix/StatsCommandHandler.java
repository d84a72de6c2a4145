/*
 * Answers the chat command "stats" with a notification. It covers uptime split into days, hours,
 * minutes and seconds, the number of authenticated sessions, the caller's session id and the
 * loaded room instances, followed by the OS, the CPU core count and the JVM heap size.
 */
package pribelix;

import org.obrarix.ObraRix;
import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;

public class StatsCommandHandler implements ChatCommandHandler {
    @Override
    public String getCommand() {
		return "stats";
	}

	@Override
	public String getDescription() {
		return "Shows some server stats";
	}

	@Override
	public String getRequiredRight() {
		return null;
	}

	@Override
	public boolean handle(Session session, String body) {
		final Runtime runtime = Runtime.getRuntime();
		final ObraRix instance = ObraRix.getInstance();
		// Uptime is in milliseconds since the instance start time.
		long uptime = System.currentTimeMillis() - instance.getStartTime();
		
		// Each unit takes what remains after the larger ones. For example, 90061000 ms gives 1 day
		// (86400000) and leaves 3661000, which gives 1 hour and leaves 61000, then 1 minute, then
		// 1 second.
		long days = uptime / 86400000;
		long hours = (uptime - (days * 86400000)) / 3600000;
		long minutes = (uptime - (days * 86400000) - (hours * 3600000)) / 60000;
		long seconds = (uptime - (days * 86400000) - (hours * 3600000) - (minutes * 60000)) / 1000;
		StringBuilder notif = new StringBuilder();
		notif.append(instance.versionString());
		notif.append("\r");
		notif.append(String.format("Server uptime is %d day(s), %d hour(s), %d minute(s) and %d second(s).\r", days, hours, minutes, seconds));
		notif.append(String.format("There are %d user(s) online, and your session ID is #%d.\r",
				SessionManager.getInstance().authedSessions(), session.id));
		notif.append(String.format("There are %d room instance(s) loaded.\r\r", RoomManager.getInstance().instances()));
		notif.append(String.format("OS: %s\r", System.getProperty("os.name")));
		notif.append(String.format("CPU cores: %d\r", runtime.availableProcessors()));
		// totalMemory is the heap the JVM currently holds, in bytes, and integer division turns it
		// into whole KB.
		notif.append(String.format("JVM memory usage: %d KB\r\r", runtime.totalMemory() / 1024));
		notif.append("Type :about for more server information.");
		session.sendSystemNotif(notif.toString());
		return true;
	}

}
