/*
 * A frame layout that inflates the location-permission guide layout into itself and starts hidden
 * and fully transparent; show makes it visible and fades it in.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;

public class LocationPerGuideView extends FrameLayout {


    public LocationPerGuideView(Context context) {
        this(context, null);
    }

    public LocationPerGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationPerGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_location_per_guide_view,this,true));

        // Alpha 0 is the starting point for the fade in show; without it the view would appear at
        // full opacity at once.
        setAlpha(0);
        setVisibility(GONE);
    }


    public void show() {
        setVisibility(VISIBLE);
        // Fades to opaque over 500 ms after a 500 ms delay, so the view is fully visible about one
        // second after show.
        animate().alpha(1f).setDuration(500).setStartDelay(500).start();
    }
}
