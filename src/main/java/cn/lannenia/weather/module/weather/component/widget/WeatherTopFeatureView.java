/*
 * RecyclerView that lays out ad entries as a single row. setTopFeatureData either hides the view
 * when there is nothing to show, or limits the list to five entries and builds a fresh adapter. It
 * then sets a grid whose span equals the entry count, so every entry sits in one row. A click on
 * an item goes to AdClickHandler and, if the item view supports it, also reports the click.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.module.weather.component.adapter.WeatherTopFeatureAdapter;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.support.AdClickHandler;

/**
 * Shows up to five feature ads in a single row.
 */
public class WeatherTopFeatureView extends RecyclerView {
    /**
     * Held for the Activity cast in the click handler and for the layout manager. The click cast
     * assumes this context is an Activity.
     */
    private final Context mContext;

    public WeatherTopFeatureView(@NonNull Context context) {
        this(context, null);
    }

    public WeatherTopFeatureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherTopFeatureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setTopFeatureData(AdDexListBean adDexListBean) {
        // A null bean, a null list or an empty list hides the view and returns before the adapter
        // is touched, so any earlier adapter stays attached while hidden.
        if (adDexListBean == null || adDexListBean.ads == null || adDexListBean.ads.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.shape_black_a50_r12);
        // subList is a view backed by the original list and is written back into the bean, so the
        // caller's bean is truncated too: 8 ads become the first 5, while 3 ads stay as they are.
        adDexListBean.ads = adDexListBean.ads.size() <= 5 ? adDexListBean.ads : adDexListBean.ads.subList(0, 5);
        final WeatherTopFeatureAdapter adapter = new WeatherTopFeatureAdapter(adDexListBean.ads);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            AdDexBean bean = adapter.getItem(position);
            if (bean != null) {
                // This throws ClassCastException if the view was created with a context that is
                // not an Activity.
                AdClickHandler.handleClick((Activity) mContext, bean);
                if (view instanceof WeAdConstraintLayout) {
                    ((WeAdConstraintLayout) view).reportClick();
                }
            }
        });
        // A span of 5 gives five equal columns and a span of 3 gives three. The list is known to
        // be non-empty here, so the span is at least 1, which GridLayoutManager requires.
        setLayoutManager(new GridLayoutManager(mContext, adDexListBean.ads.size()));
        setAdapter(adapter);
    }
}
