/*
 * Splits the payload into issuer, user and message, and kicks that user through the support center
 * with the note "via remote".
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.support.SupportCenter;

public class UserKickHandler implements RemoteCommandHandler {
    @Override
    public void handle(String payload) {
		// A missing message part throws at args[2] before any kick is issued.
		final String[] args = payload.split(ARG_DELIMITER, 3);
		final int issuerId = Integer.parseInt(args[0]);
		final int userId = Integer.parseInt(args[1]);
		final String message = args[2];
		SupportCenter.getInstance().issueUserKick(issuerId, userId, message, "via remote");
	}

}
