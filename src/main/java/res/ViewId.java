package res;

import com.elnedor.cpd.R;

/**
 * View ids.
 */
public enum ViewId
{
    WIDGET_INCOGNITO(R.id.widget_incognito),
    DRAWING_VIEW(R.id.drawing_view),
    FILTERS_STRIP_EFFECTS_BORDERS(R.id.filters_strip_effects_borders),
    ;

    public final int id;

    ViewId(final int id)
    {
        this.id = id;
    }
}
