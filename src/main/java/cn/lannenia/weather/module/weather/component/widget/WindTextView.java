/*
 * A text view whose only added behavior, setWind, shows its two string arguments joined end to
 * end.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.StringUtils;

public class WindTextView extends AppCompatTextView {
    private Context context;
    private int iconWidth,iconHeight;

    public WindTextView(Context context) {
        this(context, null);
    }

    public WindTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both sizes read the same dimension resource, so iconWidth always equals iconHeight.
        iconWidth = context.getResources().getDimensionPixelSize(R.dimen.common_len_32px);
        iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_32px);
    }

    public void setWind(String wd, String wp) {
        // Each argument goes through StringUtils.nullToEmpty, then the two are joined with no
        // separator. Example: "A" and "B" display as "AB".
        setText(StringUtils.nullToEmpty(wd) + StringUtils.nullToEmpty(wp));
    }
}
