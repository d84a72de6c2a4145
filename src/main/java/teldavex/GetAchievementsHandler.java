/*
 * Lists, for the calling user, the next level to reach in each loaded achievement. It sends a type
 * 436 message with each entry's ID, level, badge and pixel reward.
 */
package teldavex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetAchievementsHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request,
                       ServerMessage response) {
        Collection<Achievement> all = AchievementManager.getAllAchievements();
        Map<Integer, Integer> my = session.getUser().achievements;
        Map<Achievement, Integer> toShow = new HashMap<>();

        for (Achievement ach : all) {
            Integer myLevel = my.get(ach.id);

            // An achievement the user lacks is shown at the start level, and one below its maximum
            // at the next level, so level 2 of max 4 shows level 3. One already at its maximum is
            // left out.
            if (myLevel == null) {
                toShow.put(ach, Achievement.START_LEVEL);
            } else if (myLevel < ach.maxLevel) {
                toShow.put(ach, myLevel + 1);
            }
        }

        /*
         * Nicht alle Errungenschaften.
         */
        response.init(436);
        response.appendInt(toShow.size());

        // Entries come out in HashMap order, so the listing order is not fixed.
        for (Map.Entry<Achievement, Integer> entry : toShow.entrySet()) {
            Achievement ach = entry.getKey();
            int level = entry.getValue();
            response.appendInt(ach.id);
            response.appendInt(level);
            response.appendStr(ach.getBadge(level));
            response.appendInt(1);
            response.appendInt(ach.getPixels(level)); // Reward pixels.
            response.appendBool(false);
            response.appendInt(0);
        }

        session.send(response);
    }

}
