/*
 * Static helpers that show, hide, clear and configure the drawing view and its overlay for a given
 * context. Each call looks up the DrawingView again through ViewLookup, and most wrap their work
 * in a catch that swallows any exception, so a missing view or a failed step returns quietly and
 * leaves the remaining steps undone. Availability, which combines platform support with the
 * drawing setting, decides whether the whole view is managed or only the overlay is toggled.
 */
package app.interact.drawing;

import res.ViewLookup;
import res.ViewIdResource;

import android.content.Context;
import android.view.View;

import platform.PlatformState;

import signature.SignatureManager;

import config.Capabilities;
import config.RuntimeFlags;

public class DrawingManager {

    public static void updateDrawing(Context context, Boolean gallerySupported )
    {
        try {
            // A null argument falls back to the defaults: drawing is wanted only when the runtime
            // default is on and the context allows drawing.
            boolean drawGallery = gallerySupported != null ? gallerySupported : RuntimeFlags.isDrawingDefault() && Capabilities.isDrawingAllowed(context);
            final DrawingView overlay = (DrawingView)ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);

            // When drawing is unavailable, the whole view is set up or torn down here; when it is
            // available, only the overlay is toggled and the view is left as it is.
            if( !DrawingManager.isDrawingAvailable() ) {
                if( drawGallery ) {
                    overlay.setDrawingMode(DrawingMode.load(context));
                    overlay.setVisibility(View.VISIBLE);
                    overlay.showOverlay(true);
                }
                else {
                    // Tear-down order: hide the overlay, clear the content, release it with
                    // recycle, then take the view out of the layout with GONE.
                    overlay.showOverlay( false );
                    overlay.clear();
                    overlay.recycle();
                    overlay.setVisibility(View.GONE);
                }
            }
            else {
                overlay.showOverlay( drawGallery );
            }
        }
        catch(Exception e) {}
    }

    public static void resetDrawing(Context context) {
        try {
            DrawingView overlay = (DrawingView)ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);
            overlay.clear();
            // After clearing, visibility is recomputed from the default flags rather than from any
            // value a caller passed earlier.
            updateDrawing(context, null);
        }
        catch(Exception e) {}
    }

    public static void setDrawingMode(Context context) {
        if( !DrawingManager.isDrawingAvailable() ) {
            return;
        }
        try {
            DrawingMode drawingMode = DrawingMode.load(context);
            ((DrawingView)ViewLookup.find(context, ViewIdResource.DRAWING_VIEW)).setDrawingMode(drawingMode);
        }
        catch(Exception e) {}
    }

    static void setDrawingEnabled(Context context, boolean enabled) {
        try {
            final DrawingView drawing = (DrawingView)ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);
            drawing.setDrawingEnabled(enabled);
        }
        catch(Exception e) {}
    }

    /** Syncs the drawing overlay when drawing is available. */
    public static void syncDrawingState(Context context) {
        if( isDrawingAvailable() ) {
            DrawingOverlay.sync(context);
        }
    }

    public static void refreshDrawing(Context context) {
        // Nothing is made visible while the platform reports a suspended state.
        if( PlatformState.isSuspended() ) {
            return;
        }
        if( isDrawingAvailable() ) {
            DrawingOverlay.setVisible(context, true);
        }
    }

    /**
     * Applies the drawing settings and overlay state, then refreshes the dependent layers.
     */
    public static void applyDrawingState(Context context, boolean force) {
        // The forced flag and overlay visibility are stored first, so showDrawing and the layer
        // updates that follow read the new state.
        DrawingSettings.setForced(force);
        DrawingOverlay.setVisible(context, force);

        showDrawing(context);
        app.interact.interaction_layer.InteractionLayer.update(context);
        render.RenderState.update(context);
        // A forced apply resets graphics; otherwise signature settings are applied again from the
        // stored preferences, but only when signatures are enabled.
        if( force ) {
            graphics.GraphicsReset.apply(context);
        }
        else {
            if( SignatureManager.isEnabled() ) {
                SignatureManager.apply(context, prefs.PreferenceReader.read(context));
            }
        }
        // The last step recomputes view and overlay state from the default flags.
        DrawingManager.updateDrawing(context, null);
    }

    static boolean isDrawingActive(Context context) {
        try {
            final DrawingView drawing = (DrawingView)ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);
            return drawing.isDrawingActive();
        }
        catch(Exception e) {}
        // Reached only when the lookup or the view call throws, so a failure is reported as not
        // active.
        return false;
    }

    public static void setDrawingListener(Context context, focus.DrawingListener diableListener) {
        try {
            final DrawingView drawing = (DrawingView)ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);
            drawing.setDrawingListener(diableListener);
            DrawingSettings.setListener(context, diableListener);
        }
        catch(Exception e) {}
    }

    public static long getDrawingSize() {
        // Returns 0 both when drawing is unavailable and when the size query throws.
        long size = 0L;
        try {
            if( !isDrawingAvailable() ) {
                return size;
            }
            size = DrawingView.getDrawingSize();
        }
        catch(Exception e) {}
        return size;
    }

    /* Drawing needs both platform support and the drawing setting to be enabled. */
    public static boolean isDrawingAvailable() {
        return platform.PlatformSupport.isSupported() && DrawingSettings.isEnabled();
    }

    public static void hideDrawing(Context context) {
        try {
            DrawingOverlay.setVisible(context, false);
            DrawingView drawing = (DrawingView) ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);
            drawing.setVisibility(View.GONE);
            drawing.clear();
            drawing.recycle();
            // The final updateDrawing decides visibility again from the defaults: if drawing is
            // unavailable and the defaults allow it, the view is made visible once more.
            updateDrawing(context, null);
        }
        catch(Exception e) {}
    }

    public static void showDrawing(Context context) {
        try {
            if ( isDrawingAvailable() ){
                DrawingMode drawingMode = DrawingMode.load(context);
                DrawingView drawing = (DrawingView) ViewLookup.find(context, ViewIdResource.DRAWING_VIEW);
                drawing.setDrawingMode(drawingMode);
                drawing.setVisibility(View.VISIBLE);

                DrawingOverlay.setVisible(context, true);
                app.interact.interaction_layer.InteractionLayer.setDrawingShown(context, true);
            }
            else {
                app.interact.interaction_layer.InteractionLayer.setDrawingShown(context, false);
                hideDrawing(context);
            }
        }
        catch(Exception e) {
            // Any failure while showing falls back to hiding, and hideDrawing catches its own
            // exceptions.
            hideDrawing(context);
        }
    }

    public static void stopDrawing(Context context) {
        if( isDrawingAvailable() ) {
            DrawingOverlay.setVisible(context, false);
        }
    }

}
