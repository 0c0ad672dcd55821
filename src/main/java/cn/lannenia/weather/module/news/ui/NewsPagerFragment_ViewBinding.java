/*
 * Connects NewsPagerFragment's view fields to its layout. The constructor looks up each id under
 * the source view and assigns it with the expected type; a missing view or a wrong type makes the
 * lookup throw. unbind nulls every field and this object's reference, so it may succeed only once.
 */
package cn.lannenia.weather.module.news.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdFrameLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewsPagerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Null therefore marks the bindings as already
   * released.
   */
  private NewsPagerFragment binding;

  @UiThread
  public NewsPagerFragment_ViewBinding(NewsPagerFragment binding, View source) {
    this.binding = binding;
    binding.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
    binding.mAdFirstLayout = Utils.findRequiredViewAsType(source, R.id.ad_first_layout, "field 'mAdFirstLayout'", WeAdFrameLayout.class);
    binding.mAdRightLayout = Utils.findRequiredViewAsType(source, R.id.ad_right_layout, "field 'mAdRightLayout'", WeAdFrameLayout.class);
    binding.mAdFirstImg = Utils.findRequiredViewAsType(source, R.id.ad_first_img, "field 'mAdFirstImg'", ImageView.class);
    binding.mAdRightImg = Utils.findRequiredViewAsType(source, R.id.ad_right_img, "field 'mAdRightImg'", ImageView.class);
    binding.mMagicTab = Utils.findRequiredViewAsType(source, R.id.magic_tab, "field 'mMagicTab'", MagicIndicator.class);
    binding.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPagerFragment binding = this.binding;
    if (binding == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second unbind call throws instead of
    // clearing the fields again.
    this.binding = null;

    binding.mToolbarLayout = null;
    binding.mAdFirstLayout = null;
    binding.mAdRightLayout = null;
    binding.mAdFirstImg = null;
    binding.mAdRightImg = null;
    binding.mMagicTab = null;
    binding.mViewPager = null;
  }
}
