/*
 * Shows a VIP promotion banner by inflating its layout into this frame and binding the root view
 * with ButterKnife. A tap anywhere on the banner opens the VIP centre screen and reports the click
 * through the bound ad layout.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.vip.ui.VipCenterActivity;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

/**
 * @Desc: 天气vip引导
 */
public class WeatherVipGuideView extends FrameLayout {

    @BindView(R.id.root_view)
    WeAdConstraintLayout mAdLayout;

    public WeatherVipGuideView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherVipGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherVipGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_weather_vip_guide, this, true);
        ButterKnife.bind(this,view);
    }

    /**
     * Bound to the same root_view as mAdLayout, so any tap on the banner lands here. The activity
     * is started before the click is reported.
     */
    @OnClick(R.id.root_view)
    public void onViewClicked() {
        VipCenterActivity.start(getContext());
          mAdLayout.reportClick();
    }
}
