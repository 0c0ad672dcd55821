/*
 * Connects the four @OnClick rows of SettingActivity. Each row is found by id under the source
 * view, and the reference is kept. The row then gets a debouncing listener that forwards clicks to
 * the matching handler on the target. unbind removes every listener and drops the references, and
 * a second unbind throws.
 */
package cn.lannenia.weather.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check on it is what makes a second unbind fail.
   */
  private SettingActivity target;

  /**
   * The row views are kept only so that unbind can detach their listeners.
   */
  private View aboutUsLayout;

  private View feedbackLayout;

  private View notificationSettingLayout;

  private View managerCityLayout;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each of the four lookups in turn.
    View view;
    // Throws if the id is not found under source. The quoted text names the handler method in that
    // error.
    view = Utils.findRequiredView(source, R.id.manager_city_layout, "method 'onManagerCityLayoutClicked'");
    managerCityLayout = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, which stays set even after the target
        // field is cleared; removing the listener in unbind is what stops these calls.
        target.onManagerCityLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_setting_layout, "method 'onNotificationSettingClicked'");
    notificationSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onFeedbackLayoutClicked'");
    feedbackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onAboutUsLayoutClicked'");
    aboutUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutUsLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped,
    // ending that hold.
    managerCityLayout.setOnClickListener(null);
    managerCityLayout = null;
    notificationSettingLayout.setOnClickListener(null);
    notificationSettingLayout = null;
    feedbackLayout.setOnClickListener(null);
    feedbackLayout = null;
    aboutUsLayout.setOnClickListener(null);
    aboutUsLayout = null;
  }
}
