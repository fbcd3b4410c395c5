/*
 * Prefs stores each setting under its constant's name(). Renaming a constant loses what was stored
 * under the old name, while reordering the constants leaves stored data intact.
 */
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
        /**
         * Holds 1 for a luma histogram or 2 for RGB, as OptionsMenu writes it.
         */
        HISTOGRAM_TYPE,
        COMPASS,
        RENDER_OVERLAYS,
        SELF_TIMER,
        COLOR,
        DRAWING,
        PICTURES_LOCATION,
        MOVIES_LOCATION,
        FILE_NAME_PATTERN,
        EFFECT_ID,
        FAVORITE_EFFECTS,
        FAVORITES_MODE,
        MACRO_FOCUS,
        PREFOCUS,
        TOUCH_TO_SHOOT,
        JPEG_QUALITY,
        REAR_HD,
        FRONT_HD,
        REAR_FX,
        FRONT_FX,
        REAR_SILENT,
        FRONT_SILENT,
        QUALITY_MODE_REAR,
        QUALITY_MODE_FRONT,
        QUALITY_PREV_MODE_REAR,
        QUALITY_PREV_MODE_FRONT,
        PROFILE_TYPE,
        VIDEO_HD,
        GIF_LARGE,
    }
}
