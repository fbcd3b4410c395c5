package app.quality;

/**
 * The kind of capture a quality is for; {@code value} goes into the quality's id.
 */
public enum QualityType
{
    TYPE_HD(0),
    TYPE_FX(1),
    TYPE_FX_HD(2),
    TYPE_GIF(3),
    TYPE_VIDEO(4),
    TYPE_PANORAMA(5),
    TYPE_LITTLE_PLANET(6),
    ;

    public final int value;

    QualityType(final int value)
    {
        this.value = value;
    }
}
