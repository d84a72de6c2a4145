/*
 * Returns random ints with both bounds inclusive.
 */
package org.obrarix.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtil {

    private static Random rand = new SecureRandom();

    public static int getInt(int from, int to) {
        // For getInt(3, 5), nextInt(3) yields 0 to 2, giving 3 to 5.
        return (from + rand.nextInt((to + 1) - from));
    }

}
