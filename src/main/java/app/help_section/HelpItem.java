/*
 * Holds one help row: its view id, an icon resource id that is 0 when no icon is given, and text
 * looked up once from resources.
 */
package app.help_section;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.Icon;
import res.Text;

class HelpItem {


    private final int iconRes;

    private final int viewId;

    private final String text;



    HelpItem(
        @NonNull Context context,
        int viewId,
        @Nullable Icon icon,
        @NonNull Text text
    ) {
        super();
        this.viewId  = viewId;
        Text noString = Text._NO_STRING_;
        this.iconRes = (icon == null) ? 0 : icon.id;

        // The string is resolved here with the given context, so the getters only return stored
        // values.
        this.text = context
            .getString(text.id)
        ;
    }



    public String getText() {
        return text;
    }



    int getViewId() {
        return viewId;
    }



    int getIconRes() {
        return iconRes;
    }
}
