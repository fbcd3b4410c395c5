package stamp;

/**
 * The stamp chosen for photos.
 */
public final class StampSettings
{
    private static volatile StampType type = StampType.NONE;

    private StampSettings()
    {
    }

    public static StampType getType()
    {
        return type;
    }
}
