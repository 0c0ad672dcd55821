/*
 * Links VipSmsActivity's list and empty-state fields and the add button's click to onSmsAddBtn,
 * and detaches them in unbind, which throws if called twice because target is nulled on the first
 * call.
 */
package cn.lannenia.weather.module.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class VipSmsActivity_ViewBinding implements Unbinder {
    private VipSmsActivity target;

    private View smsAddBtnView;

    @UiThread
    public VipSmsActivity_ViewBinding(VipSmsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.sms_empty_layout, "field 'mSmsEmptyLayout'", LinearLayout.class);
        // The add button is bound only to a method, so its view is kept here solely so unbind can
        // remove the listener, which captures the activity.
        View view = Utils.findRequiredView(source, R.id.sms_add_btn, "method 'onSmsAddBtn'");
        smsAddBtnView = view;
        // Debounced, so repeated taps in quick succession run onSmsAddBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSmsAddBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipSmsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmsEmptyLayout = null;

        smsAddBtnView.setOnClickListener(null);
        smsAddBtnView = null;
    }
}
