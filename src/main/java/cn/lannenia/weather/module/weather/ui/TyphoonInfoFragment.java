/*
 * Dialog fragment showing typhoon details: the current typhoon's name, arrival time, wind,
 * pressure and movement, a date-grouped event list, defense tips, and a large ad card carrying a
 * typhoon index entry. newInstance puts the bean into DataCache and passes only the key.
 * onCreateView inflates once, binds the views and calls loadArguments, which reads the bean back
 * and fills the views. onResume loads the ad, and exposure is tracked 500 ms after the ad loads or
 * the page is shown.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.advert.model.bean.AdDexListBean;
import cn.lannenia.weather.module.weather.component.adapter.TyphoonDefenseAdapter;
import cn.lannenia.weather.module.weather.component.adapter.TyphoonEventAdapter;
import cn.lannenia.weather.module.weather.model.bean.TyphoonActivesBean;
import cn.lannenia.weather.module.weather.model.bean.TyphoonDataBean;
import cn.lannenia.weather.module.weather.model.bean.TyphoonDefenseBean;
import cn.lannenia.weather.module.weather.model.bean.TyphoonEventBean;
import cn.lannenia.weather.module.weather.model.bean.TyphoonInfoBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherIndexBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.fragment.BaseDialogFragment;
import cn.lannenia.wlweather.helper.DataCache;
import cn.lannenia.wlweather.utils.DensityUtils;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public class TyphoonInfoFragment extends BaseDialogFragment {

    private DismissListener dismissListener;
    @BindView(R.id.typhoon_name_txt)
    TextView mTyphoonNameTxt;
    @BindView(R.id.inactivity_typhoon_txt)
    TextView mInactivityTyphoonTxt;
    @BindView(R.id.arrive_time_txt)
    TextView mArriveTimeTxt;
    @BindView(R.id.wind_level_txt)
    TextView mWindLevelTxt;
    @BindView(R.id.center_pressure_txt)
    TextView mCenterPressureTxt;
    @BindView(R.id.future_move_txt)
    TextView mFutureMoveTxt;
    @BindView(R.id.weather_ad_card)
    CardView mBigAdCardView;
    @BindView(R.id.weather_ad_view)
    WeatherBigAdView mWeatherBigAdView;
    @BindView(R.id.typhoon_status_layout)
    ConstraintLayout mTyphoonStatusLayout;
    @BindView(R.id.defense_typhoon_txt)
    TextView mTyphoonDefenseTxt;
    @BindView(R.id.defense_recycler_view)
    RecyclerView mDefenseRecyclerView;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.current_event_txt)
    TextView mCurrentEventTxt;
    @BindView(R.id.current_event_layout)
    CardView mCurrentEventLayout;
    @BindView(R.id.event_recycler_view)
    RecyclerView mEventRecyclerView;
    /**
     * Kept across onCreateView calls, so inflation, binding and data loading happen only the first
     * time.
     */
    private View rootView;
    /**
     * Shared between addTyphoonIndex, which appends to it, and loadBigAd, which passes it to the
     * ad view.
     */
    private final List<WeatherIndexBean> weatherIndexList = new ArrayList<>();

    private void loadArguments() {
        if (null == getArguments()) {
            return;
        }
        String dataKey = getArguments().getString("dataKey");
        // If the cache yields null, bindTyphoonData returns early and the views stay as inflated.
        WeatherTyphoonBean bean = (WeatherTyphoonBean) DataCache.get(dataKey);
        bindTyphoonData(bean);
    }

    private void bindTyphoonData(WeatherTyphoonBean bean) {
        if (null == bean) {
            return;
        }
        // Becomes true only when an active typhoon exists; it chooses the index description.
        boolean isActive = false;
        //台风预警信息
        List<TyphoonActivesBean> actives = bean.actives;
        // Only the first active typhoon is shown. With no actives, the latest events are used and
        // the current-typhoon views keep their layout state.
        if (!(null == actives || actives.isEmpty())) {
            isActive = true;
            TyphoonActivesBean typhoonActivesBean = bean.actives.get(0);
            //当前台风信息
            bindTyphoonInfo(typhoonActivesBean.current);
            //台风活动
            bindEventList(typhoonActivesBean.events);
        } else {
            //台风活动
            bindEventList(bean.latest_events);
        }
        //添加天气指数
        addTyphoonIndex(isActive);
        //台风防御
        bindDefenseList(bean.defenses);
    }

    /**
     * 台风防御
     *
     * @param list data
     */
    private void bindDefenseList(List<TyphoonDefenseBean> list) {
        // With no defenses, both the heading and the list are hidden.
        if (null == list || list.isEmpty()) {
            mTyphoonDefenseTxt.setVisibility(View.GONE);
            mDefenseRecyclerView.setVisibility(View.GONE);
            return;
        }

        TyphoonDefenseAdapter adapter = new TyphoonDefenseAdapter(list);
        mDefenseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDefenseRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDefenseRecyclerView.setAdapter(adapter);
    }

    private void bindEventList(List<TyphoonEventBean> events) {
        // No events hides the whole event card.
        if (null == events || events.isEmpty()) {
            mCurrentEventLayout.setVisibility(View.GONE);
            return;
        }
        mCurrentEventLayout.setVisibility(View.VISIBLE);
        // Flattened into header and item rows. For example, two events with 2 and 0 data entries
        // give four rows: header, item, item, header. A null data list still adds its date header.
        List<SectionEntity<TyphoonDataBean>> list = new ArrayList<>();
        for (TyphoonEventBean bean : events) {
            list.add(new SectionEntity<TyphoonDataBean>(true, bean.date) {
            });
            List<TyphoonDataBean> datas = bean.datas;
            if (null == datas) {
                continue;
            }
            for (TyphoonDataBean data : datas) {
                list.add(new SectionEntity<TyphoonDataBean>(data) {
                });
            }
        }

        TyphoonEventAdapter adapter = new TyphoonEventAdapter(list);
        mEventRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEventRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mEventRecyclerView.setAdapter(adapter);
    }


    /**
     * A null bean leaves the inactive text showing; otherwise it is hidden and the name, arrival
     * time and status block are shown.
     */
    private void bindTyphoonInfo(TyphoonInfoBean bean) {
        if (null == bean) {
            return;
        }
        mInactivityTyphoonTxt.setVisibility(View.GONE);
        //名称
        mTyphoonNameTxt.setVisibility(View.VISIBLE);
        mTyphoonNameTxt.setText(bean.name);
        //到达时间
        mArriveTimeTxt.setVisibility(View.VISIBLE);
        // The arrival time is inserted into the formatted string resource.
        mArriveTimeTxt.setText(getString(R.string.typhoon_arrive_time, bean.arrive_time));
        //状态
        mTyphoonStatusLayout.setVisibility(View.VISIBLE);
        mWindLevelTxt.setText(bean.ws);
        mCenterPressureTxt.setText(bean.pressure);
        mFutureMoveTxt.setText(bean.move);
    }

    /**
     * 加载大广告
     */
    private void loadBigAd() {
        // The ad is loaded only when a config exists for this slot; because onResume calls this,
        // it reloads on every resume.
        AdDexListBean dexListBean = AdConfigHelper.getAdConfig("weather_typhoon_detail");
        if (null != dexListBean) {
            mWeatherBigAdView.setAdLoadListener(this::onAdLoaded);
            mWeatherBigAdView.loadAd(getActivity(), weatherIndexList, dexListBean, 2);
            mWeatherBigAdView.setTitleTextColor(R.color.color_333333);
            mWeatherBigAdView.ignoreFocus();
        }
    }

    /**
     * Appends rather than replaces, so each call adds one entry; it runs once per loadArguments,
     * which runs only on first inflation.
     */
    private void addTyphoonIndex(boolean isActive) {
        WeatherIndexBean indexBean = new WeatherIndexBean();
        indexBean.desc = getString(isActive ? R.string.typhoon_index_desc_have : R.string.typhoon_index_desc_none);
        WeatherIndexBean.Ext ext = new WeatherIndexBean.Ext();
        ext.resIcon = R.drawable.typhoon_index_icon;
        indexBean.ext = ext;
        weatherIndexList.add(indexBean);
        mWeatherBigAdView.refreshIndex(weatherIndexList);
    }

    /**
     * 广告加载完成
     */
    private void onAdLoaded() {
        // The card becomes visible only once an ad has loaded.
        mBigAdCardView.setVisibility(View.VISIBLE);
        showAdDelayed();
    }

    /**
     * 统计广告曝光
     */
    private void trackAdExposure() {
        // Dispatches exposure for the ad view over the range from 0 to the screen height.
        ExposureTracker.dispatchExposure(mWeatherBigAdView, 0, DensityUtils.getInstance().getScreenHeight());
    }

    public static TyphoonInfoFragment newInstance(WeatherTyphoonBean bean) {
        TyphoonInfoFragment fragment = new TyphoonInfoFragment();
        // Only the returned key goes into the arguments, so the bean itself is never put into the
        // Bundle.
        String key = DataCache.put(bean, "typhoon");
        Bundle bundle = new Bundle();
        bundle.putString("dataKey", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPageShow(int key) {
        showAdDelayed();
    }

    public void showAdDelayed() {
        // Any exception while posting is logged and swallowed.
        try {
            mWeatherBigAdView.postDelayed(this::trackAdExposure, 500L);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_weather_typhoon_info, container, false);
            ButterKnife.bind(this, rootView);
            loadArguments();
        } else {
            // A reused root view must first be detached from its old parent, because Android
            // refuses to add a view that already has one.
            if (null != rootView.getParent()) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; the scroll is then reset so the kept root view does not keep
        // its old position.
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
        mScrollView.resetScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBigAd();
    }

    /**
     * Lets the owner react when the dialog is dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
