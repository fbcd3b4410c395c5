package features;

/**
 * The session the camera screen runs in.
 */
public final class AppMode
{
    private static boolean temporary;
    private static boolean extended;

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

    /**
     * The session that allows the little-planet effect; nothing of it is persisted either.
     */
    public static boolean isExtended()
    {
        return extended;
    }

    public static void setTemporary(final boolean value)
    {
        temporary = value;
    }
}
