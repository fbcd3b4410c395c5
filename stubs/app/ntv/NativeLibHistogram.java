package app.ntv;

import java.nio.IntBuffer;
import java.util.Arrays;

import geometry.Size;
import preview.Preview;

/**
 * Stand-in for the histogram part of the app's native engine, which cannot be had here. While
 * enabled it counts the 256 levels of the current preview frame (NV21: luma plane, chroma
 * interleaved V/U), at most once per set delay (the counts stand in between), and fills the caller's buffers with the counts
 * scaled so the tallest bin is the height asked.
 */
public final class NativeLibHistogram
{
    private static volatile boolean enabled;
    private static volatile int delay;
    private static byte[] counted;
    private static long countedAt;
    private static final int[][] BINS = new int[4][256];

    private NativeLibHistogram()
    {
    }

    public static void enable(final boolean on)
    {
        enabled = on;
    }

    public static void setDelay(final int ms)
    {
        delay = ms;
    }

    public static void createLuma(final IntBuffer bins, final int maxHeightPx)
    {
        synchronized (BINS) {
            count();
            fill(bins, BINS[0], maxHeightPx);
        }
    }

    public static void createRGB(final IntBuffer r, final IntBuffer g, final IntBuffer b, final int maxHeightPx)
    {
        synchronized (BINS) {
            count();
            fill(r, BINS[1], maxHeightPx);
            fill(g, BINS[2], maxHeightPx);
            fill(b, BINS[3], maxHeightPx);
        }
    }

    /**
     * Counts the levels of the current frame (luma, red, green, blue); no frame or disabled counts nothing.
     */
    private static void count()
    {
        final byte[] frame = Preview.getFrame();
        final Size size = Preview.getFrameSize();
        final long now = System.currentTimeMillis();
        if (enabled && counted != null && now - countedAt < delay) {
            return;
        }
        for (final int[] channel : BINS) {
            Arrays.fill(channel, 0);
        }
        counted = frame;
        countedAt = now;
        if (!enabled || frame == null || size == null || frame.length < size.width * size.height * 3 / 2) {
            return;
        }
        final int pixels = size.width * size.height;
        for (int row = 0; row < size.height; row++) {
            for (int col = 0; col < size.width; col++) {
                final int y = frame[row * size.width + col] & 0xFF;
                final int uv = pixels + (row / 2) * size.width + (col & ~1);
                final int v = (frame[uv] & 0xFF) - 128;
                final int u = (frame[uv + 1] & 0xFF) - 128;
                BINS[0][y]++;
                BINS[1][clamp(y + 1.402f * v)]++;
                BINS[2][clamp(y - 0.344f * u - 0.714f * v)]++;
                BINS[3][clamp(y + 1.772f * u)]++;
            }
        }
    }

    private static int clamp(final float level)
    {
        return Math.max(0, Math.min(255, Math.round(level)));
    }

    private static void fill(final IntBuffer out, final int[] bins, final int maxHeightPx)
    {
        int tallest = 0;
        for (final int bin : bins) {
            tallest = Math.max(tallest, bin);
        }
        for (int n = 0; n < 256; n++) {
            out.put(n, tallest == 0 ? 0 : (int) ((long) bins[n] * maxHeightPx / tallest));
        }
    }
}
