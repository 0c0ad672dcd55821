/*
 * Binds a SelectDistrictDialog to its layout. The left, center and right wheels become the
 * province, city and district wheels, and the title text is assigned too. Taps on close and
 * confirm are routed through debouncing listeners. The two clicked views are kept so unbind can
 * detach them. unbind also clears every bound field and throws if called a second time.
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

public class SelectDistrictDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SelectDistrictDialog mTarget;

  private View mDialogCloseView;

  private View mDialogConfirmView;

  @UiThread
  public SelectDistrictDialog_ViewBinding(final SelectDistrictDialog target, View source) {
    this.mTarget = target;

    View view;
    // Each required lookup fails at once when the id is missing or the view is not of the expected
    // type.
    target.mDialogTitleTxt = Utils.findRequiredViewAsType(source, R.id.dialog_title_txt, "field 'mDialogTitleTxt'", TextView.class);
    target.mProvinceWheel = Utils.findRequiredViewAsType(source, R.id.left_wheel, "field 'mProvinceWheel'", WheelView.class);
    // The center wheel holds cities even though it is bound after the left wheel, which holds
    // provinces.
    target.mCityWheel = Utils.findRequiredViewAsType(source, R.id.center_wheel, "field 'mCityWheel'", WheelView.class);
    target.mDistrictWheel = Utils.findRequiredViewAsType(source, R.id.right_wheel, "field 'mDistrictWheel'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close_img, "method 'onDialogCloseClicked'");
    mDialogCloseView = view;
    // Repeated taps in quick succession are dropped, so dismiss and the selection callback run
    // once per tap.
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
    SelectDistrictDialog target = mTarget;
    // The check must come before mTarget is nulled, so that only the first call proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mDialogTitleTxt = null;
    target.mProvinceWheel = null;
    target.mCityWheel = null;
    target.mDistrictWheel = null;

    // Removing the listeners keeps the views from calling into the dialog after unbind.
    mDialogCloseView.setOnClickListener(null);
    mDialogCloseView = null;
    mDialogConfirmView.setOnClickListener(null);
    mDialogConfirmView = null;
  }
}
