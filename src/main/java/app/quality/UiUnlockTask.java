/*
 * Restores capture controls after a profile change, then calls the callback. If nothing is being
 * captured, an inactive camera gets its levels holder refreshed, filter effects disabled and the
 * filter and levels bars reset; an active camera gets the filter and levels holders shown again
 * unless menus are hidden. Indicators refresh in both cases, and the graphics overlay refreshes
 * even during capture.
 */
package app.quality;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import java.lang.ref.WeakReference;

/** Restores the capture controls after a quality profile change, then runs the callback. */
public final class UiUnlockTask implements Runnable {

    /** Weak reference to the context. */
    public final WeakReference contextRef;

    /** Callback run at the end. */
    public final ui.DoneCallback callback;

    public UiUnlockTask(WeakReference contextRef,
                                     ui.DoneCallback callback) {
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public final void run() {
        {
            try {
                final Context context = (Context) contextRef.get();
                // This return leaves run entirely, so the callback is skipped when the context is
                // gone.
                if (context == null) return;

                if (!cameramode.CaptureState.isCapturing()) {
                    // are we using the camera?
                    if (!cameramode.CaptureState.isCameraActive()) {
                        ui.ViewHelper.refreshView(context,
                                res.ViewId.ACTION_LEVELS_HOLDER);

                        app.filters.effects.FilterEffectsController.setEnabled(context,
                                                                              false);
                        filters.FilterBar.reset(
                                                         context);
                        levels.LevelsBar.update(context,
                                         true,
                                                                                                  false);
                    } else {
                        // restore the menu holders
                        if (!menus.MenuState.isHidden()) {
                            views.ViewFinder.find(context,
                                    R.id.action_filters_holder)
                                .setVisibility(View.VISIBLE);
                            views.ViewFinder.find(context,
                                    R.id.action_levels_holder)
                                .setVisibility(View.VISIBLE);
                        }
                    }

                    indicators.Indicators.refresh(context);
                }

                ui.GraphicsOverlay.refresh(context);
            } catch (Exception ignored) {}
        }

        // Outside the try, so it still runs after a swallowed exception.
        callback.onDone();
    }

}
