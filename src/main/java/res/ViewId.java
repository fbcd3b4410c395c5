/*
 * Names view ids; each constant keeps its R.id value in the final id field, which
 * ViewHelper.refreshView passes to ViewFinder.find to look up the view.
 */
package res;

import com.elnedor.cpd.R;

/**
 * View ids.
 */
public enum ViewId
{
    WIDGET_INCOGNITO(R.id.widget_incognito),
    DRAWING_VIEW(R.id.drawing_view),
    MAIN_OVERLAY_VIEW(R.id.main_overlay_view),
    NAVIGATION_TITLE_BAR(R.id.navigation_title_bar),
    HISTOGRAM(R.id.histogram),
    APP_LICENSE_TYPE(R.id.app_license_type),
    APP_NAME(R.id.app_name),
    HELP_ITEM_ICON(R.id.help_item_icon),
    HELP_ITEM_DESCRIPTION(R.id.help_item_description),
    HELP_MAIN(R.id.help_main),
    HELP_SCREEN_ICONS(R.id.help_screen_icons),
    HELP_QUICK_OPTIONS(R.id.help_quick_options),
    HELP_PHOTO_CAMERA(R.id.help_photo_camera),
    HELP_VIDEO(R.id.help_video),
    HELP_PANORAMA(R.id.help_panorama),
    HELP_GIF(R.id.help_gif),
    HELP_NONE(R.id.help_none),
    FILTERS_STRIP_EFFECTS_BORDERS(R.id.filters_strip_effects_borders),
    ACTION_LEVELS_HOLDER(R.id.action_levels_holder),
    ACTION_FILTERS_HOLDER(R.id.action_filters_holder),
    SETTING_VIDEO_PROFILE_COMPACT(R.id.setting_video_profile_compact),
    SETTING_VIDEO_PROFILE_NORMAL(R.id.setting_video_profile_normal),
    SETTING_VIDEO_PROFILE_HIGH(R.id.setting_video_profile_high),
    ;

    /**
     * Read directly, as ViewHelper.refreshView does with viewId.id; there is no getter.
     */
    public final int id;

    ViewId(final int id)
    {
        this.id = id;
    }
}
