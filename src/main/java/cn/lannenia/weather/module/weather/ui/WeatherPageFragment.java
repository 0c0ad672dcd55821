/*
 * Hosts a horizontal pager with one WeatherFragment page per city, driven by a CityPresenter
 * through the CityManageView callbacks. On first view creation it binds views, shifts the header
 * below a translucent status bar, creates the adapter and asks the presenter to load cities; the
 * presenter answers through showCitiesAt, showCity and showCityDetail. The field currentPosition
 * holds the selected page index: page selection, city removal and showCitiesAt write it, and the
 * refresh, share, scroll and bus-event handlers read it to find the page to act on. Bus
 * subscriptions start in onCreateView and end in onDestroyView, and forward location, city and
 * config changes to the presenter or the current page.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.calendar.ui.CalendarActivity;
import cn.lannenia.weather.module.main.component.WeatherNotification;
import cn.lannenia.weather.module.weather.component.adapter.WeatherPagerAdapter;
import cn.lannenia.weather.module.weather.component.widget.CircleIndicator;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.event.LocateChangeEvent;
import cn.lannenia.wlweather.citymanage.CityPresenter;
import cn.lannenia.wlweather.event.ClimateConfigEvent;
import cn.lannenia.wlweather.event.LocateResult;
import cn.lannenia.wlweather.placeholder.EmptyHolder;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.CityManageView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Serves as the presenter's view and also as the pager's scroll listener, which initViewPager
 * registers so that onScrolled receives pixel offsets.
 */
public class WeatherPageFragment extends BaseMvpFragment<CityPresenter, CityManageView> implements CityManageView, WeViewPager.OnViewPagerScrollListener {

    @BindView(R.id.weather_top_layout)
    ConstraintLayout mWeatherTopLayout;
    @BindView(R.id.weather_top_img)
    View mWeatherTopView;
    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    @BindView(R.id.weather_view_pager)
    WeViewPager mWeatherViewPager;
    @BindView(R.id.weather_city_indicator)
    MagicIndicator mWeatherCityIndicator;
    /**
     * Stays an uninflated stub until showEmpty inflates it.
     */
    @BindView(R.id.weather_share_guide_view)
    ViewStub mWeatherShareGuideView;

    /**
     * Index of the selected pager page; it starts at 0, so showCity acts until another page is
     * selected or showCitiesAt stores a different index.
     */
    private int currentPosition;
    /**
     * Kept across view re-creation so that onCreateView can reuse the already inflated and bound
     * hierarchy instead of inflating again.
     */
    private View rootView;
    /**
     * Created once in initViewPager; showCitiesAt clears and refills this same instance and sets
     * it on the pager again.
     */
    private WeatherPagerAdapter pagerAdapter;

    @Override
    protected Class<CityPresenter> getPresenterClass() {
        return CityPresenter.class;
    }

    @Override
    protected Class<CityManageView> getViewClass() {
        return CityManageView.class;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        EventReporter.reportPageViewStart(getActivity(), -1L, 2);
    }

    /**
     * Asks the presenter to handle the city carried by a message tag.
     */
    public void requestCityTag() {
        if (!isViewAlive()) {
            return;
        }
        presenter.handleMsgTagCity();
    }

