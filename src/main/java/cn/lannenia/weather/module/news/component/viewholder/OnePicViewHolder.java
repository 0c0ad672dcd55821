/*
 * Shows a row with one large picture. After the base binding it loads the first URL of either the
 * full or the small image list, a choice fixed in the constructor. It then registers the picture
 * layout with the SDK as the root and only creative view.
 */
package cn.lannenia.weather.module.news.component.viewholder;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表 一张大图样式 ViewHolder
 */
public class OnePicViewHolder extends AbstractViewHolder {
    @BindView(R.id.news_pictures_layout)
    ConstraintLayout mNewsPictureLayout;
    @BindView(R.id.third_picture_img)
    RoundedImageView mThirdPictureImg;

    private final boolean useImageUrls;

    public OnePicViewHolder(View item, boolean useImageUrls) {
        super(item);
        this.useImageUrls = useImageUrls;
    }

    @Override
    public void bindData(IBasicCPUData data, int position) {
        super.bindData(data, position);
        List<String> urls;
        // With useImageUrls true the imageUrls list is used, otherwise smallImageUrls;
        // super.bindData sets both, so that call must come first.
        if (useImageUrls) {
            urls = imageUrls;
        } else {
            urls = smallImageUrls;
        }
        if (urls != null && urls.size() > 0) {
            ImageLoader.getInstance().displayImage(mContext, mThirdPictureImg, urls.get(0));
        } else if (data.getThumbUrl() != null) {
            ImageLoader.getInstance().displayImage(mContext, mThirdPictureImg, data.getThumbUrl());
        }
        // clickViews stays empty, so the SDK receives only the creative view.
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mNewsPictureLayout);
        // 将view注册给CPU流量SDK
        data.registerViewForInteraction(mNewsPictureLayout, creativeViews, clickViews, cpuNativeStatusCallback);
    }
}
