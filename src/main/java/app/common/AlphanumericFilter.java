/*
 * Input filter that drops a whole inserted chunk unless every character in it is an ASCII letter,
 * a digit, or falls in the listed non-ASCII range.
 */
package app.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class AlphanumericFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        // The match runs on the whole source text, not just the range from i to i1, and "+" needs
        // at least one character.
        if (!Pattern.matches("^[a-zA-Z0-9\u4e00-\u9fa5]+$", charSequence.toString())) {
            return "";
        }
        return null;
    }
}
