/*
 * Room dimmer module: binds the "RoomDimmer" implementation name to RoomDimmerItem, routes
 * messages 341, 342 and 343 to the edit-data, update and switch handlers, and listens for room
 * loads.
 */
package evteza;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModulePayload;
import org.obrarix.modules.Version;
import org.obrarix.rooms.instances.RoomInstance;

/**
 *	Enables the Roomdimmer furniture item.
 */
public final class evteza extends Module
{
    public evteza()
    {
        super(new Version(1, 0, 0),
                "Enables support for the Roomdimmer / Moodlight furniture item.",
                "Alex 'Lexo'",
                "http://modules.example/evteza/"
        );
    }

    protected void initPayload(ModulePayload payload)
    {
        payload.itemImpl("RoomDimmer", RoomDimmerItem.class);

        payload.msgHandler(341, new GetRoomDimmerEditDataHandler());
        payload.msgHandler(342, new UpdateRoomDimmerHandler());
        payload.msgHandler(343, new SwitchRoomDimmerStatusHandler());
        // RoomLoadHook stores a dimmer that is already in a loaded room as the room's "roomDimmer"
        // value.
        payload.eventListener(RoomInstance.onLoad, new RoomLoadHook());
    }
}
