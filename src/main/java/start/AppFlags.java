package start;

/**
 * Flags read at start; nothing sets them yet.
 */
public final class AppFlags
{
    public static boolean apiEnabled;
    public static boolean effectsApiEnabled;

    private AppFlags()
    {
    }
}
