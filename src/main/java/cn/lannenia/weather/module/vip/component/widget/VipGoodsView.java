/*
 * Shows VIP products in one horizontal row with a single selected item. A caller passes the list
 * to setVipGoodsData, which builds a fresh adapter and selects the first item. Taps then move the
 * selection, notify the registered listener and send a click report. getSelectProduct reads the
 * current selection back.
 */
package cn.lannenia.weather.module.vip.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.weather.module.vip.component.adapter.VipGoodsAdapter;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.WeAdLinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class VipGoodsView extends WeAdLinearLayout {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private VipGoodsAdapter goodsAdapter;

    private final Context viewContext;

    private OnGoodsSelectListener goodsSelectListener;

    public interface OnGoodsSelectListener {
        void onGoodsSelected(ProductBean productBean);
    }

    public VipGoodsView(@NonNull Context context) {
        this(context, null);
    }

    public VipGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipGoodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_goods, this, true);
        ButterKnife.bind(this, rootView);
        // The VIP-dependent value is read only once here, at construction, while click reports
        // read it again on each tap.
        prepare(-105L, getStatisticMd(), 0);
    }

    /**
     * Returns 10 for a VIP user and 9 otherwise.
     */
    private int getStatisticMd() {
        boolean isVip = CityManager.getInstance().isVip();
        return isVip ? 10 : 9;
    }

    /**
     * Returns null until non-empty data has been set, and also when the adapter's selected
     * position is negative.
     */
    public ProductBean getSelectProduct() {
        if (goodsAdapter != null) {
            int position = goodsAdapter.getSelectedPosition();
            if (position >= 0) {
                return goodsAdapter.getItem(position);
            }
        }
        return null;
    }

    public void setOnGoodsSelectListener(OnGoodsSelectListener listener) {
        this.goodsSelectListener = listener;
    }

    public void setVipGoodsData(List<ProductBean> list) {
        // An empty or null list hides the whole view and returns early. Any adapter from an
        // earlier call stays as it was.
        if (null == list || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        goodsAdapter = new VipGoodsAdapter();
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onGoodsItemClick(adapter, view, position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(viewContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.replaceData(list);
        // Selecting the first item here does not call the listener; only taps do.
        goodsAdapter.setSelectedPosition(0);
    }

    private void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The selection is updated before the listener runs, so a listener that calls
        // getSelectProduct sees the tapped product.
        goodsAdapter.setSelectedPosition(position);
        if (goodsSelectListener != null) {
            goodsSelectListener.onGoodsSelected(goodsAdapter.getItem(position));
        }
        ProductBean bean = goodsAdapter.getItem(position);
        // The report carries the product's vip_type under the key click.
        if (bean != null) {
            EventReporter.reportClickWithPosition(viewContext,
                    -106L,
                    getStatisticMd(),
                    EventReporter.toJsonPair("click", bean.vip_type));
        }
    }
}
