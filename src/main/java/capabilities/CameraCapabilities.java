package capabilities;

/**
 * What the device's camera offers, as its parameters tell.
 */
public class CameraCapabilities
{
    /**
     * Whether the camera offers the auto-exposure lock. Set by config.Capabilities.read from the
     * camera's parameters.
     */
    public static boolean exposureLockSupported;
}
