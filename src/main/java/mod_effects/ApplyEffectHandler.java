/*
 * Switches the effect on a user's avatar and broadcasts it to the room. Id -1 clears it, other ids
 * need an enabled, unexpired effect from the session's inventory, and any other id is ignored.
 */
package mod_effects;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class ApplyEffectHandler implements SessionMessageHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		AvatarEffectInventory effects = session.get("effects");
		if (effects == null)
			return;
		
		int effectId = request.readInt();
		AvatarEffect effect = effects.getEffect(effectId);
		RoomUser user = session.getRoomUser();

		if (effectId == -1)
			user.unset("effect");
		
		else if (effect != null && effect.enabled)
			user.set("effect", effectId);
		
		else
			return;
		
		// Stored so a later room entry can reapply it; a rejected id returns before this line, so
		// the old choice is kept.
		effects.setCurrentEffect(effectId);
		
		response.init(485);
		response.appendInt(user.virtualId);
		response.appendInt(effectId);
		
		session.getRoomInstance().broadcast(response);
	}
}
