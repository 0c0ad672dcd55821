/*
 * Binds a ClimateSettingDialog to its inflated layout. It assigns the title text and the left and
 * right wheels, and routes taps on the close and confirm views to the dialog's handlers through
 * debouncing click listeners. The clicked views are kept so that unbind can detach their
 * listeners. unbind also clears the dialog's view fields and may run only once.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.wheel.WheelView;

public class ClimateSettingDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private ClimateSettingDialog mTarget;

  private View mDialogCloseView;

  private View mDialogConfirmView;

  @UiThread
  public ClimateSettingDialog_ViewBinding(final ClimateSettingDialog target, View source) {
    this.mTarget = target;

    View view;
    // The required lookups fail at once if a view with that id is missing or has the wrong type.
    // The quoted text names the field in that error.
    target.mDialogTitleTxt = Utils.findRequiredViewAsType(source, R.id.dialog_title_txt, "field 'mDialogTitleTxt'", TextView.class);
    target.mTemperatureWheel = Utils.findRequiredViewAsType(source, R.id.left_wheel, "field 'mTemperatureWheel'", WheelView.class);
    target.mRightWheel = Utils.findRequiredViewAsType(source, R.id.right_wheel, "field 'mRightWheel'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close_img, "method 'onDialogCloseClicked'");
    mDialogCloseView = view;
    // The debouncing listener ignores taps that arrive right after another tap, so a double tap
    // cannot run close or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "method 'onDialogConfirmClicked'");
    mDialogConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClimateSettingDialog target = mTarget;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mDialogTitleTxt = null;
    target.mTemperatureWheel = null;
    target.mRightWheel = null;

    // Detaching the click listeners stops the views from calling back into the released dialog.
    mDialogCloseView.setOnClickListener(null);
    mDialogCloseView = null;
    mDialogConfirmView.setOnClickListener(null);
    mDialogConfirmView = null;
  }
}
