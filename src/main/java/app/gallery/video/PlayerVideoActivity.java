/*
 * Full-screen player: a VideoView with playback controls starts the intent's data Uri at once and
 * finishes the activity when playback completes.
 */
package app.gallery.video;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of the intent's Uri, full screen; closes when it ends.
 */
public final class PlayerVideoActivity extends BaseVideoPage
{
    public static final int requestCode = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        // Finishing on completion returns to the previous screen as soon as the video ends.
        video.setOnCompletionListener(player -> finish());
        video.setVideoURI(getIntent().getData());
        setContentView(video);
        video.start();
    }
}
