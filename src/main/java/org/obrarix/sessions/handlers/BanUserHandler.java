package org.obrarix.sessions.handlers;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Lets a room owner ban another user from the current room for a fixed time, then removes that
 * user from the room.
 */
public class BanUserHandler implements SessionMessageHandler {

    /**
     * Ban length passed to addRoomBan, here two minutes.
     */
    private static final int BAN_DURATION_SECONDS = 120;

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // The id is read before any rights check, so the request is consumed even when the ban is
        // refused.
        int userId = request.readInt();

        // Current user is room owner?
        if (session.getRoomUser() == null ||
                !session.getRoomUser().hasRoomOwner) {
            // A caller who is not in a room, or lacks owner rights there, is ignored without any
            // reply.
            return;
        }

        // Get target room user
        RoomUser target = session.getRoomInstance().getRoomUserByUserId(userId);

        if (target == null) {
            // The target must be in the same room instance, or nothing happens.
            return;
        }

        // Target is not room owner or current user outranks the target?
        if (target.hasRoomOwner &&
                !(session.getUser().role.level > target.getUser().role.level)) {
            // An owner can ban another owner only with a strictly higher role level. When the
            // levels are equal, the ban is refused.
            return;
        }

        //Let the room instance ban the user for a specific duration
        session.getRoomInstance().addRoomBan(userId, BAN_DURATION_SECONDS);

        // todo: [??] Room instance kicks user (looks at bans)?
        target.getSession().kickFromRoom(null);
    }
}
