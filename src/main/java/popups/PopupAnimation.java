package popups;

/**
 * The animation a popup shows and closes with.
 */
public enum PopupAnimation
{
    NONE,
}
