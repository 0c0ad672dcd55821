/*
 * Attaches a debounced click listener to confirm_btn that calls WidgetCourseDialog.onClick, and
 * removes it again on unbind. There are no field bindings, so unbind only clears the target and
 * the stored button.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WidgetCourseDialog_ViewBinding implements Unbinder {
  private WidgetCourseDialog target;

  private View confirmBtnView;

  @UiThread
  public WidgetCourseDialog_ViewBinding(final WidgetCourseDialog target, View source) {
    this.target = target;

    View view;
    // Throws with onClick named in its message if confirm_btn is missing from the dialog's layout.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetCourseDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
