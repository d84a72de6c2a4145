/*
 * On login, loads the user's badges from the database into a new inventory and stores it in the
 * session under "badges".
 */
package solvevex;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener {

    @Override
    public void handle(Object subject, Object args) {
        Session session = (Session) subject;
        BadgeInventory inventory = new BadgeInventory(session.getUser().id);
        inventory.reload();
        session.set("badges", inventory);
    }

}
