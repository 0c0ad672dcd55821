/*
 * Shows a full-width dialog pinned to the bottom of the screen with three linked, non-cyclic
 * wheels for province, city and district. The data comes from the LocationDao held by CityManager.
 * On attach, provinces are loaded, then cities for the first province, then districts for the
 * first city. Moving the province wheel reloads cities and their districts, and moving the city
 * wheel reloads districts. The three lists always hold the same items as their wheel adapters, so
 * a wheel index picks the matching entity. Confirm turns the three indexes back into entities for
 * the listener.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.weather.common.widget.wheel.ListWheelAdapter;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.District;
import cn.lannenia.weather.data.entity.Province;
import cn.lannenia.wlweather.dao.LocationDao;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for selecting a province, city and district.
 */
public class SelectDistrictDialog extends ScreenWidthDialog {

    public interface OnDistrictSelectedListener {
        /**
         * Any argument may be null when that wheel's index falls outside its current list.
         */
        void onDistrictSelected(Province province, City city, District district);
    }

    @BindView(R.id.dialog_title_txt)
    TextView mDialogTitleTxt;
    @BindView(R.id.left_wheel)
    WheelView mProvinceWheel;
    @BindView(R.id.right_wheel)
    WheelView mDistrictWheel;
    @BindView(R.id.center_wheel)
    WheelView mCityWheel;
    /**
     * Each list is replaced whenever its wheel gets a new adapter, which keeps wheel index i equal
     * to list element i.
     */
    private List<Province> mProvinces;
    private List<City> mCities;
    private List<District> mDistricts;
    /**
     * The handler is tied to the looper of the thread that builds the dialog and runs the delayed
     * province reset.
     */
    private final Handler mHandler = new Handler();

    private OnDistrictSelectedListener mListener;

    public SelectDistrictDialog(@NonNull Context context) {
        super(context);
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_select_district, null));
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mDialogTitleTxt.setText(context.getString(R.string.sms_select_address));
        mProvinceWheel.setTextSizes(16, 18, 19);
        mProvinceWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        mProvinceWheel.setCyclic(false);
        mCityWheel.setCyclic(false);
        mCityWheel.setTextSizes(16, 18, 19);
        mCityWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        mDistrictWheel.setCyclic(false);
        mDistrictWheel.setTextSizes(16, 18, 19);
        mDistrictWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
    }

    public SelectDistrictDialog setListener(OnDistrictSelectedListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        // If there is no DAO, or no provinces come back, the wheels stay empty and mDistricts
        // stays null, so confirm only dismisses.
        LocationDao locationDao = CityManager.getInstance().districtDatabase.getDistrictDao();
        if (locationDao == null) {
            return;
        }

        mProvinces = locationDao.findProvinces();
        if (mProvinces == null || mProvinces.isEmpty()) {
            return;
        }

        mProvinceWheel.setCyclic(false);
        mProvinceWheel.setAdapter(new ListWheelAdapter<>(mProvinces, 3));
        mProvinceWheel.addChangingListener((wheel, oldIndex, newIndex) -> onProvinceChanged(locationDao, wheel, oldIndex, newIndex));
        // The city and district wheels are filled for the first province up front, because the
        // province listener only fires when the wheel changes.
        loadCities(locationDao, mProvinces.get(0));
        // Runs 100 ms later on mHandler and moves the province wheel to its first item, after the
        // loading above has finished.
        mHandler.postDelayed(this::resetProvinceWheel, 100);
    }

    private void loadCities(LocationDao locationDao, Province province) {
        mCities = locationDao.findCities(province.prov_id);
        // A null result is normalised to an empty list so that later size checks and confirm never
        // dereference null.
        if (mCities == null) {
            mCities = new ArrayList<>();
        }
        if (mCities.isEmpty()) {
            // With no cities, the district list is also emptied. This keeps districts from the
            // previous province from being shown or reported.
            mCityWheel.setAdapter(new ListWheelAdapter<>(mCities, 3));
            mDistricts = new ArrayList<>();
            mDistrictWheel.setAdapter(new ListWheelAdapter<>(mDistricts, 3));
        } else {
            mCityWheel.setAdapter(new ListWheelAdapter<>(mCities, 3));
            mCityWheel.setCurrentItem(0);
            mCityWheel.addChangingListener((wheel, oldIndex, newIndex) -> onCityChanged(locationDao, wheel, oldIndex, newIndex));
            loadDistricts(locationDao, mCities.get(0));
        }
    }

    private void loadDistricts(LocationDao locationDao, City city) {
        // When the result is null or empty, the district wheel keeps its previous adapter but
        // mDistricts still takes the new value. A null here makes confirm skip the listener.
        mDistricts = locationDao.findDistricts(city.city_key);
        if (mDistricts != null && !mDistricts.isEmpty()) {
            mDistrictWheel.setAdapter(new ListWheelAdapter<>(mDistricts, 3));
            mDistrictWheel.setCurrentItem(0);
        }
    }

    private void onProvinceChanged(LocationDao locationDao, WheelView wheelView, int oldIndex, int newIndex) {
        // Indexes outside the province list are ignored, leaving cities and districts as they
        // were.
        if (newIndex >= 0 && newIndex < mProvinces.size()) {
            loadCities(locationDao, mProvinces.get(newIndex));
        }
    }

    private void onCityChanged(LocationDao locationDao, WheelView wheelView, int oldIndex, int newIndex) {
        // The same bounds rule as for provinces applies, here using the current mCities list.
        if (newIndex >= 0 && newIndex < mCities.size()) {
            loadDistricts(locationDao, mCities.get(newIndex));
        }
    }

    private void resetProvinceWheel() {
        mProvinceWheel.setCurrentItem(0);
    }

    @OnClick(R.id.dialog_close_img)
    public void onDialogCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_confirm_btn)
    public void onDialogConfirmClicked() {
        // A non-null mDistricts is only set after provinces loaded and cities were normalised, so
        // mProvinces and mCities are non-null here.
        if (mListener != null && mDistricts != null) {
            int provinceIndex = mProvinceWheel.getCurrentItem();
            int cityIndex = mCityWheel.getCurrentItem();
            int districtIndex = mDistrictWheel.getCurrentItem();
            Province province = null;
            // An index past the end yields null. For example, with no cities the city wheel sits
            // at 0, which is not less than size 0, so city is null.
            if (provinceIndex < mProvinces.size()) {
                province = mProvinces.get(provinceIndex);
            }
            City city = null;
            if (cityIndex < mCities.size()) {
                city = mCities.get(cityIndex);
            }
            District district = null;
            if (districtIndex < mDistricts.size()) {
                district = mDistricts.get(districtIndex);
            }
            mListener.onDistrictSelected(province, city, district);
        }
        dismiss();
    }
}
