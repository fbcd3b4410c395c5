package app.gallery.widget.list.albums;

import android.os.Environment;

import app.storage.device.providers.MediaDirectories;

import items.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mediaformat.MediaFormats;

/**
 * The app's captured media as albums: one per folder under the output folder that holds media.
 */
public final class AlbumsData
{
    private AlbumsData()
    {
    }

    /**
     * The output folder the camera saves into (the media type does not change it).
     */
    public static File getOutputFolder()
    {
        return new File(Environment.getExternalStorageDirectory(), MediaDirectories.getRelativePath(0));
    }

    /**
     * The albums under the given folder, each with its media newest first, the album with the
     * newest media first.
     */
    public static List<Album> load(final File folder)
    {
        final List<Album> albums = new ArrayList<>();
        collect(folder, albums);
        Collections.sort(albums, (a, b) -> Long.compare(b.media.get(0).date, a.media.get(0).date));
        return albums;
    }

    private static void collect(final File folder, final List<Album> albums)
    {
        final File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        final List<MediaItem> media = new ArrayList<>();
        for (final File file : files) {
            final MediaFormats.Format format = MediaFormats.fromFileName(file.getName());
            if (file.isDirectory()) {
                collect(file, albums);
            } else if (format != null) {
                media.add(new MediaItem(file, format));
            }
        }
        if (!media.isEmpty()) {
            Collections.sort(media, (a, b) -> Long.compare(b.date, a.date));
            albums.add(new Album(folder.getName(), media));
        }
    }

    public static final class Album
    {
        public final String name;
        public final List<MediaItem> media;

        Album(final String name, final List<MediaItem> media)
        {
            this.name = name;
            this.media = media;
        }
    }
}
