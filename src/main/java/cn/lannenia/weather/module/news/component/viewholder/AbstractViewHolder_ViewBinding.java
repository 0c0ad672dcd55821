/*
 * Connects AbstractViewHolder's five view fields to views in an item layout and clears them again.
 * The constructor finds each id in the source view and casts it to the field's type. unbind nulls
 * the fields and may run only once per binding.
 */
package cn.lannenia.weather.module.news.component.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class AbstractViewHolder_ViewBinding implements Unbinder {
  private AbstractViewHolder target;

  @UiThread
  public AbstractViewHolder_ViewBinding(AbstractViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has another view type, so the item
    // layout must hold all five views.
    target.mNewsTitleTxt = Utils.findRequiredViewAsType(source, R.id.news_title_txt, "field 'mNewsTitleTxt'", TextView.class);
    target.mNewsBottomTxt = Utils.findRequiredViewAsType(source, R.id.news_bottom_txt, "field 'mNewsBottomTxt'", TextView.class);
    target.mNewsCloseImg = Utils.findRequiredViewAsType(source, R.id.news_close_img, "field 'mNewsCloseImg'", ImageView.class);
    target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_img, "field 'mAdLogoImg'", ImageView.class);
    target.mNewsDownloadTxt = Utils.findRequiredViewAsType(source, R.id.news_download_txt, "field 'mNewsDownloadTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractViewHolder target = this.target;
    // The target reference doubles as the bound flag: null means unbind already ran, so a second
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsTitleTxt = null;
    target.mNewsBottomTxt = null;
    target.mNewsCloseImg = null;
    target.mAdLogoImg = null;
    target.mNewsDownloadTxt = null;
  }
}
