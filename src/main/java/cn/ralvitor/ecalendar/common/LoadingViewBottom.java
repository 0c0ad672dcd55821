/*
 * The same spinner and text, but not clickable, so the list keeps its taps, and with 24 px of
 * padding above and below.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;

/** The "loading more" footer of a list. */
public class LoadingViewBottom extends LoadingView {
    public LoadingViewBottom(Context context) {
        this(context, null);
    }

    public LoadingViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setPadding(0, 24, 0, 24);
    }
}
