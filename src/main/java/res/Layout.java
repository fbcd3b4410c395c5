package res;

import com.elnedor.cpd.R;

/**
 * Layout resources.
 */
public enum Layout
{
    WIDGET_INCOGNITO(R.layout.widget_incognito),
    ;

    public final int id;

    Layout(final int id)
    {
        this.id = id;
    }
}
