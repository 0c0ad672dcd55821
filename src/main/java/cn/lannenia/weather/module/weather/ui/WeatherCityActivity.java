/*
 * Shows the user's saved cities in a drag-sortable list over a background image, and passes each
 * user action to CityManagePresenter, which sends data back through showCityList. onCreate binds
 * the views, then initView sets up the status bar, background, adapter and drag controller before
 * asking the presenter to load cities. The isEditing flag is shared by the click handlers, the
 * back button and long-press, and it switches the adapter between browsing and edit mode. New
 * cities come from SelectCityActivity under request code 273, and onActivityResult unpacks that
 * result's extras.
 */
package cn.lannenia.weather.module.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.dragsort.FixedTopDragSortController;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import cn.lannenia.weather.module.weather.component.adapter.CityManageAdapter;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.citymanage.CityManagePresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.view.CityListView;

import java.util.List;

/**
 * The activity is its own CityListView, so the presenter can call showCityList on it. It is also
 * the list's click and long-click listener and the adapter's delete callback.
 */
public class WeatherCityActivity extends AppBaseActivity<CityManagePresenter, CityListView> implements CityListView,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CityManageAdapter.CityDeleteListener {

    @BindView(R.id.city_top_layout)
    RelativeLayout mCityTopLayout;
    @BindView(R.id.city_bg_img)
    ImageView mCityBgImg;
    @BindView(R.id.city_list_view)
    DragSortListView mCityListView;
    @BindView(R.id.city_ok_img)
    ImageView mCityEditImg;

    /**
     * True while the list is in edit mode. Only the city_ok_img branch of onViewClicked changes
     * it, and that branch also updates the adapter and the icon, so all three stay in step.
     */
    private boolean isEditing;
    private CityManageAdapter cityAdapter;
    private FixedTopDragSortController dragController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_city_manage);
        ButterKnife.bind(this);
        initView();
    }

    private void setupListView() {
        dragController = new FixedTopDragSortController(mCityListView);
        // Swipe removal is off and deletes go through onDelete instead. A drag starts on
        // touch-down, but only on a row's drag_img handle.
        dragController.setRemoveEnabled(false);
        dragController.setDragInitMode(DragSortController.ON_DOWN);
        dragController.setDragHandleId(R.id.drag_img);
        dragController.setSortEnabled(true);
        dragController.setBackgroundColor(ContextCompat.getColor(this, R.color.color_40_white));
        mCityListView.setFloatViewManager(dragController);
        mCityListView.setOnTouchListener(dragController);
        mCityListView.setDragEnabled(true);
        mCityListView.setDivider(null);
        // Only drop is acted on. The finished move from index from to index to is posted to the UI
        // thread and handed to the presenter.
        mCityListView.setDropListener(new DragSortListView.DragSortListener() {
            @Override
            public void drop(final int from, final int to) {
                WeatherCityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.handleItemDrag(from, to);
                    }
                });
            }

            @Override
            public void drag(int i, int i1) {

            }

            @Override
            public void remove(int i) {

            }
        });
        mCityListView.setOnItemClickListener(this);
        mCityListView.setOnItemLongClickListener(this);
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent),
                false);
        StatusBarUtils.setTranslucentStatusBar(this);
        // When the status bar is translucent, the top bar is pushed down by the status bar height
        // so it isn't drawn under it.
        if (StatusBarUtils.isTranslucentStatusBar()) {
            mCityTopLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        // A drawable cached in CityManager takes priority. Otherwise the stored weather picture
        // URL is loaded, and the bundled default is used when there is no picture or its URL is
        // empty.
        if (CityManager.getInstance().getBackgroundDrawable() != null) {
            mCityBgImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
        } else {
            WeatherPicBean.Pic pic = WeatherRepository.getWeatherPic();
            if (pic == null || StringUtils.isEmpty(pic.url)) {
                mCityBgImg.setImageResource(R.drawable.default_weather_bg);
            } else {
                ImageLoader.getInstance().displayImage(this, mCityBgImg, pic.url);
            }
        }
        cityAdapter = new CityManageAdapter(this);
        cityAdapter.setOnDeleteListener(this);
        mCityListView.setAdapter(cityAdapter);
        // setupListView must run before initCities. If the presenter answered at once,
        // showCityList would call dragController while it was still null.
        setupListView();
        presenter.initCities();
    }

    public static void start(Context context) {
        // A null context is ignored, so the screen simply doesn't open.
        if (context != null) {
            context.startActivity(new Intent(context, WeatherCityActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the add-city request is used. A cancelled picker
        // or any other request code changes nothing.
        if (requestCode != 273 ||
                resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String city = data.getStringExtra("extra_city");
        String cityKey = data.getStringExtra("extra_city_key");
        String poi = data.getStringExtra("extra_city_poi");
        // Missing extras fall back to 0 for isLocate, longitude and latitude, and to null for the
        // strings.
        int isLocate = data.getIntExtra("extra_is_locate", 0);
        String address = data.getStringExtra("extra_address");
        double lng = data.getDoubleExtra("extra_longitude", 0);
        double lat = data.getDoubleExtra("extra_latitude", 0);
        presenter.handleAddCityResult(city, cityKey, poi, isLocate, address, lng, lat);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode through the same toggle as the tick icon instead of
        // closing the screen.
        if (isEditing) {
            onViewClicked(mCityEditImg);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.dialog_left_exit_anim);
        }
    }

    @OnClick({R.id.city_add_img, R.id.city_back_img, R.id.city_ok_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city_add_img:
                // Adding is refused at 9 or more entries. For example, with 9 cities the toast
                // shows and no picker opens.
                if (cityAdapter.getCount() >= 9) {
                    showToast(R.string.city_add_max_title);
                    return;
                }
                startActivityForResult(new Intent(this, SelectCityActivity.class),
                        273);
                break;
            case R.id.city_back_img:
                onBackPressed();
                break;
            case R.id.city_ok_img:
                // Each tap flips the mode and keeps the adapter and the icon consistent with it.
                isEditing = !isEditing;
                cityAdapter.setEditMode(isEditing);
                mCityEditImg.setImageResource(isEditing ? R.drawable.icon_city_sure : R.drawable.icon_city_edit);
                break;
        }
    }

    @Override
    public void showCityList(List<CityBean> cities, String key, String currentKey) {
        cityAdapter.setData(cities, key, currentKey);
        // The fixed count is recomputed on every refresh. A non-empty currentKey gives 1, while
        // null or "" gives 0.
        dragController.setFixedCount(!StringUtils.isEmpty(currentKey) ? 1 : 0);
    }

    @Override
    protected Class<CityManagePresenter> getPresenterClass() {
        return CityManagePresenter.class;
    }

    @Override
    protected Class<CityListView> getViewClass() {
        return CityListView.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing while editing, so the isEditing passed below is always false.
        if (isEditing) {
            return;
        }
        CityBean bean = (CityBean) cityAdapter.getItem(position);
        presenter.handleItemClick(isEditing, bean);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isEditing) {
            // performClick goes through the bound click listener to onViewClicked, which enters
            // edit mode. Returning true consumes the press, so no item click follows it.
            mCityEditImg.performClick();
        }
        return true;
    }

    @Override
    public void onDelete(int position) {
        // The last remaining city cannot be deleted. With one entry, only the toast is shown.
        if (cityAdapter.getCount() == 1) {
            showToast(R.string.city_delete_last_one_title);
            return;
        }
        CityBean bean = (CityBean) cityAdapter.getItem(position);
        presenter.handleItemDelete(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计：城市管理页。
        EventReporter.reportPageViewStart(this, -105L, 2);
    }
}
