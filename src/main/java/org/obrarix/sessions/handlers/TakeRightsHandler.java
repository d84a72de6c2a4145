/*
 * Lets a room owner revoke rights from a batch of users. For each user id whose rights the room
 * removes, the owner receives message 511 with the room and user id. If that user is present in
 * the room, they also lose the flatctrl status, are flagged with requiresUpdate and are sent
 * message 43.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles <i>'TAKERIGHTS'</i> messages. Removes room rights from one or
 * more users at once.
 *
 */
public class TakeRightsHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // Only senders in a room with the owner flag proceed; other requests are dropped before
        // the id list is read.
        if (session.getRoomUser() == null || !session.getRoomUser().hasRoomOwner)
            return;

        // The list is a count followed by that many user ids; a count of 0 or less runs no
        // iterations.
        int amount = request.readInt();
        for (int x = 0; x < amount; x++) {
            int userId = request.readInt();
            // Ids for which removeRights returns false produce no messages at all.
            if (session.getRoomInstance().removeRights(userId)) {
                // One response object serves every message: init restarts it for each confirmation
                // and again before message 43.
                response.init(511);
                response.appendInt(session.getRoomInstance().getInfo().id);
                response.appendInt(userId);
                session.send(response);

                // A user who loses rights but is not in the room gets no message; only the owner's
                // confirmation is sent.
                RoomUser user = session.getRoomInstance().getRoomUserByUserId(userId);
                if (user != null) {
                    user.hasRoomRights = false;
                    user.statuses.remove("flatctrl");
                    user.requiresUpdate = true;

                    response.init(43);
                    user.getSession().send(response);
                }
            }
        }
    }
}
