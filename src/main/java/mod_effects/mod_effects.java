/*
 * Avatar effects module: hooks login, room entry and the user-info step of room data, and routes
 * messages 228, 372 and 373 to the effect inventory, apply and enable handlers.
 */
package mod_effects;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.handlers.GetRoomData3Handler;

public final class mod_effects extends Module {
	public mod_effects() {
		super(new Version(1,0,0),
				"Enables support for avatar effects.",
				"Alex 'Axel'",
				"http://modules.example/mod_effects/");
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		payload.eventListener(Session.onLogin, new LoginHook());
		payload.eventListener(Session.onRoomEnter, new RoomEnterHook());
		
		// This event is defined on GetRoomData3Handler, not on Session.
		payload.eventListener(GetRoomData3Handler.onSendUserInfo,
				new EnterRoomSendUserInfoHook());
		
		payload.msgHandler(228, new GetAvatarEffectInventory());
		payload.msgHandler(372, new ApplyEffectHandler());
		payload.msgHandler(373, new EnableEffectHandler());
	}
}
