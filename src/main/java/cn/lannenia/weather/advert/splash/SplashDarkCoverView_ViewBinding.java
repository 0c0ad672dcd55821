/*
 * Connects SplashDarkCoverView's annotated fields to the views of its inflated layout and clears
 * them again on unbind. ButterKnife.bind finds this class by the target's class name plus
 * _ViewBinding and calls its constructor, which looks up all nine views by id. unbind may run only
 * once; afterwards the cover's view fields are null.
 */
package cn.lannenia.weather.advert.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class SplashDarkCoverView_ViewBinding implements Unbinder {
  private SplashDarkCoverView target;

  @UiThread
  public SplashDarkCoverView_ViewBinding(SplashDarkCoverView target, View source) {
    this.target = target;

    // A missing id makes the lookup throw an IllegalStateException naming the field, so a layout
    // that loses one of these views fails at bind time rather than later.
    target.mAnimTipImg = Utils.findRequiredViewAsType(source, R.id.anim_tip_img, "field 'mAnimTipImg'", ImageView.class);
    target.mFirstClickLayout = Utils.findRequiredView(source, R.id.first_click_layout, "field 'mFirstClickLayout'");
    target.mSecClickLayout = Utils.findRequiredView(source, R.id.sec_click_layout, "field 'mSecClickLayout'");
    target.mThirdClickLayout = Utils.findRequiredView(source, R.id.third_click_layout, "field 'mThirdClickLayout'");
    target.mForthClickLayout = Utils.findRequiredView(source, R.id.forth_click_layout, "field 'mForthClickLayout'");
    target.mFifClickLayout = Utils.findRequiredView(source, R.id.fif_click_layout, "field 'mFifClickLayout'");
    target.mTopRightView = Utils.findRequiredView(source, R.id.top_right_view, "field 'mTopRightView'");
    target.mBottomRightView = Utils.findRequiredView(source, R.id.bottom_right_view, "field 'mBottomRightView'");
    target.mLightImg = Utils.findRequiredViewAsType(source, R.id.detail_light_img, "field 'mLightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashDarkCoverView target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, setCoverClick on the cover would hit null views, so unbind should only run once
    // the cover is no longer used.
    target.mAnimTipImg = null;
    target.mFirstClickLayout = null;
    target.mSecClickLayout = null;
    target.mThirdClickLayout = null;
    target.mForthClickLayout = null;
    target.mFifClickLayout = null;
    target.mTopRightView = null;
    target.mBottomRightView = null;
    target.mLightImg = null;
  }
}
