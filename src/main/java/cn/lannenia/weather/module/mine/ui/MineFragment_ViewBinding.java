/*
 * Connects MineFragment's bound fields and its click handler to views in a given source layout.
 * The constructor looks up each required id, assigns the fragment's fields and attaches debouncing
 * listeners that all forward to onViewClicked. Every clickable view is also kept in a private
 * field, so unbind can remove its listener and null every reference. unbind works once only,
 * because it clears target and a second call then throws.
 */
package cn.lannenia.weather.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.banner.WeBanner;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null value is the already-cleared marker checked there.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so the layout must contain every id looked up here.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
        target.mMineTitleTxt = Utils.findRequiredViewAsType(source, R.id.mine_title_txt, "field 'mMineTitleTxt'", TextView.class);
        target.mWeBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mWeBanner'", WeBanner.class);
        // vip_status_layout is both a bound field and a click target, so one lookup feeds the
        // fragment field, the tracking field and the listener.
        view = Utils.findRequiredView(source, R.id.vip_status_layout, "field 'mVipStatusLayout' and method 'onViewClicked'");
        target.mVipStatusLayout = view;
        vipStatusLayoutView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so rapid taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mHomeWidgetLayout = Utils.findRequiredViewAsType(source, R.id.home_widget_layout, "field 'mHomeWidgetLayout'", WeAdConstraintLayout.class);
        target.mVipStatusTxt = Utils.findRequiredViewAsType(source, R.id.vip_status_txt, "field 'mVipStatusTxt'", TextView.class);
        target.mVipSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_subtitle_txt, "field 'mVipSubtitleTxt'", TextView.class);
        // The remaining rows are click-only. Each has no fragment field, only a tracking field and
        // a listener forwarding to onViewClicked, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.setting_notification_txt, "method 'onViewClicked'");
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_pic_txt, "method 'onViewClicked'");
        pictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_feedback_txt, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_txt, "method 'onViewClicked'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_widget_txt, "method 'onViewClicked'");
        addWidgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.widget_manual_txt, "method 'onViewClicked'");
        widgetManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_person_txt, "method 'onViewClicked'");
        personView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_third_txt, "method 'onViewClicked'");
        thirdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears target before anything else, so a repeated call fails the check above. It then nulls
     * each fragment field and removes every listener so the views stop holding references back to
     * the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mScrollView = null;
        target.mMineTitleTxt = null;
        target.mWeBanner = null;
        target.mVipStatusLayout = null;
        target.mHomeWidgetLayout = null;
        target.mVipStatusTxt = null;
        target.mVipSubtitleTxt = null;
        vipStatusLayoutView.setOnClickListener(null);
        vipStatusLayoutView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        pictureView.setOnClickListener(null);
        pictureView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        addWidgetView.setOnClickListener(null);
        addWidgetView = null;
        widgetManualView.setOnClickListener(null);
        widgetManualView = null;
        personView.setOnClickListener(null);
        personView = null;
        thirdView.setOnClickListener(null);
        thirdView = null;
    }

    /**
     * Views kept only so unbind can detach their listeners. They are set in the constructor and
     * nulled in unbind.
     */
    private View notificationView;

    private View pictureView;

    private View feedbackView;

    private View aboutView;

    private View vipStatusLayoutView;

    private View addWidgetView;

    private View widgetManualView;

    private View personView;

    private View thirdView;
}
