/*
 * Messenger module that binds ten client message ids to their handlers, takes a session's
 * messenger offline on logout through LogoutHook, and runs a periodic cleanup of the
 * InstantMessengerService cache between onLoad and onUnload.
 */
package selviza;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;

/**
 * selviza is the instant messenger module.
 */
public final class selviza extends Module {
	public selviza() {
		super(new Version(1, 0, 0),
			  "Enables support for the in-game instant messenger.",
			  "Alex 'Sample'",
			  "http://modules.example/selviza/");
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		// Ids are listed out of numeric order, with 33 after 41; each id gets its own new handler
		// object.
		payload.msgHandler(12, new InitMessengerHandler());
		payload.msgHandler(15, new FriendsListUpdateHandler());
		payload.msgHandler(34, new SendInstantInviteHandler());
		payload.msgHandler(40, new RemoveBuddyHandler());
		payload.msgHandler(41, new SearchUserHandler());
		payload.msgHandler(33, new SendInstantMessageHandler());
		payload.msgHandler(37, new AcceptRequestHandler());
		payload.msgHandler(38, new DeclineRequestHandler());
		payload.msgHandler(39, new RequestBuddyHandler());
		payload.msgHandler(262, new FollowBuddyHandler());
		payload.eventListener(Session.onLogout, new LogoutHook());
	}
	
	@Override
	public boolean onLoad() {
		// The pulse timer started here is what drives onPulse; onUnload turns it off again.
		super.enablePulseTimer(30);
		return true;        
	}
	
	@Override
	public void onUnload() {
		// Mirrors onLoad in reverse: the pulse timer is turned off first, and only then is the
		// shared service's state cleared.
		super.disablePulseTimer();
		InstantMessengerService.getInstance().clear();
	}
	
	@Override
	protected void onPulse() {
		//clean local buddy cache of outdated buddies
		InstantMessengerService.getInstance().cleanup();
	}
	
	@Override
	public String getStatusString() {
		return "Up and running!";
	}
}
