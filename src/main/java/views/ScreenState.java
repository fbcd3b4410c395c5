package views;

/**
 * The state of the camera screen.
 */
public final class ScreenState
{
    public static int mode;

    private ScreenState()
    {
    }
}
