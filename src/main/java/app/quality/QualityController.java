package app.quality;

import Add.GifSettings;

import File.ViewIds;
import File.Views;

import HashSet.OptionsPanel;

import ProxyBillingActivity.Facing;

import ReadInt.DeviceProfile;

import activity.CameraScreen;

import android.content.Context;

import app.ntv.NativeLibIO;

import capture.CaptureFlags;

import capturemode.CaptureState;
import capturemode.HdSupport;
import capturemode.MediaMode;

import class_.QualityBadge;

import clearGraphics.GraphicsOverlay;

import decryption.CameraSession;

import dims.Dimension;

import encrypt.CaptureType;
import encrypt.QualityMode;
import encrypt.QualityPanel;

import filters.FilterBar;

import getInteger.FrameSettings;
import getInteger.Orientation;

import getIntent.PanoramaSizes;

import getStackBlock.CameraState;
import getStackBlock.CaptureSettings;
import getStackBlock.CaptureSizeUpdater;
import getStackBlock.PreviewSizeUpdater;

import getclass.Thumbnails;

import java.lang.ref.WeakReference;

import levels.LevelsBar;

import local.MediaCache;

import logging.Logger;

import package_.EffectsPanel;

import prefs.PrefKeys;
import prefs.Prefs;

import preview.PreviewUpdater;

import signature.ModeIndicator;
import signature.SidePanel;

import strictfp_.VideoSettings;

import subscriptions.Signal;
import subscriptions.TaskRunner;

import ui.UiState;

import video.VideoProfile;

public final class QualityController {
    /**
     * Written by apply and load and read from other threads; it stays null until one of them
     * succeeds.
     */
    private static volatile QualityConfig current;
    /**
     * JPEG quality, 90 until load reads the stored value. load accepts only 75 to 100 in steps of
     * 5.
     */
    private static volatile int quality = 90;

    public static boolean hasHdQuality(Context context) {
        if (!HdSupport.isAvailable(context)) {
            return false;
        }
        if (CaptureState.isHdBlocked() || CaptureState.isHdDisabled()) {
            return false;
        }
        QualityConfig config = getCurrent();
        if (config == null) {
            return false;
        }
        // Looks only at configs for the current facing, so a null current config means no HD.
        for (QualityConfig candidate : QualityConfigs.listForFacing(context, config.getFacing())) {
            if (candidate.getType() == CaptureType.TYPE_HD) {
                return true;
            }
        }
        return false;
    }

    public static void refresh(Context context) {
        Facing facing = CameraState.getFacing(context);
        QualityConfig resolve = resolve(context, facing);
        // A null result means the list of configs for this facing is missing. The capture state is
        // reinitialized once and resolution is retried. If it fails again, apply ignores the null
        // and current stays unchanged.
        if (resolve == null) {
            CaptureState.reinitialize(context);
            resolve = resolve(context, facing);
        }
        apply(context, resolve);
    }

    /**
     * The value is not range-checked here. Only load replaces an unsupported stored value.
     */
    static void setQuality(Context context, int value) {
        quality = value;
        Prefs.putInt(context, PrefKeys.Key.JPEG_QUALITY, value);
        CaptureSettings.setJpegQuality(value);
    }

    public static void release() {
        QualityPanel.dismiss();
    }

    public static void updateForMode(Context context, MediaMode mode) {
        // Only GIF, panorama and video have fixed configs. Other modes map to null, which apply
        // ignores, so current stays unchanged.
        apply(context,
                mode == MediaMode.MODE_GIF ? getGifConfig(context) : mode == MediaMode.MODE_PANORAMA ? getPanoramaConfig(context) : mode == MediaMode.MODE_VIDEO ? getVideoConfig(context) : null);
    }

    public static boolean isSilentQuality(Context context) {
        return getQualityMode(context, CameraState.getFacing(context)) == QualityMode.SILENT;
    }

