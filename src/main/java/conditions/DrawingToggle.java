package conditions;

/**
 * The drawing mode switch: on while the screen is in drawing mode.
 */
public final class DrawingToggle
{
    private static volatile boolean on;

    private DrawingToggle()
    {
    }

    public static boolean isOn()
    {
        return on;
    }

    public static void setOn(final boolean value)
    {
        on = value;
    }
}
