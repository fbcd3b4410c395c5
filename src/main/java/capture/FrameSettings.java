package capture;

/**
 * The capture frame.
 */
public final class FrameSettings
{
    private static volatile boolean square;

    private FrameSettings()
    {
    }

    /**
     * Whether captures are cropped to a square.
     */
    public static boolean isSquare()
    {
        return square;
    }
}
