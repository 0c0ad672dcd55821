/*
 * Builds styled text piece by piece. append records where the new piece starts, and
 * foregroundColor and clickable then span from that start to the current end, so a style call
 * affects only the latest piece.
 */
package cn.ralvitor.ecalendar.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/** Appends pieces of text; each style call applies to the piece appended last. */
public class SpannableTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Start offset of the latest piece. After appending "ab" and then "cde", start is 2, and a
     * colour set then covers offsets 2 to 5.
     */
    private int start;

    public SpannableTextBuilder append(CharSequence piece) {
        start = text.length();
        text.append(piece);
        return this;
    }

    public SpannableTextBuilder foregroundColor(int color) {
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableTextBuilder clickable(ClickableSpan span) {
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        // Returns the builder itself, so later appends also change text that was already returned.
        return text;
    }
}
