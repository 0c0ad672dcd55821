/*
 * A full-size overlay that inflates its own layout into itself, starts hidden and fully
 * transparent, and fades in on request.
 */
package cn.lannenia.weather.module.main.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;

public class MainPerGuideView extends FrameLayout {
    public MainPerGuideView( Context context ) {
        this(context, null);
    }

    public MainPerGuideView( Context context, @Nullable AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public MainPerGuideView( Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this,
                LayoutInflater.from(context).inflate( R.layout.layout_main_per_guide_view, this, true));
        // Starting at alpha 0 and GONE means fadeIn always animates up from invisible.
        setAlpha(0f);
        setVisibility(View.GONE);
    }

    public void fadeIn() {
        setVisibility(View.VISIBLE);
        // After a 500 ms delay, the alpha rises to 1 over another 500 ms.
        animate().alpha(1f).setDuration(500).setStartDelay(500).start();
    }
}
