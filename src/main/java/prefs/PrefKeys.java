package prefs;

/**
 * The keys of the app's stored settings.
 */
public final class PrefKeys
{
    private PrefKeys()
    {
    }

    public enum Key
    {
        HISTOGRAM_TYPE,
        MACRO_FOCUS,
        PREFOCUS,
        TOUCH_TO_SHOOT,
    }
}
