package app.controls;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * A stateless shared instance, reachable only through INSTANCE.
 */
public final class InvalidCharsFilter implements InputFilter {
    public static final InvalidCharsFilter INSTANCE = new InvalidCharsFilter();

    private InvalidCharsFilter() {
    }

    // Rejects input that holds any of the forbidden characters
    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int mode = views.ScreenState.mode;
        // Returning null keeps the input as typed and returning "" drops it. The check matches
        // input that holds any of the listed characters, such as a single "<" or a pasted "a/b".
        if (source != null && source.length() > 0) {
            String text = String.valueOf(source);
            if (text.chars().anyMatch(c -> "'\"\\/<>?".indexOf(c) >= 0)) {
                return "";
            }
        }
        return null;
    }
}
