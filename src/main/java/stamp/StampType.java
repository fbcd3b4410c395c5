package stamp;

/**
 * The date and time stamp put on photos.
 */
public enum StampType
{
    NONE,
    DATE,
    DATE_TIME,
}
