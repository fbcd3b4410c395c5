/*
 * Keeps the camera's active quality configuration and JPEG quality. It picks a Quality from
 * QualityConfigs using the capture mode, the camera facing and stored preferences, then pushes
 * that choice to the native shot size, the preview and capture size updaters, and the UI. resolve
 * chooses the configuration and apply stores it in the shared static current. getCurrent,
 * isBasicMode, getCaptureDimension and storePreviousQuality all read current, and the last two
 * dereference it, so load, refresh or apply must have set it first. saveQuality writes per-facing
 * quality ids under the same preference keys that getQualityValue reads back.
 */
package app.quality;

import gif.GifSettings;

import res.ViewId;
import views.ViewFinder;
import ui.ViewHelper;

import menus.OptionsMenu;

import facing.CameraFacing;

import device.DeviceProfile;

import com.elnedor.cameringo.Main;

import android.content.Context;
import android.view.View;

import app.ntv.NativeLibIO;

import cameramode.CaptureState;
import capturemode.HdSupport;
import cameramode.CaptureMode;

import indicators.QualityBadge;

import ui.GraphicsOverlay;

import session.CameraSession;

import geometry.Size;

import filters.FilterBar;

import capture.FrameSettings;
import orientation.Orientation;

import panorama.PanoramaSizes;

import capture.CaptureSettings;
import capture.CaptureSizeUpdater;
import capture.PreviewSizeUpdater;

import thumbnails.Thumbnails;

import java.lang.ref.WeakReference;

import levels.LevelsBar;

import local.MediaCache;

import logging.Log;

import app.filters.effects.FilterEffectsController;

import prefs.PrefKeys;
import prefs.Prefs;

import preview.PreviewUpdater;

import indicators.ModeIndicator;
import panels.SidePanel;

import video.VideoPreferences;

import threads.Signal;
import threads.TaskRunner;

import menus.MenuState;
import indicators.Indicators;

import video.VideoProfile;

public final class QualityController {
    /**
     * Active configuration shared by every static method; apply and load assign it, and it stays
     * null until one of them gets a non-null result.
     */
    private static volatile Quality current;
    /**
     * JPEG quality percentage, starting at 90. load replaces it with the stored preference, but
     * setQuality writes any value without a range check.
     */
    private static volatile int quality = 90;

    /**
     * Returns true only when HD is supported, neither blocked nor disabled, a configuration is
     * loaded, and the list for the loaded configuration's facing (not CaptureState's) contains a
     * TYPE_HD entry.
     */
    public static boolean hasHdQuality(Context context) {
        if (!HdSupport.isAvailable(context)) {
            return false;
        }
        if (CaptureState.isHdBlocked() || CaptureState.isHdDisabled()) {
            return false;
        }
        Quality config = getCurrent();
        if (config == null) {
            return false;
        }
        for (Quality candidate : QualityConfigs.listForFacing(context, config.getFacing())) {
            if (candidate.getType() == QualityType.TYPE_HD) {
                return true;
            }
        }
        return false;
    }

    /**
     * If no configuration resolves, capture state is reinitialized and resolve is tried once more;
     * apply ignores a second null, so current keeps its old value.
     */
    public static void refresh(Context context) {
        CameraFacing facing = CaptureState.getFacing(context);
        Quality config = resolve(context, facing);
        if (config == null) {
            CaptureState.reinitialize(context);
            config = resolve(context, facing);
        }
        apply(context, config);
    }

    /**
     * Updates the field, then the stored preference, then the live capture setting, so the next
     * load restores the same value.
     */
    static void setQuality(Context context, int value) {
        quality = value;
        Prefs.putInt(context, PrefKeys.Key.JPEG_QUALITY, value);
        CaptureSettings.setJpegQuality(value);
    }

    public static void release() {
        QualityPopup.hide();
    }

    /**
     * Only GIF, panorama and video produce a configuration; any other mode passes null, which
     * apply ignores, so photo modes keep the current configuration.
     */
    public static void updateForMode(Context context, CaptureMode mode) {
        apply(context,
                mode == CaptureMode.MODE_GIF ? getGifConfig(context) : mode == CaptureMode.MODE_PANORAMA ? getPanoramaConfig(context) : mode == CaptureMode.MODE_VIDEO ? getVideoConfig(context) : null);
    }

    /**
     * The stored mode falls back to EFFECTS when nothing is saved, so a fresh install never
     * reports silent quality.
     */
    public static boolean isSilentQuality(Context context) {
        return getQualityMode(context, CaptureState.getFacing(context)) == QualityMode.SILENT;
    }

