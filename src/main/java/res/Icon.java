/*
 * Names the app's drawable resources: each constant holds one R.drawable id in its final id field,
 * set once by the constructor, so callers pass Icon values and read id wherever a resource id is
 * needed.
 */
package res;

import com.elnedor.cpd.R;

/**
 * Drawable resources.
 */
public enum Icon
{
    BUTTON_CHOOSER_SELECTOR(R.drawable.button_chooser_selector),
    HELP_ASPECT_RATIO(R.drawable.help_aspect_ratio),
    HELP_CAMERA_FACE(R.drawable.help_camera_face),
    HELP_COMPASS(R.drawable.help_compass),
    HELP_EXPOSURE_LOCK(R.drawable.help_exposure_lock),
    HELP_FILTERS(R.drawable.help_filters),
    HELP_FLASH(R.drawable.help_flash),
    HELP_GALLERY(R.drawable.help_gallery),
    HELP_GIF(R.drawable.help_gif),
    HELP_GIF_MOTION(R.drawable.help_gif_motion),
    HELP_GIF_PHOTOGRAMS(R.drawable.help_gif_photograms),
    HELP_GIF_REVERSE(R.drawable.help_gif_reverse),
    HELP_GUIDELINES(R.drawable.help_guidelines),
    HELP_HISTOGRAM(R.drawable.help_histogram),
    HELP_HORIZON(R.drawable.help_horizon),
    HELP_ISO(R.drawable.help_iso),
    HELP_LEVELS(R.drawable.help_levels),
    HELP_MACRO_FOCUS(R.drawable.help_macro_focus),
    HELP_NAVIGATION_DRAWER(R.drawable.help_navigation_drawer),
    HELP_NIGHT_MODE(R.drawable.help_night_mode),
    HELP_PANORAMA(R.drawable.help_panorama),
    HELP_PHOTO_CAMERA(R.drawable.help_photo_camera),
    HELP_PHOTO_REVIEW(R.drawable.help_photo_review),
    HELP_PREFOCUS(R.drawable.help_prefocus),
    HELP_QUICK_OPTIONS(R.drawable.help_quick_options),
    HELP_SCREEN_ICONS(R.drawable.help_screen_icons),
    HELP_TIMER(R.drawable.help_timer),
    HELP_TOUCH_SHOOT(R.drawable.help_touch_shoot),
    HELP_VIDEO(R.drawable.help_video),
    HELP_VIDEO_AUDIO(R.drawable.help_video_audio),
    HELP_VIDEO_MOTION(R.drawable.help_video_motion),
    HELP_WHITE_BALANCE(R.drawable.help_white_balance),
    /**
     * The lone semicolon ends the constant list, so a new constant goes above it with a trailing
     * comma.
     */
    ;

    /**
     * The resource id from R.drawable; unlike ordinal(), it does not change when constants are
     * reordered.
     */
    public final int id;

    Icon(final int id)
    {
        this.id = id;
    }
}
