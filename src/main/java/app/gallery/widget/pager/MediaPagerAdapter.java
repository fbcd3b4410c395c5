package app.gallery.widget.pager;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.graphics.glide.extensions.UriCacheKey;

import collection.MediaActionsListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.elnedor.cpd.R;

import imaging.LoadedDrawable;
import imaging.PlaceholderDrawable;

import items.MediaItem;

import java.io.IOException;
import java.util.List;

/**
 * The media viewer's pages: one MediaPageView per media item, its picture loaded with Glide.
 */
public final class MediaPagerAdapter extends BasePagerAdapter
{
    private final List<MediaItem> media;
    private final MediaActionsListener listener;

    public MediaPagerAdapter(final List<MediaItem> media, final MediaActionsListener listener)
    {
        this.media = media;
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        return media.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        final MediaItem item = media.get(position);
        final MediaPageView page = new MediaPageView(container.getContext(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int orientation = readOrientation(item);
        page.setMedia(item, orientation, listener);
        container.addView(page);

        final int pageColor = ContextCompat.getColor(container.getContext(), R.color.gallery_page_placeholder);
        RequestBuilder<Drawable> request = Glide.with(page).load(item.uri)
                .signature(new UriCacheKey(item.uri, item.date, item.size, orientation))
                .placeholder(new PlaceholderDrawable(pageColor))
                // A video without a frame to show still offers its play button.
                .error(item.format.type == 2 ? new ColorDrawable(pageColor) : null);
        final int degrees = TransformationUtils.getExifOrientationDegrees(orientation);
        if (degrees != 0) {
            // Glide's decoder turns the bitmap by its EXIF orientation, and the page turns its
            // zoom view by that orientation too: the bitmap is turned back so it turns once.
            request = request.transform(new Rotate(-degrees));
        }
        request.into(new PageTarget(page));
        return page;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        final MediaPageView page = (MediaPageView) object;
        if (page.hasZoomView()) {
            Glide.with(page).clear(page.getZoomView());
        }
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object obj)
    {
        return view == obj;
    }

    @Override
    public int getItemPosition(final Object object)
    {
        return media.indexOf(((MediaPageView) object).getMedia());
    }

    private static int readOrientation(final MediaItem item)
    {
        if (item.format.type != 1) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            return new ExifInterface(item.uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Shows the loaded picture on the page: a still image as a LoadedDrawable, which marks the
     * page loaded; a GIF or a video's frame as it is, the page marked loaded here.
     */
    private static final class PageTarget extends DrawableImageViewTarget
    {
        private final MediaPageView page;

        PageTarget(final MediaPageView page)
        {
            super(page.getZoomView());
            this.page = page;
        }

        @Override
        public void onResourceReady(final Drawable resource, final com.bumptech.glide.request.transition.Transition<? super Drawable> transition)
        {
            if (resource instanceof BitmapDrawable && page.getMedia().format.type != 2) {
                super.onResourceReady(new LoadedDrawable(page.getResources(), ((BitmapDrawable) resource).getBitmap()), null);
            } else {
                super.onResourceReady(resource, transition);
                page.markLoaded();
            }
        }
    }
}