    /**
     * Maps mode and facing to the same preference key that saveQuality writes; any facing other
     * than REAR uses the FRONT key, and modes other than HD, EFFECTS and SILENT return an empty id
     * without reading preferences.
     */
    static String getQualityValue(Context context, CameraFacing facing, QualityMode mode) {
        PrefKeys.Key key;
        if (mode == QualityMode.HD) {
            if (facing == CameraFacing.REAR) {
                key = PrefKeys.Key.REAR_HD;
            } else {
                key = PrefKeys.Key.FRONT_HD;
            }
        } else if (mode == QualityMode.EFFECTS) {
            if (facing == CameraFacing.REAR) {
                key = PrefKeys.Key.REAR_FX;
            } else {
                key = PrefKeys.Key.FRONT_FX;
            }
        } else if (mode != QualityMode.SILENT) {
            return "";
        } else {
            if (facing == CameraFacing.REAR) {
                key = PrefKeys.Key.REAR_SILENT;
            } else {
                key = PrefKeys.Key.FRONT_SILENT;
            }
        }
        return Prefs.getString(context, key, "");
    }

    public static Quality getCurrent() {
        return current;
    }

    /**
     * Basic mode: the current quality resets the effects.
     */
    public static boolean isBasicMode() {
        // A missing configuration counts as not basic.
        return current != null && current.isHd();
    }

    /**
     * Reads the per-facing mode key, falling back to EFFECTS' stored value before converting it
     * with fromValue.
     */
    private static QualityMode getQualityMode(Context context, CameraFacing facing) {
        return QualityMode.fromValue(Prefs.getString(context, facing == CameraFacing.REAR ? PrefKeys.Key.QUALITY_MODE_REAR : PrefKeys.Key.QUALITY_MODE_FRONT, QualityMode.EFFECTS.value));
    }

    /**
     * HD uses the hardware capture size, the GPU-rendered types use the GPU size, and panorama
     * uses PanoramaSizes. A rotated orientation swaps the sides, so a 1920x1080 GPU size becomes
     * 1080x1920. HD and GPU types need current to be set.
     */
    public static Size getCaptureDimension(Orientation orientation, QualityType type) {
        int height;
        Size dimension = new Size(0, 0);
        if (type == QualityType.TYPE_HD) {
            Size hdSize = getCurrent().getCaptureHw();
            // the stored size is swapped for the rotated orientation
            if (!Orientation.isRotated(orientation)) {
                dimension.width = hdSize.getWidth();
                height = hdSize.getHeight();
            } else {
                dimension.width = hdSize.getHeight();
                height = hdSize.getWidth();
            }
        } else if (type == QualityType.TYPE_FX || type == QualityType.TYPE_FX_HD || type == QualityType.TYPE_GIF || type == QualityType.TYPE_VIDEO || type == QualityType.TYPE_LITTLE_PLANET) {
            Size size = getCurrent().getCaptureGpu();
            // A square frame uses the height for both sides, so 1920x1080 gives 1080x1080 whatever
            // the orientation.
            if (FrameSettings.isSquare()) {
                dimension.width = size.getHeight();
                height = size.getHeight();
            } else if (!Orientation.isRotated(orientation)) {
                dimension.width = size.getWidth();
                height = size.getHeight();
            } else {
                dimension.width = size.getHeight();
                height = size.getWidth();
            }
        } else if (type == QualityType.TYPE_PANORAMA) {
            Size panoramaSize = PanoramaSizes.getSize();
            dimension.width = panoramaSize.width;
            height = panoramaSize.height;
        } else {
            new StringBuilder().append("Failed to resolve the final capture dimension. Type not handled: ").append(type.toString());
            // Unhandled types end as 0x0, because the width keeps its initial zero.
            height = 0;
        }
        dimension.height = height;
        return dimension;
    }

    /**
     * The video configuration depends only on the stored video profile and the current facing.
     */
    public static Quality getVideoConfig(Context context) {
        VideoProfile profile = VideoPreferences.getProfile(context);
        return QualityConfigs.forVideo(CaptureState.getFacing(context), profile);
    }

    /**
     * Runs on a TaskRunner thread and holds the context weakly, so a context that has been
     * collected skips the work. Exceptions are logged and still reach done.signal, which releases
     * the waiting caller.
     */
    private static void refreshUi(WeakReference<Context> weakReference, Signal done) {
        try {
            Context context = weakReference.get();
            if (context == null) {
                return;
            }
            // While a capture runs, only the graphics overlay is refreshed. With the camera
            // inactive, filters are disabled and levels reset; with it active and the menu shown,
            // both holders are made visible.
            if (!CaptureState.isCapturing()) {
                if (!CaptureState.isCameraActive()) {
                    ViewHelper.refreshView(context, ViewId.ACTION_LEVELS_HOLDER);
                    FilterEffectsController.setEnabled(context, false);
                    FilterBar.reset(context);
                    LevelsBar.update(context, true, false);
                } else if (!MenuState.isHidden()) {
                    ViewFinder.find(context, ViewId.ACTION_FILTERS_HOLDER.id).setVisibility(View.VISIBLE);
                    ViewFinder.find(context, ViewId.ACTION_LEVELS_HOLDER.id).setVisibility(View.VISIBLE);
                }
                Indicators.refresh(context);
            }
            GraphicsOverlay.refresh(context);
        } catch (Exception e) {
            Log.error("QualityController", "adjustUI.runnable.run", "Error adjusting UI.", e);
        }
        done.signal();
    }

