/*
 * Connects AddAppWidgetDialog to its content view by assigning the banner field and forwarding
 * taps on add_txt and close_img to onClick and onCloseClick. ButterKnife.bind in the dialog's
 * constructor creates this object, and unbind undoes each assignment.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.banner.WeBanner;
import cn.ralvitor.ecalendar.longshi.R;

public class AddAppWidgetDialog_ViewBinding implements Unbinder {
  private AddAppWidgetDialog target;

  private View addTxtView;

  private View closeImgView;

  @UiThread
  public AddAppWidgetDialog_ViewBinding(final AddAppWidgetDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if banner_view is absent or is not a WeBanner.
    target.mWeBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mWeBanner'", WeBanner.class);
    view = Utils.findRequiredView(source, R.id.add_txt, "method 'onClick'");
    addTxtView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on add does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onCloseClick'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAppWidgetDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeBanner = null;

    addTxtView.setOnClickListener(null);
    addTxtView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
