/*
 * Sets the caller's current dance and broadcasts the change to everyone in the room. The broadcast
 * is message 480 carrying the user's virtual id and the final dance id.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class DanceHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int danceId = request.readInt();
        final int MAX_DANCE_ID = 4;

        // Ids outside 0 to 4 fall back to 0, so 7 or -2 both become 0.
        if (danceId < 0 || danceId > MAX_DANCE_ID) {
            danceId = 0;
        }

        // Dances other than 1 need the club dance right
        if (danceId != 1 && !session.getUser().role.hasRight("fuse_use_club_dance")) {
            // Without fuse_use_club_dance only 0 and 1 survive. For example, a request for 3
            // becomes 0, while a request for 1 is kept.
            danceId = 0;
        }

        RoomUser user = session.getRoomUser();

        // A caller who is not in a room gets nothing stored and nothing broadcast.
        if (user != null) {
            user.danceId = danceId;
            response.init(480);
            response.appendInt(user.virtualId);
            response.appendInt(user.danceId);
            session.getRoomInstance().broadcast(response);
        }
    }

}
