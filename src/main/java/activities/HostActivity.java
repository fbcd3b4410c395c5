/*
 * Shows the gallery as three layers of views in one activity. At creation the album list is filled
 * from the output folder. Tapping an album fills the media grid and swaps the list for it. Tapping
 * a grid cell opens the pager viewer over them. Back unwinds these layers in reverse order before
 * leaving the activity.
 */
package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.widget.fast_scroller.FastScroller;
import app.gallery.widget.list.albums.AlbumsData;
import app.gallery.widget.list.albums.Collection;
import app.gallery.widget.list.grid.ListMediaGrid;
import app.gallery.widget.pager.MediaPager;
import app.gallery.widget.pager.MediaPagerAdapter;

import collection.MediaActionsListener;
import collection.MediaPage;

import com.elnedor.cpd.R;

import items.MediaItem;

import java.util.List;

/**
 * The gallery: the albums of the app's captured media, an album's media grid, and the media
 * viewer.
 */
public class HostActivity extends AppCompatActivity
        implements Collection.OnAlbumClickListener, ListMediaGrid.OpenListener, MediaActionsListener
{
    /**
     * Starts the video player of a viewer page; the player hands nothing back.
     */
    public final ActivityResultLauncher<Intent> videoLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        final RecyclerView albums = findViewById(R.id.gallery_albums);
        albums.setLayoutManager(new LinearLayoutManager(this));
        // Albums are loaded once, when the activity is created. The adapter reports taps back
        // through this, to onAlbumClick.
        albums.setAdapter(new Collection(AlbumsData.load(AlbumsData.getOutputFolder()),
                ContextCompat.getColor(this, R.color.gallery_album_title), this));
        final FastScroller scroller = findViewById(R.id.gallery_fast_scroller);
        // The fast scroller drives the media grid, not the album list.
        scroller.attach(findViewById(R.id.gallery_grid));
    }

    @Override
    public void onAlbumClick(final AlbumsData.Album album)
    {
        final ListMediaGrid grid = findViewById(R.id.gallery_grid);
        // The grid gets the album's media and reports cell taps to onOpen. Only after that is the
        // album list hidden and the grid shown.
        grid.setMedia(album.media, this);
        findViewById(R.id.gallery_albums).setVisibility(View.GONE);
        findViewById(R.id.gallery_media).setVisibility(View.VISIBLE);
    }

    /**
     * A tap on a grid cell opens the viewer on that media.
     */
    @Override
    public void onOpen(final List<MediaItem> media, final int index)
    {
        final MediaPager viewer = findViewById(R.id.gallery_viewer);
        viewer.setAdapter(new MediaPagerAdapter(media, this));
        // The index is set after the new adapter, so it counts that album's items: index 3 opens
        // the fourth item.
        viewer.setCurrentItem(index);
        viewer.setVisibility(View.VISIBLE);
    }

    /**
     * A tap on a viewer page shows or hides the system bars.
     */
    @Override
    public void onMediaClick(final MediaPage page)
    {
        final View decor = getWindow().getDecorView();
        // Bars are hidden only when the flags equal exactly SYSTEM_UI_FLAG_VISIBLE (0). Any other
        // value, such as FULLSCREEN|HIDE_NAVIGATION from the last tap, restores them. So
        // successive taps alternate.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the viewer, then returns from an album's grid to the albums.
        if (findViewById(R.id.gallery_viewer).getVisibility() == View.VISIBLE) {
            // The grid beneath stays visible, so the next back goes from the grid to the albums.
            findViewById(R.id.gallery_viewer).setVisibility(View.GONE);
        } else if (findViewById(R.id.gallery_media).getVisibility() == View.VISIBLE) {
            findViewById(R.id.gallery_media).setVisibility(View.GONE);
            findViewById(R.id.gallery_albums).setVisibility(View.VISIBLE);
        } else {
            // This is reached only when neither the viewer nor the media grid is visible, so the
            // default back handling runs.
            super.onBackPressed();
        }
    }
}
