/*
 * Abstract activity base whose onStart only defers to the superclass.
 */
package app.gallery.video;

public abstract class VideoBase extends androidx.appcompat.app.AppCompatActivity
{
    @Override
    public void onStart()
    {
        super.onStart();
    }
}
