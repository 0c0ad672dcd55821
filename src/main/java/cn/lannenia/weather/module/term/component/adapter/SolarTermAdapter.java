/*
 * Lists solar terms, where each item shows a cover image over its own vertical RecyclerView of
 * cards. That inner list carries a header showing the term's name and date. Each SolarViewHolder
 * builds its inner list, card adapter and header once, when the holder is created. convert then
 * only refreshes the cover, the header text and the card data, so recycled holders reuse the same
 * inner adapter. The header's views are bound through HeaderViewHolder, which needs the matching
 * Butter Knife binding class.
 */
package cn.lannenia.weather.module.term.component.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SolarTermAdapter extends BaseQuickAdapter<SolarTermBean, SolarTermAdapter.SolarViewHolder> {

    /**
     * Both drawable arguments are the same background, and the image is center-cropped to fill the
     * cover.
     */
    private final ImageOptions.ScaleOptions imageOptions = new ImageOptions.ScaleOptions(
            R.drawable.festival_details_bg,
            R.drawable.festival_details_bg,
            ImageView.ScaleType.CENTER_CROP);

    public SolarTermAdapter(@Nullable List<SolarTermBean> data) {
        super(R.layout.item_solar_term, data);
    }

    @Override
    protected void convert(@NonNull SolarViewHolder holder, SolarTermBean item) {
        ImageView mCoverBg = holder.getView(R.id.cover_bg);
        ImageLoader.getInstance().displayImage(mContext, mCoverBg, item.bg_pic, imageOptions);

        // Null cards are replaced on the bean itself, so replaceData always gets a list and later
        // binds of the same bean see the empty list.
        if (item.cards == null){
            item.cards = new ArrayList<>();
        }

        holder.headerHolder.mDisplayNameTxt.setText(item.disp_name);
        // Date and time are joined with one space, so a date "D" and time "T" show as "D T".
        holder.headerHolder.mDateTxt.setText(item.date + " " + item.time);
        // replaceData swaps only the card rows, and the header added in setupViews stays at the
        // top of the inner list.
        holder.cardAdapter.replaceData(item.cards);
    }

    public static class HeaderViewHolder {

        @BindView(R.id.displayName_txt)
        TextView mDisplayNameTxt;
        @BindView(R.id.date_txt)
        TextView mDateTxt;

        public HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);

        }

    }

    public static class SolarViewHolder extends BaseViewHolder {

        public HeaderViewHolder headerHolder;
        public SolarTermCardAdapter cardAdapter;

        public SolarViewHolder(View itemView) {
            super(itemView);
            setupViews(itemView.getContext());
        }

        private void setupViews(Context context) {
            RecyclerView mRecyclerView = getView(R.id.card_rv);

            // The cast needs the card RecyclerView's parent in item_solar_term to be a
            // FrameLayout, or it throws ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            // The top margin is the status bar height plus the 88px dimension, so the cards start
            // that far below the top of the item.
            lp.topMargin = DensityUtils.getInstance().getStatusBarHeight() + context.getResources().getDimensionPixelSize(R.dimen.common_len_88px);

            // The header is inflated with no parent and then added as the card adapter's header
            // view, so it scrolls together with the cards.
            View header = LayoutInflater.from(context).inflate(R.layout.item_solar_term_header, null);
            headerHolder = new HeaderViewHolder(header);

            cardAdapter = new SolarTermCardAdapter();
            cardAdapter.addHeaderView(header);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(cardAdapter);

        }

    }

}
