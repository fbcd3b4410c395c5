package panelshutter;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import shooting.ShootingState;
import views.ViewFinder;

/**
 * The shutter panel: the shoot button and its state.
 */
public final class ShutterPanel
{
    private ShutterPanel()
    {
    }

    /**
     * True while no shot is taken, so the panel's state may be changed.
     */
    public static boolean isAvailable()
    {
        return !ShootingState.isBusy();
    }

    public static void apply(final Context context, final boolean enabled)
    {
        final View shoot = ViewFinder.find(context, R.id.shoot);
        if (shoot != null)
        {
            shoot.setEnabled(enabled);
        }
    }
}
