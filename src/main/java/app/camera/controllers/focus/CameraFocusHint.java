package app.camera.controllers.focus;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The on-screen focus hint: a ring at the point the camera focuses on.
 */
public final class CameraFocusHint
{
    private static WeakReference<View> hintRef = new WeakReference<>(null);

    private CameraFocusHint()
    {
    }

    public static void attach(final View hint)
    {
        hintRef = new WeakReference<>(hint);
    }

    /**
     * Back to the centre; shown while the focus is enabled.
     */
    public static void refresh()
    {
        final View hint = hintRef.get();
        if (hint != null) {
            hint.setTranslationX(0f);
            hint.setTranslationY(0f);
            hint.setVisibility(FocusModeController.isFocusEnabled(hint.getContext()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the hint at the touched point.
     */
    public static void show(final MotionEvent event)
    {
        final View hint = hintRef.get();
        if (hint != null) {
            final View parent = (View) hint.getParent();
            hint.setTranslationX(event.getX() - parent.getWidth() / 2f);
            hint.setTranslationY(event.getY() - parent.getHeight() / 2f);
            hint.setVisibility(View.VISIBLE);
        }
    }

    public static void hide()
    {
        final View hint = hintRef.get();
        if (hint != null) {
            hint.setVisibility(View.GONE);
        }
    }
}
