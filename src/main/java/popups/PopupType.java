package popups;

/**
 * How a popup is shown: DIALOG takes the focus (and the keys) until it closes.
 */
public enum PopupType
{
    DIALOG,
}