    private static void scheduleUiUpdate(Context context) {
        Signal signal = new Signal();
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // The Signal links the two threads: refreshUi signals it after its work, and this thread
        // waits on it below.
        TaskRunner.run(() -> refreshUi(weakReference, signal), "QualityController.updateUI");
        signal.await(0L);
    }

    /**
     * Does nothing until the camera session is ready. In video mode a second call closes an open
     * popup instead of reopening it. Option menus and side panels are closed first so only one
     * panel is shown. Modes other than photo, little planet and video open nothing.
     */
    public static void openQualityPanel(Context context) {
        if (!CameraSession.isReady()) {
            return;
        }
        CaptureMode mode = CaptureState.getMode();
        if (mode == CaptureMode.MODE_VIDEO && QualityPopup.isShowing()) {
            QualityPopup.hide();
            return;
        }
        if (OptionsMenu.isShowing()) {
            OptionsMenu.close(context);
        }
        if (SidePanel.isShowing()) {
            SidePanel.close(context);
        }
        if (mode == CaptureMode.MODE_PHOTO || mode == CaptureMode.MODE_LITTLE_PLANET) {
            // Photo and little-planet modes show an activity, so the context must be a
            // Main.
            ActivityQuality.show((Main) context);
        } else if (mode == CaptureMode.MODE_VIDEO) {
            QualityPopup.show(context);
        } else {
            new StringBuilder().append("Requested to open quality list panel, but media mode doesn't support quality selection. Media Mode: ").append(mode.toString());
        }
    }

    /**
     * The key depends on the configuration's own facing, not the capture state's, and modes other
     * than the three known ones are not saved.
     */
    static void saveQuality(Context context, Quality config, QualityMode mode) {
        PrefKeys.Key key;
        CameraFacing facing = config.getFacing();
        if (mode == QualityMode.HD) {
            if (facing == CameraFacing.REAR) {
                key = PrefKeys.Key.REAR_HD;
            } else {
                key = PrefKeys.Key.FRONT_HD;
            }
        } else if (mode == QualityMode.EFFECTS) {
            if (facing == CameraFacing.REAR) {
                key = PrefKeys.Key.REAR_FX;
            } else {
                key = PrefKeys.Key.FRONT_FX;
            }
        } else if (mode == QualityMode.SILENT) {
            if (facing == CameraFacing.REAR) {
                key = PrefKeys.Key.REAR_SILENT;
            } else {
                key = PrefKeys.Key.FRONT_SILENT;
            }
        } else {
            return;
        }
        Prefs.putString(context, key, config.getId());
    }

    /**
     * Hides the popup, resolves current for the present facing, and reloads the JPEG quality; for
     * example a stored 70 becomes 90. The returned configuration is null when no configuration
     * list exists for the facing.
     */
    public static Quality load(Context context) {
        release();
        current = resolve(context, CaptureState.getFacing(context));
        quality = Prefs.getInt(context, PrefKeys.Key.JPEG_QUALITY, 90);
        // only the supported JPEG quality steps are accepted
        if (!(quality == 100 || quality == 95 || quality == 90 || (quality == 85 || quality == 80) || quality == 75)) {
            quality = 90;
        }
        return current;
    }

