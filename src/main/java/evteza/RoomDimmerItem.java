/*
 * Keeps a dimmer's on/off state, current preset and presets, and converts them to and from the
 * '|'-delimited string held as the item's custom data. Placing registers it under the room key the
 * dimmer handlers read and parses that string; the handlers change the fields and store
 * getCustomData() back.
 */
package evteza;

import java.util.regex.Pattern;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.storage.DatabaseResult;

public class RoomDimmerItem extends Item
{
    private static final char STORAGE_DELIMITER = '|';

    public boolean enabled;
    /**
     * UpdateRoomDimmerHandler sets this to a 1-based preset number; default data starts at 0.
     */
    public int currentPreset;
    public RoomDimmerPreset[] presets;

    //// EVENTS ////

    public boolean onPlace(Session caller)
    {
        // Only one dimmer is allowed per room, and the "roomDimmer" key is the one the edit
        // handler reads back.
        // The room sets this.room only after onPlace, so the caller's room is used here.
        if (caller.getRoomInstance().has("roomDimmer"))
        {
            caller.sendNotif("You can only place one roomdimmer in a room!");
            return false;
        }
        else
            caller.getRoomInstance().set("roomDimmer", this);

        // A dimmer bought in this session has its stored data but not yet the parsed fields.
        this.parseExtraData(null);

        return true;
    }

    public boolean onPickup(Session caller)
    {
        // Frees the key so another dimmer can be placed in this room.
        this.room.unset("roomDimmer");
        return true;
    }

    //// Storage ////

    protected boolean parseExtraData(DatabaseResult row)
    {
        // The row argument is unused; the fields come from this.customData via a temporary item
        // built by parse.
        RoomDimmerItem data = parse(this.customData);
        this.enabled = data.enabled;
        this.currentPreset = data.currentPreset;
        this.presets = data.presets;
        return true;
    }

    public String getCustomData()
    {
        StringBuilder sb = new StringBuilder();
        // Layout: enabled, current preset, preset count, then color, intensity and background flag
        // per preset, each followed by '|'; default data gives 0|0|3| then #000000|0|0| three
        // times.
        sb.append(this.enabled ? '1' : '0');
        sb.append(STORAGE_DELIMITER);
        sb.append(this.currentPreset);
        sb.append(STORAGE_DELIMITER);
        sb.append(this.presets.length);
        sb.append(STORAGE_DELIMITER);

        for (int x = 0; x < this.presets.length; x++)
        {
            sb.append(this.presets[x].color);
            sb.append(STORAGE_DELIMITER);
            sb.append(this.presets[x].intensity);
            sb.append(STORAGE_DELIMITER);
            sb.append(this.presets[x].backgroundOnly ? '1' : '0');
            sb.append(STORAGE_DELIMITER);
        }

        return sb.toString();
    }

    public static RoomDimmerItem parse(String customData)
    {
        // String.split drops the trailing empty piece after the final '|', so the tokens line up
        // with what getCustomData writes.
        String[] bits = customData.split(Pattern.quote(String.valueOf(STORAGE_DELIMITER)));
        int n = 0;
        RoomDimmerItem data = new RoomDimmerItem();

        data.enabled = bits[n++].equals("1");
        data.currentPreset = Integer.parseInt(bits[n++]);
        // The count read here fixes how many color, intensity and flag triples follow.
        data.presets = new RoomDimmerPreset[Integer.parseInt(bits[n++])];

        for (int x = 0; x < data.presets.length; x++)
        {
            data.presets[x] = new RoomDimmerPreset();
            data.presets[x].color = bits[n++];
            data.presets[x].intensity = Integer.parseInt(bits[n++]);
            data.presets[x].backgroundOnly = bits[n++].equals("1");
        }

        return data;
    }

    public static RoomDimmerItem getDefaultData()
    {
        RoomDimmerItem data = new RoomDimmerItem();
        data.enabled = false;
        data.currentPreset = 0;
        data.presets = new RoomDimmerPreset[3];

        for (int x = 0; x < data.presets.length; x++)
        {
            data.presets[x] = new RoomDimmerPreset();
            data.presets[x].color = RoomDimmerPreset.DEFAULT_COLOR;
            data.presets[x].intensity = 0;
            data.presets[x].backgroundOnly = false;
        }

        return data;
    }
}
