/*
 * Shows a guide to adding the home-screen widget, with a white status bar and its own toolbar
 * title. When launched with the "showDialog" flag set, it also opens a WidgetCourseDialog over the
 * page. start() is the entry point that sets that flag.
 */
package cn.lannenia.weather.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.module.main.component.dialog.WidgetCourseDialog;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.view.BaseView;

public class WidgetCourseActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    public static void start(Context context, boolean show) {
        Intent intent = new Intent(context, WidgetCourseActivity.class);
        // The flag is read back in onCreate, where a missing extra counts as false.
        intent.putExtra("showDialog", show);
        context.startActivity(intent);
    }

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
        setContentView(R.layout.activity_widget_course);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);
        setToolbarTitle(R.string.setting_how_add_home_widget);
        // The value is read from the launching intent, so a recreated activity, for example after
        // rotation, shows the dialog again.
        if (getIntent().getBooleanExtra("showDialog", false)) {
            new WidgetCourseDialog(this).show();
        }
    }
}
