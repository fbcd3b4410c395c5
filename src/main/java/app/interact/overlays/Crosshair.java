/*
 * Draws a centred crosshair on the given canvas: four straight ticks, four diagonal ticks and a
 * level line through the centre that turns with the current angle. The level line is drawn twice,
 * a wide black shadow first and a narrower coloured stroke on top. When the angle is within a few
 * degrees of any multiple of 45 the line turns light green and grows to 1.5 times its length and
 * width. All sizes derive from half the canvas width and the screen density, and one shared static
 * Paint is reconfigured during every call.
 */
package app.interact.overlays;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Has only static state and one static method, so it is never instantiated.
 */
class Crosshair {

//-------------------------------------------------------------------------------------|| VARIABLES ||====

    private static final Paint strokePaint = new Paint();

//-------------------------------------------------------------------------------------|| SETTING UP ||====

    /** Draws the crosshair ticks and a level line rotated by the current angle. */
    public static void drawCrosshair(Canvas canvas, Resources resources, int width, int height) {
        // Any exception ends the drawing silently, which can leave only some of the lines on the
        // canvas.
        try {
            // Setting up overlay paint for drawing crosshair
            final Paint overlayPaint = strokePaint;
            // The paint is static and its colour and width change further down, so these settings
            // are applied again on each call.
            overlayPaint.setStyle(Paint.Style.STROKE);
            overlayPaint.setStrokeCap(Paint.Cap.ROUND);
            overlayPaint.setStrokeJoin(Paint.Join.ROUND);
            overlayPaint.setAntiAlias(true);

            // Read as degrees, since the tests below compare it against the 0 to 360 range.
            final float angle = orientation.OrientationSensor.azimuth;
            // True inside a band around each multiple of 45; the bounds are exclusive, so 3.9 and
            // 47.5 match while 4.0 and 50 do not, and 0 and 360 both match.
            final boolean outerRingColor = (angle >= 0 && angle < 4) // 0 - 3
                            || (angle > 356 && angle <= 360) // 357 - 360
                            || (angle > 86 && angle < 94) // 87 - 93
                            || (angle > 176 && angle < 184) // 177 - 183
                            || (angle > 266 && angle < 274) // 267 - 273
                            || (angle > 41 && angle < 49) // 42 - 48
                            || (angle > 131 && angle < 139) // 132 - 138
                            || (angle > 221 && angle < 229) // 222 - 228
                            || (angle > 311 && angle < 319); // 312 - 318

            // ARGB colours: light green when aligned, opaque white otherwise.
            final int outerRingPkgColor = outerRingColor?0xFFC5FF7F:0xFFFFFFFF;
            // Negated and converted to radians for the trigonometry of the level line.
            final float outerRingAngleShutter = (float) Math.toRadians(-angle);
            final float outerRingCenterX = width / 2f;
            final float outerRingCenterY = height / 2f;
            // Each straight tick runs from centerX/6 to centerX/5.25 from the centre; for a width
            // of 1080 that is 90 to about 102.9 pixels.
            final float outerRingHalfRadius = outerRingCenterX / 6f;
            final float outerRingLength = outerRingCenterX / 5.25f;
            // Density multiplies every stroke width, so a density of 3 turns the 1.5 below into
            // 4.5 pixels.
            final float outerRingThickness = resources.getDisplayMetrics().density;

            // Drawing lines
            overlayPaint.setColor(0xFFDDDDDD);
            overlayPaint.setStrokeWidth(1.5f * outerRingThickness);
            canvas.drawLine(outerRingCenterX - outerRingHalfRadius, outerRingCenterY, // left
                            outerRingCenterX - outerRingLength, outerRingCenterY,
                            overlayPaint);
            canvas.drawLine(outerRingCenterX + outerRingHalfRadius, outerRingCenterY, // right
                            outerRingCenterX + outerRingLength, outerRingCenterY,
                            overlayPaint);
            canvas.drawLine(outerRingCenterX, outerRingCenterY - outerRingHalfRadius, // top
                            outerRingCenterX, outerRingCenterY - outerRingLength,
                            overlayPaint);
            canvas.drawLine(outerRingCenterX, outerRingCenterY + outerRingHalfRadius, // bottom
                            outerRingCenterX, outerRingCenterY + outerRingLength,
                            overlayPaint);
            // Drawing diagonal ticks
            final float diagonalHalfRadius = outerRingCenterX / 8f;
            // Both ends are offset by the same x and y amount, so the ticks lie on the 45 degree
            // lines; for a width of 1080 they span offsets 67.5 to 72.
            final float diagonalLength = outerRingCenterX / 7.5f;
            overlayPaint.setStrokeWidth(0.5f * outerRingThickness);
            canvas.drawLine(outerRingCenterX - diagonalLength, outerRingCenterY - diagonalLength,
                            outerRingCenterX - diagonalHalfRadius, outerRingCenterY - diagonalHalfRadius,
                            overlayPaint);  // top left
            canvas.drawLine(outerRingCenterX - diagonalLength, outerRingCenterY + diagonalLength,
                            outerRingCenterX - diagonalHalfRadius, outerRingCenterY + diagonalHalfRadius,
                            overlayPaint); // bottom left
            canvas.drawLine(outerRingCenterX + diagonalLength, outerRingCenterY - diagonalLength,
                            outerRingCenterX + diagonalHalfRadius, outerRingCenterY - diagonalHalfRadius,
                            overlayPaint);  // top right
            canvas.drawLine(outerRingCenterX + diagonalLength, outerRingCenterY + diagonalLength,
                            outerRingCenterX + diagonalHalfRadius, outerRingCenterY + diagonalHalfRadius,
                            overlayPaint); // bottom right

            // the diagonal ticks are drawn a second time with the same stroke
            overlayPaint.setStrokeWidth(0.5f * outerRingThickness);
            canvas.drawLine(outerRingCenterX - diagonalLength, outerRingCenterY - diagonalLength,
                            outerRingCenterX - diagonalHalfRadius, outerRingCenterY - diagonalHalfRadius,
                            overlayPaint);  // top left
            canvas.drawLine(outerRingCenterX - diagonalLength, outerRingCenterY + diagonalLength,
                            outerRingCenterX - diagonalHalfRadius, outerRingCenterY + diagonalHalfRadius,
                            overlayPaint); // bottom left
            canvas.drawLine(outerRingCenterX + diagonalLength, outerRingCenterY - diagonalLength,
                            outerRingCenterX + diagonalHalfRadius, outerRingCenterY - diagonalHalfRadius,
                            overlayPaint);  // top right
            canvas.drawLine(outerRingCenterX + diagonalLength, outerRingCenterY + diagonalLength,
                            outerRingCenterX + diagonalHalfRadius, outerRingCenterY + diagonalHalfRadius,
                            overlayPaint); // bottom right

            // Drawing the level line
            final float outerRingWidth = 1f * (outerRingColor?1.5f:1);
            // Half-line vector of length diagonalHalfRadius times the factor, so the whole line is
            // twice that long. With angle 0 the line is horizontal; with angle 90, cos is 0 and
            // sin is -1, so the ends are directly above and below the centre.
            final float outerRingStrokeDeltaDist =
                    (float) (StrictMath.cos(outerRingAngleShutter) * diagonalHalfRadius) * outerRingWidth;
            final float outerRingStrokeDeltaDist2 =
                    (float) (StrictMath.sin(outerRingAngleShutter) * diagonalHalfRadius) * outerRingWidth;

            // 1st stroke - shadow
            overlayPaint.setColor(0xFF000000);
            // Wider than the coloured stroke drawn over it (2.5 against 1.75), so a black edge
            // stays visible around the line; for the aligned case that is 3.75 times density.
            overlayPaint.setStrokeWidth(2.5f * outerRingWidth * outerRingThickness);
            // The y terms have signs opposite to the x terms because canvas y grows downward, so
            // the second end sits at angle degrees clockwise from the right.
            canvas.drawLine(outerRingCenterX - outerRingStrokeDeltaDist, outerRingCenterY + outerRingStrokeDeltaDist2,
                            outerRingCenterX + outerRingStrokeDeltaDist, outerRingCenterY - outerRingStrokeDeltaDist2,
                            overlayPaint);
            // 2nd stroke - colour
            overlayPaint.setColor(outerRingPkgColor);
            // Drawn after the shadow so it lies on top; 1.75 times density, or 2.625 when aligned.
            overlayPaint.setStrokeWidth(outerRingWidth * 1.75f * outerRingThickness);
            canvas.drawLine(outerRingCenterX - outerRingStrokeDeltaDist, outerRingCenterY + outerRingStrokeDeltaDist2,
                            outerRingCenterX + outerRingStrokeDeltaDist, outerRingCenterY - outerRingStrokeDeltaDist2,
                            overlayPaint);
        } catch (Exception ignored) {}
    }

}
