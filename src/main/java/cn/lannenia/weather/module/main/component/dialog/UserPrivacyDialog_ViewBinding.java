/*
 * Fills UserPrivacyDialog's mContainer and permissionIntroTv from the inflated content view handed
 * to ButterKnife.bind. It forwards taps on denied_tv and agree_enter_btn to onDeniedTvClicked and
 * onAgreeEnterBtnClicked through debounced listeners. unbind reverses each step and throws if
 * called a second time.
 */
package cn.lannenia.weather.module.main.component.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class UserPrivacyDialog_ViewBinding implements Unbinder {
  private UserPrivacyDialog target;

  private View deniedTvView;

  private View agreeEnterBtnView;

  @UiThread
  public UserPrivacyDialog_ViewBinding(final UserPrivacyDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the field name in its message if container_layout is absent or is not a
    // ConstraintLayout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainer'", ConstraintLayout.class);
    target.permissionIntroTv = Utils.findRequiredViewAsType(source, R.id.permission_intro_tv, "field 'permissionIntroTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.denied_tv, "method 'onDeniedTvClicked'");
    deniedTvView = view;
    // Repeat taps in quick succession are dropped, so one double tap cannot report and dismiss
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeniedTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_enter_btn, "method 'onAgreeEnterBtnClicked'");
    agreeEnterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeEnterBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPrivacyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the guard above reject any later unbind.
    this.target = null;

    target.mContainer = null;
    target.permissionIntroTv = null;

    deniedTvView.setOnClickListener(null);
    deniedTvView = null;
    agreeEnterBtnView.setOnClickListener(null);
    agreeEnterBtnView = null;
  }
}
