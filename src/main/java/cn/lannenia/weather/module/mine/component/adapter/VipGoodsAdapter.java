/*
 * Binds ProductBean items to package cards in a RecyclerView and tracks one highlighted position.
 * convert fills the price, title and top badge. When a product has no bottom text, the card shows
 * a struck-through original price and a fixed discount label; otherwise it shows the bottom text.
 * setSelectedPosition rebinds the old and new rows so that convert's selected-state check moves
 * the highlight. onCreateDefViewHolder fixes each card's width from the screen width.
 */
package cn.lannenia.weather.module.mine.component.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class VipGoodsAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    //选中项
    private int selectedPosition = -1;

    public VipGoodsAdapter() {
        // Starts with an empty list; the activity fills it later with replaceData.
        super(R.layout.item_vip_goods, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProductBean item) {
        TextView goodsPriceUnitTxt = helper.getView(R.id.goods_unit_txt);
        TextView goodsPriceTxt = helper.getView(R.id.goods_price_txt);
        goodsPriceUnitTxt.setTypeface(FontLoader.loadDinFont(mContext));
        goodsPriceTxt.setTypeface(FontLoader.loadDinFont(mContext));

        // The top badge is hidden when top_desc is empty, so cards without a badge leave no blank
        // label.
        helper.setText(R.id.goods_price_txt, item.getFormatPrice())
                .setText(R.id.top_desc_txt, item.top_desc)
                .setVisible(R.id.top_desc_txt, !StringUtils.isEmpty(item.top_desc))
                .setText(R.id.goods_title_txt, item.name);
        TextView originPriceTxt = helper.getView(R.id.origin_price_txt);
        // Choice example: bottom_desc "" shows the unit string plus the formatted original price
        // with a strike-through and the vip_discounts text; a non-empty bottom_desc hides the
        // original price and shows that text instead.
        if (StringUtils.isEmpty(item.bottom_desc)) {
            String originPriceFormat = mContext.getString(R.string.common_str_yuan_unit) + item.getFormatOriginPrice();
            originPriceTxt.setVisibility(View.VISIBLE);
            originPriceTxt.setText(originPriceFormat);
            // OR-ing the flag keeps the view's existing paint flags; the flag stays set when the
            // view is later hidden.
            originPriceTxt.setPaintFlags(originPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setText(R.id.goods_promotion_txt,mContext.getString(R.string.vip_discounts));
        } else {
            originPriceTxt.setVisibility(View.GONE);
            helper.setText(R.id.goods_promotion_txt, item.bottom_desc);
        }
        // Highlight is decided by comparing against the holder's current adapter position, so it
        // follows whatever setSelectedPosition last stored.
        helper.getView(R.id.root_view).setSelected(selectedPosition == helper.getAdapterPosition());
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only the width is overridden; the height keeps whatever the item layout declares.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        //item宽度根据屏幕宽度动态计算
        layoutParams.width = (int) ((DensityUtils.getInstance().getScreenWidth() - DensityUtils.dp2px(mContext, 12) * 4) / 2.5f);
        return holder;
    }

    /**
     * Stores the new position first so that both rebinds see it; the old row then clears its
     * highlight and the new row gains one. Pass -1 to clear the selection.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