    /**
     * Any facing other than REAR reads the front key. Modes other than HD, EFFECTS and SILENT
     * return "" without reading preferences.
     */
    static String getQualityValue(Context context, Facing facing, QualityMode mode) {
        QualityMode hdMode = QualityMode.HD;
        String value = "";
        PrefKeys.Key key;
        if (mode == hdMode) {
            if (facing == Facing.REAR) {
                key = PrefKeys.Key.REAR_HD;
            } else {
                key = PrefKeys.Key.FRONT_HD;
            }
        } else if (mode == QualityMode.EFFECTS) {
            if (facing == Facing.REAR) {
                key = PrefKeys.Key.REAR_FX;
            } else {
                key = PrefKeys.Key.FRONT_FX;
            }
        } else if (mode != QualityMode.SILENT) {
            return value;
        } else {
            if (facing == Facing.REAR) {
                key = PrefKeys.Key.REAR_SILENT;
            } else {
                key = PrefKeys.Key.FRONT_SILENT;
            }
        }
        value = Prefs.readString(context, key, "");
        return value;
    }

    public static QualityConfig getCurrent() {
        return current;
    }

    private static QualityMode getQualityMode(Context context, Facing facing) {
        // If nothing is stored for this facing, the mode is EFFECTS.
        return QualityMode.fromValue(Prefs.getString(context, facing == Facing.REAR ? PrefKeys.Key.QUALITY_MODE_REAR : PrefKeys.Key.QUALITY_MODE_FRONT, QualityMode.EFFECTS.value));
    }

    /**
     * HD and the effect-type captures read getCurrent(), so a config must already be loaded.
     * Unhandled types give 0x0. For example, a 1920x1080 size gives 1920x1080 unrotated, 1080x1920
     * rotated, and 1080x1080 with a square frame.
     */
    public static Dimension getCaptureDimension(Orientation orientation, CaptureType type) {
        int height;
        int value;
        Dimension dimension = new Dimension(0, 0);
        if (type == CaptureType.TYPE_HD) {
            Dimension hdSize = getCurrent().getHdSize();
            // the stored size is swapped for the rotated orientation
            if (!Orientation.isRotated(orientation)) {
                dimension.width = hdSize.getWidth();
                value = hdSize.getHeight();
            } else {
                dimension.width = hdSize.getHeight();
                value = hdSize.getWidth();
            }
            height = value;
        } else if (type == CaptureType.TYPE_FX || type == CaptureType.TYPE_FX_HD || type == CaptureType.TYPE_GIF || type == CaptureType.TYPE_VIDEO || type == CaptureType.TYPE_LITTLE_PLANET) {
            Dimension size = getCurrent().getSize();
            // A square frame uses the height for both sides, whatever the orientation.
            if (FrameSettings.isSquare()) {
                dimension.width = size.getHeight();
                value = size.getHeight();
            } else if (!Orientation.isRotated(orientation)) {
                dimension.width = size.getWidth();
                value = size.getHeight();
            } else {
                dimension.width = size.getHeight();
                value = size.getWidth();
            }
            height = value;
        } else if (type == CaptureType.TYPE_PANORAMA) {
            Dimension panoramaSize = PanoramaSizes.getSize();
            dimension.width = panoramaSize.width;
            value = panoramaSize.height;
            height = value;
        } else {
            new StringBuilder().append("Failed to resolve the final capture dimension. Type not handled: ").append(type.toString());
            height = 0;
        }
        dimension.height = height;
        return dimension;
    }

    public static QualityConfig getVideoConfig(Context context) {
        VideoProfile profile = VideoSettings.getProfile(context);
        return QualityConfigs.forVideo(CameraState.getFacing(context), profile);
    }

    /**
     * The context is held weakly so the queued task does not keep it alive. Exceptions are logged
     * instead of rethrown so that done is still signalled.
     */
    private static void refreshUi(WeakReference<Context> weakReference, Signal done) {
        try {
            Context context = weakReference.get();
            if (context == null) {
                return;
            }
            if (!CaptureState.isCapturing()) {
                if (!CaptureState.isOverlayMode()) {
                    Views.update(context, ViewIds.ACTION_LEVELS_HOLDER);
                    EffectsPanel.setShown(context, false);
                    FilterBar.reset(context);
                    LevelsBar.update(context, true, false);
                } else if (!UiState.isHidden()) {
                    Views.find(context, ViewIds.ACTION_FILTERS_HOLDER).setVisibility(0);
                    Views.find(context, ViewIds.ACTION_LEVELS_HOLDER).setVisibility(0);
                }
                FrameSettings.refresh(context);
            }
            GraphicsOverlay.refresh(context);
        } catch (Exception e) {
            Logger.error("QualityController", "adjustUI.runnable.run", "Error adjusting UI.", e);
        }
        done.signal();
    }

