/*
 * Toggles the dimmer's enabled flag when the sender owns the room and a dimmer is registered, then
 * stores the new state string; no reply is sent.
 */
package evteza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class SwitchRoomDimmerStatusHandler implements SessionMessageHandler
{
    /**
     * Message 343: switches the dimmer on or off for the room owner.
     */
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        RoomDimmerItem dimmer;

        if ((dimmer = session.getRoomInstance().get("roomDimmer")) == null || !session.getRoomUser().hasRoomOwner)
            return;

        // Reads no fields from the request; each message flips the state.
        dimmer.enabled = !dimmer.enabled;
        dimmer.setPersistentState(dimmer.getCustomData());
    }
}
