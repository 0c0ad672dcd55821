/*
 * ButterKnife binding for SettingActivity. The constructor finds each of the four clickable rows
 * by id and keeps a reference to it. It then sets a debouncing click listener that calls the
 * matching handler on the activity. unbind clears the target and detaches every listener, and it
 * throws if called twice.
 */
package cn.lannenia.weather.module.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Kept only so unbind can remove the listeners; otherwise the views would keep listeners that
     * still hold the activity.
     */
    private View managerCityLayout;
    private View notificationSettingLayout;
    private View feedbackLayout;
    private View aboutUsLayout;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the layout lacks this id; the quoted
        // method name appears only in that message.
        view = Utils.findRequiredView(source, R.id.manager_city_layout, "method 'onManagerCityLayoutClicked'");
        managerCityLayout = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables, so a
        // fast double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManagerCityLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.notification_setting_layout, "method 'onNotificationSettingClicked'");
        notificationSettingLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotificationSettingClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onFeedbackLayoutClicked'");
        feedbackLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedbackLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onAboutUsLayoutClicked'");
        aboutUsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutUsLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran; the field is then cleared before the views are
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its reference is dropped, since nulling the field would
        // not detach it from the view.
        managerCityLayout.setOnClickListener(null);
        managerCityLayout = null;

        notificationSettingLayout.setOnClickListener(null);
        notificationSettingLayout = null;
        feedbackLayout.setOnClickListener(null);
        feedbackLayout = null;
        aboutUsLayout.setOnClickListener(null);
        aboutUsLayout = null;
    }
}
