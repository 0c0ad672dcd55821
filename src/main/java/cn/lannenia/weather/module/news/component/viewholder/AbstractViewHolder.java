/*
 * Binds one feed row of IBasicCPUData and picks its style. bindData fills the title and the bottom
 * line, then shows either a view count or the ad widgets. Subclasses call it first, then read the
 * image URL lists it stores. They also pass the shared status callback to the SDK when they
 * register their views.
 */
package cn.lannenia.weather.module.news.component.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.MathUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * 新闻列表ViewHolder基类
 */
public class AbstractViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.news_title_txt)
    TextView mNewsTitleTxt;
    @BindView(R.id.news_bottom_txt)
    TextView mNewsBottomTxt;
    @BindView(R.id.news_close_img)
    ImageView mNewsCloseImg;
    @BindView(R.id.ad_logo_img)
    ImageView mAdLogoImg;
    @BindView(R.id.news_download_txt)
    TextView mNewsDownloadTxt;

    protected Context mContext;
    protected List<String> imageUrls, smallImageUrls;
    /**
     * One callback per holder, built with this holder; subclasses hand it to
     * registerViewForInteraction on every bind.
     */
    protected IBasicCPUData.CpuNativeStatusCB cpuNativeStatusCallback = new CpuStatusCallback(this);

    public AbstractViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * The shown count does not come from the data: it is a new random number between 10000 and
     * 50000 from MathUtils on each bind, so a rebound row shows a different count.
     */
    private int randomPvCount() {
        return MathUtils.randomInt(10000, 50000);
    }

    public void bindData(IBasicCPUData data, int position) {
        imageUrls = data.getImageUrls();
        smallImageUrls = data.getSmallImageUrls();
        mNewsTitleTxt.setText(data.getTitle());
        String feedType = data.getType();

        // Holders are recycled, so the ad-only widgets are hidden first; without this, a row that
        // last showed an ad would keep its logo, close button and download text.
        mAdLogoImg.setVisibility(View.GONE);
        mNewsCloseImg.setVisibility(View.GONE);
        mNewsDownloadTxt.setVisibility(View.GONE);
        // Rows of type "news", "image" or "video" show the view count; every other type takes the
        // ad branch, with the brand name in the tip text.
        if (StringUtils.isEqual(feedType, "news")
                || StringUtils.isEqual(feedType, "image")
                || StringUtils.isEqual(feedType, "video")) {
            mNewsBottomTxt.setText(mContext.getString(R.string.news_pv_count, randomPvCount()));
        } else {
            String apkName = data.getBrandName();
            String tips = mContext.getString(R.string.news_ad_title, apkName);
            mNewsBottomTxt.setText(tips);
            mAdLogoImg.setVisibility(View.VISIBLE);
            mNewsCloseImg.setVisibility(View.VISIBLE);
            // The close click reports a dislike to the data object, with the position captured at
            // bind time.
            mNewsCloseImg.setOnClickListener(v -> {
                data.handleDislikeClick(mNewsCloseImg, position);
            });
            mNewsDownloadTxt.setVisibility(data.isNeedDownloadApp() ? View.VISIBLE : View.GONE);
        }
    }
}
