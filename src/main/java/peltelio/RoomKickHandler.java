/*
 * Parses a remote room-kick command into issuer, room and message, and passes them to the support
 * center's room kick with the note "via remote".
 */
package peltelio;

import dranorio.RemoteCommandHandler;

import org.obrarix.support.SupportCenter;

public class RoomKickHandler implements RemoteCommandHandler {
    @Override
    public void handle(String payload) {
		// Fewer than three parts makes args[2] throw, and non-numeric ids make parseInt throw, so
		// nothing is issued.
		final String[] args = payload.split(ARG_DELIMITER, 3);
		final int issuerId = Integer.parseInt(args[0]);
		final int roomId = Integer.parseInt(args[1]);
		final String message = args[2];
		SupportCenter.getInstance().issueRoomKick(issuerId, roomId, message, "via remote");
	}

}