    /**
     * Records mode as the facing's current mode. EFFECTS and SILENT also become the previous mode,
     * while HD writes back the previous mode it read first. For example, previous EFFECTS then HD
     * leaves previous at EFFECTS. Facings other than REAR and FRONT write nothing.
     */
    public static void storePreviousQuality(Context context, QualityMode mode) {
        CameraFacing facing = getCurrent().getFacing();
        PrefKeys.Key key;
        if (mode == QualityMode.EFFECTS) {
            if (facing == CameraFacing.REAR) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_REAR, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
            } else if (facing == CameraFacing.FRONT) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_FRONT, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
            } else {
                return;
            }
        } else if (mode == QualityMode.HD) {
            // Read before the mode key is overwritten, so the method never stores HD as the
            // previous mode.
            QualityMode previousQuality = getPreviousQuality(context, facing);
            if (facing == CameraFacing.REAR) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_REAR, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
            } else if (facing == CameraFacing.FRONT) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_FRONT, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
            } else {
                return;
            }
            Prefs.putString(context, key, previousQuality.value);
            return;
        } else if (mode != QualityMode.SILENT) {
            return;
        } else {
            if (facing == CameraFacing.REAR) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_REAR, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
            } else if (facing == CameraFacing.FRONT) {
                Prefs.putString(context, PrefKeys.Key.QUALITY_MODE_FRONT, mode.value);
                key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
            } else {
                return;
            }
        }
        Prefs.putString(context, key, mode.value);
    }

    public static Quality getGifConfig(Context context) {
        // The GIF configuration depends only on the facing and the large-GIF setting.
        return QualityConfigs.forGif(CaptureState.getFacing(context), GifSettings.isLarge(context));
    }

    /**
     * Builds a photo configuration from the stored id and hands it to CameraSession without
     * assigning current here. Thumbnails and the media cache are invalidated only outside a
     * capture. An HD configuration disables filters and levels, as refreshUi does for an inactive
     * camera.
     */
    public static void applyQuality(Context context, CameraFacing facing, QualityMode mode) {
        Quality config = QualityConfigs.forPhoto(context, facing, getQualityValue(context, facing, mode), mode);
        PreviewUpdater.update(context);
        if (!CaptureState.isCapturing()) {
            Thumbnails.refresh(context);
            MediaCache.invalidate();
        }
        if (config.isHd()) {
            GraphicsOverlay.reset(context);
            FilterEffectsController.setEnabled(context, false);
            FilterBar.reset(context);
            LevelsBar.update(context, true, false);
        }
        QualityBadge.update(context);
        CameraSession.applyConfig(context, false, config);
    }

    public static void apply(Context context, Quality config) {
        if (config == null) {
            return;
        }
        // current is set before the updaters run, so they and any later reader see the new
        // configuration.
        current = config;
        Size size = config.getCaptureGpu();
        // The native shot size is set even mid-capture; sizes, JPEG quality and the mode indicator
        // are updated only when not capturing.
        NativeLibIO.setShotSize(size.width, size.height);
        if (!CaptureState.isCapturing()) {
            PreviewSizeUpdater.update(context, current);
            CaptureSizeUpdater.update(context, current);
            CaptureSettings.setJpegQuality(quality);
            ModeIndicator.setVisible(config.isFxHd() || config.isHd());
        }
        scheduleUiUpdate(context);
    }

    public static int getQualityPref() {
        return quality;
    }

    /**
     * The order of checks matters. A running capture keeps its configuration, and a missing list
     * returns null so refresh can reinitialize. GIF, panorama and video are decided before the
     * restricted-device check, so the restriction never affects them.
     */
    private static Quality resolve(Context context, CameraFacing facing) {
        if (CaptureState.isCapturing() && current != null) {
            return current;
        }
        if (QualityConfigs.listForFacing(context, facing) == null) {
            return null;
        }
        if (CaptureState.getMode() == CaptureMode.MODE_GIF) {
            return getGifConfig(context);
        }
        if (CaptureState.getMode() == CaptureMode.MODE_PANORAMA) {
            return getPanoramaConfig(context);
        }
        if (CaptureState.getMode() == CaptureMode.MODE_VIDEO) {
            return getVideoConfig(context);
        }
        if (DeviceProfile.isRestricted(context)) {
            return QualityConfigs.forRestricted(context, facing, getPreviousQuality(context, facing));
        }
        // Photo uses the stored current mode, but little planet uses the previous mode, which
        // storePreviousQuality never sets to HD.
        if (CaptureState.getMode() != CaptureMode.MODE_LITTLE_PLANET) {
            QualityMode mode = getQualityMode(context, facing);
            return QualityConfigs.forPhoto(context, facing, getQualityValue(context, facing, mode), mode);
        }
        QualityMode previousQuality = getPreviousQuality(context, facing);
        return QualityConfigs.forLittlePlanet(context, facing, getQualityValue(context, facing, previousQuality), previousQuality);
    }

    /**
     * The panorama configuration depends only on the facing.
     */
    private static Quality getPanoramaConfig(Context context) {
        return QualityConfigs.forPanorama(CaptureState.getFacing(context));
    }

    /**
     * Falls back to EFFECTS when the facing is neither rear nor front or nothing is stored.
     */
    public static QualityMode getPreviousQuality(Context context, CameraFacing facing) {
        PrefKeys.Key key;
        QualityMode fallback = QualityMode.EFFECTS;
        if (facing == CameraFacing.REAR) {
            key = PrefKeys.Key.QUALITY_PREV_MODE_REAR;
        } else if (facing != CameraFacing.FRONT) {
            return fallback;
        } else {
            key = PrefKeys.Key.QUALITY_PREV_MODE_FRONT;
        }
        return QualityMode.fromValue(Prefs.getString(context, key, fallback.value));
    }
}
