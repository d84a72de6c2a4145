/*
 * Chat command "motd", gated by the right "set_motd". It writes its body to the config key
 * "message", or deletes that key when the body is exactly "off", and then notifies the caller.
 */
package prineno;

import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.sessions.Session;

public class SetMotdCommandHandler implements ChatCommandHandler {
	
	public String getCommand() {
		return "motd";
	}

	public String getDescription() {
		return "Set the new Message Of The Day";
	}

	public String getRequiredRight() {
		return "set_motd";
	}

	public boolean handle(Session session, String body) {
		// A null body returns false and leaves the config unchanged.
		if (body == null) return false;
		if (!body.equals("off")) {
			prineno.get().setConfigValue("message", body);
			session.sendNotif("MOTD was set successfully.");
		}
		else {
			prineno.get().deleteConfigValue("message");
			session.sendNotif("MOTD was disabled successfully.");
		}
		return true;
	}

}
