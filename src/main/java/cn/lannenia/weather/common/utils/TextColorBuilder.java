/*
 * Accumulates one SpannableStringBuilder. The style calls read pieceStart, which only append sets,
 * so call each style right after the append it belongs to. build() hands out that same builder, so
 * later calls keep changing what it returned.
 */
package cn.lannenia.weather.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last.
 */
public class TextColorBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int pieceStart;
    /**
     * Stays 0, a fully transparent colour, until setHighlightColor is called, so set it before
     * appendHighlighted.
     */
    private int highlightColor;

    public TextColorBuilder append(CharSequence text) {
        pieceStart = builder.length();
        builder.append(text);
        return this;
    }

    public TextColorBuilder setForegroundColor(int color) {
        // Exclusive-exclusive flags keep the span from growing over text appended later.
        builder.setSpan(new ForegroundColorSpan(color), pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextColorBuilder setClickSpan(ClickableSpan span) {
        builder.setSpan(span, pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public TextColorBuilder setHighlightColor(int color) {
        highlightColor = color;
        return this;
    }

    /**
     * Appends the text with each occurrence of the keyword in the highlight colour.
     */
    public TextColorBuilder appendHighlighted(String text, String keyword) {
        append(text);
        if (text != null && keyword != null && !keyword.isEmpty()) {
            // Searching resumes after each match, so matches never overlap: keyword "aa" in "aaa"
            // colours only the first two characters.
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                builder.setSpan(new ForegroundColorSpan(highlightColor), pieceStart + i,
                        pieceStart + i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
