/*
 * Offers the HD video setting as two checkable options in a centred dialog popup. The constructor
 * inflates the layout and checks the option that matches the stored value. A tap on either option
 * stores the choice, closes the popup and asks the quality popup to refresh.
 */
package popups;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elnedor.cpd.R;

import video.VideoPreferences;
import app.quality.QualityPopup;
import prefs.PrefKeys;
import prefs.Prefs;
import ui.ViewHelper;

/**
 * The HD video option: off, or on (large files); the choice is stored and the quality popup
 * refreshed.
 */
public final class HdOptionsPopup extends BasePopup implements View.OnClickListener
{
    private HdOptionsPopup(final Context context)
    {
        super(context);
        setContentLayout(R.layout.popup_video_hd);
        final boolean enabled = VideoPreferences.isHdEnabled(context);
        bind(R.id.video_hd_off, !enabled);
        bind(R.id.video_hd_on, enabled);
    }

    private void bind(final int id, final boolean checked)
    {
        final TextView option = (TextView) findView(id);
        ViewHelper.setChecked(option, checked, ViewHelper.Side.LEFT);
        option.setOnClickListener(this);
    }

    public static void show(final Context context, final View root, final boolean outsideCloses)
    {
        // Each call builds a new popup, so the checked option always comes from the value stored
        // at that moment.
        new HdOptionsPopup(context).showAt(root, Gravity.CENTER, 0, 0, PopupType.DIALOG, PopupAnimation.NONE, outsideCloses);
    }

    @Override
    public void onClick(final View view)
    {
        // Both options share this listener: the on option stores true, and any other id stores
        // false.
        Prefs.putBoolean(getContext(), PrefKeys.Key.VIDEO_HD, view.getId() == R.id.video_hd_on);
        close();
        // The refresh is requested after the new value is stored.
        QualityPopup.requestRefresh();
    }
}
