package res;

import com.elnedor.cpd.R;

/**
 * String resources.
 */
public enum Text
{
    CONTACT_CUSTOMER_SUPPORT(R.string.contact_customer_support),
    ;

    public final int id;

    Text(final int id)
    {
        this.id = id;
    }
}
