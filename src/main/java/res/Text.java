/*
 * Names the app's string resources: each constant keeps its R.string id in the final id field, so
 * code can pass a Text around and resolve the string later through that id.
 */
package res;

import com.elnedor.cpd.R;

/**
 * String resources.
 */
public enum Text
{
    /**
     * The five constants from here to CONTACT_CUSTOMER_SUPPORT come before the id-0 entry, so
     * their ordinal() values are not shifted by it.
     */
    PROCESSING(R.string.processing),
    VIDEO_PROFILE_COMPACT(R.string.video_profile_compact),
    VIDEO_PROFILE_NORMAL(R.string.video_profile_normal),
    VIDEO_PROFILE_HIGH(R.string.video_profile_high),
    CONTACT_CUSTOMER_SUPPORT(R.string.contact_customer_support),
    /** No string: id 0, names no resource. */
    _NO_STRING_(0),
    /**
     * Every constant from here on sits after the id-0 entry, so its ordinal() is one higher than
     * its place among the entries that name a string.
     */
    HELP(R.string.help),
    MEDIA_MODE_PHOTO(R.string.media_mode_photo),
    MEDIA_MODE_VIDEO(R.string.media_mode_video),
    MEDIA_MODE_PANORAMA(R.string.media_mode_panorama),
    MEDIA_MODE_GIF(R.string.media_mode_gif),
    HELP_SCREEN_ICONS(R.string.help_screen_icons),
    HELP_QUICK_OPTIONS(R.string.help_quick_options),
    HELP_HORIZON(R.string.help_horizon),
    HELP_HISTOGRAM(R.string.help_histogram),
    HELP_MACRO_FOCUS(R.string.help_macro_focus),
    HELP_WHITE_BALANCE(R.string.help_white_balance),
    HELP_ISO(R.string.help_iso),
    HELP_NIGHT_MODE(R.string.help_night_mode),
    HELP_PHOTO_REVIEW(R.string.help_photo_review),
    HELP_GUIDELINES(R.string.help_guidelines),
    HELP_PREFOCUS(R.string.help_prefocus),
    HELP_TOUCH_SHOOT(R.string.help_touch_shoot),
    HELP_TIMER(R.string.help_timer),
    HELP_COMPASS(R.string.help_compass),
    HELP_FEATURES_DISCLAIMER(R.string.help_features_disclaimer),
    HELP_NAVIGATION_DRAWER(R.string.help_navigation_drawer),
    HELP_CAMERA_FACE(R.string.help_camera_face),
    HELP_ASPECT_RATIO(R.string.help_aspect_ratio),
    HELP_FLASH(R.string.help_flash),
    HELP_EXPOSURE_LOCK(R.string.help_exposure_lock),
    HELP_FILTERS(R.string.help_filters),
    HELP_LEVELS(R.string.help_levels),
    HELP_GALLERY(R.string.help_gallery),
    HELP_PANORAMA(R.string.help_panorama),
    HELP_PANORAMA_TIPS(R.string.help_panorama_tips),
    HELP_PHOTO_CAMERA_SHOOT(R.string.help_photo_camera_shoot),
    HELP_PHOTO_CAMERA_REVIEW(R.string.help_photo_camera_review),
    HELP_PHOTO_CAMERA_MINIVIEW(R.string.help_photo_camera_miniview),
    HELP_GIF(R.string.help_gif),
    HELP_GIF_MOTION(R.string.help_gif_motion),
    HELP_GIF_REVERSE(R.string.help_gif_reverse),
    HELP_GIF_PHOTOGRAMS(R.string.help_gif_photograms),
    HELP_VIDEO(R.string.help_video),
    HELP_VIDEO_MOTION(R.string.help_video_motion),
    HELP_VIDEO_AUDIO(R.string.help_video_audio),
    ;

    /**
     * Only the entry that names no resource holds 0; every other id comes from R.string.
     */
    public final int id;

    Text(final int id)
    {
        // The id is stored as given, so the id-0 entry is accepted like any other.
        this.id = id;
    }
}
