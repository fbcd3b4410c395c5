package dialogs;

/**
 * Whether a modal dialog is shown over the camera screen; the dialog sets it while it shows.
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

    public static void setOpen(final boolean value)
    {
        open = value;
    }
}
