/*
 * Robolectric tests pin down the capture file name format, with its per-second counter, and the
 * media output folder. A fixed calendar time is formatted with the IMG_ and VID_ prefixes. The
 * output folder is checked for the DCIM relative path and for a null output location.
 */
package app.storage.device.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import volume.VolumeConfig;

@RunWith(RobolectricTestRunner.class)
public class CaptureStorageTest
{
    @Test
    public void namesInTheSameSecondGetCounters()
    {
        final Context context = RuntimeEnvironment.getApplication();
        // Uses the default time zone, with zero-based months. MAY, 6, 7:08:09 in 2031 becomes
        // 20310506_070809.
        final long time = new java.util.GregorianCalendar(2031, java.util.Calendar.MAY, 6, 7, 8, 9).getTimeInMillis();
        assertEquals("IMG_20310506_070809", FileNameGenerator.buildFileName(context, time, "IMG_", true));
        // Adding 300 ms stays within the same second, so the counter suffix _1 is appended.
        assertEquals("IMG_20310506_070809_1", FileNameGenerator.buildFileName(context, time + 300, "IMG_", true));
        // Still within the same second, so the counter goes to _2 although the prefix changed. The
        // counter is shared across prefixes.
        assertEquals("VID_20310506_070809_2", FileNameGenerator.buildFileName(context, time + 600, "VID_", true));
    }

    /** From API 29 the output goes through MediaStore under the relative path. */
    @Test
    public void outputFolderIsTheAppFolderUnderDcim() throws Exception
    {
        assertEquals("DCIM/Cameringo", MediaDirectories.getRelativePath(0));
        assertNull(MediaDirectories.getOutputLocation(new VolumeConfig(), 0));
    }
}
