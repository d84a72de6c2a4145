package pribelix;

import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.sessions.Session;
import org.obrarix.util.SecurityUtil;

public class AboutCommandHandler implements ChatCommandHandler {
    @Override
    public String getCommand() {
		return "about";
	}

	@Override
	public String getDescription() {
		return "Shows info about this build of ObraRix, installed modules, etc";
	}

	@Override
	public String getRequiredRight() {
		return null;
	}

	@Override
	public boolean handle(Session session, String body) {
		StringBuilder notif = new StringBuilder();
		notif.append(ObraRix.getInstance().versionString());
		notif.append("\r");
		notif.append("Copyright (C) 2010-2011 - Alex 'Dev'\r");
		notif.append("HABBO is a registered trademark of Sulake Corporation Oy.\r\r");
		notif.append("Loaded modules:\r");
		
		// Modules appear in the iteration order of the returned map.
		for (Map.Entry <String, String> mod : ObraRix.getInstance().getModMgr().getLoadedModules().entrySet()) {
			notif.append("* ");
			notif.append(mod.getKey());
			
			// A module with a null value is shown by name only, without parentheses.
			if (mod.getValue() != null) {
				notif.append(" (");
				// The value is passed through filterStr before it goes into the notification.
				notif.append(SecurityUtil.filterStr(mod.getValue()));
				notif.append(')');
			}
			
			notif.append("\r");
		}
		
		notif.append("\r");
		notif.append("Type :stats for system information.\r");
		notif.append("Visit www.project.example for more information.");
		session.sendSystemNotif(notif.toString());
		return true;
	}

}
