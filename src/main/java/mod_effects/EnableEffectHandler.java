/*
 * Starts the countdown of an effect the user owns but has not yet enabled, and confirms it to that
 * user only with message 462 carrying the effect id.
 */
package mod_effects;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class EnableEffectHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		AvatarEffectInventory effects = session.get("effects");
		if (effects == null)
			return;
		
		int effectId = request.readInt();
		AvatarEffect effect = effects.getEffect(effectId);

		// Effects that are already enabled are ignored, so enabledAt is never reset.
		if (effect == null || effect.enabled) 
			return;
		
		effect.enable();
		
		response.init(462);
		response.appendInt(effect.effectId);
		
		session.send(response);
	}
}
