/*
 * A RecyclerView with only the code and layout-inflation constructors; all behaviour comes
 * unchanged from RecyclerView.
 */
package cn.lannenia.weather.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WeRecyclerView extends RecyclerView {
    public WeRecyclerView(Context context) {
        super(context);
    }

    public WeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
