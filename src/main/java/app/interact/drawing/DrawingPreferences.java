package app.interact.drawing;

/**
 * Whether the user has turned the drawing feature on.
 */
public final class DrawingPreferences
{
    private static volatile boolean enabled;

    private DrawingPreferences()
    {
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled(final boolean value)
    {
        enabled = value;
    }
}
