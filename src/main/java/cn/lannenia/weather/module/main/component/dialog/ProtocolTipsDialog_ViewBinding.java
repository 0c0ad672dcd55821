/*
 * Fills ProtocolTipsDialog's container and mProtocolTipsTxt from the view passed to
 * ButterKnife.bind, which the dialog supplies as its inflated content view. It also forwards taps
 * on denied_tv and agree_enter_btn to their handlers through debounced listeners. unbind nulls
 * those fields and listeners and throws if called twice.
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

public class ProtocolTipsDialog_ViewBinding implements Unbinder {
  private ProtocolTipsDialog target;

  private View deniedTvView;

  private View agreeEnterBtnView;

  @UiThread
  public ProtocolTipsDialog_ViewBinding(final ProtocolTipsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container'", ConstraintLayout.class);
    target.mProtocolTipsTxt = Utils.findRequiredViewAsType(source, R.id.protocol_tips_txt, "field 'mProtocolTipsTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.denied_tv, "method 'onDeniedTvClicked'");
    deniedTvView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not call a handler twice.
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
    ProtocolTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null until they are bound again.
    target.container = null;
    target.mProtocolTipsTxt = null;

    deniedTvView.setOnClickListener(null);
    deniedTvView = null;
    agreeEnterBtnView.setOnClickListener(null);
    agreeEnterBtnView = null;
  }
}
