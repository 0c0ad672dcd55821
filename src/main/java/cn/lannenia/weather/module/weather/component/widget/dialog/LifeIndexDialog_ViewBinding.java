/*
 * Connects LifeIndexDialog's view fields and its confirm handler to the views found inside a
 * source view, and undoes that on unbind. The constructor looks up each view by id and requires it
 * to exist with the right type. Clicks on the confirm button go through a debouncing listener to
 * onConfirmClick. unbind clears the fields and the listener, and may run only once.
 */
package cn.lannenia.weather.module.weather.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * Describe: 生活指数弹框
 */
public class LifeIndexDialog_ViewBinding implements Unbinder {
    private LifeIndexDialog target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View confirmBtnView;

    @UiThread
    public LifeIndexDialog_ViewBinding(LifeIndexDialog target, View source) {
        this.target = target;

        View view;
        target.mIndexIconImg = Utils.findRequiredViewAsType(source, R.id.index_icon_img, "field 'mIndexIconImg'", ImageView.class);
        target.mIndexValueTxt = Utils.findRequiredViewAsType(source, R.id.index_value_txt, "field 'mIndexValueTxt'", TextView.class);
        target.mIndexTitleTxt = Utils.findRequiredViewAsType(source, R.id.index_title_txt, "field 'mIndexTitleTxt'", TextView.class);
        target.mIndexDescTxt = Utils.findRequiredViewAsType(source, R.id.index_desc_txt, "field 'mIndexDescTxt'", TextView.class);
        // Fails with an error naming onConfirmClick when the id is absent from source.
        view = Utils.findRequiredView(source, R.id.index_confirm_btn, "method 'onConfirmClick'");
        confirmBtnView = view;
        // DebouncingOnClickListener drops clicks that come right after one it already handled, so
        // a fast double tap calls onConfirmClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeIndexDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndexIconImg = null;
        target.mIndexValueTxt = null;
        target.mIndexTitleTxt = null;
        target.mIndexDescTxt = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
