/*
 * Holds one row of a user's timed effects and keeps it in step with the user_effects table through
 * insert, enable and delete. The countdown starts only when enable stamps enabledAt, so an effect
 * that is stored but not yet enabled never runs down.
 */
package mod_effects;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

public class AvatarEffect {
	public int userId;
	public int effectId;
	public int totalDuration;
	public boolean enabled;
	public long enabledAt;
	
	/**
	 * Returns the seconds left before the effect runs out, or -1 if it is not enabled.
	 */
	public int getTimeLeft() {
		if (this.enabled) {
			// Whole seconds since enabling, truncated; for example, an effect enabled 1999 ms ago
			// gives 1, so with totalDuration 60 the result is 59.
			int timeSinceEnabling = (int)((System.currentTimeMillis() - enabledAt)/1000);
			if (timeSinceEnabling >= this.totalDuration)
				return 0;

			return this.totalDuration - timeSinceEnabling;
		}

		return -1;
	}

	/**
	 * Checks if the avatar effect has expired and is no longer usable.
	 */
	public boolean hasExpired() {
		// Disabled effects report -1, so they never count as expired.
		if (getTimeLeft() == 0)
			return true;
		
		return false;
	}
	
	public void enable() {
		this.enabled = true;
		// The same instant is kept in memory and written as enabled_at, so the time left still
		// matches after a reload.
		this.enabledAt = System.currentTimeMillis();
		
		ObraRix.getInstance().getDb().execute(
				new StringBuilder("UPDATE user_effects SET enabled=1,enabled_at='")
				.append(SQLHelper.formatDate(this.enabledAt))
				.append("' WHERE user_id=").append(this.userId)
				.append(" AND effect_id=").append(this.effectId).toString());
	}
	
	public void insert() {
		ObraRix.getInstance().getDb().execute(
				new StringBuilder("INSERT INTO user_effects(user_id,effect_id,total_duration) VALUES (")
				.append(this.userId).append(",")
				.append(this.effectId).append(",")
				.append(this.totalDuration).append(")").toString());
	}
	
	public void delete() {
		ObraRix.getInstance().getDb().execute(
				new StringBuilder("DELETE FROM user_effects WHERE user_id=").append(this.userId)
				.append(" AND effect_id=").append(this.effectId).toString());
	}
	
	public static AvatarEffect parse(DatabaseResult row) {
		AvatarEffect effect = new AvatarEffect();
		effect.userId = row.getInt("user_id");
		effect.effectId = row.getInt("effect_id");
		effect.totalDuration = row.getInt("total_duration");
		effect.enabled = row.getBoolean("enabled");
		
		// enabled_at is read only for enabled rows; disabled rows leave enabledAt at 0.
		if (effect.enabled)
			effect.enabledAt = row.getTimestamp("enabled_at").getTime();
		
		return effect;
	}
}
