/*
 * Connects a single listener to the main interaction view and overlay view, routes their touch
 * interactions by an integer flag to capture, preset, save and GIF routines, and decides when
 * overlays are rendered into a native buffer. All state is static: the two cached views plus the
 * released and overlayHidden flags. The views are looked up lazily by ensureViews and dropped on
 * every release. Because released starts true, enable must run before invalidate or
 * setOverlayHidden do anything. release undoes enable, and the pair can be repeated.
 */
package app.interact.interaction_layer;

import Exception.OverlayCache;

import File.ViewFinder;
import File.ViewIds;

import HashSet.ShutterHelper;

import NativeGif.GifMode;
import NativeGif.GifSupport;

import Subscription.Billing;

import android.content.Context;
import android.view.MotionEvent;

import app.camera.controllers.focus.CameraFocusHint;
import app.interact.overlays.MainOverlayView;
import app.ntv.NativeLibIO;
import app.quality.QualityManager;
import app.quality.QualityState;

import clearGraphics.GraphicsCleaner;

import decryption.ScriptGuard;

import getInteger.TouchHandler;

import getStackBlock.CaptureTrigger;
import getStackBlock.PermissionGate;

import getclass.Feature;
import getclass.FeatureSettings;
import getclass.ThumbManager;

import gif.GifChecker;
import gif.GifHelper;

import logging.Log;

import mode.CaptureMode;
import mode.ModeChecker;

import notify.Notifier;

import preset.Presenter;

import save.ImageSaver;

import settings.SettingKeys;
import settings.SettingsReader;

import signature.ActionState;
import signature.FocusRing;

import switch_.ModeSwitcher;

/**
 * Interaction Layer Manager.
 */
public final class InteractionLayerManager implements InteractionView.InteractionListener {
    
    /**
     * The only listener object; it holds no fields of its own. enable hands it to the interaction
     * view and release detaches it.
     */
    private static final InteractionLayerManager instance = new InteractionLayerManager();
    
    /**
     * These caches are filled by ensureViews and nulled by every release call, so later calls look
     * the views up again.
     */
    private static InteractionView interactionView;
    private static MainOverlayView overlayView;
    
    /**
     * Starts true, so enable alone switches the layer on, and enable does nothing if the layer is
     * already on. Volatile so a change made on one thread is seen by others.
     */
    private static volatile boolean released = true;
    /**
     * Holds the last hidden value applied, so setOverlayHidden only acts on a change; enable
     * resets it to false.
     */
    private static volatile boolean overlayHidden;
    
