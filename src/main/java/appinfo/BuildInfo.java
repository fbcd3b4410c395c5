package appinfo;

/**
 * The build's flags.
 */
public final class BuildInfo
{
    /** The build's feature flags; this build sets none. */
    public static int flags;

    private BuildInfo()
    {
    }
}
