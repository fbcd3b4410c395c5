/*
 * Draws a compass overlay centred on the canvas: a cross of four short arms, four diagonal ticks,
 * and a needle rotated by the negated device azimuth. The needle is longer, thicker and recoloured
 * when the heading lies within 4 degrees of a multiple of 45. Every size comes from half the
 * canvas width, and stroke widths scale with screen density.
 */
package app.interact.overlays;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import orientation.OrientationSensor;

class CompassPainter {
    
    /**
     * A single Paint is shared by every call; each group of lines sets its own colour and width
     * first.
     */
    private static final Paint strokePaint = new Paint();
    
    public static void draw(Canvas canvas, Resources resources, int width, int height) {
        try {
            configurePaint();
            
            int color;
            
            // Define main reference values
            float azimuth = OrientationSensor.azimuth;
            // Bounds are exclusive except at 0 and 360. Example: an azimuth of 47 is aligned
            // because it lies between 41 and 49, while 50 is not; a negative value or one above
            // 360 is never aligned.
            boolean isAligned = azimuth >= 0 && azimuth < 4 ||
                    azimuth > 356 && azimuth <= 360 || azimuth > 86 && azimuth < 94 ||
                    azimuth > 176 && azimuth < 184 || azimuth > 266 && azimuth < 274 ||
                    azimuth > 41 && azimuth < 49 || azimuth > 131 && azimuth < 139 ||
                    azimuth > 221 && azimuth < 229 || azimuth > 311 && azimuth < 319;
            
            if (isAligned) {
                color = 0xFFC5FF7F;
            } else {
                color = Color.WHITE;
            }
            
            // Negated so the needle turns against growing heading; radians are needed for cos and
            // sin.
            float theta = (float) Math.toRadians(-azimuth);
            float cx = width / 2.0f;
            float cy = height / 2.0f;
            // Example with width 1080: cx is 540, minor 90 and major about 102.9, so each arm runs
            // about 90 to 103 px from the centre.
            float minor = cx / 6f;
            float major = cx / 5.25f;
            float ax = cx - major;
            final float bx = cx + major;
            float ay = cy - major;
            final float by = cy + major;
            float leftInnerX = cx - minor;
            final float topInnerY = cy - minor;
            float rightInnerX = cx + minor;
            final float bottomInnerY = cy + minor;
            // For cx 540, ext is 67.5 and pro 72. Ticks join diagonal offsets 67.5 and 72, and the
            // needle's half-length is 67.5, or 101.25 when aligned.
            float ext = cx / 8f;
            float pro = cx / 7.5f;
            final float diagInnerX;
            final float diagOuterCx;
            float density = resources.getDisplayMetrics().density;
            float widthMul = 1.5f;
            strokePaint.setColor(0xFFDDDDDD);
            strokePaint.setStrokeWidth(density * 1.5f);
            canvas.drawLine(leftInnerX, cy, ax, cy, strokePaint); //left
            canvas.drawLine(rightInnerX, cy, bx, cy, strokePaint); //right
            canvas.drawLine(cx, topInnerY, cx, ay, strokePaint); //top
            canvas.drawLine(cx, bottomInnerY, cx, by, strokePaint); //bottom
            
            // Sides drawing section
            
            strokePaint.setStrokeWidth(density * 0.5f);
            diagInnerX = cx - ext;
            diagOuterCx = cx - pro;
            final float diagInnerY = cy - ext;
            final float diagOuterCy = cy - pro;
            final float diagInnerX2 = cx + ext;
            final float diagInnerY2 = cy + ext;
            final float diagOuterCx2 = cx + pro;
            final float diagOuterCy2 = cy + pro;
            canvas.drawLine(diagOuterCx, diagOuterCy, diagInnerX, diagInnerY, strokePaint);
            canvas.drawLine(diagOuterCx, diagOuterCy2, diagInnerX, diagInnerY2, strokePaint);
            canvas.drawLine(diagOuterCx2, diagOuterCy, diagInnerX2, diagInnerY, strokePaint);
            canvas.drawLine(diagOuterCx2, diagOuterCy2, diagInnerX2, diagInnerY2, strokePaint);
            
            // Sides redrawing section
            
            strokePaint.setStrokeWidth(density * 0.5f);
            canvas.drawLine(diagOuterCx, diagOuterCy, diagInnerX, diagInnerY, strokePaint);
            canvas.drawLine(diagOuterCx, diagOuterCy2, diagInnerX, diagInnerY2, strokePaint);
            canvas.drawLine(diagOuterCx2, diagOuterCy, diagInnerX2, diagInnerY, strokePaint);
            canvas.drawLine(diagOuterCx2, diagOuterCy2, diagInnerX2, diagInnerY2, strokePaint);
            
            // Direction drawing section
            
            float absLen = 1f;
            // When aligned the needle is 1.5 times longer and widthMul keeps 1.5. Testing the
            // colour below matches testing isAligned, since the colour comes from it.
            if (isAligned) {
                absLen *= 1.5f;
            }
            
            if (color != 0xFFC5FF7F) {
                widthMul = 1f;
            }
            
            // Example: an azimuth of 90 gives theta -π/2, cos 0 and sin -1, so needleDy is -101.25
            // and the needle is vertical.
            float needleDx = (float) (StrictMath.cos(theta) * ext) * absLen;
            float needleDy = (float) (StrictMath.sin(theta) * ext) * absLen;
            
            // Black outline under the colored line
            strokePaint.setColor(Color.BLACK);
            // The wider black stroke goes down first and the narrower coloured stroke is drawn
            // over the same segment, leaving a black edge.
            strokePaint.setStrokeWidth(2.5f * widthMul * density);
            // needleDy is subtracted at the end that adds needleDx, because canvas y grows downward.
            final float dirCx2 = cx - needleDx;
            final float dirCy2 = cy + needleDy;
            final float dirBx = cx + needleDx;
            final float dirBy = cy - needleDy;
            canvas.drawLine(dirCx2, dirCy2, dirBx, dirBy, strokePaint);
            
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(1.75f * widthMul * density);
            canvas.drawLine(dirCx2, dirCy2, dirBx, dirBy, strokePaint);
        } catch (Exception e) {
            // Drawing problems are ignored
        }
    }
    
    /**
     * Reapplied on each draw because the Paint is shared.
     */
    private static void configurePaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);
    }
}
