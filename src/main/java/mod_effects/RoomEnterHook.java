/*
 * Reapplies the effect the user last chose when they enter a room, marking their room user and
 * broadcasting message 485 to everyone present.
 */
package mod_effects;

import org.obrarix.events.EventListener;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;

public class RoomEnterHook implements EventListener {
	@Override
	public void handle(Object sender, Object args) {
		Session session = (Session) sender;
		AvatarEffectInventory effects = session.get("effects");
		if (effects == null || effects.getCurrentEffect() == -1)
			return;
		
		int effectId = effects.getCurrentEffect();
		
		// Setting the property lets EnterRoomSendUserInfoHook show the effect to users who arrive
		// later.
		session.getRoomUser().set("effect", effectId);
		
		ServerMessage msg = new ServerMessage(485);
		msg.appendInt(session.getRoomUser().virtualId);
		msg.appendInt(effectId);
		
		session.getRoomInstance().broadcast(msg);
	}
}
