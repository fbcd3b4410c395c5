package app.quality;

/**
 * The photo-quality family the user picked; {@code value} is how it is stored.
 */
public enum QualityMode
{
    HD("hd"),
    EFFECTS("effects"),
    SILENT("silent"),
    ;

    public final String value;

    QualityMode(final String value)
    {
        this.value = value;
    }

    /**
     * The mode stored as {@code value}; EFFECTS for anything else.
     */
    public static QualityMode fromValue(final String value)
    {
        for (final QualityMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        return EFFECTS;
    }
}
