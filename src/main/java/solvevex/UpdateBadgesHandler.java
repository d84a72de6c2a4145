package solvevex;

import java.util.Map;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class UpdateBadgesHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request,
                       ServerMessage response) {
        BadgeInventory badges = session.get("badges");

        if (badges == null) {
            return;
        }

        // We first reset any currently equipped badges.
        badges.clearEquipped();

        // Read slot and badge pairs until the message is exhausted.
        while (request.remaining() > 0) {
            // The slot is cast to a byte, so values above 127 wrap around; a value of 0 or below
            // is stored in the equipped map as it is.
            byte slot = (byte) request.readInt();
            String badge = request.readStr();
            badges.equip(slot, badge);
        }

        // Mark this inventory as requiring a save.
        badges.requireSave();

        // Update the room (or the client).
        response.init(228);
        response.appendInt(session.getUser().id);
        response.appendInt(badges.getEquipped().size());

        for (Map.Entry<Byte, String> badge : badges.getEquipped().entrySet()) {
            response.appendInt(badge.getKey());
            response.appendStr(badge.getValue());
        }

        // Inside a room, everyone there sees the new badges; otherwise only the sender is told.
        if (session.inRoom()) {
            session.getRoomInstance().broadcast(response);
        } else {
            session.send(response);
        }
    }

}
