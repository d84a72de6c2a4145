/*
 * Note item whose onPickup refuses every pickup by a session and sends that session a notice.
 */
package welrifen;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;

public class PostItItem extends Item {
	
	@Override
	public boolean onPickup(Session session) {
		session.sendNotif("Hello, what are you doing?");
		return false;
	}
	
}
