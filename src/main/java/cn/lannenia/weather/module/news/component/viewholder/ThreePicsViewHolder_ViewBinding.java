/*
 * Binds ThreePicsViewHolder's ad layout, picture layout and list of three image views after the
 * base fields are bound. unbind clears them, then hands over to the base unbind.
 */
package cn.lannenia.weather.module.news.component.viewholder;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

public class ThreePicsViewHolder_ViewBinding extends AbstractViewHolder_ViewBinding {
  private ThreePicsViewHolder target;

  @UiThread
  public ThreePicsViewHolder_ViewBinding(ThreePicsViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
    target.mNewsPictureLayout = Utils.findRequiredViewAsType(source, R.id.news_pictures_layout, "field 'mNewsPictureLayout'", ConstraintLayout.class);
    // The list keeps the order first, second, third, which ThreePicsViewHolder relies on when it
    // pairs views with URLs by index. Each view is required, so a layout lacking any of the three
    // fails at bind time.
    target.mPictureImgList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.first_picture_img, "field 'mPictureImgList'", RoundedImageView.class),
        Utils.findRequiredViewAsType(source, R.id.second_picture_img, "field 'mPictureImgList'", RoundedImageView.class),
        Utils.findRequiredViewAsType(source, R.id.third_picture_img, "field 'mPictureImgList'", RoundedImageView.class));
  }

  @Override
  public void unbind() {
    ThreePicsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind fail at the check above.
    this.target = null;

    target.mAdLayout = null;
    target.mNewsPictureLayout = null;
    target.mPictureImgList = null;

    super.unbind();
  }
}
