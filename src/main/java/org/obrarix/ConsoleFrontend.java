/*
 * Runs the server from a text console. main creates and starts the singleton instance, then reads
 * console lines while it stays alive. Each line goes to executeCommand, which picks a command by
 * its lowercased first word and acts on the instance or on the singleton managers. An exception
 * from a command is logged and the loop goes on. The shutdown command stops the instance, so
 * alive() turns false and the loop ends.
 */
package org.obrarix;

import java.util.Map;

import org.obrarix.core.Console;
import org.obrarix.core.Logger;
import org.obrarix.net.NetManager;
import org.obrarix.rooms.RoomManager;
import org.obrarix.sessions.SessionManager;
import org.obrarix.util.Base64Encoding;
import org.obrarix.util.WireEncoding;

public class ConsoleFrontend
{
	public static void main(String[] args)
	{
		Logger.getInstance().setOutputFile("obrarix.log");
		
		ObraRix instance = ObraRix.createInstance("obrarix.properties");
		
		// The exit code stays 0 after a normal shutdown and becomes 1 only when start() fails.
		int code = 0;
		
		if (instance.start())
		{
			while (instance.alive())
			{
				String line = Console.readLine();
				
				try
				{
					// A null line is skipped and the loop simply checks alive() again.
					if (line != null)
						executeCommand(instance, line);
				}
				catch (Exception ex)
				{
					Logger.getInstance().error(
						"ConsoleFrontend",
						String.format("Error executing command line '%s'.", line),
						ex);
				}
			}
		}
		else
		{
			Logger.getInstance().info("ObraRix", "Startup failed.");
			code = 1;
		}
		
		// Both paths end here, so the console waits for a key before the process exits with the
		// code.
		System.out.println("Press a key to exit.");
		Console.readKey();
		System.exit(code);
	}
	
	private static void executeCommand(ObraRix instance, String line)
	{
		// Only the first space-separated word picks the command, and every command name below is
		// lowercase, so matching ignores case; e.g. 'Shutdown 30 bye' gives 'shutdown'.
		String cmd = line.split(" ", 2)[0].toLowerCase();
		
		if (cmd.equals("reloadprops"))
			instance.reloadProperties();
		else if (cmd.equals("reloadblacklist"))
			NetManager.getInstance().reloadBlacklist();
		else if (cmd.equals("shutdown"))
		{
			// Splitting into at most three parts keeps the notice's spaces: 'shutdown 30 Back
			// soon' gives {shutdown, 30, Back soon}.
			String[] args = line.split(" ", 3);
			
			if (args.length > 1)
			{
				// A non-numeric timeout throws NumberFormatException before any notice is sent;
				// main logs it and the server keeps running.
				int timeoutSeconds = Integer.parseInt(args[1]);
				
				if (args.length == 3)
					SessionManager.getInstance().sendNotifToAll(String.format(
						"Server is shutting down!\r\r%s\r\rYou will be disconnected soon....",
						args[2]));
				
				Logger.getInstance().info(
					"ConsoleFrontend",
					String.format("Entering shutdown sequence in %d seconds...", timeoutSeconds));
				
				// The console thread blocks for the whole wait. An interrupt only cuts the wait
				// short, and the stop below still runs.
				try
				{ Thread.sleep(timeoutSeconds * 1000); }
				catch (InterruptedException ex) { }
			}
			
			// With no timeout argument the server stops at once, and no notice is sent.
			instance.stop("ConsoleFrontend command 'shutdown' sent");
		}
		else if (cmd.equals("stats"))
		{
			// Uptime is split by peeling off whole days, hours and minutes in milliseconds. For
			// example, 90061000 ms minus one day (86400000) leaves 3661000, which is 1 hour; 61000
			// remains, which is 1 minute; 1000 remains, which is 1 second.
			long uptime = System.currentTimeMillis() - instance.getStartTime();
			long days = uptime / 86400000L;
			long hours = (uptime - (days * 86400000L)) / 3600000L;
			long minutes = (uptime - (days * 86400000L) - (hours * 3600000L)) / 60000L;
			long seconds = (uptime - (days * 86400000L) - (hours * 3600000L) - (minutes * 60000L)) / 1000L;
			
			System.out.println(String.format("Server uptime: %d day(s), %d hour(s), %d minute(s) and %d second(s).", days, hours, minutes, seconds));
			// totalMemory is the heap the JVM has reserved, not just the part in use.
			System.out.println(String.format("JVM memory usage: %d kilobytes.", Runtime.getRuntime().totalMemory() / 1024));
			System.out.println(String.format("Open database connections: %d.", instance.getDb().getConnMgr().count()));
			System.out.println(String.format("I have %d authenticated session(s) and I run %d room instance(s).",
				SessionManager.getInstance().authedSessions(),
				RoomManager.getInstance().instances()));
		}
		else if (cmd.equals("memclean"))
		{
			Runtime.getRuntime().gc();
			Logger.getInstance().info("ConsoleFrontend", "JVM GC executed.");
		}
		else if (cmd.equals("modules"))
		{
			System.out.println("Begin of module list:");
			
			for (Map.Entry pair: instance.getModMgr().getLoadedModules().entrySet())
			{
				// A module without a status string is listed by name alone.
				System.out.println("- " + pair.getKey() + (pair.getValue() != null ? " (" + pair.getValue() + ")" : ""));
			}
			
			System.out.println("End of module list.");
		}
		else if (cmd.equals("encode"))
		{
			String[] args = line.split(" ", 3);
			
			// encode and decode both need a scheme word and a value. Shorter lines are ignored
			// silently, and an unknown scheme prints nothing.
			if (args.length >= 3)
			{
				int i = Integer.parseInt(args[2]);
			
				if (args[1].equals("wire"))
					System.out.println("WireEncoding.encodeInt(" + i + ") = " + new String(WireEncoding.encodeInt(i)));
				else if (args[1].equals("base64"))
					System.out.println("Base64Encoding.encodeInt(" + i + ") = " + new String(Base64Encoding.encodeInt(i, 2)));
			}
		}
		else if (cmd.equals("decode"))
		{
			String[] args = line.split(" ", 3);
			
			if (args.length >= 3)
			{
				if (args[1].equals("wire"))
					System.out.println("WireEncoding.decodeInt(" + args[2] + ") = " + WireEncoding.decodeInt(args[2].getBytes())[0]);
				else if (args[1].equals("base64"))
					System.out.println("Base64Encoding.decodeInt(" + args[2] + ") = " + Base64Encoding.decodeInt(args[2].getBytes()));
			}
		}
		else if (cmd.equals("help"))
		{
			System.out.println("The following commands are available: ");
			System.out.println("- reloadprops - Reloads the obrarix.properties file");
			System.out.println("- reloadblacklist - Reloads the IP blacklist");
			System.out.println("- shutdown [timeout] [notif] - Gracefully shutdowns the server, after waiting for an optional [timeout] and [notif]ying online users");
			System.out.println("- stats - Shows various system stats");
			System.out.println("- modules - Shows loaded modules");
			System.out.println("- memclean - Runs the JVM garbagecollector");
			System.out.println("- encode %base64|wire %integer - Base64 / Wire encodes %integer and prints the result as a string");
			System.out.println("- decode %base64|wire %string - Base64 / Wire decodes %string and prints the result as an integer");
		}
		else
		{
			// An unknown word is only logged, so it never reaches main's error handler.
			Logger.getInstance().info(
				"ConsoleFrontend",
				String.format("Unknown command '%s', type 'help' for a list of commands.", cmd));
		}
	}
}
