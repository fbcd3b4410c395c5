package app.gallery.widget.list.grid;

/**
 * The number of cells in a row of the media grid.
 */
interface SpanCountProvider
{
    int getSpanCount();
}
