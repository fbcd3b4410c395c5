package dialogs;

/**
 * Whether a modal dialog is shown over the camera screen.
 */
public final class DialogState
{
    private static volatile boolean open;

    private DialogState()
    {
    }

    public static boolean isOpen()
    {
        return open;
    }
}
