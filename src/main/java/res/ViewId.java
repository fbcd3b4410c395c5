package res;

import com.elnedor.cpd.R;

/**
 * View ids.
 */
public enum ViewId
{
    WIDGET_INCOGNITO(R.id.widget_incognito),
    FILTERS_STRIP_EFFECTS_BORDERS(R.id.filters_strip_effects_borders),
    ACTION_LEVELS_HOLDER(R.id.action_levels_holder),
    ACTION_FILTERS_HOLDER(R.id.action_filters_holder),
    SETTING_VIDEO_PROFILE_COMPACT(R.id.setting_video_profile_compact),
    SETTING_VIDEO_PROFILE_NORMAL(R.id.setting_video_profile_normal),
    SETTING_VIDEO_PROFILE_HIGH(R.id.setting_video_profile_high),
    ;

    public final int id;

    ViewId(final int id)
    {
        this.id = id;
    }
}
