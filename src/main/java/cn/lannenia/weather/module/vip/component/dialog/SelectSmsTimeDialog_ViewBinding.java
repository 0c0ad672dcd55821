/*
 * Wires SelectSmsTimeDialog's annotated members. It looks up the title text and the hour and
 * minute wheels, attaches debounced click listeners that call the close and confirm handlers, and
 * loads the hour and minute string arrays from resources. unbind clears the views and listeners
 * once; a second call throws.
 */
package cn.lannenia.weather.module.vip.component.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.wheel.WheelView;

public class SelectSmsTimeDialog_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which sets it to null so that a repeat call throws.
     */
    private SelectSmsTimeDialog target;

    private View dialogCloseView;
    private View dialogConfirmView;

    @UiThread
    public SelectSmsTimeDialog_ViewBinding(SelectSmsTimeDialog target, View source) {
        this.target = target;

        View view;
        target.mDialogTitleTxt = Utils.findRequiredViewAsType(source, R.id.dialog_title_txt, "field 'mDialogTitleTxt'", TextView.class);
        target.mHourWheel = Utils.findRequiredViewAsType(source, R.id.left_wheel, "field 'mHourWheel'", WheelView.class);
        target.mMinutesWheel = Utils.findRequiredViewAsType(source, R.id.right_wheel, "field 'mMinutesWheel'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.dialog_close_img, "method 'onDialogCloseClicked'");
        dialogCloseView = view;
        // Debounced, so rapid repeat taps on the close image trigger a single dismiss.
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
        // The arrays come from the resources of the source view's context. They are assigned
        // within the bind call, which the dialog's constructor makes before initViews builds
        // adapters from them.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mHourArray = res.getStringArray(R.array.sms_time_hour);
        target.mMinutesArray = res.getStringArray(R.array.sms_time_minutes);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSmsTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the two string arrays stay assigned on the dialog.
        target.mDialogTitleTxt = null;
        target.mHourWheel = null;
        target.mMinutesWheel = null;

        // Detaching the listeners drops their references to the dialog.
        dialogCloseView.setOnClickListener(null);
        dialogCloseView = null;
        dialogConfirmView.setOnClickListener(null);
        dialogConfirmView = null;
    }
}
