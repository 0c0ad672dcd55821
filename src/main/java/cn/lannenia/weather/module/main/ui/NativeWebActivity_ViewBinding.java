/*
 * Wires a web-page screen into NativeWebActivity: the constructor finds the title text, web view
 * container, close image, menu text and menu image in source and stores them in the activity's
 * fields. It also sends clicks on the close, menu and back images to onViewClicked. unbind
 * reverses all of this once. The constructor must run after the layout holding these ids exists,
 * because each lookup is required and fails on a missing id.
 */
package cn.lannenia.weather.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class NativeWebActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so a null here marks bindings that are already
     * cleared.
     */
    private NativeWebActivity target;

    /**
     * Only these three views get listeners, so unbind keeps them here to detach those listeners
     * later.
     */
    private View closeImgView;
    private View menuImgView;
    private View backImgView;

    @UiThread
    public NativeWebActivity_ViewBinding(NativeWebActivity target, View source) {
        this.target = target;

        target.mWebTitleTxt = Utils.findRequiredViewAsType(source, R.id.web_title_txt, "field 'mWebTitleTxt'", TextView.class);
        target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.web_view_layout, "field 'mWebViewLayout'", FrameLayout.class);
        View view;
        // The description string names both the field and the handler, so a missing id produces an
        // error message that points at both.
        view = Utils.findRequiredView(source, R.id.web_close_img, "field 'mWebCloseImg' and method 'onViewClicked'");
        target.mWebCloseImg = Utils.castView(view, R.id.web_close_img, "field 'mWebCloseImg'", ImageView.class);
        closeImgView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mWebMenuTxt = Utils.findRequiredViewAsType(source, R.id.web_menu_txt, "field 'mWebMenuTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.web_menu_img, "field 'mWebMenuImg' and method 'onViewClicked'");
        target.mWebMenuImg = Utils.castView(view, R.id.web_menu_img, "field 'mWebMenuImg'", ImageView.class);
        menuImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back image has no field in the activity, so it is kept here only for its click
        // listener.
        view = Utils.findRequiredView(source, R.id.web_back_img, "method 'onViewClicked'");
        backImgView = view;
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
        NativeWebActivity target = this.target;
        // A second unbind call fails fast instead of dereferencing cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebTitleTxt = null;
        target.mWebViewLayout = null;
        target.mWebCloseImg = null;
        target.mWebMenuTxt = null;
        target.mWebMenuImg = null;

        // Each listener is removed before its reference is dropped, so the views stop holding an
        // anonymous listener that captures the activity.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        menuImgView.setOnClickListener(null);
        menuImgView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
