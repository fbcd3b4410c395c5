package app.controls.histogram;

import android.graphics.Path;

/**
 * The histogram's display mode and its stroke paths: the luma curve and the three stacked RGB curves.
 */
final class HistogramData
{
    HistogramMode mode = HistogramMode.LUMA;
    final Path luma = new Path();
    final Path red = new Path();
    final Path green = new Path();
    final Path blue = new Path();

    /**
     * Copies the mode and the paths of another holder.
     */
    void set(final HistogramData source)
    {
        mode = source.mode;
        luma.set(source.luma);
        red.set(source.red);
        green.set(source.green);
        blue.set(source.blue);
    }
}
