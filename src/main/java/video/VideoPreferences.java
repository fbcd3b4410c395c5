package video;

import android.content.Context;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * The stored video settings.
 */
public final class VideoPreferences
{
    private VideoPreferences()
    {
    }

    /**
     * The profile stored as 0/1/2; NORMAL when nothing (or something else) is stored.
     */
    public static VideoProfile getProfile(final Context context)
    {
        final int value = Prefs.getInt(context, PrefKeys.Key.PROFILE_TYPE, VideoProfile.NORMAL.value);
        for (final VideoProfile profile : VideoProfile.values()) {
            if (profile.value == value) {
                return profile;
            }
        }
        return VideoProfile.NORMAL;
    }

    public static boolean isHdEnabled(final Context context)
    {
        return Prefs.getBoolean(context, PrefKeys.Key.VIDEO_HD, false);
    }
}
