/*
 * Answers a session's request for its own badges from the BadgeInventory stored in the session
 * under "badges". It sends a type 229 message with every owned badge code, then each equipped slot
 * and its code.
 */
package solvevex;

import java.util.Map;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetBadgesHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request,
                       ServerMessage response) {
        BadgeInventory badges = session.get("badges");

        // If the session holds no inventory under "badges", no reply is sent at all.
        if (badges == null) {
            return;
        }

        response.init(229);
        response.appendInt(badges.getBadges().size());

        for (String badge : badges.getBadges().keySet()) {
            response.appendStr(badge);
        }

        response.appendInt(badges.getEquipped().size());

        for (Map.Entry<Byte, String> badge : badges.getEquipped().entrySet()) {
            response.appendInt(badge.getKey());
            response.appendStr(badge.getValue());
        }

        session.send(response);
    }

}
