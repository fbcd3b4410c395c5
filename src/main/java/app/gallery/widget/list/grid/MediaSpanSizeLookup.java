/*
 * Assigns grid span sizes by view type: type 2 fills the whole row using the provider's current
 * span count, type 1 takes one cell, and any other type throws.
 */
package app.gallery.widget.list.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MediaSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SpanCountProvider spanCountProvider;
    final RecyclerView recyclerView;

    MediaSpanSizeLookup(SpanCountProvider spanCountProvider, RecyclerView recyclerView) {
        this.spanCountProvider = spanCountProvider;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
        if (recyclerView.getAdapter() == null) {
            // With no adapter there are no view types to read, so each position defaults to one
            // cell.
            return 1;
        }
        int type = recyclerView.getAdapter().getItemViewType(position);
        if (type == 2) {
            return spanCountProvider.getSpanCount();
        } else if (type == 1) {
            return 1;
        } else {
            throw new UnsupportedOperationException("View type not handled: " + type);
        }
    }
}
