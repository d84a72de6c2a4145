/*
 * Tells an entering session which effect a room user is already wearing, sending message 485 with
 * that user's virtual id and effect id.
 */
package mod_effects;

import org.obrarix.events.EventListener;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;

public class EnterRoomSendUserInfoHook implements EventListener {
	@Override
	public void handle(Object subject, Object args) {
		Session session = (Session) subject;
		RoomUser user = (RoomUser) args;
		
		if (user.has("effect")) {
			// ApplyEffectHandler and RoomEnterHook store this property as an int, hence the
			// Integer cast.
			int effectId = (Integer) user.get("effect");
			
			ServerMessage msg = new ServerMessage(485);
			msg.appendInt(user.virtualId);
			msg.appendInt(effectId);
			
			session.send(msg);			
		}
	}
}
