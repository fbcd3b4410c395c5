/*
 * Shows one media item as a pager page. setMedia() builds the children from the item's format: a
 * zoomable TouchImageView, rotated for JPEG, HEIF and WEBP according to the EXIF orientation, plus
 * a centred play button for formats whose type is 2. Clicks go to the MediaActionsListener, except
 * taps on the play button, which launch PlayerVideoActivity through the host activity's launcher.
 * clear() drops the item, the listener and the children; it runs on detach, and setMedia() refuses
 * to run again until clear() has run.
 */
package app.gallery.widget.pager;

import app.controls.touchimageview.TouchImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.gallery.video.PlayerVideoActivity;

import com.elnedor.cpd.R;

import imaging.LoadedDrawable;

@SuppressLint("ViewConstructor")
public final class MediaPageView extends FrameLayout implements View.OnClickListener, TouchImageView.Listener, collection.MediaPage {

    /**
     * Null while the page is empty; getZoomView() throws in that state.
     */
    private items.MediaItem media;
    /**
     * Set by markLoaded() or by updatePlayButton() once a LoadedDrawable appears; reset by
     * clear().
     */
    private boolean loaded;

    private collection.MediaActionsListener listener;

    private TouchImageView zoomView;

    private ImageView playButton;

    public MediaPageView(Context context, ViewGroup.LayoutParams lp) {
        super(context);
        setLayoutParams(lp);
        setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), R.color.gallery_page_background, null));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public void setMedia(items.MediaItem media, int orientation, collection.MediaActionsListener mediaActionsListener) {
        // A page holds one item per lifetime; clear() must run between items.
        if (this.media != null || listener != null) {
            throw new IllegalStateException("Media already set.");
        }
        // media and listener are already null here, so this only removes any leftover children.
        clear();
        this.media = media;
        listener = mediaActionsListener;
        mediaformat.MediaFormats.Format media_format = media.format;
        if ((media_format == mediaformat.MediaFormats.PNG || media_format == mediaformat.MediaFormats.BMP) || media_format == mediaformat.MediaFormats.WBMP) {
            // These formats are never rotated.
            setupZoomView(0);
        } else if (media_format == mediaformat.MediaFormats.GIF) {
            // GIF gets a zoom view with no rotation angle set.
            zoomView = new TouchImageView(getContext());
            zoomView.setListener(this);
            zoomView.setOnClickListener(this);
            addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (media_format.type == 2) {
            zoomView = new TouchImageView(getContext());
            zoomView.setListener(this);
            zoomView.setOnClickListener(this);
            zoomView.setVideoMode(true);
            addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            if(playButton != null){
                removeView(playButton);
            }
            Resources res = getResources();
            int buttonSize = res.getDimensionPixelSize(R.dimen.gallery_play_media);
            int padding_sides = (int) res.getDimension(R.dimen.player_trigger_padding);
            LayoutParams params = new LayoutParams(buttonSize, buttonSize);
            params.gravity = Gravity.CENTER;

            playButton = new ImageView(getContext());
            playButton.setLayoutParams(params);
            playButton.setPadding(padding_sides, padding_sides, padding_sides, padding_sides);
            playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            playButton.setOnClickListener(this);
            // Stays hidden until updatePlayButton() sees a real drawable.
            playButton.setVisibility(View.GONE);
            playButton.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_play_media));
            addView(playButton);
            // Keeps the button drawn above the full-size zoom view.
            playButton.bringToFront();
        } else if ((media_format == mediaformat.MediaFormats.JPEG || media_format == mediaformat.MediaFormats.HEIF) || media_format == mediaformat.MediaFormats.WEBP) {
            int angle = 0;
            // Maps the EXIF orientation to a plain rotation; flips are treated as rotations, and
            // any other value, such as normal or a horizontal flip, keeps 0. For example,
            // ORIENTATION_ROTATE_90 gives 90.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                    angle = 180;
                } break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    angle = 270;
                } break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:{
                    angle = 90;
                } break;
            }

            setupZoomView(angle);
        } else {
            // Any other format throws, but media and listener are already assigned, so clear() is
            // needed before retrying.
            throw new IllegalArgumentException("Media format not handled: " + media_format.toString());
        }
    }

    private void setupZoomView(int angle) {
        zoomView = new TouchImageView(getContext());
        zoomView.setListener(this);
        zoomView.setOnClickListener(this);
        zoomView.setRotationAngle(angle);
        addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public items.MediaItem getMedia() {
        return media;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded() {
        loaded = true;
    }

    public ImageView getZoomView() {
        if (media == null) {
            throw new IllegalStateException("Media not set.");
        }
        if (zoomView == null) {
            throw new IllegalStateException("Zoom ImageView not configured. Media Format: " + media.format.toString());
        }
        return zoomView;
    }

    public boolean hasZoomView() {
        return zoomView != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the item and the drawable whenever the page leaves the window.
        clear();
    }

    public void clear() {
        listener = null;

        media = null;
        loaded = false;
        if (zoomView != null) {
            // Detaches the listener and drawable before removing the view, so the old zoom view no
            // longer calls back into this page.
            zoomView.setListener(null);
            zoomView.setImageDrawable(null);
            removeView(zoomView);
            zoomView = null;
        }
        if (playButton != null) {
            removeView(playButton);
            playButton = null;
        }

    }

    public void resetScale() {
        if (zoomView != null) {
            zoomView.setScale(1f);
        }
    }

    @Override
    public void onClick(View view) {
        if(listener == null || media == null){
            return;
        }
        // Only the play button of a type-2 item starts playback; other clicks are forwarded. The
        // cast requires the view's context to be a HostActivity.
        if (view == playButton && (media.format.type == 2)) {
            activities.HostActivity act = (activities.HostActivity) view.getContext();

            int requestCode = PlayerVideoActivity.requestCode;

            Intent videoViewIntent = new Intent(act, PlayerVideoActivity.class);
            videoViewIntent.putExtra("parent_component_name", act.getComponentName());
            videoViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            videoViewIntent.setData(media.uri);
            videoViewIntent.putExtra("internal", true);
            videoViewIntent.putExtra("show_actions", false);

            act.videoLauncher.launch(videoViewIntent, null);
        }else {
            listener.onMediaClick(this);
        }
    }

    /**
     * A LoadedDrawable marks the page loaded and leaves the button as it is; otherwise the button
     * shows only for a non-null, non-placeholder drawable.
     */
    public void updatePlayButton(TouchImageView view) {
        if (media == null) { return; }

        Drawable viewDrawable = view.getDrawable();
        if (viewDrawable instanceof LoadedDrawable) {
            loaded = true;
        } else {
            if (playButton != null) {
                playButton.setVisibility((viewDrawable != null && !(viewDrawable instanceof imaging.PlaceholderDrawable)) ? VISIBLE : GONE);
            }
        }
    }
}
