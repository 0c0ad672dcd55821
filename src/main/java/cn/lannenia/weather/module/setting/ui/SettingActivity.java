/*
 * Settings hub screen. Its four rows get click listeners from SettingActivity_ViewBinding, which
 * forward to the @OnClick methods below. Three of those methods open another screen, each through
 * that screen's static launcher with this activity as the context.
 */
package cn.lannenia.weather.module.setting.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.wlweather.presenter.SettingPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarHelper;
import cn.lannenia.wlweather.view.SettingView;

public class SettingActivity extends AppBaseActivity<SettingPresenter, SettingView>
        implements SettingView {


    @Override
    protected Class<SettingPresenter> getPresenterClass() {
        return SettingPresenter.class;
    }

    @Override
    protected Class<SettingView> getViewClass() {
        return SettingView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // This creates SettingActivity_ViewBinding, which attaches the click listeners; without it
        // no row responds.
        ButterKnife.bind(this);
        // The status bar takes its color from the white color resource, looked up through
        // ContextCompat.
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);
        setTitleText(R.string.setting);
    }

    @OnClick(R.id.manager_city_layout)
    public void onManagerCityLayoutClicked() {
    }

    @OnClick(R.id.notification_setting_layout)
    public void onNotificationSettingClicked() {
        NotificationSettingActivity.start(this);
    }

    @OnClick(R.id.feedback_layout)
    public void onFeedbackLayoutClicked() {
        FeedbackActivity.launch(this);
    }

    @OnClick(R.id.about_us_layout)
    public void onAboutUsLayoutClicked() {
        AboutUsActivity.launch(this);
    }
}
