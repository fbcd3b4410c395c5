package activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.widget.fast_scroller.FastScroller;
import app.gallery.widget.list.albums.AlbumsData;
import app.gallery.widget.list.albums.Collection;
import app.gallery.widget.list.grid.ListMediaGrid;

import com.elnedor.cpd.R;

/**
 * The gallery: the albums of the app's captured media, and an album's media grid.
 */
public class HostActivity extends AppCompatActivity implements Collection.OnAlbumClickListener
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        final RecyclerView albums = findViewById(R.id.gallery_albums);
        albums.setLayoutManager(new LinearLayoutManager(this));
        albums.setAdapter(new Collection(AlbumsData.load(AlbumsData.getOutputFolder()),
                ContextCompat.getColor(this, R.color.gallery_album_title), this));
        final FastScroller scroller = findViewById(R.id.gallery_fast_scroller);
        scroller.attach(findViewById(R.id.gallery_grid));
    }

    @Override
    public void onAlbumClick(final AlbumsData.Album album)
    {
        final ListMediaGrid grid = findViewById(R.id.gallery_grid);
        grid.setMedia(album.media);
        findViewById(R.id.gallery_albums).setVisibility(View.GONE);
        findViewById(R.id.gallery_media).setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        // Back from an album's grid returns to the albums.
        if (findViewById(R.id.gallery_media).getVisibility() == View.VISIBLE) {
            findViewById(R.id.gallery_media).setVisibility(View.GONE);
            findViewById(R.id.gallery_albums).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
