/*
 * Shows an album's media as a grid with a text header before each day's run. setMedia flattens the
 * media into rows that mix day strings and MediaItem objects, and the inner Cells adapter builds
 * and binds views from those rows by type. The selection set is shared: selectRange fills it, and
 * Cells tints the cells that are in it. A long press runs beginSelection, which selects one cell
 * and starts DragSelectTouchListener; the listener then calls selectRange as the finger moves. A
 * tap hands the media list and the item's index to the OpenListener, so setMedia must run before
 * any cell can be tapped.
 */
package app.gallery.widget.list.grid;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elnedor.cpd.R;

import items.MediaItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The media grid of an album: a header row (view type 2) for each day, then that day's media in
 * cells (view type 1). A long press starts a drag selection over the cells.
 */
public final class ListMediaGrid extends RecyclerView implements DragSelectTouchListener.SelectionHost
{
    private static final int SPAN_COUNT = 3;

    /**
     * Rows in adapter order: a String day label for each header and a MediaItem for each cell.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Membership goes through MediaItem's equals and hashCode.
     */
    private final Set<MediaItem> selection = new HashSet<>();
    private final DragSelectTouchListener dragSelect;
    private List<MediaItem> media;
    private OpenListener openListener;

    public ListMediaGrid(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        final Layout layout = new Layout(context);
        layout.setSpanSizeLookup(new MediaSpanSizeLookup(layout, this));
        setLayoutManager(layout);
        dragSelect = new DragSelectTouchListener(context, this);
        addOnItemTouchListener(dragSelect);
        setAdapter(new Cells());
    }

    /**
     * Shows the given media, newest first, under a header per day; the selection is cleared. A
     * tap on a cell opens that media through the listener.
     */
    public void setMedia(final List<MediaItem> media, final OpenListener openListener)
    {
        this.media = media;
        this.openListener = openListener;
        rows.clear();
        selection.clear();
        dragSelect.reset();
        String day = null;
        for (final MediaItem item : media) {
            // Days are compared as strings in the default date format, so items share a header
            // when they format to the same date. Items of the 5th, 5th and 4th give rows [5th,
            // item, item, 4th, item]; a list not grouped by day would repeat headers.
            final String itemDay = DateFormat.getDateInstance().format(new Date(item.date));
            if (!itemDay.equals(day)) {
                day = itemDay;
                rows.add(day);
            }
            rows.add(item);
        }
        // The whole data set is reported changed because every row may have moved.
        getAdapter().notifyDataSetChanged();
        scrollToPosition(0);
    }

    /**
     * Selects or deselects the media cells from..to (inclusive); headers are skipped.
     */
    @Override
    public void selectRange(final int from, final int to, final boolean selected)
    {
        // from and to are adapter positions with from no greater than to; with rows [day, a, b,
        // day, c], selectRange(0, 4, true) selects a, b and c and skips both headers.
        for (int position = from; position <= to; position++) {
            final Object row = rows.get(position);
            if (row instanceof MediaItem) {
                if (selected) {
                    selection.add((MediaItem) row);
                } else {
                    selection.remove(row);
                }
            }
        }
        // The whole range is refreshed, headers included: 0..4 gives a count of 5.
        getAdapter().notifyItemRangeChanged(from, to - from + 1);
    }

    /**
     * The grid's layout: SPAN_COUNT cells a row.
     */
    static final class Layout extends GridLayoutManager implements SpanCountProvider
    {
        Layout(final Context context)
        {
            super(context, SPAN_COUNT);
        }
    }

    private final class Cells extends Adapter<ViewHolder>
    {
        @Override
        public int getItemViewType(final int position)
        {
            // Type 1 for media cells and 2 for headers; onCreateViewHolder depends on these
            // values.
            return rows.get(position) instanceof MediaItem ? 1 : 2;
        }

        @Override
        public int getItemCount()
        {
            return rows.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
        {
            final View view;
            if (viewType == 2) {
                final TextView header = new TextView(getContext());
                final int padding = getResources().getDimensionPixelSize(R.dimen.gallery_header_padding);
                header.setPadding(padding, padding, padding, padding);
                header.setTextColor(ContextCompat.getColor(getContext(), R.color.gallery_header_text));
                view = header;
            } else {
                view = new SquareImage(getContext());
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setOnLongClickListener(ListMediaGrid.this::beginSelection);
                // Headers sit between the cells, so the adapter position differs from the index in
                // media: in [day, a, b, day, c], c is at position 4 but index 2. indexOf finds the
                // index by equals.
                view.setOnClickListener(cell -> openListener.onOpen(media, media.indexOf(rows.get(getChildAdapterPosition(cell)))));
            }
            // Width fills the span; SquareImage then sets the height to the width.
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
        {
            final Object row = rows.get(position);
            if (!(row instanceof MediaItem)) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            final ImageView cell = (ImageView) holder.itemView;
            final boolean selected = selection.contains(row);
            // Activated state marks selection for state-based drawables; the colour filter tints
            // the image itself.
            cell.setActivated(selected);
            if (selected) {
                cell.setColorFilter(ContextCompat.getColor(getContext(), R.color.gallery_selection), PorterDuff.Mode.SRC_ATOP);
            } else {
                cell.clearColorFilter();
            }
            Glide.with(cell).load(((MediaItem) row).uri).centerCrop().into(cell);
        }
    }

    /**
     * A long press on a cell selects it and anchors the drag selection there.
     */
    private boolean beginSelection(final View cell)
    {
        final int position = getChildAdapterPosition(cell);
        // NO_POSITION comes back when the cell has no adapter position, as during a data change.
        if (position == NO_POSITION) {
            return false;
        }
        selectRange(position, position, true);
        dragSelect.begin(position);
        return true;
    }

    public interface OpenListener
    {
        void onOpen(List<MediaItem> media, int index);
    }

    /**
     * A cell as tall as it is wide.
     */
    private static final class SquareImage extends ImageView
    {
        SquareImage(final Context context)
        {
            super(context);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
        {
            // Passing the width spec as the height makes each cell square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
