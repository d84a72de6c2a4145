/*
 * On logout, writes the session's badge inventory back to the database only if an update flagged
 * it, then empties its maps.
 */
package solvevex;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LogoutHook implements EventListener {

    @Override
    public void handle(Object subject, Object args) {
        Session session = (Session) subject;
        BadgeInventory inventory = session.get("badges");

        if (inventory != null) {
            if (inventory.requiresSave()) {
                inventory.save();
            }

            inventory.clear();
        }
    }

}
