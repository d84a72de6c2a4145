/*
 * Payload is a bare user id, and that user's item inventory is reloaded and then refreshed if they
 * have a session.
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;

public class UserInventoryUpdateHandler implements RemoteCommandHandler {
    @Override
    public void handle(String payload) {
		int userId = Integer.parseInt(payload);
		final Session sess = SessionManager.getInstance().getSessionByUserId(userId);
		
		if (sess != null) {
			// The reload comes first so that the refresh works from the latest data.
			sess.getItemInventory().reload();
			sess.getItemInventory().refresh();
		}
	}

}
