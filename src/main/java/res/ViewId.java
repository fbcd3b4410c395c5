package res;

import com.elnedor.cpd.R;

/**
 * View ids.
 */
public enum ViewId
{
    WIDGET_INCOGNITO(R.id.widget_incognito),
    ;

    public final int id;

    ViewId(final int id)
    {
        this.id = id;
    }
}
