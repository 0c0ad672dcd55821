/*
 * Connects SubmitSuccessDialog to its inflated view: the constructor looks up the container and
 * the confirm button, keeping the button so unbind can detach its click listener. Both lookups are
 * required, so a layout missing either id fails at bind time rather than leaving a null field.
 */
package cn.lannenia.weather.module.mine.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SubmitSuccessDialog_ViewBinding implements Unbinder {
    private SubmitSuccessDialog target;

    private View confirmBtnView;

    @UiThread
    public SubmitSuccessDialog_ViewBinding(SubmitSuccessDialog target, View source) {
        this.target = target;

        View view;
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
        confirmBtnView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread runs its
        // next posted task, so a quick double tap does not call onViewClicked twice.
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
        SubmitSuccessDialog target = this.target;
        // Clearing target first makes any later unbind call hit this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
