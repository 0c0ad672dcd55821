package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that draws its text (private-use code points) with the app's icon font. */
public class ETIconTextView extends TextView {
    private static Typeface iconFont;

    public ETIconTextView(Context context) {
        this(context, null);
    }

    public ETIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (iconFont == null) iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        setTypeface(iconFont);
    }
}
