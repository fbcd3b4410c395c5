package orientation;

/**
 * The device heading, in degrees from 0 to 360, as the orientation sensor last reported it.
 */
public final class OrientationSensor
{
    public static volatile float azimuth;

    private OrientationSensor()
    {
    }
}
