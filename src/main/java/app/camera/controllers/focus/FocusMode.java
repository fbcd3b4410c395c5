package app.camera.controllers.focus;

import android.hardware.Camera;

/**
 * The focus modes the app uses; {@code value} is the camera's name for the mode (none for NONE).
 */
public enum FocusMode
{
    NONE(null),
    AUTO(Camera.Parameters.FOCUS_MODE_AUTO),
    MACRO(Camera.Parameters.FOCUS_MODE_MACRO),
    CONTINOUS_PICTURE(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE),
    CONTINOUS_VIDEO(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO),
    ;

    public final String value;

    FocusMode(final String value)
    {
        this.value = value;
    }
}