    private static void scheduleUiUpdate(Context context) {
        Signal signal = new Signal();
        WeakReference<Context> weakReference = new WeakReference<>(context);
        TaskRunner.run(() -> refreshUi(weakReference, signal), "QualityController".concat(".updateUI"));
        // The caller waits here for refreshUi to signal, so apply returns after the UI pass.
        signal.await(0L);
    }

    public static void openQualityPanel(Context context) {
        if (!CameraSession.isReady()) {
            return;
        }
        MediaMode mode = CaptureState.getMode();
        // In video mode, a second request while the panel is showing closes it.
        if (mode == MediaMode.MODE_VIDEO && QualityPanel.isShowing()) {
            QualityPanel.dismiss();
            return;
        }
        // Other panels are closed first so they do not stay open over the quality picker.
        if (OptionsPanel.isShowing()) {
            OptionsPanel.close(context);
        }
        if (SidePanel.isShowing()) {
            SidePanel.close(context);
        }
        if (mode == MediaMode.MODE_PHOTO || mode == MediaMode.MODE_LITTLE_PLANET) {
            // Photo and little-planet modes show an activity, so the context must be a
            // CameraScreen.
            ActivityQuality.show((CameraScreen) context);
        } else if (mode == MediaMode.MODE_VIDEO) {
            QualityPanel.show(context);
        } else {
            new StringBuilder().append("Requested to open quality list panel, but media mode doesn't support quality selection. Media Mode: ").append(mode.toString());
        }
    }

    /**
     * Mirrors the keys read by getQualityValue. A facing other than REAR is saved under the front
     * key, and any other mode is not saved.
     */
    static void saveQuality(Context context, QualityConfig config, QualityMode mode) {
        PrefKeys.Key key;
        Facing facing = config.getFacing();
        if (mode == QualityMode.HD) {
            if (facing == Facing.REAR) {
                key = PrefKeys.Key.REAR_HD;
            } else {
                key = PrefKeys.Key.FRONT_HD;
            }
        } else if (mode == QualityMode.EFFECTS) {
            if (facing == Facing.REAR) {
                key = PrefKeys.Key.REAR_FX;
            } else {
                key = PrefKeys.Key.FRONT_FX;
            }
        } else if (mode == QualityMode.SILENT) {
            if (facing == Facing.REAR) {
                key = PrefKeys.Key.REAR_SILENT;
            } else {
                key = PrefKeys.Key.FRONT_SILENT;
            }
        } else {
            return;
        }
        Prefs.saveString(context, key, config.getValue());
    }

    public static QualityConfig load(Context context) {
        // Any open quality panel is dismissed before the config is re-resolved. load sets current
        // without calling apply.
        release();
        current = resolve(context, CameraState.getFacing(context));
        quality = Prefs.getInt(context, PrefKeys.Key.JPEG_QUALITY, 90);
        // only the supported JPEG quality steps are accepted
        if (!(quality == 100 || quality == 95 || quality == 90 || (quality == 85 || quality == 80) || quality == 75)) {
            quality = 90;
        }
        return current;
    }

