package app.ntv;

import ui.UiUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import appinfo.AppInfo;

import com.elnedor.cpd.R;

/** Native code management. */
public class NativeLoader {

    /** Error message shown when the native library could not be loaded. */
    private static volatile String errorMessage = "CODE: NTV-LIB";

    /** Define if native library was loaded or not. */
    private static volatile boolean nativeLoaded = false;

//--------------------------------------------------------------------------------------------|| LOAD ||====

    static {
        // Runs once, when the class is first used. A failed load leaves nativeLoaded false and the
        // default error message in place.
        try {
            System.loadLibrary("native"); // loads native library

            // Cleared only on success, so a non-empty message marks a failed load.
            errorMessage = ""; // no error to report
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError ignored) {
            nativeLoaded = false;
        }
    }

//------------------------------------------------------------------------------------------|| INIT ||====

    /** Returns {@code true} if the native library is loaded; otherwise shows the native error message
     * and returns {@code false}. */
    public static boolean initialize(Context context) {
        if (nativeLoaded) return true;

        try {
            // With the library missing the message is still set, so the alert is shown and false
            // is returned. An exception while showing the alert falls through to the metadata
            // step.
            if (!TextUtils.isEmpty(errorMessage)) { // is not empty, so we have an error message
                showNativeError(context, errorMessage);
                return false;
            }
        } catch (UnsatisfiedLinkError | Exception ignored) {}

        try {
            final String packageName = context.getPackageName();

            final PackageManager packageManager = context.getPackageManager();
            // Only the first signing certificate is sent. A missing package, an empty signature
            // array or any other exception is swallowed and skips pushMeta.
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            final String firstSignature = packageInfo.signatures[0].toCharsString();

            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final CharSequence applicationTag = packageManager.getApplicationLabel(applicationInfo);
            final int applicationFlags = applicationInfo.flags;

            // send app data as meta data
            NativeLibSys.pushMeta(applicationTag.toString(), packageName, firstSignature, applicationFlags);

        } catch (Exception ignored) {}

        // Reports the load state only; a failed pushMeta does not change it.
        return nativeLoaded;
    }

    /** Shows an alert with the native error message. */
    private static void showNativeError(Context context, String message) {
        String errorTitle = AppInfo.getAppName(context, false, true, false);
        final String errorBody = context.getString(R.string.native_error) + "\n\n"
                + context.getString(R.string.reinstall_message) + "\n\n" + message;

        UiUtils.showAlert(context, errorTitle, errorBody, true);
    }

//------------------------------------------------------------------------------------------||: ||========

    /** Native lib can use GL3 pixel buffers. */
    public static void useGL3PixelBuffers(boolean enable) {
        // Each native call below is guarded by nativeLoaded, because calling a native method whose
        // library failed to load throws UnsatisfiedLinkError. Without the library the wrappers do
        // nothing or return fixed values: disposed true, disposing and setting up false,
        // capabilities empty.
        if (nativeLoaded) NativeLib.useGL3PixelBuffers(enable);
    }

//------------------------------------------------------------------------------------------|| IS ||====

    /** Native environment was disposed? */
    public static boolean isDisposed() { return nativeLoaded?NativeLib.isDisposed():true; }

    /** Native environment started dispose? */
    public static boolean isDisposing() { return nativeLoaded?NativeLib.isDisposing():false; }

    /** Native library was loaded successfully? */
    public static boolean isLoaded() { return nativeLoaded; }

    /** Native environment started setup? */
    public static boolean isGLEnvironmentSettingUp() {
        return nativeLoaded?NativeLib.isGLEnvironmentSettingUp():false;
    }

//------------------------------------------------------------------------------------------|| GET ||====

    /** Device and OpenGL capabilities. */
    public static String getDeviceCapabilities() { return nativeLoaded?NativeLib.getDeviceCapabilities():""; }

//------------------------------------------------------------------------------------------|| DISPOSE ||==

    /** Native renderer Dispose. */
    public static void dispose() { if (nativeLoaded)NativeLib.dispose(); }

}
