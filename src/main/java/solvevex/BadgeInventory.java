package solvevex;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseConnection;
import org.obrarix.storage.DatabaseResult;

/**
 * Per-user badge state, loaded at login and stored in the session under "badges".
 */
public final class BadgeInventory {

    private int userId;

    /**
     * A map of [badge ID, slot ID]. A slot ID of 0 indicates that the badge is
     * not equipped. Positive values indicate that this badge is equipped and
     * which slot it is in.
     */
    private Map<String, Byte> badges;

    /**
     * A map containing currently equipped badges. This is a reversed copy of
     * the contents of the badges map.
     */
    private Map<Byte, String> equipped;

    /**
     * Set by requireSave and cleared only by save, even when the save fails.
     */
    private boolean requiresSave;

    /**
     * Instantiates a new BadgeInventory for this user ID.
     *
     * @param userId The user ID this inventory belongs to.
     */
    public BadgeInventory(int userId) {
        this.userId = userId;
        // Starts with a small capacity of 3.
        this.badges = new HashMap<>(3);
        this.equipped = new HashMap<>(3);
        this.requiresSave = false;
    }

    /**
     * Clears all of the user's badges and their equipped mappings.
     */
    public final void clear() {
        this.badges.clear();
        this.equipped.clear();
    }

    /**
     * Clears any existing badges and tries to load the user's badges from the
     * DB.
     */
    public void reload() {
        // Clear previous data if any.
        this.clear();

        // Load all badges this user has.
        DatabaseResult result = ObraRix
                .getInstance()
                .getDb()
                .query(new StringBuilder(
                                "SELECT badge,slot FROM user_badges WHERE user_id=").append(
                                this.userId).toString());
        while (result.row()) {
            this.badges.put(result.getString("badge"), result.getByte("slot"));
        }

        result.release();

        // Put any which are currently worn into the equipped map.
        for (Map.Entry<String, Byte> badge : this.badges.entrySet()) {
            // Slot 0 means not worn, so only positive slots go into the equipped map.
            if (badge.getValue() > 0) {
                this.equipped.put(badge.getValue(), badge.getKey());
            }
        }
    }

    /**
     * Clears all equipped badges.
     */
    public void clearEquipped() {
        // Resets every badge to slot 0 so that the two maps stay the reverse of each other.
        for (Map.Entry<String, Byte> badge : this.badges.entrySet()) {
            badge.setValue((byte) 0);
        }

        this.equipped.clear();
    }

    /**
     * Equips the badge with the specified code into the specified slot.
     *
     * @param slot  The slot to equip the badge in.
     * @param badge The badge code to equip.
     */
    public void equip(byte slot, String badge) {
        // Only badges the user owns can be equipped. Equipping into a slot that is already taken
        // replaces the entry in equipped, but the old badge keeps its slot number in badges.
        if (this.badges.containsKey(badge)) {
            this.badges.put(badge, slot);
            this.equipped.put(slot, badge);
        }
    }

    /**
     * Flags this badge inventory as needing a save to the DB, when the
     * occasion strikes.
     */
    public void requireSave() {
        this.requiresSave = true;
    }

    /**
     * Determines whether this inventory requires a save to the DB.
     *
     * @return True if this inventory when modified, which requires a save.
     */
    public final boolean requiresSave() {
        return this.requiresSave;
    }

    /**
     * Saves this inventory to the DB.
     */
    public void save() {
        // Uses a pooled connection; with no connection it returns and the save flag stays set.
        DatabaseConnection conn = ObraRix.getInstance().getDb().getConnMgr()
                .getConnection();

        if (conn == null) {
            return;
        }

        try {
            // The user ID is written into the SQL text, while the slot and badge are bound as
            // parameters. The statement only updates existing rows, so badges without a stored row
            // are never added.
            PreparedStatement query = conn.getInnerConnection()
                    .prepareStatement(
                            new StringBuilder(
                                    "UPDATE user_badges SET slot=? WHERE user_id=").append(
                                    this.userId).append(" AND badge=?").toString());
            for (Map.Entry<String, Byte> badge : this.badges.entrySet()) {
                query.setByte(1, badge.getValue());
                query.setString(2, badge.getKey());
                query.addBatch();
            }
            query.executeBatch();
            query.close();
        } catch (SQLException ex) {
            Logger.getInstance().error("User", "Error saving badges.", ex);
        }

        // The connection is released and the flag cleared even after an SQLException, so failed
        // changes are not retried.
        ObraRix.getInstance().getDb().getConnMgr().releaseConnection(conn);
        this.requiresSave = false;
    }

    /**
     * Gets the map of badges.
     *
     * @return All of the user's badges.
     */
    public final Map<String, Byte> getBadges() {
        return this.badges;
    }

    /**
     * Gets the map of equipped badges.
     *
     * @return All currently equipped badges.
     */
    public final Map<Byte, String> getEquipped() {
        return this.equipped;
    }

}
