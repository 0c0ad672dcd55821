/*
 * A spinner and a line of text, centered in a row. Because the row is clickable, it consumes taps,
 * so views beneath an overlay do not receive them.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a line of text, laid over a screen while it loads; it swallows touches. */
public class LoadingView extends LinearLayout {
    protected final TextView textView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        // Leaves 16 raw pixels, not dp, between the spinner and the text.
        textView.setPadding(16, 0, 0, 0);
        addView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Takes a drawable resource id; this is an overload beside View.setBackground(Drawable).
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }
}
