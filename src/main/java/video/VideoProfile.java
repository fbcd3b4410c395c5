package video;

/**
 * The video quality profile; {@code value} is how it is stored.
 */
public enum VideoProfile
{
    COMPACT(0),
    NORMAL(1),
    HIGH(2),
    ;

    public final int value;

    VideoProfile(final int value)
    {
        this.value = value;
    }
}
