/*
 * Shows VIP products as horizontally sized cards with a single selected card.
 * onCreateDefViewHolder fixes each card's width from the screen width. convert fills in the
 * prices, descriptions and the DIN typeface, and marks the card whose adapter position equals
 * `selectedPosition`. setSelectedPosition rebinds the old and new cards so the highlight moves.
 */
package cn.lannenia.weather.module.vip.component.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.support.FontLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class VipGoodsAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Index of the chosen product; -1 means no card is selected yet.
     */
    private int selectedPosition = -1;

    public VipGoodsAdapter() {
        super(R.layout.item_vip_goods, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductBean item) {
        TextView goodsUnitTxt = (TextView) helper.getView(R.id.goods_unit_txt);
        TextView goodsPriceTxt = (TextView) helper.getView(R.id.goods_price_txt);
        // The typeface is set on every bind because recycled holders are reused for different
        // products.
        goodsUnitTxt.setTypeface(FontLoader.loadDinFont(mContext));
        goodsPriceTxt.setTypeface(FontLoader.loadDinFont(mContext));
        helper.setText(R.id.goods_price_txt, item.getFormatPrice()).setText(R.id.top_desc_txt, item.top_desc)
                .setVisible(R.id.top_desc_txt, !StringUtils.isEmpty(item.top_desc)).setText(R.id.goods_title_txt, item.name);
        TextView originPriceTxt = (TextView) helper.getView(R.id.origin_price_txt);
        // When there is no bottom description, the card shows the struck-through original price
        // with the yuan unit and the default discount text. Otherwise it hides the original price
        // and shows `bottom_desc`.
        if (StringUtils.isEmpty(item.bottom_desc)) {
            String originPrice = mContext.getString(R.string.common_str_yuan_unit) + item.getFormatOriginPrice();
            originPriceTxt.setVisibility(View.VISIBLE);
            originPriceTxt.setText(originPrice);
            // Adding the strike-through flag with OR keeps the TextView's other paint flags.
            originPriceTxt.setPaintFlags(originPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.goods_promotion_txt, mContext.getString(R.string.vip_discounts));
        } else {
            originPriceTxt.setVisibility(View.GONE);
            helper.setText(R.id.goods_promotion_txt, item.bottom_desc);
        }
        // Selection is drawn through the root view's selected state, which the card layout can
        // style.
        helper.getView(R.id.root_view).setSelected(selectedPosition == helper.getAdapterPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Both the previous and the new position are refreshed, so the highlight moves from one card
     * to the other.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
        // The width takes away five 12 dp gaps from the screen width, then divides by 2.7 so that
        // 2.7 cards fit. At 1080 px wide and 3x density, 1080 - 180 = 900 and 900 / 2.7 gives 333
        // px per card.
        float deviceWidth = DensityUtils.getInstance().getScreenWidth() - DensityUtils.dp2px(mContext, 12.0F) * 5;
        int itemWidth = (int) (deviceWidth / 2.7F);
        helper.itemView.getLayoutParams().width = itemWidth;
        return helper;
    }
}
