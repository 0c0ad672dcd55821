/*
 * Shows the settings screen with a white status bar and a toolbar title. ButterKnife wires its
 * rows so they open the notification settings, feedback and about-us screens. AlarmDetailPresenter
 * and BaseView are supplied as the classes the base activity expects.
 */
package cn.lannenia.weather.module.mine.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.view.BaseView;

public class SettingActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {

  @Override
  protected Class<AlarmDetailPresenter> getPresenterClass() {
    return AlarmDetailPresenter.class;
  }

  @Override
  protected Class<BaseView> getViewClass() {
    return BaseView.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // Must follow setContentView, because binding looks up the clickable rows and attaches the
    // @OnClick handlers below.
    ButterKnife.bind(this);
    StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);
    setToolbarTitle(R.string.setting);
  }

  @OnClick(R.id.manager_city_layout)
  public void onManagerCityLayoutClicked() {

  }

  /**
   * Each start helper receives this activity as the context to launch from.
   */
  @OnClick(R.id.notification_setting_layout)
  public void onNotificationSettingClicked() {
    NotificationSettingActivity.start(this);
  }

  @OnClick(R.id.feedback_layout)
  public void onFeedbackLayoutClicked() {
    FeedbackActivity.start(this);
  }

  @OnClick(R.id.about_us_layout)
  public void onAboutUsLayoutClicked() {
    AboutUsActivity.start(this);
  }
}
