package indicators;

import android.content.Context;
import android.widget.TextView;

import com.elnedor.cpd.R;

import java.util.Locale;

import app.quality.Quality;
import app.quality.QualityController;
import geometry.Size;
import views.ViewFinder;

/**
 * The camera screen's quality badge: the current quality, as megapixels for photos or the frame
 * size for the other modes, marked HD while the mode indicator shows.
 */
public final class QualityBadge
{
    private QualityBadge()
    {
    }

    public static void update(final Context context)
    {
        final TextView badge = (TextView) ViewFinder.find(context, R.id.quality_badge);
        final Quality quality = QualityController.getCurrent();
        if (badge == null || quality == null) {
            return;
        }
        final Size output = quality.getOutputTarget();
        final String label = quality.isGifPanoramaOrVideo() ? output.toString()
                : String.format(Locale.ROOT, "%.1fMP", output.width * output.height / 1000000f);
        badge.setText(ModeIndicator.isVisible() ? label + " HD" : label);
    }
}