    public static void release(Context context) {
        try {
            // Teardown runs only while enabled, but the finally block still drops the views and
            // clears the cache when already released or when a step throws.
            if (!released) {
                ensureViews(context);
                
                // Release Overlay Pixels Buffer
                NativeLibIO.releaseOverlayPixels();
                
                // Disable Views
                interactionView.setEnabled(false);
                interactionView.setListener(null);
                overlayView.setOverlayPaused(true);
                
                // Set only after every teardown step succeeds; if one throws, released stays false
                // and a later release looks up the views again and retries.
                released = true;
            }
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "release",
                    "Unexpected problem releasing Interaction Layer.", e);
        } finally {
            // Nullify Views
            interactionView = null;
            overlayView = null;
            
            // Clear Overlay Cache
            OverlayCache.clear();
        }
    }
    
    /**
     * Check whether there is any overlay to render or not.
     *
     * @return True or false.
     */
    public static boolean shouldRenderOverlays(Context context) {
        // Any failed gate or exception yields false. Example: photo mode, setting on, state tagged
        // but not ready, GIF mode NONE and compass off gives false, since neither overlay is
        // active.
        try {
            // Check if Overlay View is available
            if (overlayView == null) return false;
            
            // Check if Photo Mode is active
            if (ModeChecker.getMode() != CaptureMode.MODE_PHOTO) return false;
            
            // Check if Render Overlays option isn't enabled
            if (!SettingsReader.isEnabled(context, SettingKeys.Flag.RENDER_OVERLAYS, Boolean.FALSE)) {
                return false;
            }
            
            // Check the current quality state
            final QualityState state = QualityManager.current();
            // && binds tighter than ||, so this rejects a null state or one that is neither ready
            // nor tagged; being either one passes.
            if (state == null || !state.isReady() && !state.isTagged()) {
                return false;
            }
            
            // Check if GIF or compass overlay is enabled
            final boolean isGifActive = GifSupport.getMode() != GifMode.NONE;
            final boolean isCompassActive = FeatureSettings.isEnabled(context, Feature.COMPASS, false);
            
            return isGifActive || isCompassActive;
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "mustRenderOverlayToNative", "Unexpected problem.", e);
        }
        
        return false;
    }
    
    /**
     * Looks up only the views that are currently null; the casts assume these ids resolve to these
     * view types.
     */
    private static void ensureViews(Context context) {
        // Acquire Interaction View from cache
        if (interactionView == null) {
            interactionView = (InteractionView) ViewFinder.find(context, ViewIds.MAIN_INTERACTION_VIEW);
        }
        
        // Acquire Overlay View from cache
        if (overlayView == null) {
            overlayView = (MainOverlayView) ViewFinder.find(context, ViewIds.MAIN_OVERLAY_VIEW);
        }
    }
    
    /*
    *******************************************************
    *
    * INVALIDATION SECTION
    *
    *******************************************************
    */
    
    public static void invalidate(Context context) {
        try {
            // Skips when not enabled, so invalidating after release does not look up and cache the
            // views again.
            if (released) return;
            
            ensureViews(context);
            if (overlayView != null) overlayView.invalidate();
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "invalidate", "Error invalidating Interaction Layer.", e);
        }
    }
    
    /*
    *******************************************************
    *
    * SETUP SECTION
    *
    *******************************************************
    */
    
    public static void enable(Context context) {
        try {
            if (!released) return;
            
            // User Interaction View
            ensureViews(context);
            // The listener is set before the view is enabled, so the first event it delivers
            // already reaches handleInteraction.
            interactionView.setListener(instance);
            interactionView.setEnabled(true);
            
            // Resume overlay
            overlayView.setOverlayPaused(false);
            
            // Reset hidden state
            overlayHidden = false;
            // Set last, so if any earlier step throws, released stays true and the next enable
            // repeats the whole setup.
            released = false;
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "setup", "Unexpected problem setting up Interaction Layer.", e);
        }
    }
    
    /**
     * Handles flag 1 interactions; only ACTION_UP passes.
     */
    private static void handleTouchEvent(Context context, MotionEvent event) {
        // Only on Action-up events
        if (event.getAction() != MotionEvent.ACTION_UP) return;
        try {
            // Runs on every up event, even when the shutter is then refused.
            TouchHandler.resetState(context);
            // Check if the shutter is allowed
            if (ModeChecker.isBusy() || Billing.isExpired()) {
                return;
            }
            // Show a camera focus hint
            CameraFocusHint.show(event);
            
            // Take a photo on tap or open the camera
            final boolean alreadyOpened = ModeChecker.isCameraMode() || ModeChecker.isGalleryMode()
                    || !ViewFinder.find(context, ViewIds.SHOOT).isEnabled();
            
            // Touch-to-shoot needs no camera or gallery mode, an enabled shoot view, no trial and
            // the feature on. If something is pending it shoots when ready, otherwise it opens the
            // camera; with nothing pending it only shows the focus ring.
            if (!alreadyOpened && !Billing.isTrial() && FeatureSettings.isEnabled(context, Feature.TOUCH_TO_SHOOT, false)) {
                if (ShutterHelper.getPendingCount(context) > 0) {
                    if (ShutterHelper.isReady()) {
                        ShutterHelper.takeShot(context);
                    } else {
                        ShutterHelper.openCamera(context);
                    }
                } else {
                    FocusRing.show(context, true, 400);
                }
            }
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "handleTouchEvent", "Failed to handle Interaction Layer touch event.", e);
        }
    }
    
    /*
    *******************************************************
    *
    * ACTIONS SECTION
    *
    *******************************************************
    */
    
    public static void pushOverlaysToNative(Context context) {
        // Relies on the null check in shouldRenderOverlays and never calls ensureViews, so nothing
        // is pushed after release.
        try {
            // Check if we should render the overlay
            if (!shouldRenderOverlays(context)) return;
            
            // Render overlay to Native Buffer
            overlayView.renderToNative();
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "pushOverlaysToNative", "Failed to push overlays.", e);
        }
    }
    
    /**
     * Does not check released, so it can look up and cache views after release; they stay cached
     * until the next release.
     */
    public static void setOverlaySize(Context context, int width, int height) {
        try {
            ensureViews(context);
            overlayView.getLayoutParams().width = width;
            overlayView.getLayoutParams().height = height;
            overlayView.requestLayout();
            overlayView.invalidate();
        } catch (Exception e) {
            Log.error("InteractionLayerManager", "setOverlaysSize", "Error setting overlays size.", e);
        }
    }
    
    public static void setOverlayHidden(Context context, boolean hidden) {
        // Does nothing when released or unchanged. Hiding disables the interaction view, so its
        // touches stop reaching this listener. With no try block, lookup failures reach the
        // caller.
        if (!released && hidden != overlayHidden) {
            ensureViews(context);
            // Set overlay hidden state
            overlayHidden = hidden;
            interactionView.setEnabled(!hidden);
        }
    }
    
    /*
    *******************************************************
    *
    * INTERACTION SECTION
    *
    *******************************************************
    */
    
    @Override
    public void handleInteraction(Context context, MotionEvent event, int flag) {
        // A lock ends processing at once. The permission gate is launched without returning, while
        // a running script stops processing before the thumbnail and save steps.
        if (ModeChecker.isLocked()) {
            return;
        }
        if (PermissionGate.isLocked(context)) {
            PermissionGate.launch(context, false);
        }
        
        // Skip while a script is running
        if (ScriptGuard.isScriptRunning()) return;
        
        // Generate thumbnail
        ThumbManager.generate(context);
        
        // Fast image save
        ImageSaver.flush();
        
        // Handle general user taps
        if (flag == 1) {
            // Flag 1 handles taps and flag 0 applies presets. Any other flag enters the capture
            // branch only when every mode and action check passes and there is no trial, and only
            // flags 7 to 10 act there.
            handleTouchEvent(context, event);
        } else if (flag == 0) {
            // Apply Preset
            if (!ModeChecker.isGalleryMode() && !ModeChecker.isCameraMode() && Presenter.isEnabled()) {
                // Apply the selected Preset
                Presenter.apply(context);
                
                // Refresh editor data
                ModeSwitcher.refresh(context);
                // Guarded because release may have nulled the view; postInvalidate may be called
                // off the UI thread.
                if (overlayView != null) overlayView.postInvalidate();
            }
        } else if (
            !ModeChecker.isPending() && !ModeChecker.isLocked() && !
                        ActionState.isBlocked() && ActionState.isAllowed() && !ModeChecker.isBusy()) {
            // Attempt to pre-capture entries
            if (!Billing.isTrial()) {
                // Flags 7 and 8 both arm the trigger and differ only in the boolean passed to
                // preCapture.
                if (flag == 7) {
                    CaptureTrigger.setFlag(true);
                    
                    // Pre-capture entry
                    CaptureTrigger.preCapture(context, true);
                    
                } else if (flag == 8) {
                    CaptureTrigger.setFlag(true);
                    
                    // Pre-capture entry
                    CaptureTrigger.preCapture(context, false);
                    
                } else if (flag == 9) {
                    // Only the save is skipped in camera mode; the cleanup below always runs, and
                    // thumbnails are generated a second time after the save.
                    if (!ModeChecker.isCameraMode()) {
                        // Save image
                        ImageSaver.saveImage(context);
                    }
                    
                    // Generate thumbnails
                    ThumbManager.generate(context);
                    // Clear graphics
                    GraphicsCleaner.clear(context);
                    Notifier.dismiss(context);
                    // Refresh data
                    ModeSwitcher.refresh(context);
                    // Reset GIF
                    GifHelper.reset(context);
                    
                } else if (flag == 10) {
                    // The flag is cleared before the busy check, so it is cleared even when the
                    // method returns early.
                    CaptureTrigger.setFlag(false);
                    
                    if (ModeChecker.isBusy()) return;
                    
                    // The GIF reset and focus hiding run only when GIF start is allowed and
                    // nothing is pending.
                    if (GifChecker.canStart(context) && !ModeChecker.isPending()) {
                        // Reset GIFs
                        GifHelper.reset(context);
                        // Hide Focus Point
                        CameraFocusHint.hide();
                        // Disable GIF
                        GifHelper.setActive(context, false);
                    }
                }
            }
        }
    }
}
