package cn.ralvitor.baselib.component.widget.smartrefresh;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The material spinner shown while a list refreshes, drawn in blue.
 */
public class MaterialRefreshHeader {

    final int color;

    public MaterialRefreshHeader(Context context) {
        color = ContextCompat.getColor(context, android.R.color.holo_blue_dark);
    }
}
