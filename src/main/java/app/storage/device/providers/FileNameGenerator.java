/*
 * Builds time-based file names from the date pattern of the current naming config. A shared static
 * record of recent names lets calls that format to the same time get distinct names.
 */
package app.storage.device.providers;

import android.content.Context;

import cache.RecentItems;

import naming.NamingConfig;
import naming.NamingConfigs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class FileNameGenerator {
    public static final int START_INDEX = 0;
    private static final RecentItems<String> recentNames = new RecentItems<>(100);
    private static final SimpleDateFormat fileNameFormat;

    static {
        fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        fileNameFormat.setTimeZone(Calendar.getInstance().getTimeZone());
    }

    public static String buildFileName(final Context context,
                                       long timeInMills,
                                       final String prefix,
                                       boolean testForCollisions) {
        final NamingConfig config = NamingConfigs.get(context);
        // A formatter is built on each call because the pattern is read from the naming config
        // each time.
        final SimpleDateFormat configFormat = new SimpleDateFormat(config.datePattern, Locale.ENGLISH);
        final String timeDate = configFormat.format(new Date(timeInMills));
        String result = timeDate;

        // Appends a counter while the name collides with a recently used one.
        if (testForCollisions) {
            // The first clash yields the suffix 1: if T and T_1 are both recorded, the loop ends
            // at T_2. The prefix is not part of the check.
            int index = START_INDEX;
            while (recentNames.contains(result)) {
                index++;
                result = timeDate.concat("_").concat(String.valueOf(index));
            }
        }

        // Names are recorded even when collisions are not tested, so later checked calls still
        // avoid them.
        recentNames.add(result);
        return prefix + result;
    }

}
