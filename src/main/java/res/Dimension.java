/*
 * Ties each named dimension to its resource id, which callers read through the public id field.
 */
package res;

import com.elnedor.cpd.R;

/**
 * Dimension resources.
 */
public enum Dimension
{
    FONT_HELP_MAIN_ITEM(R.dimen.font_help_main_item),
    FONT_HELP_SUB_ITEM(R.dimen.font_help_sub_item),
    ;

    public final int id;

    Dimension(final int id)
    {
        this.id = id;
    }
}
