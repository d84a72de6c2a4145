/*
 * Caches one user's effects from user_effects, drops expired ones, and tracks the effect the user
 * last applied. reload fills the list from the database, addEffect grows the list and the table
 * together, and getEffect is the lookup the handlers use.
 */
package mod_effects;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

public class AvatarEffectInventory {
	private int userId;
	private int currentEffect;
	private List<AvatarEffect> effects;
	
	
	/**
	 * Creates an <code>AvatarEffectInventory</code> object.
	 */
	public AvatarEffectInventory(int userId) {
		this.userId = userId;
		// -1 means no effect is chosen; RoomEnterHook skips reapplying in that case.
		this.currentEffect = -1;
		this.effects = new ArrayList<AvatarEffect>();
	}
	
	
	/**
	 * Clears the currently cached inventory.
	 */
	public void clear() {
		this.effects.clear();
	}

	
	/**
	 * Reloads the avatar effect inventory from the database.
	 */
	public void reload() {
		clear();
		
		DatabaseResult result = ObraRix.getInstance().getDb().query(
				new StringBuilder("SELECT * FROM user_effects WHERE user_id=")
				.append(this.userId).toString());
		
		while (result.row()) {
			AvatarEffect effect = AvatarEffect.parse(result);
			// Expired rows are deleted from the table while they are read, so they leave storage
			// as well as the cache.
			if (effect.hasExpired()) {
				effect.delete();				
				
			} else
				this.effects.add(effect);
		}
		
		result.release();
	}
	
	
	public void addEffect(int effectId, int totalDuration) {
		// enabled stays false, so the countdown has not started for a newly added effect.
		AvatarEffect effect = new AvatarEffect();
		effect.userId = userId;
		effect.effectId = effectId;
		effect.totalDuration = totalDuration;
		
		effect.insert();
		
		this.effects.add(effect);
	}
	
	public int getCurrentEffect() {
		return this.currentEffect;
	}
	
	public void setCurrentEffect(int effectId) {
		this.currentEffect = effectId;
	}
	
	/**
	 * Returns the unexpired effect with the given id, or null if there is none.
	 */
	public AvatarEffect getEffect(int effectId) {
		// Returns the first match; an id whose entry has expired since loading yields null.
		for (AvatarEffect effect : this.effects)
			if (effect.effectId == effectId && !effect.hasExpired())
				return effect;
			
		return null;
	}
	
	public List<AvatarEffect> getEffects() {
		return effects;
	}	
}
