/*
 * Adapter for the albums list. Each row inflates the gallery_album layout and hands its album, the
 * text colour and the click listener to the holder, then Glide loads the cover. The album list is
 * used as given, so changes to it must be reported to this adapter.
 */
package app.gallery.widget.list.albums;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elnedor.cpd.R;

import java.util.List;

/**
 * The albums list: one row per album, a click opens that album.
 */
public final class Collection extends RecyclerView.Adapter<AlbumViewHolder>
{
    private final List<AlbumsData.Album> albums;
    private final int textColor;
    private final OnAlbumClickListener listener;

    public Collection(final List<AlbumsData.Album> albums, final int textColor, final OnAlbumClickListener listener)
    {
        this.albums = albums;
        this.textColor = textColor;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumViewHolder holder, final int position)
    {
        // The cover reads the album's first media item, so every album needs at least one;
        // AlbumsData only builds albums that hold media.
        final AlbumsData.Album album = albums.get(position);
        holder.bind(album, textColor, listener);
        // The album's cover is its newest media.
        Glide.with(holder.image).load(album.media.get(0).uri).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount()
    {
        return albums.size();
    }

    public interface OnAlbumClickListener
    {
        void onAlbumClick(AlbumsData.Album album);
    }
}