    /**
     * Lets the currently shown fragment refresh itself if it is added.
     */
    public void refreshCurrentFragment() {
        if (!isViewAlive()) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(currentPosition);
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshAds();
        }
    }

    /**
     * Shows the share guide and hides it again after five seconds.
     */
    @Override
    public void showEmpty() {
        if (!isViewAlive()) {
            return;
        }
        mWeatherShareGuideView.inflate();
        mWeatherShareGuideView.setVisibility(View.VISIBLE);
        // hideShareGuide runs 5000 ms later; tapping the share button hides the guide sooner.
        postDelayed(this::hideShareGuide, 5000);
    }

    private void hideShareGuide() {
        mWeatherShareGuideView.setVisibility(View.GONE);
    }

    /**
     * Shows the given city when the first page is selected.
     *
     * @param cityBean
     */
    @Override
    public void showCity(CityBean cityBean) {
        if (!isViewAlive()) {
            return;
        }

        // Only page 0 is handled; for example, with the third city selected (currentPosition 2)
        // the call returns and the header text is left unchanged.
        if (currentPosition != 0) return;
        showCityDetail(cityBean);
        // After the header is updated, page 0 is asked to recheck its weather.
        WeatherFragment weatherFragment = (WeatherFragment) pagerAdapter.getItem(0);
        if (weatherFragment != null) {
            weatherFragment.checkWeatherDelayed();
        }
    }

    /**
     * Fills the pager with one page per city and shows the page at the given index.
     */
    @Override
    public void showCitiesAt(List<CityBean> cities, int showAtIndex) {
        if (!isViewAlive()) return;

        // Stored before the pages are rebuilt so that setCurrentPage, posted below, reads the
        // requested index.
        currentPosition = showAtIndex;
        // Drops the old pages so a repeated call does not append to them; each new page is given
        // its list index.
        pagerAdapter.clear();
        //init list datas
        for (int i = 0; i < cities.size(); i++) {
            WeatherFragment fragment = WeatherFragment.newInstance(cities.get(i), i);
            pagerAdapter.addFragment(fragment);
        }
        // Setting the adapter again makes the pager rebuild its pages from the refilled list.
        mWeatherViewPager.setAdapter(pagerAdapter);
        //show indicator
        updateCityIndicator(pagerAdapter.getCount());
        // set current and refresh weather page
        if (currentPosition > 0) {
            // Selection is posted so it runs after the pager has taken the new adapter; index 0
            // needs no call because a newly set adapter starts at page 0.
            mWeatherViewPager.post(this::setCurrentPage);
        }
        scheduleWeatherRefresh();
    }

    /**
     * Shows the city name, with the aoi name for the location city or the poi name when present.
     *
     * @param cityBean
     */
    @Override
    public void showCityDetail(CityBean cityBean) {
        if (!isViewAlive()) {
            return;
        }
        // Example: a location city with aoiName set shows city and aoiName formatted through
        // weather_day_date_str. A location city with an empty aoiName, or any other city, shows
        // poiName when it is set and otherwise the bare city.
        if (cityBean.isLocationCity() && !StringUtils.isEmpty(cityBean.aoiName)) {
            mWeatherCityTxt.setText(getString(R.string.weather_day_date_str, cityBean.city, cityBean.aoiName));
        } else {
            if (!StringUtils.isEmpty(cityBean.poiName)) {
                mWeatherCityTxt.setText(cityBean.poiName);
            } else {
                mWeatherCityTxt.setText(cityBean.city);
            }
        }
    }


    @Override
    public void onCityRemoved(final int index) {
        if (!isViewAlive()) return;
        // A differing index moves the pager without animation, and that page change also fires the
        // onWeatherPageChange callback.
        if (currentPosition != index) {
            currentPosition = index;
            mWeatherViewPager.setCurrentItem(index, false);
        }
        //refresh current page
        WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(index);
        // The page now at index is asked to recheck its weather even when no jump was needed.
        if (fragment != null && fragment.isAdded()) {
            fragment.checkWeatherDelayed();
        }

    }


    private void updateCityIndicator(int count) {
        if (!isViewAlive()) {
            return;
        }
        // A new circle navigator is built on every call, with one dot per page.
        CircleIndicator circleIndicator = new CircleIndicator(getActivity());
        // count
        circleIndicator.setCircleCount(count);
        // radius
        circleIndicator.setRadius(getResources().getDimensionPixelSize(R.dimen.common_len_5px));
        // space between circles
        circleIndicator.setCircleSpacing(getResources().getDimensionPixelSize(R.dimen.common_len_14px));
        // color
        circleIndicator.setCircleColor(ContextCompat.getColor(getActivity(), R.color.color_30_white));
        // select color
        circleIndicator.setCircleSelectColor(ContextCompat.getColor(getActivity(), R.color.color_white));
        // The new navigator replaces the previous one and is then bound to the pager so the
        // highlighted dot follows page changes.
        mWeatherCityIndicator.setNavigator(circleIndicator);
        //bind the indicator and viewPager together
        ViewPagerHelper.bind(mWeatherCityIndicator, mWeatherViewPager);
        // With one city or none the dots are hidden but keep their space, since INVISIBLE is used
        // rather than GONE.
        mWeatherCityIndicator.setVisibility(count <= 1 ? View.INVISIBLE : View.VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mWeatherCityTxt.getLayoutParams();
        // With a single city the name uses the common_len_28px top margin and common_len_38px text
        // size; with two or more it moves up to common_len_20px and shrinks to common_len_34px.
        if (count <= 1) {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.common_len_28px);
            mWeatherCityTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_len_38px));
        } else {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.common_len_20px);
            mWeatherCityTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_len_34px));
        }
        // Setting the params again makes the changed margin take effect.
        mWeatherCityTxt.setLayoutParams(params);

    }


    private void resumeCurrentFragment() {
        // With zero pages no index passes this check, so nothing is resumed.
        if (currentPosition >= 0 && currentPosition < pagerAdapter.getCount()) {
            WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(currentPosition);
            if (fragment != null) {
                fragment.onPageVisible();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and binds; later calls detach the cached rootView from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_page, container, false);
            ButterKnife.bind(this, rootView);
            initViewPager();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Registration happens on every view creation and is paired with the unregister in
        // onDestroyView.
        RxBus.getInstance().register(this);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A failure while unregistering is logged rather than thrown.
        try {
            RxBus.getInstance().unregister(this);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @OnClick({R.id.weather_add_img, R.id.weather_city_txt, R.id.weather_calendar_img, R.id.weather_share_img})
    public void onViewClicked(View view) {
        // The add button and the city name do the same thing: they open the city screen with a
        // custom enter animation and report the same click.
        switch (view.getId()) {
            case R.id.weather_add_img: {
                if (getActivity() != null) {
                    WeatherCityActivity.start(getActivity());
                    getActivity().overridePendingTransition(R.anim.dialog_left_enter_anim, R.anim.activity_bottom_silent);
                    EventReporter.reportClickSimple(getActivity(), -105L, 2);
                }
                break;
            }
            case R.id.weather_calendar_img:
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                EventReporter.reportClickSimple(getActivity(), -113L, 2);
                break;
            case R.id.weather_share_img:
                startActivity(new Intent(getActivity(), WeatherShareActivity.class));
                // Besides opening the share screen, this hides the share guide and, when the
                // current page has a picture, reports that picture's pic_id.
                WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(currentPosition);
                if (mWeatherShareGuideView != null) {
                    mWeatherShareGuideView.setVisibility(View.GONE);
                }
                if (fragment != null && fragment.getCurrentPic() != null) {
                    EventReporter.reportPageClick(getActivity(), fragment.getCurrentPic().pic_id, 2);
                }
                break;
            case R.id.weather_city_txt:
                if (getActivity() != null) {
                    WeatherCityActivity.start(getActivity());
                    getActivity().overridePendingTransition(R.anim.dialog_left_enter_anim, R.anim.activity_bottom_silent);
                    EventReporter.reportClickSimple(getActivity(), -105L, 2);
                }
                break;
        }
    }


    @EventSubscribe
    public void onClimateConfigEvent(ClimateConfigEvent event) {
        // Bounds-checked because the event can arrive while the adapter holds no pages, or fewer
        // than currentPosition + 1.
        if (!isViewAlive() || currentPosition < 0 || currentPosition >= pagerAdapter.getCount()) {
            return;
        }
        WeatherFragment weatherFragment = (WeatherFragment) pagerAdapter.getItem(currentPosition);
        if (weatherFragment != null) {
            weatherFragment.refreshWeatherDelayed();
        }
    }

    @EventSubscribe
    public void onShowWeatherBgGuideEvent(EmptyHolder emptyHolder) {
        // Uses the same guard as onClimateConfigEvent before asking the current page to show its
        // background-click guide.
        if (!isViewAlive() || currentPosition < 0 || currentPosition >= pagerAdapter.getCount()) {
            return;
        }
        WeatherFragment weatherFragment = (WeatherFragment) pagerAdapter.getItem(currentPosition);
        if (weatherFragment != null) {
            weatherFragment.showBgClickGuide();
        }
    }


    /**
     * Hands a new {@link LocateResult} to the presenter.
     */
    @EventSubscribe
    public void onLocateCityChangedEvent(LocateResult locateInfo) {
        if (!isViewAlive()) {
            return;
        }
        //refresh location city
        presenter.handleLocateCity(locateInfo);
    }

    /**
     * Refreshes the cities unless the event asks to skip it.
     *
     * @param cityChangedEvent
     */
    @EventSubscribe
    public void onWeatherCityChangedEvent(LocateChangeEvent cityChangedEvent) {
        // Events with skipRefresh set are dropped; other events pass their city to the presenter's
        // refreshCities.
        if (!isViewAlive() || cityChangedEvent.skipRefresh) return;
        // refresh cities
        presenter.refreshCities(cityChangedEvent.city);
    }


    @OnPageChange(value = {R.id.weather_view_pager}, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onWeatherPageChange(int position) {
        if (!isViewAlive()) {
            return;
        }
        // currentPosition is updated first so that notifyFragmentsPosition passes the new index to
        // every page before the selected page resumes and the presenter handles the change.
        currentPosition = position;
        notifyFragmentsPosition();
        //resume current fragment
        WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(position);
        if (fragment != null) {
            fragment.resumeRefresh();
        }
        //update city
        presenter.handleCityChanged(position, true);
        // The notification is shown 500 ms later, using the application context held by
        // CityManager.
        postDelayed(() -> WeatherNotification.show(CityManager.appContext), 500);
    }

    /**
     * Tells each fragment which position is selected now.
     */
    private void notifyFragmentsPosition() {
        if (isViewAlive() && pagerAdapter != null) {
            // Every page receives the selected index, not only the visible one.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(i);
                if (fragment != null) {
                    fragment.setSelectedIndex(currentPosition);
                }
            }
        }
    }

    /**
     * Sets up the viewPager and its adapter, then loads the cities.
     */
    private void initViewPager() {
        adjustTopLayoutMargin();
        // Keeps one page on each side of the selected page alive.
        mWeatherViewPager.setOffscreenPageLimit(1);
        mWeatherViewPager.setOnViewPagerScrollListener(this);
        // The adapter is created before initCities so that showCitiesAt, the presenter's reply,
        // finds pagerAdapter non-null.
        pagerAdapter = new WeatherPagerAdapter(getChildFragmentManager());
        presenter.checkAppLaunchActions();
        presenter.initCities();
    }

    private void adjustTopLayoutMargin() {
        // Example: with a translucent status bar of height h, the header is pushed down by h, and
        // the top image becomes common_len_102px + h + common_len_20px tall.
        if (StatusBarUtils.isTranslucentStatusBar()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWeatherTopLayout.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getActivity());
            mWeatherTopLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams topImgParams = (RelativeLayout.LayoutParams) mWeatherTopView.getLayoutParams();
            topImgParams.height = getResources().getDimensionPixelSize(R.dimen.common_len_102px)
                    + layoutParams.topMargin + getResources().getDimensionPixelSize(R.dimen.common_len_20px);
            mWeatherTopView.setLayoutParams(topImgParams);
        }
    }

    private void setCurrentPage() {
        mWeatherViewPager.setCurrentItem(currentPosition, false);
    }

    /**
     * Refreshes the current fragment after two seconds.
     */
    private void scheduleWeatherRefresh() {
        postDelayed(this::refreshCurrentWeather, 2000L);
    }

    private void refreshCurrentWeather() {
        if (!isViewAlive()) return;
        // The delayed step only asks the current page to report its exposure if it is added; the
        // bounds check covers an empty page list.
        if (currentPosition >= 0 && currentPosition < pagerAdapter.getCount()) {
            WeatherFragment currentFragment = (WeatherFragment) pagerAdapter.getItem(currentPosition);
            if (currentFragment != null) {
                currentFragment.reportExposureIfAdded();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the host resumes, the selected page is told it is visible.
        resumeCurrentFragment();
    }

    @Override
    public void onScrolled(int position, int offset) {
        if (!isViewAlive()) return;
        // position is the left page of the pair on screen and offset is the scroll in pixels. The
        // left page shifts by offset and the right page by offset minus the screen width; for
        // example, on a 1080 px screen with offset 300, the left page moves 300 and the right page
        // moves -780.
        WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(position);
        if (fragment != null) {
            fragment.translateParallax(offset);
        }
        int nextPosition = position + 1;
        // The last page has no right neighbour, so only that page is moved.
        if (nextPosition < pagerAdapter.getCount()) {
            fragment = (WeatherFragment) pagerAdapter.getItem(nextPosition);
            if (fragment != null) {
                fragment.translateParallax(-(DensityUtils.getInstance().getScreenWidth() - offset));
            }
        }
    }
}
