/*
 * Shows a row with three pictures. After the base binding it fills the three image views from the
 * full or the small URL list. It then registers the ad layout with the SDK as both the root and
 * the creative view.
 */
package cn.lannenia.weather.module.news.component.viewholder;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.BindViews;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表 三张图片样式 ViewHolder
 */
public class ThreePicsViewHolder extends AbstractViewHolder {
    @BindView(R.id.news_pictures_layout)
    ConstraintLayout mNewsPictureLayout;
    @BindView(R.id.ad_layout)
    WeAdConstraintLayout mAdLayout;
    /**
     * The id order sets the image order: the first, second and third picture views take URLs 0, 1
     * and 2.
     */
    @BindViews({R.id.first_picture_img, R.id.second_picture_img, R.id.third_picture_img})
    List<RoundedImageView> mPictureImgList;

    private boolean useImageUrls;

    public ThreePicsViewHolder(View item, boolean useImageUrls) {
        super(item);
        this.useImageUrls = useImageUrls;
    }

    @Override
    public void bindData(IBasicCPUData data, int position) {
        super.bindData(data, position);
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        List<String> urls;
        if (useImageUrls) {
            urls = imageUrls;
        } else {
            urls = smallImageUrls;
        }
        // Images load only when the list holds at least three URLs. With two URLs none of the
        // views is updated. With five, only the first three are used, since the loop runs over the
        // three image views.
        if (urls != null && urls.size() >= 3) {
            for (int i = 0; i < mPictureImgList.size(); i++) {
                ImageLoader.getInstance().displayImage(mContext, mPictureImgList.get(i), urls.get(i));
            }
        }
        creativeViews.add(mAdLayout);
        // 将view注册给CPU流量SDK
        data.registerViewForInteraction(mAdLayout, creativeViews, clickViews, cpuNativeStatusCallback);
    }
}
