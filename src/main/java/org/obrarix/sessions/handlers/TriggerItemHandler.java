package org.obrarix.sessions.handlers;

import org.obrarix.items.Item;
import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Handles item trigger messages. Passes the requested state
 * to the item in the active room.
 *
 */
public class TriggerItemHandler implements SessionMessageHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        int itemId = request.readInt();
        // A message holding only the item id triggers state 0.
        int newState = request.remaining() > 0 ? request.readInt() : 0; // State is optional; defaults to 0.
        // An id that is not in the active room gives null, and the trigger is ignored.
        Item item = session.getRoomInstance().getItem(itemId);

        if (item != null)
            item.onTrigger(session, newState);
    }
}
