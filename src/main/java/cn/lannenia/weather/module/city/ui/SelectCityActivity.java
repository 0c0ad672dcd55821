/*
 * Lets the user pick a city from a hot-city grid, a live search list or the current location. The
 * choice is either returned to the caller or, when the page was opened from a push, saved before
 * MainActivity opens. onCreate binds views, wires adapters and listeners, requests the hot list,
 * then starts location. The presenter answers through showHotCities, showSearchResult,
 * onLocationResult and onLocateFailed. The fromPush flag changes back handling, permission
 * prompting and what selecting a city does.
 */
package cn.lannenia.weather.module.city.ui;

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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.permissions.Permissions;
import cn.lannenia.weather.AppSettings;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.ClearEditText;
import cn.lannenia.weather.module.city.component.HotCityAdapter;
import cn.lannenia.weather.module.city.component.SearchCityAdapter;
import cn.lannenia.weather.module.city.model.bean.CityBean;
import cn.lannenia.weather.module.city.model.bean.HotCitySection;
import cn.lannenia.weather.module.main.model.bean.CityResultBean;
import cn.lannenia.weather.module.main.model.bean.LocationBean;
import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.weather.component.dialog.LocationDialog;
import cn.lannenia.weather.statistics.StatisticsHelper;
import cn.lannenia.wlweather.location.LocationManager;
import cn.lannenia.wlweather.location.LocationManager.LocationCallback;
import cn.lannenia.wlweather.permission.PermissionHelper;
import cn.lannenia.wlweather.presenter.CityPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarHelper;
import cn.lannenia.wlweather.storage.CityStorage;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.SelectCityView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends AppBaseActivity<CityPresenter, SelectCityView> implements SelectCityView {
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

    private HotCityAdapter hotCityAdapter;
    private SearchCityAdapter searchCityAdapter;
    /**
     * True when the page was launched with extra_from_push. It is set in initViews, which must run
     * before getLocation reads it.
     */
    private boolean fromPush;
    /**
     * The last location city from onLocationResult, kept for the delayed open in push mode.
     */
    private CityBean locationCity;

    @Override
    protected Class<CityPresenter> getPresenterClass() {
        return CityPresenter.class;
    }

    @Override
    protected Class<SelectCityView> getViewClass() {
        return SelectCityView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Views must be bound before initViews touches them, and initViews sets fromPush before
        // getLocation reads it.
        ButterKnife.bind(this);
        initViews();
        getLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.onEvent(this, -3L, 1);
    }


    private void initViews() {
        fromPush = getIntent().getBooleanExtra("extra_from_push", false);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        setTitleText(R.string.city_select);
        // Push mode hides the back button, which matches onBackPressed ignoring back in that mode.
        if (fromPush) {
            setBackVisibility(View.GONE);
        }
        mLocationStatusTxt.setText(R.string.city_locating);
        // On every text change, an empty keyword clears the results and shows the hot-city panel
        // again, while a non-empty one first updates the highlight keyword. The presenter is asked
        // to search in both cases, including with empty text.
        mSearchCityTxt.setOnTextChangeListener(keyword -> {
            if (TextUtils.isEmpty(keyword)) {
                searchCityAdapter.replaceData(new ArrayList<>());
                mSearchCityRv.setVisibility(View.INVISIBLE);
                mNestedScroll.setVisibility(View.VISIBLE);
            } else {
                searchCityAdapter.setKeyword(keyword);
            }
            mPresenter.searchCity(keyword);
        });
        // The IME search key re-runs the search with the full field text and hides the keyboard.
        // Returning true consumes the action; other actions are not handled.
        mSearchCityTxt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Editable text = mSearchCityTxt.getText();
                if (text != null) {
                    String keyWord = text.toString();
                    mPresenter.searchCity(keyWord);
                }
                hideKeyboard();
                return true;
            }
            return false;
        });
        hotCityAdapter = new HotCityAdapter();
        // Hot cities are picked with locate flag 0 and no POI, address or coordinates.
        hotCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            HotCitySection entity = hotCityAdapter.getItem(position);
            if (entity != null && entity.t != null) {
                selectCity(entity.t.name, entity.t.cityid, "", 0, "", 0, 0);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(hotCityAdapter);

        searchCityAdapter = new SearchCityAdapter();
        searchCityAdapter.setOnItemClickListener((adapter, view, position) -> {
            CityResultBean entity = searchCityAdapter.getItem(position);
            if (entity != null) {
                // Search picks carry the result's POI name along with its city name and key.
                selectCity(entity.name, entity.cityid, entity.poi_name, 0, "", 0, 0);
            }
        });
        mSearchCityRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchCityRv.setAdapter(searchCityAdapter);
        mPresenter.getHotCityList();
    }

    /**
     * From a push: locate at once if fine location is granted; otherwise show the permission
     * dialog right away and make the status text reopen it. If location was requested earlier:
     * locate if granted, or else only make the status text open the dialog. If it was never
     * requested: ask for both location permissions, then locate on grant or report no location on
     * denial, and call markLocationRequested.
     */
    private void getLocation() {
        // One callback instance is shared by the immediate start and by any dialog opened from the
        // status text.
        final WeakLocationCallback callBack = new WeakLocationCallback(this);
        if (fromPush) {
            if (Permissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager.getInstance().startLocation(this, callBack);
            } else {
                mLocationStatusTxt.setText(R.string.city_locating_request);
                mLocationStatusTxt.setOnClickListener(v -> showLocationDialog(callBack));
                showLocationDialog(callBack);
            }
        } else if (AppSettings.getInstance().hasRequestedLocation()) {
            if (Permissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager.getInstance().startLocation(SelectCityActivity.this, callBack);
            } else {
                mLocationStatusTxt.setText(R.string.city_locating_request);
                mLocationStatusTxt.setOnClickListener(v -> showLocationDialog(callBack));
            }
        } else {
            Permissions.request(this,
                    result -> {
                        if (result.granted) {
                            LocationManager.getInstance().startLocation(this, callBack);
                        } else {
                            // Passing nulls reports that no location is available, the same as
                            // onLocationUnavailable.
                            mPresenter.onLocationChanged(null, null);
                        }
                    }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            PermissionHelper.markLocationRequested();
        }
    }


    /**
     * The city is saved and notifyChanged is called before MainActivity starts, so it is already
     * stored when the main screen opens.
     */
    private void saveCityAndOpenMain(CityBean city) {
        CityStorage.saveCity(city);
        CityStorage.notifyChanged();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        closePage();
    }

    /**
     * Pass fromPush as true when opening from a push; the flag travels in extra_from_push.
     */
    public static void start(Context context, boolean fromPush) {
        final Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("extra_from_push", fromPush);
        context.startActivity(intent);
    }

    @Override
    public void showSearchResult(List<CityResultBean> beans) {
        // Any result, even an empty one, swaps the hot-city panel for the search list. An empty or
        // null result shows the item_empty_city view.
        mSearchCityRv.setVisibility(View.VISIBLE);
        mNestedScroll.setVisibility(View.GONE);
        if (beans == null || beans.isEmpty()) {
            searchCityAdapter.replaceData(new ArrayList<>());
            searchCityAdapter.setEmptyView(R.layout.item_empty_city, mSearchCityRv);
        } else {
            searchCityAdapter.replaceData(beans);
        }

    }

    @Override
    public void showHotCities(List<HotCitySection> beans) {
        // A null list leaves the current hot cities in place.
        if (beans != null) {
            hotCityAdapter.replaceData(beans);
        }
    }

    @Override
    public void onBackPressed() {
        //从推送进入时禁止返回
        if (!fromPush) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Location is stopped in finish, so it ends whenever this activity is finished.
        LocationManager.getInstance().stopLocation();
        super.finish();
    }

    @Override
    public void onLocateFailed() {
        mLocationStatusTxt.setText(R.string.city_locate_failed);
        mLocationStatusImg.setImageResource(R.drawable.ic_refresh_location);
        mLocationStatusTxt.setOnClickListener(v -> {
            Permissions.request(this, result -> {
                if (result.granted) {
                    WeakLocationCallback callBack = new WeakLocationCallback(SelectCityActivity.this);
                    LocationManager.getInstance().startLocation(this, callBack);
                }
            }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            PermissionHelper.markLocationRequested();
        });
        StatisticsHelper.onEvent((Context) this, -301L, 1, StatisticsHelper.buildExtra("task", "false"));
    }

    /**
     * Forwards location results to the activity's presenter through a weak reference. Once the
     * activity has been collected, callbacks are dropped.
     */
    public static class WeakLocationCallback implements LocationCallback {
        private final WeakReference<SelectCityActivity> activityRef;

        public WeakLocationCallback(SelectCityActivity selectCityActivity) {
            this.activityRef = new WeakReference<>(selectCityActivity);
        }

        @Override
        public void onLocationUnavailable() {
            if (activityRef.get() != null) {
                activityRef.get().mPresenter.onLocationChanged(null, null);
            }
        }

        @Override
        public void onLocationChanged(LocationBean bean, CityBean city) {
            if (activityRef.get() != null) {
                activityRef.get().mPresenter.onLocationChanged(bean, city);
            }
        }
    }

    /**
     * LocationDialogListener receives this activity and the shared callback. Opening the dialog
     * also calls markLocationRequested.
     */
    private void showLocationDialog(WeakLocationCallback callBack) {
        LocationDialog dialog = new LocationDialog(this);
        dialog.setListener(new LocationDialogListener(this, callBack));
        dialog.show(this);
        PermissionHelper.markLocationRequested();
    }

    /**
     * In push mode the city is saved with locate flag 0 and an empty address, then MainActivity
     * opens. Otherwise the presenter's duplicate check returns a message when the city or POI is
     * already added; that message is toasted and the page stays open. If there is no message, the
     * choice goes back to the caller in the launching intent with RESULT_OK. Both successful paths
     * end in closePage.
     */
    private void selectCity(String city, String cityKey, String poiName, int isLocate, String address, double longitude, double latitude) {
        if (fromPush) {
            final CityBean cityBean = new CityBean(city, cityKey, poiName, 0, "", longitude, latitude);
            saveCityAndOpenMain(cityBean);
        } else {
            String message = mPresenter.hasAddCityOrPoi(cityKey, poiName,
                    getString(R.string.city_has_added),
                    getString(R.string.city_poi_has_added));
            if (!StringUtils.isNull(message)) {
                showToast(message);
                return;
            }
            final Intent intent = getIntent();
            intent.putExtra("extra_city", city);
            intent.putExtra("extra_city_key", cityKey);
            intent.putExtra("extra_city_poi", poiName);
            intent.putExtra("extra_is_locate", isLocate);
            intent.putExtra("extra_address", address);
            intent.putExtra("extra_address", longitude);
            intent.putExtra("extra_address", latitude);
            setResult(RESULT_OK, intent);
        }
        closePage();
    }

    @Override
    public void onLocationResult(LocationBean bean, String address, CityBean city) {
        locationCity = city;
        mLocationStatusTxt.setText(address);
        mLocationStatusTxt.setOnClickListener(v -> selectCity(city.city, city.cityKey, "", city.isLocate, city.address, city.longitude, city.latitude));
        if (fromPush) {
            runDelayed(() -> saveCityAndOpenMain(locationCity), 500L);
        }
        StatisticsHelper.onEvent((Context) this, -301L, 1, StatisticsHelper.buildExtra("task", "true"));
    }
}
