/*
 * Event listener that treats the event subject as a Session and sends it message 810. The message
 * carries the configured "message" text, passed through SecurityUtil.filterStr, under a fixed
 * heading, and nothing is sent when that key is unset.
 */
package prineno;

import org.obrarix.events.EventListener;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.util.SecurityUtil;

public class LoginHook implements EventListener {
	
	public void handle(Object subject, Object args) {
		Session session = (Session) subject;
		String message = prineno.get().getConfigValue("message");
		if (message == null) { return; }
		
		ServerMessage msg = new ServerMessage(810);
		msg.appendBool(true);
		msg.append("MESSAGE OF THE DAY\r\r");
		msg.appendStr(SecurityUtil.filterStr(message));
		session.send(msg);
	}
	
}
