/*
 * Abstract base activity for video pages; onStart only defers to AppCompatActivity.
 */
package app.gallery.video;

public abstract class BaseVideoPage extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onStart() {
        super.onStart();
    }

}
