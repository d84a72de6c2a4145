/*
 * Reports another room user's equipped badges. It reads a user ID from the request and finds that
 * user in the caller's current room. It then sends only the caller a type 228 message listing the
 * slot and badge pairs from the inventory on that user's session.
 */
package solvevex;

import java.util.Map;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetUserBadgesHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request,
                       ServerMessage response) {
        int userId = request.readInt();
        RoomUser user = session.getRoomInstance().getRoomUserByUserId(userId);

        // A user who is not in the caller's room, or whose session has no inventory, gets no
        // reply.
        if (user != null) {
            BadgeInventory badges = user.getSession()
                    .get("badges");

            if (badges != null) {
                response.init(228);
                response.appendInt(user.getUser().id);
                response.appendInt(badges.getEquipped().size());

                for (Map.Entry<Byte, String> badge : badges.getEquipped()
                        .entrySet()) {
                    response.appendInt(badge.getKey());
                    response.appendStr(badge.getValue());
                }

                session.send(response);
            }
        }
    }

}
