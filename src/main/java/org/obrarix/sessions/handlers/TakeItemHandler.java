package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles '<i>PICKUPOBJECT</i>' messages. Used to claim an item
 * from a room. Only room owners may pick up items, and picking
 * up may still fail.
 *
 */
public class TakeItemHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // Checked before the payload is read, so for non-owners both integers are left unread.
        if (!session.inRoom() || !session.getRoomUser().hasRoomOwner)
            return; // Only room owners may pick up items.

        boolean isFloorItem = request.readInt() == 2;
        int itemId = request.readInt();

        // Pick up from room, put in inventory.
        Item item = session.getRoomInstance().pickupItem(itemId, session);
        // On a null result the inventory is left untouched.
        if (item != null) {
            session.getItemInventory().addItem(item, true);
            // Refreshing after the add lets the client see the new item straight away.
            session.getItemInventory().refresh();
        }
    }
}
