/*
 * Inflates the VIP function panel into this frame and binds two clickable entries through
 * ButterKnife. Each click opens its own screen and then sends a click report with a fixed event id
 * and the value 10.
 */
package cn.lannenia.weather.module.vip.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.picture.ui.BeautyPictureActivity;
import cn.lannenia.weather.module.vip.ui.VipSmsActivity;
import cn.lannenia.weather.statistics.EventReporter;

public class VipFunctionView extends FrameLayout {

    public VipFunctionView(@NonNull Context context) {
        this(context, null);
    }

    public VipFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated layout to this view, so ButterKnife finds the bound
        // ids among these children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vip_function, this, true);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.family_message_layout})
    public void onFamilyMessageClicked() {
        // Both handlers start their screen from the view's own context, not from an activity
        // passed in by a caller.
        VipSmsActivity.start(getContext());
        EventReporter.reportClickSimple(getContext(), -112L, 10);
    }

    @OnClick({R.id.weather_picture_layout})
    public void onWeatherPictureClicked() {
        BeautyPictureActivity.start(getContext());
        EventReporter.reportClickSimple(getContext(), -111L, 10);
    }
}
