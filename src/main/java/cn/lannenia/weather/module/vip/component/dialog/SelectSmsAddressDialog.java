/*
 * Shows a full-width dialog anchored to the bottom of the screen, with provinces on a left wheel
 * and the cities of the chosen province on a right wheel. On confirm it reports one City to a
 * listener. Callers set an optional preselected city and a listener through chainable setters
 * before the dialog is shown. Nothing is loaded until onAttachedToWindow, which reads provinces
 * from the district DAO and loads the cities of the preselected province. After that, every
 * province change reloads the shared cities list that the confirm handler indexes into.
 */
package cn.lannenia.weather.module.vip.component.dialog;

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
import cn.lannenia.weather.common.widget.wheel.ListWheelAdapter;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.Province;
import cn.lannenia.wlweather.dao.LocationDao;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

public class SelectSmsAddressDialog extends ScreenWidthDialog {
    @BindView(R.id.dialog_title_txt)
    TextView mDialogTitleTxt;
    @BindView(R.id.left_wheel)
    WheelView mProvinceWheel;
    @BindView(R.id.right_wheel)
    WheelView mCityWheel;

    /**
     * Optional preselection. Its prov_id is matched against provinces and its city_key against
     * cities; when it is null, both wheels stay at index 0.
     */
    private City selectedCity;
    /**
     * Cities of the province last loaded. It is replaced on every province change, and confirm
     * reads it at the city wheel's current position.
     */
    private List<City> cities;
    private List<Province> provinces;
    private int selectedProvinceIndex; // 记录默认选中的省份索引
    private OnAddressSelectedListener listener;
    /**
     * Bound to the looper of the thread that constructs the dialog. It is used only to delay
     * restoring the province selection.
     */
    private final Handler handler = new Handler();

    public SelectSmsAddressDialog(@NonNull Context context) {
        super(context);
        // ButterKnife.bind must come after this call, because it looks up the title, wheels and
        // buttons inside the inflated content.
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_select_address, null));
        ButterKnife.bind(this);
        // Back presses and outside taps do nothing, so only the close image or the confirm button
        // ends the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        mDialogTitleTxt.setText(context.getString(R.string.sms_select_address));
        mProvinceWheel.setTextSizes(16, 18, 19);
        mProvinceWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
        mCityWheel.setTextSizes(16, 18, 19);
        mCityWheel.setItemColor(ContextCompat.getColor(context, R.color.color_157CF8));
    }

    /**
     * Must be called before the dialog is attached to a window, because the preselection is read
     * only in onAttachedToWindow. It returns this so calls can be chained.
     */
    public SelectSmsAddressDialog setSelectedCity(City city) {
        this.selectedCity = city;
        return this;
    }

    public SelectSmsAddressDialog setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach: the window is stretched to the screen's pixel width and anchored
        // to the bottom.
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        LocationDao dao = CityManager.getInstance().districtDatabase.getDistrictDao();
        // With no DAO or no provinces, this returns before any adapter is set. On a first attach,
        // cities stays null, so confirm just dismisses.
        if (dao == null) return;

        provinces = dao.findProvinces();
        if (provinces == null || provinces.isEmpty()) return;

        mProvinceWheel.setAdapter(new ListWheelAdapter<>(provinces, 3));
        // Every scroll of the province wheel reloads the city wheel for the province at the new
        // index.
        mProvinceWheel.addChangingListener((wheel, oldValue, newValue) -> onProvinceChanged(dao, wheel, oldValue, newValue));

        // 设置初始省份
        selectedProvinceIndex = 0;
        // Linear search by prov_id. For example, if the preselected city's prov_id matches the
        // third province, the index becomes 2; with no match it stays 0.
        if (selectedCity != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).prov_id == selectedCity.prov_id) {
                    selectedProvinceIndex = i;
                    break;
                }
            }
        }

        // 加载选中省份的城市
        loadCities(dao, provinces.get(selectedProvinceIndex));

        // 延迟恢复省份选择
        handler.postDelayed(() -> restoreProvinceSelection(), 100);
    }

    /**
     * Queries the province's cities, installs a new adapter and selects the preselected city by
     * city_key. It falls back to index 0, for example after the user scrolls to another province
     * where the key is absent. A null or empty result still overwrites cities but leaves the old
     * adapter on the wheel, so confirm then reports nothing.
     */
    private void loadCities(LocationDao dao, Province province) {
        cities = dao.findCities(province.prov_id);
        if (cities != null && !cities.isEmpty()) {
            mCityWheel.setAdapter(new ListWheelAdapter<>(cities, 3));
            // 设置城市默认选中项
            int cityIndex = 0;
            if (selectedCity != null) {
                for (int i = 0; i < cities.size(); i++) {
                    if (StringUtils.isEqual(selectedCity.city_key, cities.get(i).city_key)) {
                        cityIndex = i;
                        break;
                    }
                }
            }
            mCityWheel.setCurrentItem(cityIndex);
        }
    }

    private void onProvinceChanged(LocationDao dao, WheelView wheel, int oldValue, int newValue) {
        Province province = provinces.get(newValue);
        loadCities(dao, province);
    }

    /**
     * 恢复省份选择（确保选中正确的省份）
     */
    private void restoreProvinceSelection() {
        // Called once, from the delayed post in onAttachedToWindow. The city list for this index
        // is already loaded, so this only moves the left wheel to match.
        mProvinceWheel.setCurrentItem(selectedProvinceIndex);
    }

    @OnClick(R.id.dialog_close_img)
    public void onDialogCloseClicked() {
        dismiss();
    }

    @OnClick(R.id.dialog_confirm_btn)
    public void onDialogConfirmClicked() {
        // Nothing is reported when there is no listener, no city list, or a wheel position outside
        // the list. The dialog is dismissed in every case.
        if (listener != null && cities != null) {
            int cityIndex = mCityWheel.getCurrentItem();
            if (cityIndex >= 0 && cityIndex < cities.size()) {
                City city = cities.get(cityIndex);
                listener.onAddressSelected(city);
            }
        }
        dismiss();
    }

    /**
     * Receives the entry of the current cities list under the city wheel at confirm time.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(City city);
    }
}
