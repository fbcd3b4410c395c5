/*
 * Three histogram display modes, each tied to a fixed integer from 0 to 2.
 */
package app.controls.histogram;

enum HistogramMode
{
    NONE(0),
    LUMA(1),
    RGB(2);

    public final int value;

    HistogramMode(int i) {
        this.value = i;
    }
}
