package features;

/**
 * The session the camera screen runs in.
 */
public final class AppMode
{
    private static boolean temporary;

    private AppMode()
    {
    }

    /**
     * The incognito session started from the widget: nothing is persisted.
     */
    public static boolean isTemporary()
    {
        return temporary;
    }

    public static void setTemporary(final boolean value)
    {
        temporary = value;
    }
}
