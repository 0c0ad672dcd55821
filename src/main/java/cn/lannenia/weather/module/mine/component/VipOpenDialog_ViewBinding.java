/*
 * Connects a VipOpenDialog to its inflated card. The constructor binds the container field and
 * routes confirm button taps to onCloseBtnClicked. unbind clears the field and removes the
 * listener, and a second unbind throws.
 */
package cn.lannenia.weather.module.mine.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class VipOpenDialog_ViewBinding implements Unbinder {
    private VipOpenDialog target;

    /**
     * Kept only so unbind can detach the confirm button's listener.
     */
    private View viewConfirmBtn;

    @UiThread
    public VipOpenDialog_ViewBinding(VipOpenDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a ConstraintLayout.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onCloseBtnClicked'");
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no arguments, so the tapped view is not passed on.
                target.onCloseBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipOpenDialog target = this.target;
        // A second unbind fails here, before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;

        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
