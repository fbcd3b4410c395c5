package indicators;

/**
 * Whether the capture mode indicator (the camera's own capture: HD or FX-HD) shows; the quality
 * badge carries it.
 */
public final class ModeIndicator
{
    private static volatile boolean visible;

    private ModeIndicator()
    {
    }

    public static void setVisible(final boolean value)
    {
        visible = value;
    }

    public static boolean isVisible()
    {
        return visible;
    }
}
