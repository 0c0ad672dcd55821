/*
 * Links FeedbackActivity to its layout: the constructor resolves the text field, count label,
 * submit button and title, and attaches debouncing click listeners to the submit button and the
 * toolbar back image. unbind nulls these fields and detaches both listeners so the views stop
 * calling into the activity.
 */
package cn.lannenia.weather.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View submitBtnView;

    private View toolbarBackView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", EditText.class);
        target.mCountLimitTxt = Utils.findRequiredViewAsType(source, R.id.count_limit_txt, "field 'mCountLimitTxt'", TextView.class);
        // The submit button is needed as both a field and a click target, so one lookup serves
        // both, and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClicked'");
        target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitBtnClicked();
            }
        });
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.common_toolbar_center_txt, "field 'mTitleTxt'", TextView.class);
        // The back image is bound only for clicks; no field on the activity refers to it.
        view = Utils.findRequiredView(source, R.id.common_toolbar_back_img, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind finds target already null and throws, so the activity's fields are
        // cleared only on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTxt = null;
        target.mCountLimitTxt = null;
        target.mSubmitBtn = null;
        target.mTitleTxt = null;

        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
