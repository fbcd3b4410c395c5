/*
 * Robolectric tests that write twelve small JPEGs into the gallery's output folder and a
 * subfolder, start the camera screen, click its last-shot thumbnail and host the intent it starts
 * in HostActivity. Each test then opens the first album and checks the album list, the grid's span
 * layout, drag-to-select with autoscroll, and the fast scroller's thumb, which is read by drawing
 * the scroller into a bitmap. The helpers share the grid field and idle the main looper after
 * every step, so that posted layout and touch work has run before anything is asserted. The
 * 360x320dp screen qualifier fixes the sizes that the touch coordinates rely on.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.widget.list.albums.AlbumsData;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The gallery opened from the camera screen's thumbnail, over media placed in the output folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h320dp")
public class GalleryTest
{
    /**
     * Milliseconds in a day. It is subtracted from shots 5 to 8 so that they fall on the previous
     * day and get a header of their own.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private HostActivity gallery;
    private RecyclerView grid;

    @Before
    public void placeMediaAndOpenTheGallery() throws Exception
    {
        final File folder = AlbumsData.getOutputFolder();
        final long now = System.currentTimeMillis();
        // Files 0 to 8 go in the output folder and files 9 to 11 go in "Edited".
        for (int i = 0; i < 12; i++) {
            // Nine shots over two days in the output folder, three in a folder below it.
            final File file = new File(i < 9 ? folder : new File(folder, "Edited"), "IMG_" + i + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each file is one second older than the one before it. Files 5 to 8 are also a day
            // older. For example, i = 6 gets now − 6000 − 86400000. That leaves five shots today
            // and four the day before in the output folder.
            file.setLastModified(now - i * 1000 - (i >= 5 && i < 9 ? DAY : 0));
        }
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        final View thumbnail = main.findViewById(R.id.last_shot_thumbnail);
        // The thumbnail is visible only once the camera screen has found a shot in the output
        // folder.
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        thumbnail.performClick();
        // The click starts a new activity. Its intent is taken from the application's shadow and
        // fed to buildActivity, so the gallery receives the same extras.
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        gallery = Robolectric.buildActivity(HostActivity.class, started).setup().get();
        grid = gallery.findViewById(R.id.gallery_grid);
    }

    @Test
    public void albumsListBothFoldersAndAClickOpensTheGrid()
    {
        final RecyclerView albums = gallery.findViewById(R.id.gallery_albums);
        // One row for the output folder and one for "Edited", in that order.
        assertEquals(2, albums.getChildCount());
        assertEquals("Cameringo", ((TextView) albums.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Edited", ((TextView) albums.getChildAt(1).findViewById(R.id.title)).getText().toString());
        openAlbum();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_media).getVisibility());
        // Nine media under two day headers.
        assertEquals(11, grid.getAdapter().getItemCount());
    }

    @Test
    public void headersSpanTheRowAndMediaTakeOneCell()
    {
        openAlbum();
        final GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // With three columns, position 0 is today's header, positions 1 to 5 are today's shots,
        // position 6 is the earlier day's header and positions 7 to 10 are its shots. A span of 3
        // fills the row.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(3, spans.getSpanSize(6));
        // A header cell is as wide as the grid, and a media cell is a third of that width.
        assertEquals(grid.getWidth(), cell(0).getWidth());
        assertEquals(grid.getWidth() / 3, cell(1).getWidth());
    }

    @Test
    public void longPressAndDragSelectTheRangeAndGoingBackDeselects()
    {
        openAlbum();
        // The long click anchors a selection at position 1. Later moves over cells extend the
        // range from that anchor to the cell under the finger.
        cell(1).performLongClick();
        moveTo(cell(4));
        moveTo(cell(5));
        // The range is inclusive and covers every position between the anchor and the finger, not
        // just the cells the finger passed over.
        for (int position = 1; position <= 5; position++) {
            assertTrue("selected " + position, cell(position).isActivated());
        }
        // Moving back toward the anchor shrinks the range, so positions beyond the finger are
        // deselected again.
        moveTo(cell(2));
        assertTrue(cell(1).isActivated() && cell(2).isActivated());
        assertFalse(cell(3).isActivated() || cell(4).isActivated() || cell(5).isActivated());
        // Dragging below the bottom zone scrolls the grid.
        touch(MotionEvent.ACTION_MOVE, 100, grid.getHeight() - 1);
        // Advancing the clock by 300 ms lets the posted autoscroll steps run while the finger
        // rests in the bottom zone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(grid.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void scrollingMovesAndShowsTheThumbAndFastFlingsAreMarked()
    {
        openAlbum();
        final View scroller = gallery.findViewById(R.id.gallery_fast_scroller);
        // The thumb starts at the top while the grid is unscrolled.
        assertEquals(0, thumbTop(scroller));
        // An upward drag from y 250 to y 60 scrolls the content toward the end, which shows the
        // scroller and moves its thumb down.
        touch(MotionEvent.ACTION_DOWN, 100, 250);
        touch(MotionEvent.ACTION_MOVE, 100, 150);
        touch(MotionEvent.ACTION_MOVE, 100, 60);
        assertEquals(View.VISIBLE, scroller.getVisibility());
        assertTrue(thumbTop(scroller) > 0);
        touch(MotionEvent.ACTION_UP, 100, 60);
        final int normal = thumbColor(scroller);
        // A fast fling is drawn in another thumb colour than the one left after the slow drag.
        grid.fling(0, -20000);
        assertNotEquals(normal, thumbColor(scroller));
    }

    /**
     * Clicks the first album row (the output folder) and idles so that the grid is filled and laid
     * out.
     */
    private void openAlbum()
    {
        ((RecyclerView) gallery.findViewById(R.id.gallery_albums)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that layout from the last touch is done. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, which here ends in a NullPointerException.
     */
    private View cell(final int position)
    {
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void moveTo(final View cell)
    {
        // getX and getY are relative to the cell's parent, the grid, so this point is the cell's
        // centre in the grid's own coordinates.
        touch(MotionEvent.ACTION_MOVE, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f);
    }

    /**
     * Down time and event time are the same, and the event is recycled after dispatch. Idling
     * afterwards runs anything the grid posted in response.
     */
    private void touch(final int action, final float x, final float y)
    {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(final View view)
    {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans column x = 1 from the top for the first pixel that is not fully transparent (0). If
     * nothing is drawn in that column, y reaches the bitmap height and getPixel throws.
     */
    private static int thumbTop(final View scroller)
    {
        final Bitmap bitmap = draw(scroller);
        int y = 0;
        while (bitmap.getPixel(1, y) == 0) {
            y++;
        }
        return y;
    }

    private static int thumbColor(final View scroller)
    {
        // The colour of the thumb's topmost pixel.
        return draw(scroller).getPixel(1, thumbTop(scroller));
    }
}
