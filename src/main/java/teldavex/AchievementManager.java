/*
 * Keeps a static map of achievement definitions by ID, rebuilt from the achievements table by
 * reload. It also reads and unlocks per-user levels. Unlocking caps the level and replaces the
 * user's stored row. It then credits the pixel reward, and if the user is online it updates their
 * session and notifies them.
 */
package teldavex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLDatabase;
import org.obrarix.users.User;
import org.obrarix.users.UserManager;

public class AchievementManager {

    private static Map<Integer, Achievement> achievements = new HashMap<>();

    private AchievementManager() {

    }

    public static void reload() {
        synchronized (achievements) {
            achievements.clear();
            DatabaseResult result = ObraRix.getInstance().getDb()
                    .query("SELECT * FROM achievements");
            while (result.row()) {
                Achievement ach = Achievement.parse(result);
                // If the table holds duplicate IDs, the later row wins.
                achievements.put(ach.id, ach);
            }
            result.release();

            Logger.getInstance().info("AchievementMgr",
                    String.format("Reloaded %d achievements.", achievements()));
        }
    }

    public static Achievement getAchievement(int achievementId) {
        return achievements.get(achievementId);
    }

    public static Collection<Achievement> getAllAchievements() {
        // The returned collection is a view of the live map, so a later reload changes its
        // contents.
        return achievements.values();
    }

    /**
     * Reads achievement ID to level from the database on each call; a user with no rows gets an
     * empty map.
     */
    public static Map<Integer, Integer> getAchievementsForUser(int userId) {
        Map<Integer, Integer> achs = new HashMap<>();
        DatabaseResult result = ObraRix
                .getInstance()
                .getDb()
                .query(new StringBuilder(
                                "SELECT achievement_id,level FROM user_achievements WHERE user_id=").append(userId)
                        .toString());

        while (result.row()) {
            achs.put(result.getInt("achievement_id"), result.getInt("level"));
        }

        result.release();

        return achs;
    }

    public static void unlockAchievementForUser(int userId, int achievementId) {
        unlockAchievementForUser(userId, achievementId, Achievement.START_LEVEL);
    }

    public static void unlockAchievementForUser(int userId,
                                                int achievementId, int level) {
        User user = UserManager.getInstance().getUserById(userId, true);
        Achievement ach = AchievementManager.getAchievement(achievementId);

        if (user == null || ach == null) {
            return;
        }

        // Levels above the maximum are clamped, so level 7 of an achievement with maxLevel 5 is
        // stored and rewarded as 5. Levels below the start are not checked.
        if (level > ach.maxLevel) {
            level = ach.maxLevel;
        }

        int pixels = ach.getPixels(level);

        // We'll save some data into the database first.
        SQLDatabase db = ObraRix.getInstance().getDb();
        // Deleting before inserting leaves one row per user and achievement, replacing any earlier
        // level.
        db.execute(new StringBuilder(
                        "DELETE FROM user_achievements WHERE user_id=").append(userId)
                .append(" AND achievement_id=").append(achievementId)
                .toString());
        db.execute(new StringBuilder(
                        "INSERT INTO user_achievements(user_id,achievement_id,level) VALUES (").append(userId)
                .append(",").append(achievementId).append(",").append(level)
                .append(")").toString());
        // The reward is only the given level's pixels, added on every call, so unlocking the same
        // level again pays it again.
        user.pixels += pixels;
        user.saveCreditsAndPixels();

        // Inform the client of this, if they're online.
        Session session = SessionManager.getInstance().getSessionByUserId(
                userId);

        if (session != null) {
            session.getUser().achievements.put(achievementId, level);
            ServerMessage msg = new ServerMessage(437);
            msg.appendInt(achievementId);
            msg.appendInt(level);
            msg.appendStr(ach.getBadge(level));

            // The last string is the previous level's badge, so a dynamic badge "ACH_X" at level 3
            // sends "ACH_X3" then "ACH_X2". At the start level it is empty.
            if (level == Achievement.START_LEVEL) {
                msg.appendStr("");
            } else {
                msg.appendStr(ach.getBadge(level - 1));
            }

            session.send(msg);
            session.sendPixelsAddedNotif(pixels);
        }
    }

    public static int achievements() {
        return achievements.size();
    }

}
