/*
 * Binds OnePicViewHolder's picture layout and image view after the base fields. unbind clears
 * these two, then calls the base unbind, which clears the other five.
 */
package cn.lannenia.weather.module.news.component.viewholder;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;

public class OnePicViewHolder_ViewBinding extends AbstractViewHolder_ViewBinding {
  /**
   * Kept apart from the base class's private target, so each level checks and clears its own
   * reference.
   */
  private OnePicViewHolder target;

  @UiThread
  public OnePicViewHolder_ViewBinding(OnePicViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mNewsPictureLayout = Utils.findRequiredViewAsType(source, R.id.news_pictures_layout, "field 'mNewsPictureLayout'", ConstraintLayout.class);
    target.mThirdPictureImg = Utils.findRequiredViewAsType(source, R.id.third_picture_img, "field 'mThirdPictureImg'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    OnePicViewHolder target = this.target;
    // A second unbind throws here, before the base check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsPictureLayout = null;
    target.mThirdPictureImg = null;

    super.unbind();
  }
}
