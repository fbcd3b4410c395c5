/*
 * Describes one capture quality option for a camera face: its preview, hardware and GPU capture
 * sizes, and an output target size. The constructor derives the values that never change: whether
 * the hardware size is wide, its aspect label, the output megapixels and a string id. Width and
 * height are the output target's sides, reordered to match the hardware size's orientation.
 * Instances sort so that the largest megapixel count comes first.
 */
package app.quality;

/**
 * Implements the raw Comparable, so compareTo casts its argument and throws ClassCastException for
 * any other type.
 */
public final class QualityProfile implements Comparable {

    private final String aspect;
    private final geometry.Size captureGpuSize;
    private final geometry.Size captureHwdSize;
    private final facing.CameraFacing face;
    private final String id;
    private final float megapixels;
    private final geometry.Size outputTarget;
    private final geometry.Size previewDisplaySize;
    private final geometry.Size previewSize;
    private final QualityType type;
    private final boolean wide;

    /**
     * Compares the other profile to this one, which gives descending order: for this 12.0 MP and
     * the other 8.0 MP, Float.compare(8.0, 12.0) is negative, so this profile sorts first.
     */
    @Override
    public int compareTo(Object obj) {
        return Float.compare(((QualityProfile) obj).megapixels, this.megapixels);
    }

    /**
     * GIF, panorama and video types count as special; HD, FX and FX HD types do not.
     */
    public boolean isSpecialType() {
        return (this.type == QualityType.TYPE_GIF) || (this.type == QualityType.TYPE_PANORAMA) || isVideo();
    }

    public QualityProfile(QualityType type, facing.CameraFacing face, geometry.Size previewDisplaySize,
                  geometry.Size previewSize, geometry.Size captureHwdSize, geometry.Size captureGpuSize,
                  geometry.Size outputTarget) {
        this.face = face;
        this.previewDisplaySize = previewDisplaySize.copy();
        this.previewSize = previewSize.copy();
        this.captureGpuSize = captureGpuSize.copy();
        this.captureHwdSize = captureHwdSize.copy();
        this.outputTarget = outputTarget.copy();
        this.type = type;
        this.wide = this.captureHwdSize.isWide();
        // The aspect label and the wide flag both come from the hardware capture size, not from
        // the output target.
        this.aspect = geometry.AspectRatio.of(this.captureHwdSize, false).getLabel();
        // Divides by one million in two steps, so 4000x3000 gives 12,000,000 / 1000 / 1000 = 12.0.
        this.megapixels = (((float) (outputTarget.width * outputTarget.height)) / 1000.0f) / 1000.0f;
        // The id joins the oriented width, the face key, the type value and the oriented height
        // with StringConcat.join, so two profiles with the same face and type differ by their
        // sizes.
        this.id = strings.StringConcat.join(getWidth(), strings.StringConcat.join(face.key, type.value + "x", "x"), "x") + Integer.toString(getHeight());
    }

    public String getId() {
        return this.id;
    }

    public QualityType getType() {
        return this.type;
    }

    public facing.CameraFacing getFace() {
        return this.face;
    }

    public geometry.Size getCaptureSize() {
        return new geometry.Size(getWidth(), getHeight());
    }

    /**
     * If the hardware size is landscape, the width is the longer output side; if it is portrait or
     * square, the shorter one. For example, hardware 4000x3000 with output 3000x4000 gives width
     * 4000.
     */
    private int getWidth() {
        if (this.captureHwdSize.width > this.captureHwdSize.height) {
            return Math.max(this.outputTarget.width, this.outputTarget.height);
        }
        if (this.captureHwdSize.width <= this.captureHwdSize.height) {
            return Math.min(this.outputTarget.width, this.outputTarget.height);
        }
        return 0;
    }

    /**
     * Mirrors getWidth, so width and height together always cover both output sides: hardware
     * 4000x3000 with output 3000x4000 gives height 3000.
     */
    private int getHeight() {
        if (this.captureHwdSize.width > this.captureHwdSize.height) {
            return Math.min(this.outputTarget.width, this.outputTarget.height);
        }
        if (this.captureHwdSize.width <= this.captureHwdSize.height) {
            return Math.max(this.outputTarget.width, this.outputTarget.height);
        }
        return 0;
    }

    public boolean isHd() {
        return this.type == QualityType.TYPE_HD;
    }

    public boolean isPanorama() {
        return this.type == QualityType.TYPE_PANORAMA;
    }

    public boolean isVideo() {
        return this.type == QualityType.TYPE_VIDEO;
    }

    public boolean isFx() {
        return this.type == QualityType.TYPE_FX;
    }

    public boolean isFxHd() {
        return this.type == QualityType.TYPE_FX_HD;
    }

    public boolean isWide() {
        return this.wide;
    }

    public geometry.Size getOutputTargetSize() {
        return this.outputTarget.copy();
    }

    public geometry.Size getPreviewSize() {
        return this.previewSize.copy();
    }

    public geometry.Size getPreviewDisplaySize() {
        return this.previewDisplaySize.copy();
    }

    public geometry.Size getCaptureGpuSize() {
        return this.captureGpuSize.copy();
    }

    public geometry.Size getCaptureHwdSize() {
        return this.captureHwdSize.copy();
    }

    float getMegapixels() {
        return this.megapixels;
    }

    String getAspect() {
        return this.aspect;
    }

    /**
     * Builds the text one field at a time, so an exception partway through returns only the fields
     * already appended.
     */
    @Override
    public String toString() {
        String result = "";
        try {
            result = " face: " + this.face.toString();
            result = result + " id: " + this.id;
            result = result + " type: " + this.type.toString();
            result = result + " aspect: " + this.aspect;
            result = result + " wide: " + Boolean.toString(this.wide);
            result = result + " prw-d: " + this.previewDisplaySize.toString();
            result = result + " prw-s: " + this.previewSize.toString();
            result = result + " cpt-gpu: " + this.captureGpuSize.toString();
            result = result + " cpt-hwd: " + this.captureHwdSize.toString();
            result = result + " out-tgt: " + this.outputTarget.toString();
            return result + " nor-tgt: " + getCaptureSize().toString();
        } catch (Exception e) {
            return result;
        }
    }
}
