package app.gallery.widget.list.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class ensures that all the grid items are properly configured
 * to handle their desired span size.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    final RecyclerView recyclerView;
    final SpanCountProvider spanCountProvider;

    GridSpanSizeLookup(SpanCountProvider spanCountProvider, RecyclerView recyclerView)
    {
        this.spanCountProvider = spanCountProvider;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position)
    {
        // With no adapter attached, every position takes a single span.
        if (recyclerView.getAdapter() == null) return 1;

        final int type = recyclerView.getAdapter().getItemViewType(position);

        // Type 2 fills the whole row and type 1 takes one cell. Any other type throws, so a new
        // view type must be handled here.
        if (type == 2)
        {
            // This item will take the full span.
            return spanCountProvider.getSpanCount();
        }
        else if (type != 1)
        {
            throw new UnsupportedOperationException( strings.StringConcat.concat("View type not handled: ", type));
        }

        return 1;
    }
}
