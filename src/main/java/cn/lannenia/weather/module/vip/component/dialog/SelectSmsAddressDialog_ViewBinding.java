/*
 * Wires SelectSmsAddressDialog's annotated members. The constructor fills the title text and the
 * two wheels from the source view and attaches debounced click listeners that call the close and
 * confirm handlers. unbind then clears the fields and the listeners, and it can run only once per
 * binding.
 */
package cn.lannenia.weather.module.vip.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.wheel.WheelView;

public class SelectSmsAddressDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind sets it to null, so a second unbind throws.
     */
    private SelectSmsAddressDialog target;

    /**
     * Kept only so unbind can detach the listeners.
     */
    private View dialogCloseView;
    private View dialogConfirmView;

    @UiThread
    public SelectSmsAddressDialog_ViewBinding(SelectSmsAddressDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view has another type. The string names the field in
        // that error.
        target.mDialogTitleTxt = Utils.findRequiredViewAsType(source, R.id.dialog_title_txt, "field 'mDialogTitleTxt'", TextView.class);
        target.mProvinceWheel = Utils.findRequiredViewAsType(source, R.id.left_wheel, "field 'mProvinceWheel'", WheelView.class);
        target.mCityWheel = Utils.findRequiredViewAsType(source, R.id.right_wheel, "field 'mCityWheel'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.dialog_close_img, "method 'onDialogCloseClicked'");
        dialogCloseView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDialogCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "method 'onDialogConfirmClicked'");
        dialogConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDialogConfirmClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSmsAddressDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call fails fast.
        this.target = null;

        target.mDialogTitleTxt = null;
        target.mProvinceWheel = null;
        target.mCityWheel = null;

        // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
        // longer reference it.
        dialogCloseView.setOnClickListener(null);
        dialogCloseView = null;
        dialogConfirmView.setOnClickListener(null);
        dialogConfirmView = null;
    }
}
