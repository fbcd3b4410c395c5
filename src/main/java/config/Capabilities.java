package config;

import android.content.Context;
import android.hardware.Camera;

import capabilities.CameraCapabilities;

/**
 * What the device can do, read from its camera's parameters.
 */
public final class Capabilities
{
    private static boolean videoSupported;

    private Capabilities()
    {
    }

    /**
     * Reads from the camera's parameters whether it offers the auto-exposure lock and video sizes.
     * Where the camera names no video sizes of its own, it records at its preview sizes.
     */
    public static void read(final Camera.Parameters params)
    {
        CameraCapabilities.exposureLockSupported = params.isAutoExposureLockSupported();
        videoSupported = params.getSupportedVideoSizes() != null || params.getSupportedPreviewSizes() != null;
    }

    /**
     * Whether the camera records video, as last read.
     */
    public static boolean isVideoSupported(final Context context)
    {
        return videoSupported;
    }
}
