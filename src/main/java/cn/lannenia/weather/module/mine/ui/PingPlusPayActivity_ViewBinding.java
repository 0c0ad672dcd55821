/*
 * Fills each view field that PingPlusPayActivity marks with @BindView by looking up its id under
 * the given root view, and sets those fields back to null on unbind. Each instance serves one
 * activity, and unbind may run only once.
 */
package cn.lannenia.weather.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class PingPlusPayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PingPlusPayActivity target;

  @UiThread
  public PingPlusPayActivity_ViewBinding(PingPlusPayActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another type. The quoted text names
    // the field in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
    target.mPayStatusLayout = Utils.findRequiredViewAsType(source, R.id.pay_status_layout, "field 'mPayStatusLayout'", LinearLayout.class);
    target.mPayStatusImg = Utils.findRequiredViewAsType(source, R.id.pay_status_img, "field 'mPayStatusImg'", ImageView.class);
    target.mAnimPointImg = Utils.findRequiredViewAsType(source, R.id.anim_point_img, "field 'mAnimPointImg'", ImageView.class);
    target.mPayStatusTxt = Utils.findRequiredViewAsType(source, R.id.pay_status_txt, "field 'mPayStatusTxt'", TextView.class);
    target.mPayRetryBtn = Utils.findRequiredViewAsType(source, R.id.pay_retry_btn, "field 'mPayRetryBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingPlusPayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old layout be collected even while the activity object
    // is still referenced.
    target.mRootView = null;
    target.mPayStatusLayout = null;
    target.mPayStatusImg = null;
    target.mAnimPointImg = null;
    target.mPayStatusTxt = null;
    target.mPayRetryBtn = null;
  }
}
