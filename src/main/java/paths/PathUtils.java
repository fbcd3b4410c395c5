package paths;

/**
 * Path parts.
 */
public final class PathUtils
{
    /** Separates the names in a path. */
    public static final String SEPARATOR = "/";

    private PathUtils()
    {
    }
}
