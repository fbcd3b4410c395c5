package app.interact.drawing;

import conditions.DrawingSupport;
import conditions.DrawingToggle;

import android.content.Context;
import android.view.View;

import app.interact.interaction_layer.InteractionLayer;

import com.elnedor.cpd.R;

import panelshutter.ShutterPanel;

/** A simple controller used to manage the contents and
 * accessibility of the DrawingView. */
public class DrawingController
{
    //-- Clean --------------------------------------------//
    static void destroyDrawing(Context context, boolean restart)
    {
        // Any failure, including a missing view or one of another type, is swallowed, so
        // destruction is best effort.
        try
        {
            res.ViewId viewId = res.ViewId.DRAWING_VIEW;
            DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);
            drawingView.onDestroy(restart);
        }
        catch (Exception ignored)
        {

        }
    }

    //-- Interactions --------------------------------------------//
    public static void updateDrawing(Context context)
    {
        // Does nothing when drawing is not allowed.
        if (!DrawingController.isDrawingAllowed(context)) return;

        try
        {
            DrawingConfig config =
                    DrawingConfig.load(context);

            res.ViewId viewId = res.ViewId.DRAWING_VIEW;
            DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);
            drawingView.applyConfig(config);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Shows the drawing view when drawing is allowed.
     * Otherwise the drawing view is hidden.
     * @param context The context currently in use.
     */
    public static void applyDrawingState(Context context)
    {
        // Any exception falls back to hiding the view, so a failed config load never leaves it
        // visible.
        try
        {
            if (DrawingController.isDrawingAllowed(context))
            {
                DrawingConfig config =
                        DrawingConfig.load(context);

                res.ViewId viewId = res.ViewId.DRAWING_VIEW;
                DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);
                drawingView.applyConfig(config);
                drawingView.setVisibility(View.VISIBLE);
                drawingView.setDrawingActive(true);

                // The view is configured and shown before the mode and the interaction layer are
                // activated.
                DrawingMode.setActive(context, true);
                InteractionLayer.setDisabled(context, true);
            }
            else
            {
                // The interaction layer is switched off first. hideDrawing then clears the view
                // and resyncs it.
                InteractionLayer.setDisabled(context, false);
                DrawingController.hideDrawing(context);
            }
        }
        catch (Exception ignored)
        {
            DrawingController.hideDrawing(context);
        }
    }

    /**
     * Clears the current drawing content.<br>
     * It doesn't change the preferences settings.
     */
    public static void clearDrawing(Context context)
    {
        try
        {
            res.ViewId viewId = res.ViewId.DRAWING_VIEW;
            DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);
            drawingView.clear();

            // Resyncing with null makes the active state follow the current toggle and support
            // settings after clearing.
            syncDrawing(context, null);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Hides the {@link DrawingView} and clears any content in it.
     * @param context The context currently in use.
     */
    public static void hideDrawing(Context context)
    {
        try
        {
            // The mode is turned off before the view is hidden, cleared and reset.
            DrawingMode.setActive(context, false);

            res.ViewId viewId = res.ViewId.DRAWING_VIEW;
            DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);
            drawingView.setVisibility(View.GONE);
            drawingView.clear();
            drawingView.reset();

            syncDrawing(context, null);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Syncs the current drawing status with the {@link DrawingView} instance,
     * modifying its behavior as per needed.
     * @param forcedStatus A forced {@link Boolean} status to enable or disable the drawing operation.
     *        This status has priority over the current drawing enable status.<br>
     *        Set this to null in case you need to set the status based on the current settings.
     */
    public static void syncDrawing(Context context, Boolean forcedStatus)
    {
        try
        {
            boolean isDrawingActivated;

            // A non-null forcedStatus overrides both the toggle and the support check.
            if (forcedStatus != null) isDrawingActivated = forcedStatus;
            else isDrawingActivated = DrawingToggle.isOn() && DrawingSupport.isSupported(context);

            res.ViewId viewId = res.ViewId.DRAWING_VIEW;
            DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);

            // Confirm if the user has enabled the drawing feature.
            if (isDrawingAllowed(context))
            {
                // When drawing is allowed, only the active flag changes here. Visibility is left
                // to applyDrawingState.
                drawingView.setDrawingActive(isDrawingActivated);
            }
            else
            {
                // When drawing is not allowed, the computed status alone decides. True shows and
                // activates the view with a freshly loaded config. False deactivates, clears,
                // resets and hides it.
                if (isDrawingActivated)
                {
                    DrawingConfig config =
                            DrawingConfig.load(context);

                    drawingView.applyConfig(config);
                    drawingView.setVisibility(View.VISIBLE);
                    drawingView.setDrawingActive(true);
                }
                else
                {
                    drawingView.setDrawingActive(false);
                    drawingView.clear();
                    drawingView.reset();
                    drawingView.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Apply the color value to the current {@link app.interact.drawing.DrawingView} and to preferences.
     * @param color The color to be applied to the drawer.
     */
    public static void applyColor(Context context, DrawingColor color)
    {
        try
        {
            res.ViewId viewId = res.ViewId.DRAWING_VIEW;
            DrawingView drawingView = (DrawingView) views.ViewFinder.find(context, R.id.drawing_view);
            // The view is updated before the color is saved. If the view lookup fails, nothing is
            // written to preferences.
            drawingView.setColor(color);

            // Save the color value on preferences
            prefs.Prefs.putInt(context, prefs.PrefKeys.Key.COLOR, color.color);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Sets the drawing feature status in Preferences.
     * @param status {@link Boolean} to use as the new drawing enable status.
     */
    public static void setDrawingEnabled(Context context, boolean status)
    {
        // The preference is stored first because isDrawingAllowed, used by the calls below, reads
        // it.
        DrawingPreferences.setEnabled(context, status);

        DrawingMode.setActive(context, status);

        // Unlike the setActive call above, this also loads the config and shows or hides the view.
        DrawingController.applyDrawingState(context);

        InteractionLayer.refresh(context);

        indicators.DrawingIndicators.refresh(context);

        // Enabling runs the extra hook. Disabling reapplies the shutter panel state only when the
        // panel is available.
        if (status)
        {
            extras.DrawingExtras.onDrawingEnabled(context);
        }
        else if (ShutterPanel.isAvailable())
        {
            ShutterPanel.apply(context, panelshutter.ShutterPanelState.get(context));
        }

        // Update the current drawing
        syncDrawing(context, null);
    }

    /** Enables drawing if the feature allows it. */
    public static void enableDrawingIfAllowed(Context context)
    {
        // Nothing changes while recording.
        if (cameramode.CaptureState.isRecording()) return;

        if (DrawingController.isDrawingAllowed(context))
            DrawingMode.setActive(context, true);
    }

    /** Restores the drawing mode when drawing is allowed. */
    public static void restoreDrawing(Context context)
    {
        if (isDrawingAllowed(context))
            DrawingMode.restore(context);
    }

    /** Disables the drawing mode when drawing is allowed. */
    public static void disableDrawing(Context context)
    {
        if (isDrawingAllowed(context))
            DrawingMode.setActive(context, false);
    }

    /** Checks if the drawing feature can be used on the current context. */
    public static boolean isDrawingAllowed(Context context)
    {
        // Drawing is allowed only when the platform supports it and the stored preference is
        // enabled.
        if (!platform.PlatformSupport.isSupported()) return false;
        else return DrawingPreferences.isEnabled(context);
    }
}
