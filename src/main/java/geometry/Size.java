package geometry;

/**
 * A width and a height in pixels.
 */
public final class Size
{
    public int width;
    public int height;

    public Size(final int width, final int height)
    {
        this.width = width;
        this.height = height;
    }

    public Size copy()
    {
        return new Size(width, height);
    }

    /**
     * True when the size is wider than 4:3, whichever side is the long one.
     */
    public boolean isWide()
    {
        return Math.max(width, height) * 3 > Math.min(width, height) * 4;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    @Override
    public String toString()
    {
        return width + "x" + height;
    }
}
