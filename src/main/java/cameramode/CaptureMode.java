package cameramode;

/**
 * What the camera screen captures.
 */
public enum CaptureMode
{
    MODE_PHOTO,
    MODE_VIDEO,
    MODE_GIF,
    MODE_PANORAMA,
    MODE_LITTLE_PLANET,
}
