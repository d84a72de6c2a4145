package org.obrarix.util;

public class GameUtil {

    /**
     * Integer division truncates, e.g. 10 s gives 10000 / 470 = 21 pulses.
     */
    public static int secondsToRoomPulses(final int seconds) {
        // one room pulse every 470 ms
        int pulses = (seconds * 1000) / 470;

        return pulses;
    }

}
