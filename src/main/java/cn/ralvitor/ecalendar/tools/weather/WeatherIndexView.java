/*
 * Renders up to eight weather index entries, each with an icon, title, value and description, in
 * fixed slots of an inflated layout. setData takes in new WeatherData, either adopting it or
 * copying its index list into the list already held, then calls refreshItems, which fills one slot
 * per entry and hides the rest. Icons are chosen by keywords in each entry's title through
 * iconForTitle and cached in a static map keyed by drawable resource id, which every instance
 * shares.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.model.WeatherData;
import cn.ralvitor.ecalendar.model.WeatherIndexItem;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.HashMap;

public class WeatherIndexView extends LinearLayout {
    public Context context;
    private View rootView;
    private LayoutInflater layoutInflater;
    private LinearLayout[] itemLayouts;
    private TextView[] titleViews;
    private TextView[] valueViews;
    private TextView[] contentViews;
    private ImageView[] logoViews;
    /**
     * Static, so a drawable loaded by one instance is reused by the others; this class only adds
     * entries and never removes them.
     */
    private static HashMap<Integer, Drawable> iconCache = new HashMap<Integer, Drawable>();
    private WeatherData indexInfo;
    private int pendingCount;
    
    public WeatherIndexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The slot arrays are sized 8 to match the eight item groups that bindViews looks up.
        this.titleViews = new TextView[8];
        this.valueViews = new TextView[8];
        this.contentViews = new TextView[8];
        this.logoViews = new ImageView[8];
        this.itemLayouts = new LinearLayout[8];
        this.indexInfo = new WeatherData();
        this.pendingCount = 0;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        if (this.rootView == null) {
            this.rootView = this.layoutInflater.inflate(R.layout.view_weather_zhishu, null);
            bindViews();
            preloadIcons();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.rootView, layoutParams);
    }

    /**
     * Checks run in order and the first match wins, mostly by prefix. The umbrella case also
     * accepts its character anywhere in the title, and the pollution case matches only by
     * containment. For example, a title starting with the UV keyword maps to zs_ic_ziwaixian, and
     * a title that matches nothing gets zs_ic_unknow.
     */
    private int iconForTitle(String title) {
        int res = R.drawable.zs_ic_unknow;
        if (title.startsWith("感冒")) {
            res = R.drawable.zs_ic_ganmao;
        } else if (title.startsWith("紫外线")) {
            res = R.drawable.zs_ic_ziwaixian;
        } else if (title.startsWith("穿衣")) {
            res = R.drawable.zs_ic_chuanyi;
        } else if (title.startsWith("舒适")) {
            res = R.drawable.zs_ic_shushi;
        } else if (title.startsWith("洗车")) {
            res = R.drawable.zs_ic_xiche;
        } else if (title.startsWith("旅游")) {
            res = R.drawable.zs_ic_lvyou;
        } else if (title.startsWith("运动")) {
            res = R.drawable.zs_ic_yundong;
        } else if (title.startsWith("晨练")) {
            res = R.drawable.zs_ic_chenlian;
        } else if (title.startsWith("购物") || title.startsWith("逛街")) {
            res = R.drawable.zs_ic_gouwu;
        } else if (title.startsWith("晾晒")) {
            res = R.drawable.zs_ic_liangshai;
        } else if (title.startsWith("雨伞") || title.contains("伞")) {
            res = R.drawable.zs_ic_dasan;
        } else if (title.startsWith("约会")) {
            res = R.drawable.zs_ic_yuehui;
        } else if (title.contains("空气污染")) {
            res = R.drawable.zs_ic_wuran;
        }
        return res;
    }

    /**
     * Ids with suffix 0 to 7 go to array indexes 0 to 7, so slot i in every array belongs to the
     * same item layout.
     */
    private void bindViews() {
        itemLayouts[0] = (LinearLayout) rootView.findViewById(R.id.layout_item0);
        itemLayouts[1] = (LinearLayout) rootView.findViewById(R.id.layout_item1);
        itemLayouts[2] = (LinearLayout) rootView.findViewById(R.id.layout_item2);
        itemLayouts[3] = (LinearLayout) rootView.findViewById(R.id.layout_item3);
        itemLayouts[4] = (LinearLayout) rootView.findViewById(R.id.layout_item4);
        itemLayouts[5] = (LinearLayout) rootView.findViewById(R.id.layout_item5);
        itemLayouts[6] = (LinearLayout) rootView.findViewById(R.id.layout_item6);
        itemLayouts[7] = (LinearLayout) rootView.findViewById(R.id.layout_item7);
        
        titleViews[0] = (TextView) rootView.findViewById(R.id.tv_title0);
        titleViews[1] = (TextView) rootView.findViewById(R.id.tv_title1);
        titleViews[2] = (TextView) rootView.findViewById(R.id.tv_title2);
        titleViews[3] = (TextView) rootView.findViewById(R.id.tv_title3);
        titleViews[4] = (TextView) rootView.findViewById(R.id.tv_title4);
        titleViews[5] = (TextView) rootView.findViewById(R.id.tv_title5);
        titleViews[6] = (TextView) rootView.findViewById(R.id.tv_title6);
        titleViews[7] = (TextView) rootView.findViewById(R.id.tv_title7);
        
        valueViews[0] = (TextView) rootView.findViewById(R.id.tv_value0);
        valueViews[1] = (TextView) rootView.findViewById(R.id.tv_value1);
        valueViews[2] = (TextView) rootView.findViewById(R.id.tv_value2);
        valueViews[3] = (TextView) rootView.findViewById(R.id.tv_value3);
        valueViews[4] = (TextView) rootView.findViewById(R.id.tv_value4);
        valueViews[5] = (TextView) rootView.findViewById(R.id.tv_value5);
        valueViews[6] = (TextView) rootView.findViewById(R.id.tv_value6);
        valueViews[7] = (TextView) rootView.findViewById(R.id.tv_value7);
        
        contentViews[0] = (TextView) rootView.findViewById(R.id.tv_content0);
        contentViews[1] = (TextView) rootView.findViewById(R.id.tv_content1);
        contentViews[2] = (TextView) rootView.findViewById(R.id.tv_content2);
        contentViews[3] = (TextView) rootView.findViewById(R.id.tv_content3);
        contentViews[4] = (TextView) rootView.findViewById(R.id.tv_content4);
        contentViews[5] = (TextView) rootView.findViewById(R.id.tv_content5);
        contentViews[6] = (TextView) rootView.findViewById(R.id.tv_content6);
        contentViews[7] = (TextView) rootView.findViewById(R.id.tv_content7);
        
        logoViews[0] = (ImageView) rootView.findViewById(R.id.iv_logo0);
        logoViews[1] = (ImageView) rootView.findViewById(R.id.iv_logo1);
        logoViews[2] = (ImageView) rootView.findViewById(R.id.iv_logo2);
        logoViews[3] = (ImageView) rootView.findViewById(R.id.iv_logo3);
        logoViews[4] = (ImageView) rootView.findViewById(R.id.iv_logo4);
        logoViews[5] = (ImageView) rootView.findViewById(R.id.iv_logo5);
        logoViews[6] = (ImageView) rootView.findViewById(R.id.iv_logo6);
        logoViews[7] = (ImageView) rootView.findViewById(R.id.iv_logo7);
    }

    private void preloadIcons() {
        if(indexInfo!=null||indexInfo.indexList!=null){
            int size=indexInfo.indexList.size();
            for(int i=0;i<size;i++){
                Integer key = iconForTitle(this.indexInfo.indexList.get(i).title);
                iconCache.put(key, this.context.getResources().getDrawable(key));
            }
        }
    }

    public void refreshItems() {
        if(rootView==null||indexInfo==null||indexInfo.indexList==null){
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);
        int size=indexInfo.indexList.size();
        // The bound on logoViews.length drops any entry past the eighth.
        for (int i = 0; i < size&&i<logoViews.length; i++) {
            WeatherIndexItem item=indexInfo.indexList.get(i);
            Integer id=iconForTitle(item.title);
            Drawable drawable = iconCache.get(id);
            // A cached drawable is reused when present; otherwise it is loaded once and stored for
            // later refreshes.
            if(drawable==null){
                drawable=context.getResources().getDrawable(id);
                iconCache.put(id, drawable);
            }
            logoViews[i].setImageDrawable(drawable);
            // Full-width colons are stripped from titles before display.
            titleViews[i].setText(item.title.replace("：", ""));
            valueViews[i].setText(item.value);
            contentViews[i].setText(item.content);
            itemLayouts[i].setVisibility(VISIBLE);
        }
        // Hides the slots past the last entry. With size 3, slots 3 to 7 become GONE; with size 8
        // or more the loop does nothing.
        for (int i = size; i < logoViews.length; i++) {
            itemLayouts[i].setVisibility(GONE);
        }
    }

    /**
     * When nothing usable is held yet, the incoming object itself is adopted, so later calls may
     * clear and refill that caller's list; adopting null leaves indexInfo null, and refreshItems
     * then hides the view. Otherwise the held list is cleared and refilled from the new one, or
     * left empty for null input. Passing the very same list object again skips the copy, so the
     * list is never cleared before it is copied from.
     */
    public void setData(WeatherData weatherData) {
        if (this.indexInfo == null || this.indexInfo.indexList == null) {
            this.indexInfo = weatherData;
        } else if (weatherData == null || weatherData.indexList != this.indexInfo.indexList) {
            this.indexInfo.indexList.clear();
            if (weatherData != null && weatherData.indexList != null) {
                this.indexInfo.indexList.addAll(weatherData.indexList);
            }
        }
        this.pendingCount = 0;
        refreshItems();
    }
}
