package naming;

import android.content.Context;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * The naming config in use: the stored file-name pattern, or the default one.
 */
public final class NamingConfigs
{
    private static final String DEFAULT_PATTERN = "yyyyMMdd_HHmmss";

    private NamingConfigs()
    {
    }

    public static NamingConfig get(final Context context)
    {
        return new NamingConfig(Prefs.getString(context, PrefKeys.Key.FILE_NAME_PATTERN, DEFAULT_PATTERN));
    }
}
