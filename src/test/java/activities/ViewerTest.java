/*
 * Robolectric tests of the gallery's media viewer, reached from the camera screen. Setup writes a
 * JPEG with a rotate EXIF tag, a PNG and a dummy mp4 to the output folder with descending
 * modification times. It then opens the gallery through the last-shot thumbnail, taps the first
 * album and a grid item, and waits until the JPEG's page holds its loaded image. The tests check
 * drawing by sampled pixel colours, touch handling through synthetic MotionEvents, page rebinding,
 * the video play button, and the EXIF parser and cache keys. Helpers find pages by file name,
 * build multi-finger events and pump the main looper; waitFor also sleeps, because Glide loads
 * finish on other threads.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.controls.touchimageview.TouchImageView;
import app.gallery.video.PlayerVideoActivity;
import app.gallery.widget.list.albums.AlbumsData;
import app.gallery.widget.pager.MediaPageView;
import app.gallery.widget.pager.MediaPager;
import app.graphics.glide.extensions.ExifOrientationParser;
import app.graphics.glide.extensions.UriCacheKey;
import app.graphics.glide.extensions.UriKey;

import com.bumptech.glide.Glide;
import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import imaging.LoadedDrawable;

import items.MediaItem;

import mediaformat.MediaFormats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/** The media viewer opened from the gallery grid, over a JPEG turned by EXIF, a PNG and a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest
{
    /**
     * Kept so that later tests can read the same JPEG and video files that setup wrote.
     */
    private File jpeg;
    private File video;
    /**
     * The gallery activity built from the intent that the thumbnail tap starts; tests read its
     * started intents and window flags.
     */
    private HostActivity gallery;
    private MediaPager viewer;

    @Before
    public void openTheViewerOnTheNewestShot() throws Exception
    {
        // This is the folder that Thumbnails.refresh lists, so the files written here are the ones
        // the camera screen and the gallery show.
        final File folder = AlbumsData.getOutputFolder();
        folder.mkdirs();
        // A wide picture, red left and blue right; the JPEG says it is to be shown turned 90 degrees.
        final Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The picture is filled blue, then its left 20×20 square is painted red, so columns 0–19
        // are red and columns 20–39 are blue.
        picture.eraseColor(Color.BLUE);
        final Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 20, 20, red);
        jpeg = write(new File(folder, "IMG_1.jpg"), picture, Bitmap.CompressFormat.JPEG);
        final ExifInterface exif = new ExifInterface(jpeg.getPath());
        // EXIF orientation 6 is a 90 degree rotation; saveAttributes writes the tag into the file,
        // and the parser test expects it back as ORIENTATION_ROTATE_90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The PNG has the same pixels but no EXIF tag, so the viewer must show it unturned.
        write(new File(folder, "IMG_2.png"), picture, Bitmap.CompressFormat.PNG);
        video = new File(folder, "VID_3.mp4");
        // The file holds 256 zero bytes, enough to exist under an mp4 name in the lists.
        Files.write(video.toPath(), new byte[256]);
        final long now = System.currentTimeMillis();
        // Modification times one second apart fix the newest-first order IMG_1, IMG_2, VID_3,
        // which page(position) and the swipe test expect.
        jpeg.setLastModified(now);
        new File(folder, "IMG_2.png").setLastModified(now - 1000);
        video.setLastModified(now - 2000);

        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The tap starts HostActivity; Robolectric records the intent instead of launching it, and
        // the next line builds the activity from that intent.
        main.findViewById(R.id.last_shot_thumbnail).performClick();
        gallery = Robolectric.buildActivity(HostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((RecyclerView) gallery.findViewById(R.id.gallery_albums)).getChildAt(0).performClick();
        // Runs the work posted by the album tap, so the grid holds its items before the next line
        // queries it.
        idle();
        ((RecyclerView) gallery.findViewById(R.id.gallery_grid)).findViewHolderForAdapterPosition(1).itemView.performClick();
        viewer = gallery.findViewById(R.id.gallery_viewer);
        // The viewer opens before Glide is done, so the tests start only once the JPEG's page
        // holds a LoadedDrawable.
        waitFor(() -> page(0).getZoomView().getDrawable() instanceof LoadedDrawable);
    }

    @Test
    public void theViewerShowsTheJpegTurnedThePngNotAndSwipesChangePages()
    {
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // Turned once: the red left edge is now on top.
        Bitmap screen = draw(viewer);
        // Samples are taken 40 px above and below the centre, well inside each colour band, and
        // nearest absorbs the JPEG blur at the edge.
        assertEquals(Color.RED, nearest(screen.getPixel(viewer.getWidth() / 2, viewer.getHeight() / 2 - 40)));
        assertEquals(Color.BLUE, nearest(screen.getPixel(viewer.getWidth() / 2, viewer.getHeight() / 2 + 40)));
        // A swipe of -1 drags left, to the next page, which is IMG_2 in the setup's order.
        swipe(-1);
        assertEquals(1, viewer.getCurrentItem());
        // The new page loads through Glide on its own schedule, so the test waits again before
        // drawing.
        waitFor(() -> page(1).getZoomView().getDrawable() instanceof LoadedDrawable);
        screen = draw(viewer);
        // The PNG is not turned, so the two colours are sampled 40 px left and right of the centre
        // instead.
        assertEquals(Color.RED, nearest(screen.getPixel(viewer.getWidth() / 2 - 40, viewer.getHeight() / 2)));
        assertEquals(Color.BLUE, nearest(screen.getPixel(viewer.getWidth() / 2 + 40, viewer.getHeight() / 2)));
        // Dragging right returns to the first page.
        swipe(1);
        assertEquals(0, viewer.getCurrentItem());
    }

    @Test
    public void pinchAndDoubleTapZoomAndReturn()
    {
        final TouchImageView image = (TouchImageView) page(0).getZoomView();
        final long t = SystemClock.uptimeMillis();
        final float x = image.getWidth() / 2f;
        final float y = image.getHeight() / 2f;
        // Two taps at the centre, 150 ms apart and each 50 ms long, form a double tap.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the looper clock 400 ms so that the delayed work of the gesture runs before the
        // zoom is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A double tap at zoom 1 must land exactly on zoom 2, within 0.001.
        assertEquals(2f, image.getCurrentZoom(), 0.001f);
        // Zoomed in, the image pans (and the pager keeps its page).
        assertTrue(image.canScrollHorizontally(1) || image.canScrollHorizontally(-1));
        // Returns to zoom 1 so that the pinch starts from the unzoomed state.
        page(0).resetScale();
        assertEquals(1f, image.getCurrentZoom(), 0.001f);
        pinch(image, x, y);
        // The pinch widens the gap between the fingers from 40 px to 400 px, so the zoom must go
        // beyond 1.5.
        assertTrue(image.getCurrentZoom() > 1.5f);
    }

    @Test
    public void liftOfTheTrackedFingerAsSecondPointerHandsTheDragOverWithoutAJump()
    {
        final TouchImageView image = (TouchImageView) page(0).getZoomView();
        final float y = image.getHeight() / 2f;
        // Zooms to 2 so that the image can pan, then records its matrix to compare the horizontal
        // offset after the gesture.
        image.setZoom(2f, image.getWidth() / 2f, y, false);
        final float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        final long t = SystemClock.uptimeMillis();
        // Pointer index 1, shifted into the action's index bits, marks an event on the second
        // pointer.
        final int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Finger id 0 goes down at x=100, then finger id 1 goes down at x=200 as index 1.
        fingers(image, t, t, MotionEvent.ACTION_DOWN, y, new int[] {0}, 100);
        fingers(image, t, t, MotionEvent.ACTION_POINTER_DOWN | second, y, new int[] {0, 1}, 100, 200);
        // The first finger lifts, then a new one takes id 0 and the tracked one (id 1) lifts as index 1.
        fingers(image, t, t, MotionEvent.ACTION_POINTER_UP, y, new int[] {0, 1}, 100, 200);
        fingers(image, t, t, MotionEvent.ACTION_POINTER_DOWN, y, new int[] {0, 1}, 50, 200);
        fingers(image, t, t, MotionEvent.ACTION_POINTER_UP | second, y, new int[] {0, 1}, 50, 200);
        // Only id 0 is left, moving from 50 to 52 px; the assert allows 0.01 px, so neither a jump
        // toward the other finger's position nor this small move may shift the image.
        fingers(image, t, t, MotionEvent.ACTION_MOVE, y, new int[] {0}, 52);
        final float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X], after[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void aClearedPageBoundAgainHoldsTheNewItemAloneAndWaitsForIt()
    {
        final MediaPageView page = page(0);
        final MediaItem picture = page.getMedia();
        // Setup already waited for this page's image, so the page starts out loaded.
        assertTrue(page.isLoaded());
        page.clear();
        // Binding the video leaves the page unloaded and adds a second child, the view that the
        // next test clicks to play.
        page.setMedia(new MediaItem(video, MediaFormats.MP4), ExifInterface.ORIENTATION_NORMAL, null);
        assertFalse(page.isLoaded());
        assertEquals(2, page.getChildCount());
        page.clear();
        page.setMedia(picture, ExifInterface.ORIENTATION_NORMAL, null);
        // Rebinding the picture after clear leaves one child, so the video's extra view must not
        // remain behind.
        assertEquals(1, page.getChildCount());
    }

    @Test
    public void thePlayButtonStartsThePlayerWithTheVideoUriAndATapGoesToTheListener()
    {
        // Position 2 is VID_3, the oldest file.
        viewer.setCurrentItem(2);
        final MediaPageView page = page(2);
        // The page is ready once its second child exists and shows.
        waitFor(() -> page.getChildCount() == 2 && page.getChildAt(1).getVisibility() == View.VISIBLE);
        page.getChildAt(1).performClick();
        // Robolectric records the started intent, which must name the player activity and carry
        // the video's file URI.
        final Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PlayerVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(video), started.getData());
        // Builds the player from that intent to check that it hands the URI to its VideoView and
        // starts playback.
        final PlayerVideoActivity player = Robolectric.buildActivity(PlayerVideoActivity.class, started).setup().get();
        // The player's content view holds the VideoView as its first child.
        final VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        final ShadowVideoView shadow = shadowOf(videoView);
        assertEquals(Uri.fromFile(video).toString(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Records the system UI flags so that the next single tap can be shown to change them.
        final int bars = gallery.getWindow().getDecorView().getSystemUiVisibility();
        final long t = SystemClock.uptimeMillis();
        page.getZoomView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.getZoomView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idles 400 ms, past the double-tap window, so the lone tap counts as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotEquals(bars, gallery.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void theParserIsRegisteredAndReadsTheOrientationAndKeysFollowTheFileVersion() throws Exception
    {
        // Finds the parser among Glide's registered header parsers; get() fails the test if none
        // is registered.
        final ExifOrientationParser parser = (ExifOrientationParser) Glide.get(gallery).getRegistry().getImageHeaderParsers()
                .stream().filter(p -> p instanceof ExifOrientationParser).findFirst().get();
        try (FileInputStream in = new FileInputStream(jpeg)) {
            assertEquals(ExifInterface.ORIENTATION_ROTATE_90, parser.getOrientation(in, null));
        }
        // Reading from a ByteBuffer must give the same orientation as reading from the stream.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, parser.getOrientation(ByteBuffer.wrap(Files.readAllBytes(jpeg.toPath())), null));
        final Uri uri = Uri.fromFile(jpeg);
        // Equal arguments give equal keys, and changing the second, third or fourth argument gives
        // a different key.
        assertEquals(new UriCacheKey(uri, 1, 2, 6), new UriCacheKey(uri, 1, 2, 6));
        assertNotEquals(new UriCacheKey(uri, 1, 2, 6), new UriCacheKey(uri, 9, 2, 6));
        assertNotEquals(new UriCacheKey(uri, 1, 2, 6), new UriCacheKey(uri, 1, 9, 6));
        assertNotEquals(new UriCacheKey(uri, 1, 2, 6), new UriCacheKey(uri, 1, 2, 1));
        // The same holds for UriKey, here for its last argument.
        assertEquals(new UriKey(uri, 2, 1, 6), new UriKey(uri, 2, 1, 6));
        assertNotEquals(new UriKey(uri, 2, 1, 6), new UriKey(uri, 2, 1, 3));
    }

    private MediaPageView page(final int position)
    {
        // Idles first so that pending layout and binding show up among the pager's children.
        idle();
        for (int i = 0; i < viewer.getChildCount(); i++) {
            final MediaPageView page = (MediaPageView) viewer.getChildAt(i);
            // Pages are matched by file name rather than by child index, since the child order
            // need not follow the page order; positions 0, 1 and 2 map to IMG_1, IMG_2 and VID_3,
            // and pages with no media are skipped.
            if (page.getMedia() != null && page.getMedia().uri.getLastPathSegment().startsWith(new String[] {"IMG_1", "IMG_2", "VID_3"}[position])) {
                return page;
            }
        }
        // Fails when that page is not yet among the pager's children.
        throw new AssertionError("no page " + position);
    }

    /** Drags across the viewer: -1 to the left (next page), 1 to the right. */
    private void swipe(final int direction)
    {
        final long t = SystemClock.uptimeMillis();
        final float y = viewer.getHeight() / 2f;
        // Starts 120 px off the centre, against the drag: for -1 the drag starts at centre+120 and
        // ends 240 px to the left, at centre−120.
        final float from = viewer.getWidth() / 2f - direction * 120;
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Four moves of 60 px, 10 ms apart, make a 240 px drag within 50 ms.
        for (int step = 1; step <= 4; step++) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, from + direction * step * 60, y, 0));
        }
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, from + direction * 240, y, 0));
        // Lets the pager's posted work after the drag run before the current item is read.
        idle();
    }

    /** Two fingers moving apart over the image. */
    private static void pinch(final View view, final float x, final float y)
    {
        final long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 6; step++) {
            // Step 0 puts finger 0 down, step 1 adds finger 1 as pointer index 1, and steps 2 to 6
            // move both fingers.
            final int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1
                    ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // The half-gap is 20 px for the first two steps, then 20 + 30·step: 80 px at step 2
            // and 200 px at step 6, so the fingers end 400 px apart.
            final float spread = 20 + (step < 2 ? 0 : step * 30);
            // Step 0 has one pointer, so only the first x is used.
            fingers(view, t, t + step * 20, action, y, step == 0 ? new int[] {0} : new int[] {0, 1}, x - spread, x + spread);
        }
    }

    /** One touch event of the fingers (pointer ids) at the x positions, all at the height y. */
    private static void fingers(final View view, final long down, final long time, final int action, final float y,
                                final int[] ids, final float... xs)
    {
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        // xs needs at least as many values as ids, one per pointer, in the same order.
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // Meta and button state are 0, x and y precision are 1, and device, edge flags, source and
        // flags are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static File write(final File file, final Bitmap bitmap, final Bitmap.CompressFormat format) throws Exception
    {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG close to the source, but its edges still blur, which is
            // why nearest is needed.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    private static Bitmap draw(final View view)
    {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Red or blue, whichever the (JPEG-blurred) colour is nearer. */
    private static int nearest(final int color)
    {
        // Only the red and blue channels count: more red gives RED, and a tie gives BLUE.
        return Color.red(color) > Color.blue(color) ? Color.RED : Color.BLUE;
    }

    private static void idle()
    {
        // Runs what is already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide loads on its own threads: lets the main thread run until the condition holds. */
    private static void waitFor(final BooleanSupplier condition)
    {
        // Allows 20 seconds of real time before the assert below fails the test.
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the looper 20 ms so that posted results run, then sleeps 20 ms so that
            // Glide's threads can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the test.
                throw new AssertionError(e);
            }
        }
    }
}
