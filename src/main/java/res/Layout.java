/*
 * Names four layout resources; each constant keeps its R.layout id in the final id field.
 */
package res;

import com.elnedor.cpd.R;

/**
 * Layout resources.
 */
public enum Layout
{
    WIDGET_INCOGNITO(R.layout.widget_incognito),
    HISTOGRAM_OPTIONS(R.layout.histogram_options),
    HELP_ITEM_MAIN(R.layout.help_item_main),
    HELP_ITEM(R.layout.help_item),
    ;

    public final int id;

    Layout(final int id)
    {
        this.id = id;
    }
}
