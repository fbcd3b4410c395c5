/*
 * Lists the photo qualities that the current facing's camera offers, plus a row of JPEG quality
 * buttons. A JPEG button stores its value as soon as it is checked. Picking a list row saves that
 * quality under the mode its type flags map to, records that mode and closes the screen.
 */
package app.quality;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cameramode.CaptureState;

/**
 * The photo quality screen: the photo qualities of the current facing (HD, effects, silent);
 * choosing one stores it as the quality of its mode and that mode as the chosen one, and the
 * camera screen applies it when it comes back. The JPEG quality (75 to 100 in steps of 5) is
 * chosen here too.
 */
public final class ActivityQuality extends AppCompatActivity
{
    /**
     * Kept in the same order as the list's labels, so a clicked row's position indexes its quality
     * directly.
     */
    private final List<Quality> qualities = new ArrayList<>();

    static void show(final Main screen)
    {
        screen.startActivity(new Intent(screen, ActivityQuality.class));
    }

    /**
     * The same flag test that picks each row's label: isHd gives HD, else isFx gives SILENT, else
     * EFFECTS.
     */
    private static QualityMode modeOf(final Quality quality)
    {
        return quality.isHd() ? QualityMode.HD : quality.isFx() ? QualityMode.SILENT : QualityMode.EFFECTS;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality);
        final List<String> labels = new ArrayList<>();
        final List<Quality> offered = QualityConfigs.listForFacing(this, CaptureState.getFacing(this));
        // listForFacing returns null until the facing's camera has been opened; that case gives an
        // empty list instead of a crash.
        for (final Quality quality : offered != null ? offered : new ArrayList<Quality>()) {
            final int family = quality.isHd() ? R.string.quality_hd : quality.isFx() ? R.string.quality_silent : R.string.quality_effects;
            qualities.add(quality);
            // Example: the HD label, then "12.0 MP" for a 12-megapixel size, then the aspect;
            // Locale.ROOT keeps the decimal point a dot.
            labels.add(String.format(Locale.ROOT, "%s  %.1f MP  %s", getString(family), quality.getMegapixels(), quality.getAspect()));
        }
        final RadioGroup jpeg = findViewById(R.id.jpeg_quality);
        for (int value = 75; value <= 100; value += 5) {
            final RadioButton option = new RadioButton(this);
            // Each button's id is its JPEG value, so the checked id the listener receives is the
            // value itself, e.g. 85.
            option.setId(value);
            option.setText(Integer.toString(value));
            jpeg.addView(option);
        }
        // The stored value is checked before the listener is attached, so this initial check does
        // not call setQuality.
        jpeg.check(QualityController.getQualityPref());
        jpeg.setOnCheckedChangeListener((group, value) -> QualityController.setQuality(this, value));
        final ListView list = findViewById(R.id.quality_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // Rows are matched to the current quality by id; with no current quality, no row is
        // checked.
        final Quality current = QualityController.getCurrent();
        for (int i = 0; i < qualities.size(); i++) {
            if (current != null && qualities.get(i).getId().equals(current.getId())) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            final Quality chosen = qualities.get(position);
            // The quality is saved under its mode first, then that mode is recorded as the chosen
            // one, before the screen closes.
            QualityController.saveQuality(this, chosen, modeOf(chosen));
            QualityController.storePreviousQuality(this, modeOf(chosen));
            finish();
        });
    }
}
