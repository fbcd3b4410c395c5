package app.gallery.widget.list.albums;

import views.ViewFinder;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedor.cpd.R;

public final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView image;
    private final TextView title;

    private Collection.OnAlbumClickListener listener;
    private AlbumsData.Album item;

    public AlbumViewHolder(View itemView) {
        super(itemView);

        image = (ImageView) ViewFinder.find(itemView,  R.id.image);
        title = (TextView) ViewFinder.find(itemView,  R.id.title);

        // Set text view compound drawable padding
        title.setCompoundDrawablePadding((int) (itemView.getResources().getDisplayMetrics().density * 6));
    }

    /**
     * Keeps item and listener for onClick. A null item clears the title and leaves the text color
     * unchanged.
     */
    public void bind(AlbumsData.Album item, int textColor, Collection.OnAlbumClickListener listener) {
        this.item = item;
        this.listener = listener;

        // Set item label
        if(item != null) {
            title.setText(item.name);

            // Set text color
            title.setTextColor(textColor);
        }
        else {
            // Clear text title
            title.setText(null);
        }

        // Set clip to outline if is possible
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline clipping exists only from Lollipop on.
            itemView.setClipToOutline(true);
        }

        // Set or clear the click listeners
        // With a listener, clicks go to this holder with haptics off. Without one, click and
        // long-click handlers are both removed.
        if(listener != null) {
            itemView.setOnClickListener(this);
            itemView.setHapticFeedbackEnabled(false);
        }
        else {
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a non-null item and listener are bound.
        if(listener != null && item != null) {
            listener.onAlbumClick(item);
        }
    }

}
