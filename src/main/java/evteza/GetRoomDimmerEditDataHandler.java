/*
 * Answers a room owner with message 365 describing the room's dimmer presets; others, or rooms
 * with no registered dimmer, get no reply.
 */
package evteza;

import org.obrarix.net.messages.ClientMessage;
import org.obrarix.net.messages.ServerMessage;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;

public class GetRoomDimmerEditDataHandler implements SessionMessageHandler
{
    private static final int RoomDimmerEditData = 365;

    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        RoomDimmerItem dimmer;

        if ((dimmer = session.getRoomInstance().get("roomDimmer")) == null || !session.getRoomUser().hasRoomOwner)
            return;

        response.init(RoomDimmerEditData);
        // Layout: preset count, current preset, then per preset its 1-based number, 2 if
        // background-only else 1, color and intensity, the order UpdateRoomDimmerHandler reads.
        response.appendInt(dimmer.presets.length);
        response.appendInt(dimmer.currentPreset);

        for (int x = 0; x < dimmer.presets.length; x++)
        {
            response.appendInt(x + 1);                          // presetnum
            response.appendInt(dimmer.presets[x].backgroundOnly ? 2 : 1);   // background only
            response.appendStr(dimmer.presets[x].color);         // color
            response.appendInt(dimmer.presets[x].intensity);    // intensity
        }

        session.send(response);
    }
}
