package elrara;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;

public class TeleporterItem extends Item {
    /**
     * No trigger behaviour is defined, so triggering a teleporter changes nothing and sends
     * nothing.
     */
    @Override
    public void onTrigger(Session session, int state) {
    }
}
