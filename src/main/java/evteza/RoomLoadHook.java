package evteza;

import org.obrarix.events.EventListener;
import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomInstance;

public class RoomLoadHook implements EventListener
{
    /**
     * Registers the dimmer a room is loaded with, as onPlace does for a placed one.
     */
    public void handle(Object subject, Object args)
    {
        RoomInstance room = (RoomInstance)subject;

        // With several dimmers in the room, each one overwrites "roomDimmer", so the last one
        // found is kept.
        for (Item item : room.getItems('K'))
            if (item instanceof RoomDimmerItem)
                room.set("roomDimmer", item);
    }
}
