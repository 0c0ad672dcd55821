/*
 * Attaches debounced click listeners to confirm_btn and close_img, and both forward the tapped
 * view to onViewClicked, which tells them apart by id. No fields are bound, so unbind only
 * detaches and drops the two views, and calling it twice throws.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class NotificationPermissionDialog_ViewBinding implements Unbinder {
  private NotificationPermissionDialog target;

  private View confirmBtnView;

  private View closeImgView;

  @UiThread
  public NotificationPermissionDialog_ViewBinding(final NotificationPermissionDialog target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception if confirm_btn is missing from the source view.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onViewClicked check whether the confirm button was the one tapped.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
    closeImgView = view;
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
    NotificationPermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;


    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
