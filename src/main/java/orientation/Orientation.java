package orientation;

/**
 * The UI orientation: how far the device is turned clockwise from its natural landscape hold.
 * The camera screen keeps its layout and turns its controls by these degrees.
 */
public enum Orientation
{
    A0(0),
    A90(90),
    A180(180),
    A270(270),
    ;

    /** The rotation in degrees. */
    public final int degrees;

    Orientation(final int degrees)
    {
        this.degrees = degrees;
    }

    /**
     * Whether the device is held upright (portrait), so widths and heights swap.
     */
    public static boolean isRotated(final Orientation orientation)
    {
        return orientation == A90 || orientation == A270;
    }

    /**
     * Whether the device is turned half round: the layout's axes run backwards for the user.
     */
    public static boolean isUpsideDown(final Orientation orientation)
    {
        return orientation == A180;
    }

    /**
     * Whether the device is turned a quarter clockwise: the layout's vertical axis runs to the
     * user's left.
     */
    public static boolean isTurnedRight(final Orientation orientation)
    {
        return orientation == A90;
    }

    /**
     * Whether the layout's horizontal axis runs to the user's right or upwards (at 0 and 270).
     */
    public static boolean isForward(final Orientation orientation)
    {
        return orientation == A0 || orientation == A270;
    }
}
