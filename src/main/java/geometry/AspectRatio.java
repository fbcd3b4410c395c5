package geometry;

/**
 * The aspect ratio of a size, reduced to its smallest whole terms ("4:3", "16:9").
 */
public final class AspectRatio
{
    private final int across;
    private final int down;

    private AspectRatio(final int across, final int down)
    {
        this.across = across;
        this.down = down;
    }

    /**
     * The ratio long side to short side, or short to long when {@code portrait}.
     */
    public static AspectRatio of(final Size size, final boolean portrait)
    {
        final int longSide = Math.max(size.width, size.height);
        final int shortSide = Math.min(size.width, size.height);
        int a = longSide;
        int b = shortSide;
        while (b != 0) {
            final int rest = a % b;
            a = b;
            b = rest;
        }
        final int divisor = Math.max(a, 1);
        return portrait ? new AspectRatio(shortSide / divisor, longSide / divisor)
                : new AspectRatio(longSide / divisor, shortSide / divisor);
    }

    public String getLabel()
    {
        return across + ":" + down;
    }
}
