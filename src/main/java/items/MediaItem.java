/*
 * A snapshot of one media file: its URI, format, modification time and length, all read once in
 * the constructor, so later changes to the file are not reflected.
 */
package items;

import android.net.Uri;

import java.io.File;

import mediaformat.MediaFormats;

/**
 * One captured media file shown by the gallery.
 */
public final class MediaItem
{
    public final Uri uri;
    public final MediaFormats.Format format;
    public final long date;
    public final long size;

    public MediaItem(final File file, final MediaFormats.Format format)
    {
        this.uri = Uri.fromFile(file);
        this.format = format;
        // java.io.File returns 0 for both lastModified and length when the file is missing.
        this.date = file.lastModified();
        this.size = file.length();
    }
}
