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
        COMPASS,
        RENDER_OVERLAYS,
        SELF_TIMER,
        COLOR,
        PICTURES_LOCATION,
        MOVIES_LOCATION,
        FILE_NAME_PATTERN,
        EFFECT_ID,
        FAVORITE_EFFECTS,
        FAVORITES_MODE,
        MACRO_FOCUS,
        PREFOCUS,
        TOUCH_TO_SHOOT,
    }
}
