package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What kind of device the app runs on.
 */
public final class DeviceProfile
{
    private DeviceProfile()
    {
    }

    /**
     * A low-memory device gets the smallest qualities.
     */
    public static boolean isRestricted(final Context context)
    {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
