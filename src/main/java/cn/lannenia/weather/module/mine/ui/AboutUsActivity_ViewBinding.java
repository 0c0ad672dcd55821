/*
 * Wires AboutUsActivity to its layout: the constructor resolves the five bound fields and attaches
 * a debouncing click listener to each of the five clickable views, keeping each of those views in
 * its own field. unbind reverses this, nulling the activity's fields and removing every listener
 * so the views stop calling into the activity.
 */
package cn.lannenia.weather.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    private View toolbarBackView;

    private View beiAnView;

    private View userProtocolView;

    private View userPrivacyView;

    private View appLogoView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        View view;
        target.mCityBgImg = Utils.findRequiredViewAsType(source, R.id.city_bg_img, "field 'mCityBgImg'", ImageView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
        target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
        // The filing row is both a field and a click target, so it is found once as a plain view,
        // cast for the field and kept in beiAnView for the listener.
        view = Utils.findRequiredView(source, R.id.ll_bei_an, "field 'mLLBeiAn' and method 'onBeiAnClicked'");
        target.mLLBeiAn = Utils.castView(view, R.id.ll_bei_an, "field 'mLLBeiAn'", LinearLayout.class);
        beiAnView = view;
        // Listeners call the constructor's target parameter directly, so nulling this.target alone
        // would not stop them; unbind removes them for that reason.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeiAnClicked();
            }
        });
        // Views that are bound only for clicks are kept in fields just so unbind can clear their
        // listeners.
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onToolbarBackImgClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarBackImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_protocol_layout, "method 'onUserProtocolLayoutClicked'");
        userProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserProtocolLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_privacy_layout, "method 'onUserPrivacyLayoutClicked'");
        userPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserPrivacyLayoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.app_logo_img, "method 'onAppLogoClick'");
        appLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAppLogoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        // this.target also serves as the bound flag: it is nulled before the fields are cleared,
        // so a repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCityBgImg = null;
        target.mTitleTxt = null;
        target.mToolbarLayout = null;
        target.mAppVersion = null;
        target.mLLBeiAn = null;

        // Every view field is non-null here, because each lookup in the constructor was required
        // and would have thrown otherwise.
        beiAnView.setOnClickListener(null);
        beiAnView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        userProtocolView.setOnClickListener(null);
        userProtocolView = null;
        userPrivacyView.setOnClickListener(null);
        userPrivacyView = null;
        appLogoView.setOnClickListener(null);
        appLogoView = null;
    }
}
