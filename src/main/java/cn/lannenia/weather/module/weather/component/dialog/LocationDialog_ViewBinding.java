/*
 * Wires a LocationDialog's OK button and cancel image to its single onViewClicked(View) handler
 * through debouncing listeners. The tapped view is passed through so the handler can tell the two
 * apart. No fields are assigned. unbind only detaches the two listeners and may run only once.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class LocationDialog_ViewBinding implements Unbinder {
  private LocationDialog mTarget;

  private View mLocateOkView;

  private View mLocateCancelView;

  @UiThread
  public LocationDialog_ViewBinding(final LocationDialog target, View source) {
    this.mTarget = target;

    View view;
    // Both clicks go to the same method. The view argument p0 is the only thing that tells the
    // handler which view was tapped.
    view = Utils.findRequiredView(source, R.id.locate_ok_btn, "method 'onViewClicked'");
    mLocateOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.locate_cancel_img, "method 'onViewClicked'");
    mLocateCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationDialog target = mTarget;
    // Once mTarget is null, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    mLocateOkView.setOnClickListener(null);
    mLocateOkView = null;
    mLocateCancelView.setOnClickListener(null);
    mLocateCancelView = null;
  }
}
