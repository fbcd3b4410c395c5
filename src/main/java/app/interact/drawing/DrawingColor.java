/*
 * Defines a fixed palette of drawing colors, each enum constant holding its packed int color value
 * in a public final field.
 */
package app.interact.drawing;

/**
 * Colors available for drawing.
 */
public enum DrawingColor {
    BLACK(0xFF000000),
    BLUE(0xFF77C6FF),
    GRAY(0xFF808080),
    RED(0xFFFF5B5B),
    GREEN(0xFF77C67A),
    ORANGE(0xFFFFA500),
    PINK(0xFFFFC0CB),
    PURPLE(0xFFA020F0),
    WHITE(0xFFEEEEEE),
    YELLOW(0xFFFFDE5B);

    public final int color;

    DrawingColor(final int value) {
        this.color = value;
    }
}
