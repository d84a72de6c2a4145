/*
 * Sends the session's cached effects as message 460: a count, then for each effect its id, total
 * duration, a not-yet-enabled flag and the seconds left.
 */
package mod_effects;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetAvatarEffectInventory implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		AvatarEffectInventory effects = session.get("effects");
		if (effects == null)
			return;
		
		response.init(460);
		response.appendInt(effects.getEffects().size());
		
		for (AvatarEffect effect : effects.getEffects()) {
			response.appendInt(effect.effectId);
			response.appendInt(effect.totalDuration);
			response.appendBool(!effect.enabled);
			
			// -1 for effects not yet enabled; entries that expired after loading report 0, since
			// the list is not pruned here.
			response.appendInt(effect.getTimeLeft());
		}

		session.send(response);
	}
}
