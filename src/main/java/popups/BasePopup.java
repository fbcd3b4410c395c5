/*
 * Wraps one PopupWindow for subclasses. The constructor makes a transparent window sized to its
 * content and sends its dismissal to onDismissed. A subclass inflates its layout with
 * setContentLayout and then shows it through showAt. contentView stays null until setContentLayout
 * runs, so findView, showAt and refreshLayout need that call first.
 */
package popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over the camera screen, showing a layout.
 */
public abstract class BasePopup
{
    private final Context context;
    private final PopupWindow window;
    protected View contentView;

    protected BasePopup(final Context context)
    {
        this.context = context;
        window = new PopupWindow(context);
        // With a transparent background, only the inflated layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(this::onDismissed);
    }

    protected void setContentLayout(final int layout)
    {
        contentView = LayoutInflater.from(context).inflate(layout, null);
        window.setContentView(contentView);
    }

    protected View findView(final int id)
    {
        return contentView.findViewById(id);
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Shows the popup over the anchor's window; {@code outsideCloses}: a touch outside closes it.
     */
    protected void showAt(final View anchor, final int gravity, final int x, final int y, final PopupType type,
            final PopupAnimation animation, final boolean outsideCloses)
    {
        // Only a DIALOG popup is focusable, so only it takes key events until it closes.
        window.setFocusable(type == PopupType.DIALOG);
        // 0 turns the window animation off, and -1 leaves the platform's default animation.
        window.setAnimationStyle(animation == PopupAnimation.NONE ? 0 : -1);
        window.setOutsideTouchable(outsideCloses);
        window.showAtLocation(anchor, gravity, x, y);
        // Focus is requested after the window is showing, so a focusable popup's keys reach its
        // content.
        contentView.requestFocus();
    }

    public void close()
    {
        window.dismiss();
    }

    public boolean isOpen()
    {
        return window.isShowing();
    }

    public void refreshLayout()
    {
        // The content is laid out again, then update pushes the change to the window while it
        // shows.
        contentView.requestLayout();
        window.update();
    }

    /**
     * Called once the popup has closed.
     */
    public void onDismissed()
    {
    }
}
