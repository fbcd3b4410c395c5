package app.camera.controllers.focus;

import android.hardware.Camera;

import java.util.List;

/**
 * The focus areas that go with a focus mode; null areas leave the choice to the camera.
 */
public final class FocusAdjusters
{
    final List<Camera.Area> areas;

    FocusAdjusters(final List<Camera.Area> areas)
    {
        this.areas = areas;
    }
}
