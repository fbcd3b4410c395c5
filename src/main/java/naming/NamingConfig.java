package naming;

/**
 * How capture files are named.
 */
public final class NamingConfig
{
    /** The SimpleDateFormat pattern of the capture time in a file name. */
    public final String datePattern;

    NamingConfig(final String datePattern)
    {
        this.datePattern = datePattern;
    }
}
