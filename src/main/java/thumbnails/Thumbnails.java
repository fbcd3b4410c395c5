package thumbnails;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import activities.HostActivity;

import app.gallery.widget.list.albums.AlbumsData;

import com.bumptech.glide.Glide;
import com.elnedor.cpd.R;

import java.util.List;

import views.ViewFinder;

/**
 * The camera screen's last-shot thumbnail: shows the newest captured media; a tap opens the
 * gallery.
 */
public final class Thumbnails
{
    private Thumbnails()
    {
    }

    /**
     * Refreshes the thumbnail from the output folder; it is hidden while there is no media.
     */
    public static void refresh(final Context context)
    {
        final ImageView view = (ImageView) ViewFinder.find(context, R.id.last_shot_thumbnail);
        if (view == null) {
            return;
        }
        final List<AlbumsData.Album> albums = AlbumsData.load(AlbumsData.getOutputFolder());
        if (albums.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(view).load(albums.get(0).media.get(0).uri).centerCrop().into(view);
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), HostActivity.class)));
    }
}
