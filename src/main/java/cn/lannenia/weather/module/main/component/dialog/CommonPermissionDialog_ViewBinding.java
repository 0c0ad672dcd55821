/*
 * Connects CommonPermissionDialog to its views. The constructor looks up both text views by id,
 * stores them in the dialog's fields, and puts debounced click listeners on the confirm button and
 * the close image that both forward to onViewClicked. unbind reverses this by nulling those fields
 * and detaching the listeners.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class CommonPermissionDialog_ViewBinding implements Unbinder {
  private CommonPermissionDialog target;

  private View confirmBtnView;

  private View closeImgView;

  @UiThread
  public CommonPermissionDialog_ViewBinding(final CommonPermissionDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'mDescTxt'", TextView.class);
    // The clickable views are kept in fields so that unbind can later remove their listeners.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onViewClicked'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonPermissionDialog target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call before the
    // other bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mDescTxt = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
