/*
 * Shows each PictureBean as one image cell in a three-column picture grid, loading the image from
 * the bean's pic_url. Cell size is fixed once per created view holder in onCreateDefViewHolder,
 * and the image is loaded on every bind in convert. onBindViewHolder lets the base adapter bind
 * first, then prepares the cell's WeAdFrameLayout with the bean's pic_id.
 */
package cn.lannenia.weather.module.picture.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.picture.model.bean.PictureBean;
import cn.lannenia.weather.statistics.WeAdFrameLayout;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BeautyPictureAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    public BeautyPictureAdapter(@Nullable List<PictureBean> data) {
        super(R.layout.item_beauty_picture, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PictureBean item) {

        ImageView img = helper.getView(R.id.picture_img);
        // The address loaded is pic_url with a fixed suffix appended.
        ImageLoader.getInstance().displayImage(mContext, img, item.pic_url + "!w320.jpg");
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
        ImageView img = helper.getView(R.id.picture_img);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Three cells share the screen width minus 9dp. For example, a 1080px screen where dp2px
        // returns 27 gives (1080 - 27) / 3 = 351px wide and (int)(351 * 1.7804878) = 624px high.
        // This sizing runs once per holder, not on every bind.
        params.width = (DensityUtils.getInstance().getScreenWidth() - DensityUtils.dp2px(mContext, 9)) / 3;
        params.height = (int) (params.width * 1.7804878f);
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PictureBean bean = getItem(position);
        // getItem returns null for positions outside the data list, so only real items prepare the
        // frame.
        if (bean != null) {
            WeAdFrameLayout adFrameLayout = holder.getView(R.id.ad_layout);
            adFrameLayout.prepare(bean.pic_id, 3, 0, "p_view");
        }
    }

}
