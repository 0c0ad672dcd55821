/*
 * Declares a dialog whose view fields and click handler are filled in by
 * SettingDialog_ViewBinding, which looks up the views and routes taps on nine layout ids to
 * onViewClicked.
 */
package cn.lannenia.weather.module.mine.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.dialog.BaseDialog;

public class SettingDialog extends BaseDialog {
    /**
     * ButterKnife fields must not be private, because the binding class in the same package
     * assigns them directly.
     */
    @BindView(R.id.status_bar_bg)
    View mStatusBarBg;
    @BindView(R.id.vip_status_layout)
    View mVipStatusLayout;
    @BindView(R.id.vip_status_txt)
    CompoundTextView mVipStatusTxt;
    @BindView(R.id.vip_subtitle_txt)
    TextView mVipSubtitleTxt;
    @BindView(R.id.setting_calendar_layout)
    FrameLayout mSettingCalendarLayout;

    @OnClick({R.id.vip_status_layout, R.id.setting_city_layout, R.id.setting_notification_layout, R.id.setting_pic_layout,
              R.id.setting_feedback_layout, R.id.setting_about_layout,R.id.setting_widget_layout,R.id.setting_notice_layout,R.id.setting_calendar_layout})
    public void onViewClicked(View view) {
        throw null;
    }

    protected SettingDialog() {
        super(null);
    }
}
