package local;

import java.io.File;
import java.util.List;

/**
 * The list of captured media the screen has read, kept until something new is captured.
 */
public final class MediaCache
{
    private static volatile List<File> media;

    private MediaCache()
    {
    }

    /**
     * Drops the list, so it is read again when next needed.
     */
    public static void invalidate()
    {
        media = null;
    }
}
