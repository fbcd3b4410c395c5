/*
 * Describes one camera quality option: a facing, a type and five sizes for the preview display,
 * preview source, GPU capture, hardware capture and output target. The constructor derives every
 * other field once. The wide flag and the aspect label come from the hardware capture size.
 * Megapixels and the id come from the output target, turned to match the capture's orientation.
 * Qualities sort largest first by megapixels, and the size getters return copies.
 */
package app.quality;

import facing.CameraFacing;
import geometry.Size;
import strings.StringConcat;

public final class Quality implements Comparable {
    private final CameraFacing facing;
    private final Size previewDisplay;
    private final Size previewSource;
    private final Size captureGpu;
    private final Size captureHw;
    private final Size outputTarget;
    private final QualityType type;
    private final boolean wide;
    private final String aspect;
    private final float megapixels;
    private final String id;

    @Override
    public int compareTo(Object other) {
        // The arguments are swapped compared with a usual ascending compare, so sorting puts
        // higher megapixels first. For example, a 12.0 quality against an 8.0 one gives
        // Float.compare(8.0, 12.0), which is negative. Any argument that is not a Quality throws
        // ClassCastException.
        return Float.compare(((Quality) other).megapixels, megapixels);
    }

    public boolean isGifPanoramaOrVideo() {
        return (type == QualityType.TYPE_GIF) || (type == QualityType.TYPE_PANORAMA) || isVideo();
    }

    public Quality(final QualityType type,
                   final CameraFacing facing,
                   final Size previewDisplay,
                   final Size previewSource,
                   final Size capture,
                   final Size captureGpu,
                   final Size outputTarget) {

        this.facing = facing;
        this.previewDisplay = previewDisplay.copy();
        this.previewSource = previewSource.copy();
        this.captureGpu = captureGpu.copy();
        this.captureHw = capture.copy();
        this.outputTarget = outputTarget.copy();
        this.type = type;
        // Wide and aspect describe the hardware capture size, so they can differ from the shape of
        // the output target.
        this.wide = this.captureHw.isWide();
        this.aspect = geometry.AspectRatio.of(this.captureHw, false).getLabel();
        // Width and height are multiplied first and then divided by 1000 twice, so a 4000 x 3000
        // target gives 12000000 / 1000000 = 12.0.
        this.megapixels = this.outputTarget.width
                * this.outputTarget.height / 1000.0f / 1000.0f;

        // Combines the oriented target width, the facing key, the numeric type value and the
        // oriented target height with "x" separators. The id therefore depends only on facing,
        // type, output target and capture orientation.
        this.id = StringConcat.join(normalWidth(),
                StringConcat.join(facing.key, Integer.toString(type.value) + "x", "x"), "x")
                + Integer.toString(normalHeight());
    }

    /**
     * Height of the output target, oriented like the hardware capture.
     */
    private int normalHeight() {
        // A landscape capture (width greater than height) takes the shorter target side as height,
        // and a square or portrait capture takes the longer one. For a 1920 x 1080 target this
        // gives 1080 with a 4000 x 3000 capture and 1920 with a 3000 x 4000 capture.
        if (captureHw.width > captureHw.height) {
            return Math.min(outputTarget.width, outputTarget.height);
        } else if (captureHw.width <= captureHw.height) {
            return Math.max(outputTarget.width, outputTarget.height);
        }
        return 0;
    }

    /**
     * Width of the output target, oriented like the hardware capture.
     */
    private int normalWidth() {
        // This mirrors normalHeight, so a 1080 x 1920 target under a 4000 x 3000 capture gets
        // width 1920.
        if (captureHw.width > captureHw.height) {
            return Math.max(outputTarget.width, outputTarget.height);
        } else if (captureHw.width <= captureHw.height) {
            return Math.min(outputTarget.width, outputTarget.height);
        }
        return 0;
    }

    public boolean isFxHd() {
        return type == QualityType.TYPE_FX_HD;
    }

    /**
     * Returns a copy of the preview display size.
     */
    public Size getPreviewDisplay() {
        return previewDisplay.copy();
    }

    String getAspect() {
        return aspect;
    }

    /**
     * Returns a copy of the GPU capture size.
     */
    public Size getCaptureGpu() {
        return captureGpu.copy();
    }

    /**
     * Target size for the output file.
     */
    public Size getOutputTarget() {
        return outputTarget.copy();
    }

    public boolean isHd() {
        return type == QualityType.TYPE_HD;
    }

    public QualityType getType() {
        return type;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public boolean isVideo() {
        return type == QualityType.TYPE_VIDEO;
    }

    public boolean isPanorama() {
        return type == QualityType.TYPE_PANORAMA;
    }

    public boolean isFx() {
        return type == QualityType.TYPE_FX;
    }

    /**
     * Returns a copy of the hardware capture size.
     */
    public Size getCaptureHw() {
        return captureHw.copy();
    }

    /**
     * Total amount of pixels of the output target, in megapixels.
     */
    float getMegapixels() {
        return megapixels;
    }

    /**
     * Output target size oriented like the hardware capture.
     */
    public Size getNormalTarget() {
        return new Size(normalWidth(), normalHeight());
    }

    /**
     * True if the hardware capture size is wide.
     */
    public boolean isWide() {
        return wide;
    }

    public Size getPreviewSource() {
        return previewSource.copy();
    }

    @Override
    public String toString() {
        // Parts are appended one by one. If any toString call throws, the catch returns the text
        // built up to that point.
        String result = "";
        try {
            result += " face: " + facing.toString();
            result += " id: " + id;
            result += " type: " + type.toString();
            result += " aspect: " + aspect;
            result += " wide: " + Boolean.toString(isWide());

            result += " prw-d: " + previewDisplay.toString();
            result += " prw-s: " + previewSource.toString();
            result += " cpt-gpu: " + captureGpu.toString();
            result += " cpt-hwd: " + captureHw.toString();
            result += " out-tgt: " + outputTarget.toString();

            result += " nor-tgt: " + getNormalTarget().toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Internal string representation of the quality.
     */
    public String getId() {
        return id;
    }
}
