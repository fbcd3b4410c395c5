package views;

/**
 * The camera screen's display mode.
 */
public final class ScreenState
{
    /** The screen mode the camera screen shows now. */
    public static int mode;

    private ScreenState()
    {
    }
}
