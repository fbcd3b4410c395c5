/*
 * Static controller for the main interaction view and overlay view, which it looks up lazily
 * through ensureViews and caches in static fields. The detached flag starts true, so attach must
 * run before setDisabled or refresh do anything. attach installs the single INSTANCE as the view's
 * listener and enables it. detach reverses that, releases the native overlay pixels and, in every
 * case, drops the cached views and the overlay cache. cacheOverlay hands a rasterized overlay to
 * the native library when shouldCacheOverlay allows it. onInteraction routes tap, lock-release,
 * zoom, reset and end actions to the capture, focus and UI controllers.
 */
package app.interact.interaction_layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import app.camera.controllers.focus.CameraFocusHint;
import app.interact.overlays.MainOverlayView;
import app.ntv.NativeLibIO;
import app.quality.Quality;

import com.elnedor.cpd.R;

import prefs.PrefKeys;
import prefs.Prefs;

import cameramode.CaptureState;

import preview.PreviewShutter;
import preview.PreviewState;

import zoom.ZoomBar;
import zoom.ZoomStepper;

import controls.ControlsPanel;

import popups.PopupTracker;

/**
 * InteractionLayer.
 */
public final class InteractionLayer implements InteractionView.Listener {

    /**
     * Main input interaction view.
     */
    private static InteractionView interactionView;
    /**
     * Main overlay view.
     */
    private static MainOverlayView overlayView;

    /**
     * Shared listener instance.
     */
    private static final InteractionLayer INSTANCE = new InteractionLayer();

    /**
     * Whether the layer is detached.
     */
    private static volatile boolean detached = true;
    /**
     * Controls if the interaction input is disabled.
     * If it's disabled, don't let the input events.
     */
    private static volatile boolean disabled = false;

    //----------------------------------------------------------------------------------------------

    /**
     * Releases the layer configuration.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void detach(final Context _context) {
        // Returns early if already detached, but the finally block still drops the cached views
        // and releases the overlay cache.
        try {
            if (detached) {
                return;
            }
            // Ensure view instances.
            ensureViews(_context);

            // Releases the pixels that cacheOverlay hands to the native library.
            NativeLibIO.releaseOverlayPixels();

            // Release listeners and disable the interaction
            // to avoid more touch events.
            interactionView.setEnabled(false);
            // Mirrors setListener(INSTANCE) in attach.
            interactionView.setListener(null);

            overlayView.setDetached(true);

            // Set the flag.
            InteractionLayer.detached = true;

        } catch (final Exception _ex) {
            // Ignored.
        } finally {
            // With the references cleared, the next ensureViews call looks both views up again
            // through ViewFinder, so a later attach binds to the views found for its own context.
            interactionView = null;
            overlayView = null;
            // Runs even when a step above throws or the method returns early.
            app.interact.overlays.OverlayCache.release();
        }
    }

    /**
     * Sets attached state.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attach(final Context _context) {
        try {
            if (!detached) {
                return;
            }
            // Ensure view instances.
            ensureViews(_context);

            // Reset the state too.
            interactionView.setListener(InteractionLayer.INSTANCE);
            interactionView.setEnabled(true);

            // Overlay.
            overlayView.setDetached(false);

            // Attaching always clears the disabled flag, so the equality check in setDisabled
            // starts again from false.
            InteractionLayer.disabled = false;
            // Set last, so if an earlier step throws the layer stays detached and the next attach
            // tries again.
            InteractionLayer.detached = false;

        } catch (final Exception _ex) {
            // Ignored.
        }
    }

    /**
     * Resizes only the overlay view, by writing its layout params directly and requesting a new
     * layout and a redraw; it ignores the detached flag, and any failure, such as missing layout
     * params, is swallowed.
     */
    public static void resize(final Context _context, final int _w, final int _h) {
        try {
            ensureViews(_context);
            overlayView.getLayoutParams().width = _w;
            overlayView.getLayoutParams().height = _h;
            overlayView.requestLayout();
            overlayView.invalidate();
        } catch (final Exception _ex) {
            // Ignored.
        }
    }

