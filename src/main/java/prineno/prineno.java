/*
 * Module that hooks the login event and a "motd" chat command, and keeps a static reference to
 * itself so other code can reach its config through get().
 */
package prineno;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.sessions.Session;

public final class prineno extends Module {
	
	private static prineno instance;
	
	public prineno() {
		super(
			new Version(1, 0, 0),
			"Enables a Message Of The Day (MOTD) feature, which is a configured text message that shows to users upon login.",
			"Sam 'Sammy'",
			"http://habbo.author.example/prineno/"
		);
		instance = this;
	}
	
	@Override
	protected void initPayload(ModulePayload payload) {
		payload.eventListener(Session.onLogin, new LoginHook());
		payload.chatCmd("motd", new SetMotdCommandHandler());
	}
	
	@Override
	public String getStatusString() {
		// Reads the "message" config value through get(), which is the most recently constructed
		// instance rather than this; a null value reports that no MOTD is set.
		return get().getConfigValue("message") != null ? "MOTD set" : "no MOTD set";
	}
	
	public static prineno get() {
		return instance;
	}
	
}
