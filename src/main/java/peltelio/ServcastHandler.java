/*
 * Sends a notification to every session, with an optional URL, then writes a support log entry.
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.sessions.SessionManager;
import org.obrarix.support.SupportCenter;

public class ServcastHandler implements RemoteCommandHandler {
    @Override
    public void handle(final String payload) {
		// The URL is the optional third part, and with limit 3 it keeps any delimiters it
		// contains.
		final String[] args = payload.split(ARG_DELIMITER, 3);
		final int issuerId = Integer.parseInt(args[0]);
		final String message = args[1];
		String url = null;
		if (args.length >= 3) url = args[2];
		SessionManager.getInstance().sendNotifToAll(message, url);
		// Room id 0 is logged because the broadcast is not bound to a room.
		SupportCenter.getInstance().writeSupportLog(issuerId, 0, "servcast", message, "via remote (url: "
				+ (url != null ? url : "none") + ")");
	}

}
