/*
 * Connects SplashLightCoverView's annotated fields to the eight views of its inflated layout and
 * clears them on unbind. ButterKnife.bind reaches this constructor through the target's class name
 * plus _ViewBinding. Each lookup is required, so a missing id throws an IllegalStateException
 * naming the field. unbind may run only once.
 */
package cn.lannenia.weather.advert.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

import com.airbnb.lottie.LottieAnimationView;

public class SplashLightCoverView_ViewBinding implements Unbinder {
  private SplashLightCoverView target;

  @UiThread
  public SplashLightCoverView_ViewBinding(SplashLightCoverView target, View source) {
    this.target = target;

    target.mFirstClickLayout = Utils.findRequiredView(source, R.id.first_click_layout, "field 'mFirstClickLayout'");
    target.mSecClickLayout = Utils.findRequiredView(source, R.id.sec_click_layout, "field 'mSecClickLayout'");
    target.mThirdClickLayout = Utils.findRequiredView(source, R.id.third_click_layout, "field 'mThirdClickLayout'");
    target.mForthClickLayout = Utils.findRequiredView(source, R.id.forth_click_layout, "field 'mForthClickLayout'");
    target.mFifClickLayout = Utils.findRequiredView(source, R.id.fif_click_layout, "field 'mFifClickLayout'");
    target.mTopRightView = Utils.findRequiredView(source, R.id.top_right_view, "field 'mTopRightView'");
    target.mBottomRightView = Utils.findRequiredView(source, R.id.bottom_right_view, "field 'mBottomRightView'");
    // The Lottie view is looked up with its type checked, so a different view class under that id
    // fails here rather than at playAnimation.
    target.mClickAdAnimView = Utils.findRequiredViewAsType(source, R.id.click_ad_anim_view, "field 'mClickAdAnimView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashLightCoverView target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With every field nulled, the cover's null check in onAttachedToWindow skips the animation,
    // but setCoverClick would fail on the null views.
    target.mFirstClickLayout = null;
    target.mSecClickLayout = null;
    target.mThirdClickLayout = null;
    target.mForthClickLayout = null;
    target.mFifClickLayout = null;
    target.mTopRightView = null;
    target.mBottomRightView = null;
    target.mClickAdAnimView = null;
  }
}
