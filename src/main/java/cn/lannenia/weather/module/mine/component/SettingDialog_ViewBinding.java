/*
 * Wires a SettingDialog to an inflated view tree. The constructor looks up each required view in
 * source, stores five of them into the dialog's fields, and gives nine clickable views a listener
 * that forwards to the dialog's single onViewClicked. It keeps its own reference to every
 * clickable view, because only some of them are dialog fields. unbind reverses this: it clears the
 * dialog's fields, detaches every listener and drops all references. Construct it once per view
 * tree and unbind it at most once; a second unbind throws.
 */
package cn.lannenia.weather.module.mine.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.ecalendar.longshi.R;

public class SettingDialog_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; null marks the bindings as cleared.
     */
    private SettingDialog target;

    /**
     * Kept so unbind can detach this listener. City, notification, picture, feedback, about,
     * widget and notice have no field on the dialog, so these fields hold their only reference
     * here.
     */
    private View viewVipStatusLayout;
    private View viewSettingCityLayout;
    private View viewSettingCalendarLayout;
    private View viewSettingNotificationLayout;
    private View viewSettingPicLayout;
    private View viewSettingFeedbackLayout;
    private View viewSettingAboutLayout;
    private View viewSettingWidgetLayout;
    private View viewSettingNoticeLayout;

    @UiThread
    public SettingDialog_ViewBinding(SettingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the description string when the id
        // is absent from source, so a layout missing any of these ids fails here rather than later
        // with a null field.
        target.mStatusBarBg = Utils.findRequiredView(source, R.id.status_bar_bg, "field 'mStatusBarBg'");
        // The same view serves as both a dialog field and a click target, so it is stored in both
        // places.
        view = Utils.findRequiredView(source, R.id.vip_status_layout, "field 'mVipStatusLayout' and method 'onViewClicked'");
        target.mVipStatusLayout = view;
        viewVipStatusLayout = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has
        // re-enabled it after an accepted one, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view, which is the only way the shared handler can tell which
                // of the nine ids fired.
                target.onViewClicked(v);
            }
        });
        target.mVipStatusTxt = Utils.findRequiredViewAsType(source, R.id.vip_status_txt, "field 'mVipStatusTxt'", CompoundTextView.class);
        target.mVipSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_subtitle_txt, "field 'mVipSubtitleTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_calendar_layout, "field 'mSettingCalendarLayout' and method 'onViewClicked'");
        // The view is found as a plain View first and then checked as a FrameLayout for the field;
        // the uncast reference goes into viewSettingCalendarLayout for unbind.
        target.mSettingCalendarLayout = Utils.castView(view, R.id.setting_calendar_layout, "field 'mSettingCalendarLayout'", FrameLayout.class);
        viewSettingCalendarLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views are click targets only, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.setting_city_layout, "method 'onViewClicked'");
        viewSettingCityLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notification_layout, "method 'onViewClicked'");
        viewSettingNotificationLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_pic_layout, "method 'onViewClicked'");
        viewSettingPicLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_feedback_layout, "method 'onViewClicked'");
        viewSettingFeedbackLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_layout, "method 'onViewClicked'");
        viewSettingAboutLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_widget_layout, "method 'onViewClicked'");
        viewSettingWidgetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notice_layout, "method 'onViewClicked'");
        viewSettingNoticeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target and nulling the field first makes a repeated unbind hit the exception
        // instead of touching views that are already cleared.
        SettingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the dialog's hold on the view tree.
        target.mStatusBarBg = null;
        target.mVipStatusLayout = null;
        target.mVipStatusTxt = null;
        target.mVipSubtitleTxt = null;
        target.mSettingCalendarLayout = null;

        // The anonymous listeners capture the dialog, so removing them stops the views from
        // keeping it reachable.
        viewVipStatusLayout.setOnClickListener(null);
        viewVipStatusLayout = null;
        viewSettingCalendarLayout.setOnClickListener(null);
        viewSettingCalendarLayout = null;
        viewSettingCityLayout.setOnClickListener(null);
        viewSettingCityLayout = null;
        viewSettingNotificationLayout.setOnClickListener(null);
        viewSettingNotificationLayout = null;
        viewSettingPicLayout.setOnClickListener(null);
        viewSettingPicLayout = null;
        viewSettingFeedbackLayout.setOnClickListener(null);
        viewSettingFeedbackLayout = null;
        viewSettingAboutLayout.setOnClickListener(null);
        viewSettingAboutLayout = null;
        viewSettingWidgetLayout.setOnClickListener(null);
        viewSettingWidgetLayout = null;
        viewSettingNoticeLayout.setOnClickListener(null);
        viewSettingNoticeLayout = null;
    }
}
