/*
 * Payload is only a user id. When that user has a session, their credits and pixels are reloaded
 * and both balances are sent to them.
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;

public class UserBalanceUpdateHandler implements RemoteCommandHandler {
    @Override
    public void handle(String payload) {
		int userId = Integer.parseInt(payload);
		final Session sess = SessionManager.getInstance().getSessionByUserId(userId);
		
		// A user with no session is skipped silently.
		if (sess != null) {
			// The values are reloaded before the balances are sent, so the client gets the current
			// amounts.
			sess.getUser().reloadCreditsAndPixels();
			sess.sendCreditBalance();
			sess.sendPixelBalance();
		}
	}

}
