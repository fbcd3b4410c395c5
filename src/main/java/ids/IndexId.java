package ids;

/**
 * The pages of the help pager, by position.
 */
public enum IndexId
{
    HELP_MAIN(0),
    HELP_SCREEN_ICONS(1),
    HELP_QUICK_OPTIONS(2),
    HELP_PHOTO_CAMERA(3),
    HELP_VIDEO(4),
    HELP_PANORAMA(5),
    HELP_GIF(6),
    ;

    public final int value;

    IndexId(final int value)
    {
        this.value = value;
    }
}
