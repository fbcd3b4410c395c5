package facing;

import android.hardware.Camera;

/**
 * The camera the screen uses; {@code key} is the camera's facing as {@link Camera.CameraInfo} gives it.
 */
public enum CameraFacing
{
    REAR(Camera.CameraInfo.CAMERA_FACING_BACK),
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT),
    ;

    public final int key;

    CameraFacing(final int key)
    {
        this.key = key;
    }
}
