/*
 * Screen for choosing a city, by typing a name to search, tapping a hot city in a four-column
 * grid, or tapping the resolved current location. Location results travel from LocationHelper
 * through LocationListener into the presenter, which answers with onLocationResolved or
 * onCityListEmpty; search and hot-city data come back through showSearchResults and showHotCities.
 * A chosen city goes to handleCitySelected, which either returns it to the caller as result extras
 * or, when opened with the push flag, saves it and opens MainActivity. The fromPush field drives
 * back handling, the permission flow and that final branch, so initViews must read it before
 * requestLocation runs.
 */
package cn.lannenia.weather.module.weather.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.PermissionUtil;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.ClearEditText;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.weather.component.adapter.HotCityAdapter;
import cn.lannenia.weather.module.weather.component.adapter.SearchCityAdapter;
import cn.lannenia.weather.module.weather.component.dialog.LocationDialog;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.HotCitySection;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.citymanage.CitySearchPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.privacy.PrivacyManager;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.support.LocationHelper;
import cn.lannenia.wlweather.view.CitySelectView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends AppBaseActivity<CitySearchPresenter, CitySelectView> implements CitySelectView {

    @BindView(R.id.search_city_txt)
    ClearEditText mSearchCityTxt;
    @BindView(R.id.location_status_txt)
    TextView mLocationStatusTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_city_rv)
    RecyclerView mSearchCityRv;
    @BindView(R.id.nested_scroll)
    NestedScrollView mNestedScroll;
    @BindView(R.id.location_status_img)
    ImageView mLocationStatusImg;
    /**
     * True when launched with "extra_from_push" set; then back is ignored and any selection or a
     * resolved location leads straight to MainActivity instead of returning a result.
     */
    private boolean fromPush;

    private HotCityAdapter hotCityAdapter;
    private SearchCityAdapter searchCityAdapter;

    /**
     * Last city delivered to onLocationResolved; goToMain reads it when the delayed task fires.
     */
    private CityBean currentCity;

    /**
     * Stores the flag under "extra_from_push", the same key initViews reads back with a default of
     * false.
     */
    public static void start(Context context, boolean fromPush) {
        Intent i = new Intent(context, SelectCityActivity.class);
        i.putExtra("extra_from_push", fromPush);
        context.startActivity(i);
    }

    @Override
    protected Class<CitySearchPresenter> getPresenterClass() {
        return CitySearchPresenter.class;
    }

    @Override
    protected Class<CitySelectView> getViewClass() {
        return CitySelectView.class;
    }

    @Override
    public void finish() {
        // Releases the shared LocationHelper instance on each finish call, so location work
        // started here is torn down with the screen.
        LocationHelper.getInstance().destroy();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // In push mode back does nothing, so the user must pick a city or wait for the located
        // city to forward to MainActivity.
        if (!fromPush) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);

        // initViews must come first: it sets fromPush, which requestLocation branches on.
        initViews();

        requestLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportPageViewStart(SelectCityActivity.this, -3L, 1);
    }

    /**
     * 初始化view相关
     */
    private void initViews() {
        fromPush = getIntent().getBooleanExtra("extra_from_push", false);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        setToolbarTitle(R.string.city_select);
        if (fromPush) {
            // Hides the back image to match the back press that onBackPressed ignores in push
            // mode.
            setBackImgAlpha(0);
        }
        mLocationStatusTxt.setText(R.string.city_locating);
        // Text changes drive live search, and the keyboard search key triggers an explicit search.
        mSearchCityTxt.setOnTextChangeListener(this::onSearchTextChanged);
        mSearchCityTxt.setOnEditorActionListener(this::onSearchAction);

        hotCityAdapter = new HotCityAdapter();
        hotCityAdapter.setOnItemClickListener(this::onHotCityClick);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(hotCityAdapter);

        searchCityAdapter = new SearchCityAdapter();
        searchCityAdapter.setOnItemClickListener(this::onSearchCityClick);
        mSearchCityRv.setLayoutManager(new LinearLayoutManager(SelectCityActivity.this));
        mSearchCityRv.setAdapter(searchCityAdapter);

        // The hot list arrives later through showHotCities.
        presenter.getHotCityList();
    }

    /**
     * 点击开启定位
     *
     * @param locationListener 定位回调
     * @param v                被点击的view
     */
    private void onLocationTextClickPush(LocationListener locationListener, View v) {
        // Push-mode handler for tapping the status text when location permission is missing.
        showLocationDialog(locationListener);
    }

    /**
     * 点击开启定位
     *
     * @param locationListener 定位回调
     * @param v                被点击的view
     */
    private void onLocationTextClickSetting(LocationListener locationListener, View v) {
        // Non-push handler for the same tap once privacy is agreed; it opens the same dialog as
        // the push path.
        showLocationDialog(locationListener);
    }

    /**
     * 获取权限
     *
     * @param locationListener 定位回调
     */
    private void showLocationDialog(LocationListener locationListener) {
        // Confirming the dialog requests fine and coarse location; a grant resets the status text
        // and starts locating, a denial passes nulls to the presenter, which is how a failed
        // location is reported. Cancelling only restores the prompt text.
        LocationDialog dialog = new LocationDialog(SelectCityActivity.this);
        dialog.setActionListener(new LocationDialog.OnActionListener() {
            /**
             * 权限获取结果，允许则开始定位
             */
            private void onPermissionResult(LocationListener listener, PermissionResult result) {
                if (result.granted) {
                    mLocationStatusTxt.setText(R.string.city_locating);
                    LocationHelper.getInstance().startLocation(SelectCityActivity.this, listener);
                } else {
                    presenter.onLocationChanged(null, null);
                }
            }

            @Override
            public void onCancel() {
                mLocationStatusTxt.setText(R.string.city_locating_request);
            }

            @Override
            public void onConfirm() {
                PermissionUtil.request(SelectCityActivity.this, (PermissionResult result) -> onPermissionResult(locationListener, result),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        });
        dialog.showIfAlive(SelectCityActivity.this);
        // The request is recorded as soon as the dialog is shown, whether or not the user
        // confirms.
        PrivacyManager.savePermissionRequested();
    }

    /**
     * 权限获取监听回调
     *
     * @param locationListener 定位回调
     * @param result           权限获取结果信息
     */
    private void onLocationPermissionResult(LocationListener locationListener, PermissionResult result) {
        // Result of the direct permission request in requestLocation; unlike the dialog path it
        // leaves the status text unchanged.
        if (result.granted) {
            LocationHelper.getInstance().startLocation(this, locationListener);
        } else {
            presenter.onLocationChanged(null, null);
        }
    }

    /**
     * 输入框输入内容监听
     *
     * @param str 输入的城市名称
     */
    private void onSearchTextChanged(String str) {
        // An empty query clears the results and brings the hot-city area back; a non-empty one
        // sets the keyword on the adapter before searching.
        if (TextUtils.isEmpty(str)) {
            searchCityAdapter.replaceData(new ArrayList<>());
            mSearchCityRv.setVisibility(View.INVISIBLE);
            mNestedScroll.setVisibility(View.VISIBLE);
        } else {
            searchCityAdapter.setKeyword(str);
        }
        // The presenter is queried on every change, the empty string included.
        presenter.searchCity(str);
    }

    /**
     * 设置搜索按钮监听
     *
     * @param v        输入框
     * @param actionId 标识符
     * @param event    键盘按键事件
     * @return 是否已处理
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; any other action returns false so default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Editable editable = mSearchCityTxt.getText();
            if (null != editable) {
                String txt = editable.toString();
                presenter.searchCity(txt);
            }
            hideSoftInputFromWindow(mSearchCityTxt);
            return true;
        }
        return false;
    }

    /**
     * 热门城市点击监听
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onHotCityClick(BaseQuickAdapter adapter, View view, int position) {
        HotCitySection section = hotCityAdapter.getItem(position);
        // Taps on rows with no section or no city bean are ignored.
        if (null == section) {
            return;
        }
        CityResultBean item = section.t;
        if (null == item) {
            return;
        }
        // Hot cities carry no POI, isLocate 0, an empty address and zero coordinates.
        handleCitySelected(item.name, item.cityid, "", 0, "",
                0.00, 0.00);
    }

    /**
     * 点击匹配的城市
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onSearchCityClick(BaseQuickAdapter adapter, View view, int position) {
        CityResultBean item = searchCityAdapter.getItem(position);
        if (null == item) {
            return;
        }
        // Search results pass poi_name, so the duplicate check in handleCitySelected can tell a
        // POI apart from its city.
        handleCitySelected(item.name, item.cityid, item.poi_name, 0, "",
                0.00, 0.00);
    }

    /**
     * 处理点击项
     *
     * @param city      城市
     * @param cityKey   城市key
     * @param poi       poi
     * @param isLocate  isLocate
     * @param address   address
     * @param latitude  latitude
     * @param longitude longitude
     */
    private void handleCitySelected(String city, String cityKey, String poi, int isLocate, String address,
                                    double latitude, double longitude) {
        if (fromPush) {
            // The CityBean constructor takes longitude before latitude, the reverse of this
            // method's parameters.
            CityBean cityBean = new CityBean(city, cityKey, poi, isLocate, address,
                    longitude, latitude);
            openMainWithCity(cityBean);
        } else {
            // A non-empty message means this city key or POI is already added; it is shown as a
            // toast and the screen stays open.
            String msg = presenter.hasAddCityOrPoi(cityKey, poi, getString(R.string.city_has_added),
                    getString(R.string.city_poi_has_added));
            if (!StringUtils.isEmpty(msg)) {
                showToast(msg);
                return;
            }
            // The launching intent is reused as the result data. For example, a hot-city tap
            // returns extra_city_poi "", extra_is_locate 0 and latitude and longitude 0.0.
            Intent intent = getIntent();
            intent.putExtra("extra_city", city);
            intent.putExtra("extra_city_key", cityKey);
            intent.putExtra("extra_city_poi", poi);
            intent.putExtra("extra_is_locate", isLocate);
            intent.putExtra("extra_address", address);
            intent.putExtra("extra_latitude", latitude);
            intent.putExtra("extra_longitude", longitude);

            setResult(RESULT_OK, intent);
            finishIfAlive();
        }
    }

    /**
     * @param currentCity 首页切换城市实体
     */
    private void openMainWithCity(CityBean currentCity) {
        // Saves the city, then makes its tag the current key and refreshes, before opening
        // MainActivity and closing this screen.
        WeatherRepository.saveCity(currentCity);
        WeatherRepository.saveCurrentCityKeyAndRefresh(currentCity.getCityTag());
        startActivity(new Intent(this, MainActivity.class));
        finishIfAlive();
    }

    /**
     * 开始定位更新状态栏
     */
    private void requestLocation() {
        // One listener instance serves every branch below, and the status-text click handlers keep
        // a reference to it for later use.
        LocationListener locationListener = new LocationListener(this);
        if (fromPush) {
            // Only fine location is checked here, although both fine and coarse are requested
            // everywhere.
            if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationHelper.getInstance().startLocation(SelectCityActivity.this, locationListener);
            } else {
                mLocationStatusTxt.setText(R.string.city_locating_request);
                mLocationStatusTxt.setOnClickListener((v) -> onLocationTextClickPush(locationListener, v));
            }
        } else {
            // Before privacy is agreed, permission is requested directly with no explanatory
            // dialog, and the request is recorded.
            if (CityManager.getInstance().isPrivacyAgreed()) {
                if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LocationHelper.getInstance().startLocation(SelectCityActivity.this, locationListener);
                } else {
                    mLocationStatusTxt.setText(R.string.city_locating_request);
                    mLocationStatusTxt.setOnClickListener(
                            (v) -> onLocationTextClickSetting(locationListener, v));
                }
            } else {
                PermissionUtil.request(this, (PermissionResult result) -> onLocationPermissionResult(locationListener, result),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                PrivacyManager.savePermissionRequested();
            }
        }
    }

    @Override
    public void showHotCities(List<HotCitySection> hotCitySectionList) {
        // A null list leaves the current hot cities in place.
        if (null != hotCitySectionList) {
            hotCityAdapter.replaceData(hotCitySectionList);
        }
    }

    @Override
    public void onLocationResolved(LocationBean bean,
                                   String address,
                                   CityBean cityBean) {
        currentCity = cityBean;
        mLocationStatusTxt.setText(address);
        // Tapping the address then selects the located city with its own isLocate, address and
        // coordinates.
        mLocationStatusTxt.setOnClickListener((v) -> onCurrentCityClick(cityBean, v));

        if (fromPush) {
            // In push mode the located city is opened automatically after 500 ms through goToMain,
            // which uses currentCity.
            postDelayedTask(this::goToMain, 500L);
        }
        EventReporter.reportViewWithArg(this, -301L, 1, EventReporter.toJsonPair("task", "true"));
    }

    private void goToMain() {
        openMainWithCity(currentCity);
    }

    @Override
    public void onCityListEmpty() {
        // Failure state: the icon switches to a refresh image and tapping retries. A denial on
        // retry does nothing here, unlike the other permission paths.
        mLocationStatusTxt.setText(R.string.city_locate_failed);
        mLocationStatusImg.setImageResource(R.drawable.ic_refresh_location);
        mLocationStatusTxt.setOnClickListener(this::onLocateFailedClick);
        EventReporter.reportViewWithArg(this, -301L, 1, EventReporter.toJsonPair("task", "false"));
    }

    /**
     * 定位失败，点击重新定位
     *
     * @param v view
     */
    private void onLocateFailedClick(View v) {
        PermissionUtil.request(SelectCityActivity.this, this::onLocationPermissionGranted,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PrivacyManager.savePermissionRequested();
    }

    /**
     * 点击当前定位
     *
     * @param cityBean 当前定位的城市信息
     * @param v        view
     */
    private void onCurrentCityClick(CityBean cityBean, View v) {
        // The POI is always empty for the located city.
        handleCitySelected(cityBean.city, cityBean.cityKey, "", cityBean.isLocate,
                cityBean.address, cityBean.latitude, cityBean.longitude);
    }

    /**
     * Starts a fresh location with a new listener only when the grant succeeds.
     */
    private void onLocationPermissionGranted(PermissionResult result) {
        if (result.granted) {
            LocationListener callback = new LocationListener(this);
            LocationHelper.getInstance().startLocation(SelectCityActivity.this, callback);
        }
    }

    @Override
    public void showSearchResults(List<CityResultBean> cityResultBeans) {
        // Any result, empty included, swaps the hot-city area for the search list; null or empty
        // data clears the list and shows the empty-city layout instead.
        mSearchCityRv.setVisibility(View.VISIBLE);
        mNestedScroll.setVisibility(View.GONE);
        if (null == cityResultBeans || cityResultBeans.isEmpty()) {
            searchCityAdapter.replaceData(new ArrayList<>());
            searchCityAdapter.setEmptyView(R.layout.item_empty_city, mSearchCityRv);
        } else {
            searchCityAdapter.replaceData(cityResultBeans);
        }
    }


    /**
     * 定位监听回调
     */
    public static class LocationListener implements LocationHelper.LocationCallback {
        /**
         * Static class holding only a weak reference, so a pending location callback does not keep
         * a finished activity alive; once the activity is collected, results are dropped.
         */
        private final WeakReference<SelectCityActivity> activityRef;

        public LocationListener(SelectCityActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLocated(LocationBean bean, CityBean cityBean) {
            if (null != activityRef.get()) {
                // Success and failure both go through presenter.onLocationChanged, with failure
                // passing two nulls.
                activityRef.get().presenter.onLocationChanged(bean, cityBean);
            }
        }

        @Override
        public void onFailed() {
            if (null != activityRef.get()) {
                activityRef.get().presenter.onLocationChanged(null, null);
            }
        }
    }

}
