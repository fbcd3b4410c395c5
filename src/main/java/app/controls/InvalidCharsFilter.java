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
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        int mode = views.ScreenState.mode;
        String valueOf;
        // Returning null keeps the input as typed and returning "" drops it. The check matches
        // input that holds any of the listed characters, such as a single "<" or a pasted "a/b".
        if (charSequence != null && charSequence.length() > 0) {
            valueOf = String.valueOf(charSequence);
            if (valueOf.chars().anyMatch(c -> "'\"\\/<>?".indexOf(c) >= 0)) {
                return "";
            }
        }
        valueOf = null;
        return valueOf;
    }
}
