/*
 * Binds the SMS edit activity's views and click handlers from a source view, then clears them on
 * unbind. The constructor looks up each required view by id and stores it in the activity's
 * fields. It attaches debouncing click listeners that call the activity's handler methods, and
 * keeps the four clickable views in fields here. unbind() is meant to run once after construction:
 * it nulls the activity's view fields, removes each stored listener and drops the stored views. A
 * second call throws IllegalStateException.
 */
package cn.lannenia.weather.module.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class VipSmsEditActivity_ViewBinding implements Unbinder {
  private VipSmsEditActivity target;

  /**
   * Kept so unbind() can detach the listener from the same view that received it; the three fields
   * below serve the same purpose.
   */
  private View relationOtherView;

  private View smsAddressView;

  private View smsTimeView;

  private View smsSaveView;

  @UiThread
  public VipSmsEditActivity_ViewBinding(final VipSmsEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is of another class; the
    // description string names the field in that failure.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once, cast into the field, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.relation_other_txt, "field 'mRelationOtherTxt' and method 'onRelationOtherClick'");
    target.mRelationOtherTxt = Utils.castView(view, R.id.relation_other_txt, "field 'mRelationOtherTxt'", TextView.class);
    relationOtherView = view;
    // Taps reach onRelationOtherClick through ButterKnife's debouncing listener, so rapid repeated
    // taps are collapsed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRelationOtherClick();
      }
    });
    target.mOtherNameTxt = Utils.findRequiredViewAsType(source, R.id.other_name_txt, "field 'mOtherNameTxt'", EditText.class);
    target.mSmsNameTxt = Utils.findRequiredViewAsType(source, R.id.sms_name_txt, "field 'mSmsNameTxt'", EditText.class);
    target.mSmsPhoneTxt = Utils.findRequiredViewAsType(source, R.id.sms_phone_txt, "field 'mSmsPhoneTxt'", EditText.class);
    target.mSmsAddressTxt = Utils.findRequiredViewAsType(source, R.id.sms_address_txt, "field 'mSmsAddressTxt'", TextView.class);
    target.mSmsTimeTxt = Utils.findRequiredViewAsType(source, R.id.sms_time_txt, "field 'mSmsTimeTxt'", TextView.class);
    // The address and time rows take the clicks rather than their text views; these rows are
    // stored only for their listeners and are assigned to no activity field.
    view = Utils.findRequiredView(source, R.id.sms_address_layout, "method 'onSmsAddressClick'");
    smsAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_time_layout, "method 'onSmsTimeClick'");
    smsTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_save_btn, "method 'onSmsSaveClick'");
    smsSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipSmsEditActivity target = this.target;
    // Reaching here with a null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind() call stops at the
    // check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mRelationOtherTxt = null;
    target.mOtherNameTxt = null;
    target.mSmsNameTxt = null;
    target.mSmsPhoneTxt = null;
    target.mSmsAddressTxt = null;
    target.mSmsTimeTxt = null;

    // Each listener is removed before the view reference is dropped; otherwise the views would
    // keep anonymous listeners that still reference the activity.
    relationOtherView.setOnClickListener(null);
    relationOtherView = null;
    smsAddressView.setOnClickListener(null);
    smsAddressView = null;
    smsTimeView.setOnClickListener(null);
    smsTimeView = null;
    smsSaveView.setOnClickListener(null);
    smsSaveView = null;
  }
}