    /**
     * Sets the disabled state for the interaction input.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setDisabled(final Context _context, final boolean isDisabled) {
        // Must match the same attached state as the main overlay.
        // Invalid state otherwise.
        if (InteractionLayer.detached) {
            // Before the first attach, and after any detach, this call does nothing.
            return;
        }
        // Check the current state to avoid an extra work.
        if (isDisabled == InteractionLayer.disabled) {
            // Repeated calls with the same value return here without touching the view.
            return;
        }
        // Ensure view instances.
        ensureViews(_context);

        // Unlike the other entry points this method has no try/catch, so a failure in ensureViews
        // or setEnabled reaches the caller.
        InteractionLayer.disabled = isDisabled;

        // Main interaction view.
        // Rely on the system disabled state to avoid more steps.
        interactionView.setEnabled(!isDisabled);
    }

    public static void refresh(final Context _context) {
        try {
            if (detached) {
                return;
            }
            // Ensure view instances.
            ensureViews(_context);
            // Invalidate the main view.
            if (overlayView != null) {
                // Covers the case where ViewFinder found no overlay view.
                overlayView.invalidate();
            }
        } catch (final Exception _ex) {
            // Ignored.
        }
    }

    /**
     * Looks up each view only while its cached field is null; the casts assume the ids resolve to
     * these view types, and a failed cast is swallowed by every caller except setDisabled.
     */
    private static void ensureViews(final Context _context) {
        if (interactionView == null) {
            interactionView = (InteractionView) views.ViewFinder.find(_context, R.id.main_interaction_view);
        }
        if (overlayView == null) {
            overlayView = (MainOverlayView) views.ViewFinder.find(_context, R.id.main_overlay_view);
        }
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Rasterizes the MainOverlayView into a Bitmap and hands its pixels to the native library.
     */
    public static void cacheOverlay(final Context _context) {
        try {
            if (!shouldCacheOverlay(_context)) {
                return;
            }
            // Reads the static field once; shouldCacheOverlay has already checked that it is not
            // null.
            MainOverlayView m_view = overlayView;
            Bitmap m_bitmap = null;
            try {
                m_view.setDrawingCacheEnabled(true);
                m_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                m_view.buildDrawingCache(true);
                m_bitmap = m_view.getDrawingCache(false);
                // Only a bitmap that BitmapUtils accepts as valid reaches the native library.
                if (!bitmaps.BitmapUtils.isInvalid(m_bitmap)) {
                    NativeLibIO.cacheOverlayPixels(m_bitmap);
                }
                m_view.setDrawingCacheEnabled(false);
            } catch (final Exception _ex) {
                // Ignored.
            } finally {
                // Runs whether or not the pixels were handed over.
                bitmaps.BitmapUtils.recycle(m_bitmap);
            }
        } catch (final Exception _ex) {
            // Ignored.
        }
    }

    /**
     * Decides whether a fresh main-overlay rasterization is required for the upcoming photo.
     */
    public static boolean shouldCacheOverlay(final Context _context) {
        // Every check must pass. For example, photo mode with RENDER_OVERLAYS on and an FX
        // quality, but stamp type NONE and compass off, returns false; turning the compass on
        // makes it return true.
        try {
            final MainOverlayView m_view = overlayView;
            if (m_view == null) {
                return false;
            }
            if (CaptureState.getMode() != cameramode.CaptureMode.MODE_PHOTO) {
                return false;
            }
            if (!Prefs.getBoolean(_context, PrefKeys.Key.RENDER_OVERLAYS, false)) {
                return false;
            }
            Quality quality = app.quality.QualityController.getCurrent();
            // A missing quality or one that is neither FX nor FX HD means nothing is rendered into
            // the photo.
            if (quality == null || (!quality.isFx() && !quality.isFxHd())) {
                return false;
            }
            boolean stampEnabled = stamp.StampSettings.getType() != stamp.StampType.NONE;
            boolean compassEnabled = Prefs.getBoolean(_context, PrefKeys.Key.COMPASS, false);
            return stampEnabled || compassEnabled;
        } catch (final Exception _ex) {
            // Ignored.
        }
        // Reached only when a check throws.
        return false;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public void onInteraction(final Context _context, final MotionEvent _event, final int _action) {
        // Blocked input stops every action, before any UI state changes.
        if (CaptureState.isInputBlocked(_context)) {
            return;
        }
        if (ZoomBar.isVisible(_context)) {
            // The zoom bar is hidden even when the popup check below ends the event.
            ZoomBar.setVisible(_context, false);
        }
        if (PopupTracker.isOpen()) {
            return;
        }
        // Any event that gets past the open-popup check dismisses settings and collapses menus
        // before being dispatched.
        settings.SettingsPopup.dismiss(_context);
        menus.MenuState.collapse(_context);

        if (_action == InteractionView.ACTION_TAP) {
            // A tap acts only on finger-up, so down and move events of the same tap are ignored.
            if (_event.getAction() != MotionEvent.ACTION_UP) {
                return;
            }
            try {
                if (CaptureState.isGestureActive() || shooting.ShootingState.isPending()) {
                    return;
                }
                // The focus hint is shown for every accepted tap, whether or not touch-to-shoot is
                // on.
                CameraFocusHint.show(_event);
                // Shooting also requires the shoot button to be enabled.
                if (!CaptureState.isRecording() && !CaptureState.isCapturing() && views.ViewFinder.find(_context, R.id.shoot).isEnabled()) {
                    // Special case when we want to shoot and touch the screen.
                    if (!shooting.ShootingState.isBusy()) {
                        if (Prefs.getBoolean(_context, PrefKeys.Key.TOUCH_TO_SHOOT, false)) {
                            // With a self-timer delay above zero, taps toggle the timer: the first
                            // starts it, the next cancels it; with a delay of 0 the shutter fires
                            // at once.
                            if (selftimer.SelfTimer.getDelay(_context) > 0) {
                                if (selftimer.SelfTimer.isRunning()) {
                                    selftimer.SelfTimer.cancel(_context);
                                } else {
                                    selftimer.SelfTimer.start(_context);
                                }
                            } else {
                                PreviewShutter.shoot(_context, true, 400);
                            }
                        }
                    }
                }
            } catch (final Exception _ex) {
                // Ignored.
            }
        } else if (_action == InteractionView.ACTION_RELEASE_LOCK) {
            // The lock is cleared only while not capturing or recording; postInvalidate is used
            // because it may be called off the UI thread.
            if (!CaptureState.isCapturing() && !CaptureState.isRecording() && locks.TouchLock.isSet()) {
                locks.TouchLock.clear(_context);
                indicators.Indicators.refresh(_context);
                if (overlayView != null) {
                    overlayView.postInvalidate();
                }
            }
        } else {
            // Zoom, reset and end all need a ready, unfrozen preview with no focus, gesture or
            // shooting in progress; input blocking is checked again here.
            if (CaptureState.isFocusBusy() || CaptureState.isInputBlocked(_context) || PreviewState.isFrozen() || !PreviewState.isReady() || CaptureState.isGestureActive() || shooting.ShootingState.isBusy()) {
                return;
            }
            if (_action == InteractionView.ACTION_ZOOM_IN) {
                // The stepping flag stays set until ACTION_END clears it.
                ZoomStepper.setStepping(true);
                ZoomStepper.step(_context, true);
            } else if (_action == InteractionView.ACTION_ZOOM_OUT) {
                ZoomStepper.setStepping(true);
                ZoomStepper.step(_context, false);
            } else if (_action == InteractionView.ACTION_RESET) {
                // Menus are restored only when not recording, but panels are closed and the
                // controls shown in both cases.
                if (!CaptureState.isRecording()) {
                    menus.MenuState.restore(_context);
                }
                settings.SettingsPopup.dismiss(_context);
                panels.Panels.closeAll(_context);
                ControlsPanel.setVisible(_context, true);
                indicators.Indicators.refresh(_context);
                app.camera.controllers.focus.FocusController.cancel(_context);
            } else if (_action == InteractionView.ACTION_END) {
                // Stepping is cleared before the gesture check, so a zoom hold ends even when a
                // gesture is active.
                ZoomStepper.setStepping(false);
                if (CaptureState.isGestureActive()) {
                    return;
                }
                // Cancelling, hiding the hint and unlocking focus happen only when focus is
                // enabled and not busy.
                if (app.camera.controllers.focus.FocusModeController.isFocusEnabled(_context) && !CaptureState.isFocusBusy()) {
                    app.camera.controllers.focus.FocusController.cancel(_context);
                    CameraFocusHint.hide();
                    app.camera.controllers.focus.FocusController.setLocked(_context, false);
                }
            }
        }
    }
}
