/*
 * Wires a WebViewActivity to its layout by looking up its title text, web view container, menu
 * text and three image buttons inside a source view. It stores these on the activity's fields and
 * routes clicks on the close, menu and back images to the activity's onViewClicked. The
 * constructor must run on the UI thread before the activity uses those fields. unbind clears
 * everything once and rejects a second call.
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

public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses it as the "still bound" flag.
     */
    private WebViewActivity target;

    /**
     * Kept here so unbind can detach the click listeners, including the back image's, which has no
     * field on the activity.
     */
    private View viewWebCloseImg;
    private View viewWebMenuImg;
    private View viewWebBackImg;

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type; the quoted text names the
        // field in that error.
        target.mWebTitleTxt = Utils.findRequiredViewAsType(source, R.id.web_title_txt, "field 'mWebTitleTxt'", TextView.class);
        target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.web_view_layout, "field 'mWebViewLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.web_close_img, "field 'mWebCloseImg' and method 'onViewClicked'");
        target.mWebCloseImg = Utils.castView(view, R.id.web_close_img, "field 'mWebCloseImg'", ImageView.class);
        viewWebCloseImg = view;
        // The debouncing listener ignores a quick repeat tap, so one burst of taps gives a single
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view, so one handler serves all three images.
                target.onViewClicked(v);
            }
        });
        target.mWebMenuTxt = Utils.findRequiredViewAsType(source, R.id.web_menu_txt, "field 'mWebMenuTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.web_menu_img, "field 'mWebMenuImg' and method 'onViewClicked'");
        target.mWebMenuImg = Utils.castView(view, R.id.web_menu_img, "field 'mWebMenuImg'", ImageView.class);
        viewWebMenuImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_back_img, "method 'onViewClicked'");
        viewWebBackImg = view;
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
        WebViewActivity target = this.target;
        // Calling unbind a second time fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebTitleTxt = null;
        target.mWebViewLayout = null;
        target.mWebCloseImg = null;
        target.mWebMenuTxt = null;
        target.mWebMenuImg = null;

        // Each anonymous listener captures the activity, so clearing it stops the views from
        // holding the activity.
        viewWebCloseImg.setOnClickListener(null);
        viewWebCloseImg = null;
        viewWebMenuImg.setOnClickListener(null);
        viewWebMenuImg = null;
        viewWebBackImg.setOnClickListener(null);
        viewWebBackImg = null;
    }
}
