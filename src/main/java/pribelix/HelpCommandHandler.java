/*
 * Answers the chat command "help" with a notification listing each command available to the
 * session user's role, followed by its description.
 */
package pribelix;

import java.util.Map;

import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.sessions.Session;
import org.obrarix.util.ChatUtil;

public class HelpCommandHandler implements ChatCommandHandler {
    @Override
    public String getCommand() {
		return "help";
	}

	@Override
	public String getDescription() {
		return "Shows a list with chatcommands";
	}

	@Override
	public String getRequiredRight() {
		return null;
	}

	@Override
	public boolean handle(Session session, String body) {
		// Let's build the CMD list.
		StringBuilder notif = new StringBuilder();
		notif.append("The following chatcommands are available for you:");
		notif.append("\r\r");
		
		// Each entry becomes ":name", two tabs, the description and then a blank line, e.g.
		// ":stats\t\tShows some server stats". The order follows the map the helper returns.
		for (Map.Entry<String, ChatCommandHandler> cmd : ChatUtil.getAvailableChatCommands(session.getUser().role).entrySet()) {
			notif.append(':');
			notif.append(cmd.getKey());
			notif.append("\t\t");
			notif.append(cmd.getValue().getDescription());
			notif.append("\r\r");
		}
		
		notif.append("End of command list.");
		session.sendSystemNotif(notif.toString());
		return true;
	}

}