    /**
     * Requires a current config. A facing other than REAR or FRONT writes nothing.
     */
    public static void storePreviousQuality(Context context, QualityMode mode) {
        Facing facing = getCurrent().getFacing();
        PrefKeys.Key key;
        if (mode == QualityMode.EFFECTS) {
            if (facing == Facing.REAR) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_REAR, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
            } else if (facing == Facing.FRONT) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_FRONT, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
            } else {
                return;
            }
        } else if (mode == QualityMode.HD) {
            // For HD, the previous-mode key is rewritten with the value it already held. HD
            // therefore never becomes the previous mode that little planet and restricted devices
            // fall back on.
            QualityMode previewQuality = getPreviewQuality(context, facing);
            if (facing == Facing.REAR) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_REAR, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
            } else if (facing == Facing.FRONT) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_FRONT, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
            } else {
                return;
            }
            Prefs.putString(context, key, previewQuality.value);
            return;
        } else if (mode != QualityMode.SILENT) {
            return;
        } else {
            if (facing == Facing.REAR) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_REAR, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
            } else if (facing == Facing.FRONT) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_FRONT, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
            } else {
                return;
            }
        }
        Prefs.putString(context, key, mode.value);
    }

    public static QualityConfig getGifConfig(Context context) {
        boolean enabled = GifSettings.isEnabled(context);
        return QualityConfigs.forGif(CameraState.getFacing(context), enabled);
    }

    public static void applyQuality(Context context, Facing facing, QualityMode mode) {
        QualityConfig config = QualityConfigs.forPhoto(context, facing, getQualityValue(context, facing, mode), mode);
        // The config built here is pushed to the session without replacing current.
        PreviewUpdater.update(context);
        // Thumbnails and the media cache are refreshed only when capture flags are inactive.
        if (!CaptureFlags.isActive()) {
            Thumbnails.thumbnail(context);
            MediaCache.invalidate();
        }
        if (config.resetsEffects()) {
            GraphicsOverlay.reset(context);
            EffectsPanel.setShown(context, false);
            FilterBar.reset(context);
            LevelsBar.update(context, true, false);
        }
        QualityBadge.update(context);
        CameraSession.applyConfig(context, false, config);
    }

    public static void apply(Context context, QualityConfig config) {
        if (config == null) {
            return;
        }
        // current is set before the size updaters run, because they are passed current.
        current = config;
        Dimension size = config.getSize();
        // The native shot size is set even during capture. Preview size, capture size and JPEG
        // quality wait until no capture is running.
        NativeLibIO.setShotSize(size.width, size.height);
        if (!CaptureState.isCapturing()) {
            PreviewSizeUpdater.update(context, current);
            CaptureSizeUpdater.update(context, current);
            CaptureSettings.setJpegQuality(quality);
            ModeIndicator.setVisible(config.isExtended() || config.resetsEffects());
        }
        scheduleUiUpdate(context);
    }

    public static int getQualityPref() {
        return quality;
    }

    private static QualityConfig resolve(Context context, Facing facing) {
        // While a capture is running, the existing config is kept so it does not change partway
        // through.
        if (CaptureState.isCapturing() && current != null) {
            return current;
        }
        // A missing list for this facing yields null, which makes refresh reinitialize and retry.
        if (QualityConfigs.listForFacing(context, facing) == null) {
            return null;
        }
        // The mode checks run in this order: GIF, panorama, video, then restricted devices, then
        // photo. Restricted devices and little planet use the previous preview quality instead of
        // the stored quality mode.
        if (CaptureState.getMode() == MediaMode.MODE_GIF) {
            return getGifConfig(context);
        }
        if (CaptureState.getMode() == MediaMode.MODE_PANORAMA) {
            return getPanoramaConfig(context);
        }
        if (CaptureState.getMode() == MediaMode.MODE_VIDEO) {
            return getVideoConfig(context);
        }
        if (DeviceProfile.isRestricted(context)) {
            return QualityConfigs.forRestricted(context, facing, getPreviewQuality(context, facing));
        }
        if (CaptureState.getMode() != MediaMode.MODE_LITTLE_PLANET) {
            QualityMode mode = getQualityMode(context, facing);
            return QualityConfigs.forPhoto(context, facing, getQualityValue(context, facing, mode), mode);
        }
        QualityMode previewQuality = getPreviewQuality(context, facing);
        return QualityConfigs.forLittlePlanet(context, facing, getQualityValue(context, facing, previewQuality), previewQuality);
    }

    private static QualityConfig getPanoramaConfig(Context context) {
        return QualityConfigs.forPanorama(CameraState.getFacing(context));
    }

    public static QualityMode getPreviewQuality(Context context, Facing facing) {
        PrefKeys.Key key;
        // EFFECTS is returned for a facing other than REAR or FRONT, and when nothing is stored.
        QualityMode fallback = QualityMode.EFFECTS;
        if (facing == Facing.REAR) {
            key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
        } else if (facing != Facing.FRONT) {
            return fallback;
        } else {
            key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
        }
        QualityMode mode = QualityMode.fromValue(Prefs.getString(context, key, fallback.value));
        return mode;
    }
}
