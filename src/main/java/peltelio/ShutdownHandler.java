/*
 * Schedules a delayed server stop from a remote command. It first logs the request and warns every
 * session, then returns at once. A background thread waits the given number of seconds and then
 * calls stop on the instance captured beforehand.
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.sessions.SessionManager;
import org.obrarix.support.SupportCenter;

public class ShutdownHandler implements RemoteCommandHandler {
    @Override
	public void handle(final String payload) {
		final String[] args = payload.split(ARG_DELIMITER, 3);
		final int issuerId = Integer.parseInt(args[0]);
		final int timeoutSeconds = Integer.parseInt(args[1]);
		final String message = args[2];
		// The instance is fetched here, so the thread uses the same object later.
		final ObraRix instance = ObraRix.getInstance();
		SupportCenter.getInstance().writeSupportLog(issuerId, 0, "shutdown", message, "via remote, timeout: "
					+ timeoutSeconds + "s");
		SessionManager.getInstance().sendNotifToAll(
					String.format("Server is shutting down!\r\r%s\r\rYou will be disconnected soon....", message));
		
		// A separate thread keeps the caller from blocking for the whole timeout.
		final Thread thread = new Thread() {
			@Override
			public void run() {
				Logger.getInstance().info("ConsoleFrontend", String.format("Entering shutdown sequence in %d seconds...", timeoutSeconds));
				
				try {
					Thread.sleep(timeoutSeconds * 1000);
				}
				
				catch (InterruptedException e) {
					// Do nothing.
				}
				
				instance.stop("remote shutdown");
			}
		};
		
		// Minimum priority is used because the thread mostly sleeps.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

}
