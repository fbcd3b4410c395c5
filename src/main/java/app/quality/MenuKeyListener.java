/*
 * Handles the hardware menu key for a view through one shared instance: each key-down press
 * toggles the menu panel between collapsed and restored, using the view's context.
 */
package app.quality;

import android.view.KeyEvent;
import android.view.View;

public final class MenuKeyListener implements View.OnKeyListener {
    public static final MenuKeyListener INSTANCE = new MenuKeyListener();

    private MenuKeyListener() { }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent ev) {
        // Only the key-down action toggles, so one press toggles once; the matching key-up and
        // every other key return false and are left to other handlers.
        if (keyCode == KeyEvent.KEYCODE_MENU && ev.getAction() == KeyEvent.ACTION_DOWN) {
            logging.Log.trace();
            // The menu key toggles the menu panel
            if (!menus.MenuState.isHidden()) {
                menus.MenuState.collapse(v.getContext());
            } else {
                menus.MenuState.restore(v.getContext());
            }
            return true;
        }
        return false;
    }
}
