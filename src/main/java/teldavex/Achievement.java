/*
 * Holds one achievement row from the database and derives, for a given level, its badge code and
 * its pixel reward.
 */
package teldavex;

import org.obrarix.storage.DatabaseResult;

public class Achievement {

    public static final int START_LEVEL = 1;

    public int id;

    public int maxLevel;

    private String badge;

    private boolean badgeDynamicLevel;

    public int pixelsBase;

    public float pixelsMultiplier;

    public String getBadge(int level) {
        // With the dynamic flag set, the level is appended to the stored code, so "ACH_X" at level
        // 3 gives "ACH_X3".
        if (this.badgeDynamicLevel) {
            return this.badge + level;
        }

        return this.badge;
    }

    public int getPixels(int level) {
        // The sum is computed as a float and truncated, so base 10, multiplier 2.5 and level 3
        // give 17.
        return (int) (this.pixelsBase + level * this.pixelsMultiplier);
    }

    public static Achievement parse(DatabaseResult result) {
        Achievement ach = new Achievement();
        ach.id = result.getInt("id");
        ach.maxLevel = result.getInt("max_level");
        ach.badge = result.getString("badge");
        ach.badgeDynamicLevel = result.getBoolean("badge_dynamiclevel");
        ach.pixelsBase = result.getInt("pixels_base");
        ach.pixelsMultiplier = result.getFloat("pixels_multiplier");
        return ach;
    }

}
