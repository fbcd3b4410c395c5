package paths;

/**
 * File path parts.
 */
public final class PathUtils
{
    public static final String SEPARATOR = "/";

    private PathUtils()
    {
    }
}
