/*
 * At login, loads the user's effects and stores them under the "effects" session key that the
 * handlers and RoomEnterHook read; until then those return early.
 */
package mod_effects;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener {
	@Override
	public void handle(Object subject, Object args) {
		Session session = (Session) subject;
		
		AvatarEffectInventory effects = new AvatarEffectInventory(session.getUser().id);
		effects.reload();
		
		session.set("effects", effects);
	}
}
