package bitmaps;

/**
 * Marks a holder of pixel buffers that must be released.
 */
public interface Releasable
{
}
