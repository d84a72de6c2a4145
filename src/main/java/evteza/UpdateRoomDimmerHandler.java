/*
 * Applies a room owner's edit to one dimmer preset, makes that preset current and stores the
 * result; a color outside the allowed list drops the whole message with no change.
 */
package evteza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class UpdateRoomDimmerHandler implements SessionMessageHandler
{
    /**
     * Message 342, read in the preset layout of 365: stores the preset for the room owner and makes
     * it the current one.
     */
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        RoomDimmerItem dimmer;

        if ((dimmer = session.getRoomInstance().get("roomDimmer")) == null || !session.getRoomUser().hasRoomOwner)
            return;

        int presetNum = request.readInt();
        // Value 2 means background only, any other value full room, matching the 2/1 sent in
        // message 365.
        boolean backgroundOnly = request.readInt() == 2;
        String color = request.readStr();
        int intensity = request.readInt();

        if (!RoomDimmerPreset.isValidColor(color))
            return;

        // presetNum is 1-based, so preset 1 is array index 0.
        dimmer.presets[presetNum - 1].backgroundOnly = backgroundOnly;
        dimmer.presets[presetNum - 1].color = color;
        dimmer.presets[presetNum - 1].intensity = intensity;
        dimmer.currentPreset = presetNum;
        dimmer.setPersistentState(dimmer.getCustomData());
    }
}
