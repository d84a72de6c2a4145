/*
 * Holds one dimmer preset's color, intensity and background-only flag; a color is accepted only
 * when it exactly equals, case included, one of the seven listed strings, the first being the
 * default.
 */
package evteza;

public class RoomDimmerPreset
{
    private static final String[] ALLOWED_COLORS = { "#000000", "#0053F7", "#EA4532", "#82F349", "#74F5F5", "#E759DE", "#F2F851" };

    public static final String DEFAULT_COLOR = ALLOWED_COLORS[0];

    public String color;
    public int intensity;
    public boolean backgroundOnly;

    //// STATIC METHODS ////

    public static boolean isValidColor(String color)
    {
        for (int x = 0; x < ALLOWED_COLORS.length; x++)
        {
            if (ALLOWED_COLORS[x].equals(color))
                return true;
        }

        return false;
    }
}
