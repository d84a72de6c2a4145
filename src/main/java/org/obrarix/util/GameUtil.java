package org.obrarix.util;

import org.obrarix.rooms.instances.RoomInstance;

public class GameUtil {

    /**
     * Integer division truncates, e.g. 10 s gives 10000 / 470 = 21 pulses.
     */
    public static int secondsToRoomPulses(final int seconds) {
        // one room pulse every 470 ms
        return (seconds * 1000) / RoomInstance.PULSE_INTERVAL;
    }

}
