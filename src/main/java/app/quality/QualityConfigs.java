package app.quality;

import android.content.Context;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import facing.CameraFacing;
import geometry.Size;
import video.VideoProfile;

/**
 * The qualities of each facing, built from the sizes its camera offers, and the fixed configs of
 * the GIF, panorama and video modes.
 */
public final class QualityConfigs
{
    /** The long side of the GIF frames, small and large. */
    private static final int GIF_SIDE = 320;
    private static final int GIF_SIDE_LARGE = 640;
    /** Panorama frames come from the preview, at most this long. */
    private static final int PANORAMA_SIDE = 1280;

    /** What one facing's camera offers. */
    private static final class Offer
    {
        final List<Quality> photos = new ArrayList<>();
        final List<Size> previews = new ArrayList<>();
        final List<Size> videos = new ArrayList<>();
    }

    private static final Map<CameraFacing, Offer> OFFERS = new EnumMap<>(CameraFacing.class);

    private QualityConfigs()
    {
    }

    /**
     * Builds the facing's photo qualities: each picture size gives an HD and an effects (FX-HD)
     * quality, each preview size a silent (FX, taken from the preview) one.
     */
    public static synchronized void build(final CameraFacing facing, final Camera.Parameters params)
    {
        final Offer offer = new Offer();
        for (final Camera.Size size : params.getSupportedPreviewSizes()) {
            offer.previews.add(new Size(size.width, size.height));
        }
        final List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
        for (final Camera.Size size : videoSizes != null ? videoSizes : params.getSupportedPreviewSizes()) {
            offer.videos.add(new Size(size.width, size.height));
        }
        Collections.sort(offer.videos, (a, b) -> Integer.compare(a.width * a.height, b.width * b.height));
        for (final Camera.Size picture : params.getSupportedPictureSizes()) {
            final Size size = new Size(picture.width, picture.height);
            final Size preview = previewFor(offer, size);
            offer.photos.add(new Quality(QualityType.TYPE_HD, facing, preview, preview, size, size, size));
            offer.photos.add(new Quality(QualityType.TYPE_FX_HD, facing, preview, preview, size, size, size));
        }
        for (final Size preview : offer.previews) {
            offer.photos.add(new Quality(QualityType.TYPE_FX, facing, preview, preview, preview, preview, preview));
        }
        Collections.sort(offer.photos);
        OFFERS.put(facing, offer);
    }

    /**
     * The largest preview size of the same aspect as the size, else the largest one.
     */
    private static Size previewFor(final Offer offer, final Size size)
    {
        Size best = null;
        Size largest = null;
        final float aspect = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
        for (final Size preview : offer.previews) {
            final float previewAspect = Math.max(preview.width, preview.height) / (float) Math.min(preview.width, preview.height);
            if (largest == null || preview.width * preview.height > largest.width * largest.height) {
                largest = preview;
            }
            if (Math.abs(previewAspect - aspect) < 0.01f
                    && (best == null || preview.width * preview.height > best.width * best.height)) {
                best = preview;
            }
        }
        return best != null ? best : largest;
    }

    private static QualityType typeOf(final QualityMode mode)
    {
        return mode == QualityMode.HD ? QualityType.TYPE_HD : mode == QualityMode.SILENT ? QualityType.TYPE_FX : QualityType.TYPE_FX_HD;
    }

    /**
     * The facing's qualities, largest first; null until its camera has been opened.
     */
    public static synchronized List<Quality> listForFacing(final Context context, final CameraFacing facing)
    {
        final Offer offer = OFFERS.get(facing);
        return offer == null ? null : Collections.unmodifiableList(offer.photos);
    }

    /**
     * The mode's quality with the stored id, else the mode's largest; null without one.
     */
    static synchronized Quality forPhoto(final Context context, final CameraFacing facing, final String id, final QualityMode mode)
    {
        final Offer offer = OFFERS.get(facing);
        Quality found = null;
        for (final Quality quality : offer == null ? new ArrayList<Quality>() : offer.photos) {
            if (quality.getType() == typeOf(mode)) {
                if (quality.getId().equals(id)) {
                    return quality;
                }
                if (found == null) {
                    found = quality;
                }
            }
        }
        return found;
    }

    /**
     * The photo quality, rendered as a little planet: a square of its short side.
     */
    static Quality forLittlePlanet(final Context context, final CameraFacing facing, final String id, final QualityMode mode)
    {
        final Quality photo = forPhoto(context, facing, id, mode);
        if (photo == null) {
            return null;
        }
        final Size output = photo.getOutputTarget();
        final Size square = new Size(Math.min(output.width, output.height), Math.min(output.width, output.height));
        return new Quality(QualityType.TYPE_LITTLE_PLANET, facing, photo.getPreviewDisplay(), photo.getPreviewSource(),
                photo.getCaptureHw(), square, square);
    }

    /**
     * A restricted device gets the mode's smallest quality.
     */
    static synchronized Quality forRestricted(final Context context, final CameraFacing facing, final QualityMode mode)
    {
        final Offer offer = OFFERS.get(facing);
        Quality found = null;
        for (final Quality quality : offer == null ? new ArrayList<Quality>() : offer.photos) {
            if (quality.getType() == typeOf(mode)) {
                found = quality;
            }
        }
        return found;
    }

    /**
     * GIF frames come from the smallest preview at least the GIF side long, scaled to that side.
     */
    static synchronized Quality forGif(final CameraFacing facing, final boolean large)
    {
        final Offer offer = OFFERS.get(facing);
        if (offer == null || offer.previews.isEmpty()) {
            return null;
        }
        final int side = large ? GIF_SIDE_LARGE : GIF_SIDE;
        final List<Size> previews = new ArrayList<>(offer.previews);
        Collections.sort(previews, (a, b) -> Integer.compare(Math.max(a.width, a.height), Math.max(b.width, b.height)));
        Size preview = previews.get(previews.size() - 1);
        for (final Size size : previews) {
            if (Math.max(size.width, size.height) >= side) {
                preview = size;
                break;
            }
        }
        final Size output = new Size(side, side * Math.min(preview.width, preview.height) / Math.max(preview.width, preview.height));
        return new Quality(QualityType.TYPE_GIF, facing, preview, preview, preview, output, output);
    }

    /**
     * Panorama frames come from the largest preview no longer than the panorama side.
     */
    static synchronized Quality forPanorama(final CameraFacing facing)
    {
        final Offer offer = OFFERS.get(facing);
        Size preview = null;
        for (final Size size : offer == null ? new ArrayList<Size>() : offer.previews) {
            if (Math.max(size.width, size.height) <= PANORAMA_SIDE
                    && (preview == null || size.width * size.height > preview.width * preview.height)) {
                preview = size;
            }
        }
        return preview == null ? null : new Quality(QualityType.TYPE_PANORAMA, facing, preview, preview, preview, preview, preview);
    }

    /**
     * Of the video sizes, smallest first: COMPACT the smallest, NORMAL the middle one, HIGH the
     * largest.
     */
    static synchronized Quality forVideo(final CameraFacing facing, final VideoProfile profile)
    {
        final Offer offer = OFFERS.get(facing);
        if (offer == null || offer.videos.isEmpty()) {
            return null;
        }
        final int last = offer.videos.size() - 1;
        final Size video = offer.videos.get(profile == VideoProfile.COMPACT ? 0 : profile == VideoProfile.NORMAL ? last / 2 : last);
        final Size preview = previewFor(offer, video);
        return new Quality(QualityType.TYPE_VIDEO, facing, preview, preview, video, video, video);
    }
}
