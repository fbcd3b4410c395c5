/*
 * Shows a single-choice dialog between listing all effects and only the favourites, with the
 * current mode preselected. Picking a row stores the mode through FavoriteEffects, reloads the
 * effects strip so it shows that mode, and closes the dialog.
 */
package favorites;

import android.app.AlertDialog;
import android.content.Context;

import app.filters.effects.FilterEffectsController;

import com.elnedor.cpd.R;

/**
 * The menu the strip's favourites action opens: list all effects or only the favourites.
 */
public final class FavoritesMenu
{
    private FavoritesMenu()
    {
    }

    public static void show(final Context context)
    {
        final String[] choices = {
                context.getString(R.string.effects_all),
                context.getString(R.string.effects_favorites)
        };

        new AlertDialog.Builder(context)
                .setTitle(R.string.effects_favorites_menu)
                .setSingleChoiceItems(choices, FavoriteEffects.isEnabled() ? 1 : 0, (dialog, which) -> {
                    // which is the picked row's index: 0 is all effects and 1 favourites, the same
                    // mapping the preselection uses.
                    FavoriteEffects.setEnabled(context, which == 1);
                    // The strip is reloaded after the mode is saved, so it reads the new mode.
                    FilterEffectsController.reloadStrip(context);
                    dialog.dismiss();
                })
                .show();
    }
}
