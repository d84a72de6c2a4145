/*
 * Parses a remote room-alert command of the form issuer, room and message, and passes it to the
 * support center's room alert, marked as coming via remote.
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.support.SupportCenter;

public class RoomAlertHandler implements RemoteCommandHandler {
    @Override
    public void handle(String payload) {
		// A limit of 3 keeps any further delimiters inside the message, so "5;12;a;b" (if the
		// delimiter were ";") gives the message "a;b".
		final String[] args = payload.split(ARG_DELIMITER, 3);
		final int issuerId = Integer.parseInt(args[0]);
		final int roomId = Integer.parseInt(args[1]);
		final String message = args[2];
		SupportCenter.getInstance().issueRoomAlert(issuerId, roomId, message, "via remote");
	}

}
