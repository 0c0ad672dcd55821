/*
 * Connects SolarTermActivity's fields and click handlers to the inflated layout, the binding
 * ButterKnife.bind sets up for the activity. The constructor looks up each required view by id,
 * stores it in the activity's field, and routes clicks through debouncing listeners to the
 * matching handler. The clickable views are kept here so that unbind can detach them. unbind
 * clears the activity's view fields and every listener, and may run only once.
 */
package cn.lannenia.weather.module.term.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.widget.WeRecyclerView;

public class SolarTermActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private SolarTermActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View nextTermView;

  private View allTermView;

  private View preTermView;

  private View shareView;

  @UiThread
  public SolarTermActivity_ViewBinding(final SolarTermActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or has another type, naming the field in the
    // message.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WeRecyclerView.class);
    target.mBottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.bottom_menu_layout, "field 'mBottomMenuLayout'", ConstraintLayout.class);
    // The previous, all and next labels are both fields and click targets, so each is looked up
    // once, cast into its field and given a listener.
    view = Utils.findRequiredView(source, R.id.pre_term_txt, "field 'mPreTermTxt' and method 'onPreTermClick'");
    target.mPreTermTxt = Utils.castView(view, R.id.pre_term_txt, "field 'mPreTermTxt'", TextView.class);
    preTermView = view;
    // The debouncing listener drops further clicks until its reset posted to the main thread runs,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreTermClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_term_txt, "field 'mAllTermTxt' and method 'onAllTermClick'");
    target.mAllTermTxt = Utils.castView(view, R.id.all_term_txt, "field 'mAllTermTxt'", TextView.class);
    allTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllTermClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_term_txt, "field 'mNextTermTxt' and method 'onNextTermClick'");
    target.mNextTermTxt = Utils.castView(view, R.id.next_term_txt, "field 'mNextTermTxt'", TextView.class);
    nextTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextTermClick();
      }
    });
    // The share and back icons are bound only for clicks; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.share_img, "method 'onShareImgClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareImgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarTermActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLayout = null;
    target.mRecyclerView = null;
    target.mBottomMenuLayout = null;
    target.mPreTermTxt = null;
    target.mAllTermTxt = null;
    target.mNextTermTxt = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // it.
    preTermView.setOnClickListener(null);
    preTermView = null;
    allTermView.setOnClickListener(null);
    allTermView = null;
    nextTermView.setOnClickListener(null);
    nextTermView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
