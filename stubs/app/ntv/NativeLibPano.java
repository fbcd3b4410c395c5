package app.ntv;

/**
 * Stand-in for the native panorama engine (the native engine cannot be had here): counts the
 * photograms it is given, up to its cache size, and gives the stride at which the next photogram
 * overlaps the last one.
 */
public final class NativeLibPano
{
    /**
     * The photograms one panorama holds.
     */
    private static final int MAX_CACHE_SIZE = 8;
    /**
     * The share of a photogram the next one overlaps: a third.
     */
    private static final int OVERLAP_DIVISOR = 3;

    private static int cachedPhotograms;

    private NativeLibPano()
    {
    }

    public static synchronized void cachePhotogram()
    {
        if (cachedPhotograms < MAX_CACHE_SIZE)
        {
            cachedPhotograms++;
        }
    }

    public static synchronized int getCachedPhotogramsCount()
    {
        return cachedPhotograms;
    }

    public static int getMaxCacheSize()
    {
        return MAX_CACHE_SIZE;
    }

    /**
     * The offset of the overlapping part within a photogram of the given width.
     */
    public static int getOverlapStride(final int bitmapWidth)
    {
        return bitmapWidth - bitmapWidth / OVERLAP_DIVISOR;
    }
}
