package panorama;

import app.quality.Quality;
import app.quality.QualityController;
import geometry.Size;

/**
 * The size of the panorama frames.
 */
public final class PanoramaSizes
{
    private PanoramaSizes()
    {
    }

    /**
     * The output of the current panorama quality (0x0 outside panorama).
     */
    public static Size getSize()
    {
        final Quality quality = QualityController.getCurrent();
        return quality != null && quality.isPanorama() ? quality.getOutputTarget() : new Size(0, 0);
    }
}
