package selviza;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

/**
 * Takes a logged-out session's messenger offline, so buddies see it and the cache can drop it.
 */
public class LogoutHook implements EventListener {
	
	public void handle(Object subject, Object args) {
		// The subject is always cast to Session; any other subject throws ClassCastException.
		InstantMessenger messenger = ((Session)subject).get("messenger");
		// Only sessions that opened the messenger have one
		if (messenger != null)
			messenger.offline();
	}
}
