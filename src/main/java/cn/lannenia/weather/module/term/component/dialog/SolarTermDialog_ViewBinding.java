/*
 * Butter Knife binding for SolarTermDialog. The constructor finds the container, title and grid
 * views and wires the close image to onCloseBtnClicked, throwing if any id is missing. unbind
 * clears the fields and the click listener and can run only once.
 */
package cn.lannenia.weather.module.term.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SolarTermDialog_ViewBinding implements Unbinder {
  private SolarTermDialog target;

  private View closeImgView;

  @UiThread
  public SolarTermDialog_ViewBinding(SolarTermDialog target, View source) {
    this.target = target;

    View view;
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", ConstraintLayout.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onCloseBtnClicked'");
    // The close image is kept so unbind can detach its listener later.
    closeImgView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarTermDialog target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
    target.mTitleTxt = null;
    target.mRecyclerView = null;

    // Removing the listener drops the close image's reference to the dialog through the click
    // callback.
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
