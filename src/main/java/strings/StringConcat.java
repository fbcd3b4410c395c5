package strings;

/**
 * String building helpers.
 */
public final class StringConcat
{
    private StringConcat()
    {
    }

    /**
     * A builder that starts with the given text.
     */
    public static StringBuilder builder(final String start)
    {
        return new StringBuilder(start);
    }

    /**
     * The two values' texts, one after the other.
     */
    public static String concat(final Object first, final Object second)
    {
        return String.valueOf(first) + second;
    }

    /**
     * The two values' texts with the separator between them.
     */
    public static String join(final Object first, final Object second, final String separator)
    {
        return String.valueOf(first) + separator + second;
    }
}
