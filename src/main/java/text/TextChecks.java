package text;

/**
 * Text checks.
 */
public final class TextChecks
{
    private TextChecks()
    {
    }

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(final CharSequence text)
    {
        return text == null || text.length() == 0;
    }
}
