/*
 * Static settings page reached through start, which passes no extras. onCreate inflates the
 * layout, applies the status bar and sets the title. ButterKnife.bind is never called because the
 * class declares no bound fields or click handlers.
 */
package cn.lannenia.weather.module.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.wlweather.presenter.SettingPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarHelper;
import cn.lannenia.wlweather.view.SettingView;

public class WidgetCourseActivity extends AppBaseActivity<SettingPresenter, SettingView>
        implements SettingView {

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetCourseActivity.class);
        context.startActivity(intent);
    }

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
        setContentView(R.layout.activity_widget_course);
        StatusBarHelper.applyStatusBar(this);
        setTitleText(R.string.setting_how_add_home_widget);
    }
}
