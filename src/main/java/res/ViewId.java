package res;

import com.elnedor.cpd.R;

/**
 * View ids.
 */
public enum ViewId
{
    WIDGET_INCOGNITO(R.id.widget_incognito),
    NAVIGATION_TITLE_BAR(R.id.navigation_title_bar),
    APP_LICENSE_TYPE(R.id.app_license_type),
    APP_NAME(R.id.app_name),
    FILTERS_STRIP_EFFECTS_BORDERS(R.id.filters_strip_effects_borders),
    ;

    public final int id;

    ViewId(final int id)
    {
        this.id = id;
    }
}
