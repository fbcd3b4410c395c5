package res;

import com.elnedor.cpd.R;

/**
 * Drawable resources.
 */
public enum Icon
{
    BUTTON_CHOOSER_SELECTOR(R.drawable.button_chooser_selector),
    ;

    public final int id;

    Icon(final int id)
    {
        this.id = id;
    }
}
