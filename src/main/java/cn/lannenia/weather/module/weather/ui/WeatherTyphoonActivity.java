/*
 * Shows a typhoon's track on an AMap 2D map, with a marker for each track point, an animated
 * marker at the current position and a floating info panel. onCreate binds views, forwards
 * creation to the MapView, styles the map and asks the presenter for data, and the MapView then
 * receives each lifecycle call the activity gets. showTyphoon, the TyphoonView method, takes a
 * WeatherTyphoonBean, centres the camera on the first active storm's current point, draws its
 * route and markers, and opens TyphoonInfoFragment. Tapping a marker swaps in a TyphoonInfoWindow
 * for that point, and dismissing the panel reveals a text that reopens it.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.TyphoonActivesBean;
import cn.lannenia.weather.module.weather.model.bean.TyphoonInfoBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherTyphoonBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.citymanage.TyphoonPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.TyphoonView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherTyphoonActivity extends BaseActivity<TyphoonPresenter, TyphoonView> implements TyphoonView {

    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.check_info_txt)
    TextView mCheckInfoTxt;

    /**
     * Taken from mMapView in initMap; every drawing method uses it, so it must be set before
     * showTyphoon runs.
     */
    private AMap map;
    /**
     * Last bean passed to showTyphoon; it stays null until then, and showTyphoonFragment passes it
     * on as is.
     */
    private WeatherTyphoonBean typhoonData;
    /**
     * Route line color, resolved once in initMap.
     */
    private int routeColor;

    /**
     * 绘制台风路径
     */
    private void drawTyphoonRoute(List<TyphoonInfoBean> typhoonInfoBeans) {
        // A null or empty route leaves the map unchanged, including any markers and lines already
        // on it.
        if (typhoonInfoBeans == null || typhoonInfoBeans.isEmpty()) return;
        // Reverses the caller's list in place, so addTyphoonMarkers, which gets the same list from
        // showTyphoon, also walks it reversed; A,B,C becomes C,B,A.
        Collections.reverse(typhoonInfoBeans);
        // Removes every marker and line already on the map, which is why showTyphoon adds markers
        // only after this call.
        map.clear();
        List<LatLng> latLngs = new ArrayList<>();
        for (TyphoonInfoBean bean : typhoonInfoBeans) {
            latLngs.add(new LatLng(bean.lat, bean.lon));
        }
        PolylineOptions options = new PolylineOptions().addAll(latLngs);
        // The 5 dp width is converted to pixels for this screen's density.
        options.width(DensityUtils.dp2px(this, 5.0F))
                .color(routeColor);
        map.addPolyline(options);
    }

    /**
     * 加载台风数据
     */
    private void loadTyphoonData() {
        // Delegates to the presenter; the map and route color must already be set up by initMap,
        // which onCreate runs first.
        presenter.getTyphoonData();
    }

    private void initMap() {
        // A translucent status bar lets the layout extend beneath it, so the toolbar's top margin
        // is then set to the bar height to keep it below the bar.
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_white), true);
        ConstraintLayout.LayoutParams toolbarLayoutParams = (ConstraintLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        toolbarLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);

        routeColor = ContextCompat.getColor(this, R.color.color_157CF8);
        // getMap is only usable after mMapView.onCreate, which onCreate calls before initMap.
        map = mMapView.getMap();
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setLogoPosition(1);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
    }

    @Override
    protected Class<TyphoonPresenter> getPresenterClass() {
        return TyphoonPresenter.class;
    }

    @Override
    protected Class<TyphoonView> getModelClass() {
        return TyphoonView.class;
    }

    @Override
    public void showNetworkUnavailableToast() {
        super.showNetworkUnavailableToast();
    }

    @OnClick(R.id.check_info_txt)
    public void onCheckInfoClick() {
        // The prompt stays hidden while the panel is open; the panel's dismiss listener shows it
        // again.
        mCheckInfoTxt.setVisibility(View.GONE);
        showTyphoonFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_typhoon);
        // Binding must come before mMapView is used below; it fills the @BindView fields and wires
        // the @OnClick handlers.
        ButterKnife.bind(this);

        // AMap's MapView needs each lifecycle event forwarded; this call and the overrides below
        // pass on create, resume, pause, save and destroy.
        mMapView.onCreate(savedInstanceState);

        initMap();
        // Requested after initMap so that map and routeColor are ready for drawing.
        loadTyphoonData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportAction(this, -1111L, 2);
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @OnClick(R.id.toolbar_back_img)
    public void onToolbarBackClick() {
        onBackPressed();
    }

    @Override
    public void showTyphoon(WeatherTyphoonBean weatherTyphoonBean) {
        // A null result changes nothing: no panel is shown and typhoonData keeps its old value.
        if (weatherTyphoonBean == null) return;
        typhoonData = weatherTyphoonBean;
        mMapView.setVisibility(View.VISIBLE);
        if (weatherTyphoonBean.actives != null && !weatherTyphoonBean.actives.isEmpty()) {
            // Only the first active storm is drawn; any others in the list are ignored.
            TyphoonActivesBean positionBean = weatherTyphoonBean.actives.get(0);
            TyphoonInfoBean currentInfo = positionBean.current;
            List<TyphoonInfoBean> typhoonInfoBeans = positionBean.routes;
            if (currentInfo != null) {
                // Centres on the current position at zoom 5, with no tilt and bearing 0.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(currentInfo.lat, currentInfo.lon),
                        5f, 0f, 0f
                ));
                map.moveCamera(cameraUpdate);
            }
            // The route is drawn first and the markers second, because drawTyphoonRoute clears the
            // map and would remove any markers added before it.
            drawTyphoonRoute(typhoonInfoBeans);
            addTyphoonMarkers(typhoonInfoBeans, currentInfo);
        }
        // Runs even when actives is null or empty, so the panel opens with whatever typhoonData
        // holds.
        showTyphoonFragment();
    }

    /**
     * 添加台风标记点
     */
    private void addTyphoonMarkers(List<TyphoonInfoBean> typhoonInfoBeans, final TyphoonInfoBean currentInfo) {
        // Uses the same guard as drawTyphoonRoute; with no route, not even the current-point
        // marker is added.
        if (typhoonInfoBeans == null || typhoonInfoBeans.isEmpty()) return;
        for (int n = 0; n < typhoonInfoBeans.size(); n++) {
            TyphoonInfoBean bean = typhoonInfoBeans.get(n);
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(bean.lat, bean.lon));
            options.anchor(0.5f, 0.5f);
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.weather_img_typhoon_point
            ))).title(bean.name);
            // A route point whose arrive_time matches the current point's is skipped, because it
            // gets the animated marker below. For example, times 06, 12 and 18 with current 18
            // give plain markers at 06 and 12 only. With no current point, every route point gets
            // a plain marker.
            if (currentInfo == null || !StringUtils.isEqual(bean.arrive_time, currentInfo.arrive_time)) {
                // The bean is stored on the marker so onTyphoonMarkerClick can read it back.
                map.addMarker(options).setObject(bean);
            }
        }
        if (currentInfo != null) {
            MarkerOptions options = new MarkerOptions().position(new LatLng(currentInfo.lat, currentInfo.lon))
                    .anchor(0.5f, 0.5f).draggable(false)
                    .icons(createTyphoonIcons())
                    .title(currentInfo.name);
            Marker marker = map.addMarker(options);
            // The marker cycles through the six icons from createTyphoonIcons, and setPeriod sets
            // how often it changes frame.
            marker.setPeriod(1);
            // The info-window adapter applies to the whole map, so it is replaced with one for the
            // current point before that window opens.
            map.setInfoWindowAdapter(new TyphoonInfoWindow(this, currentInfo));
            marker.setObject(currentInfo);
            marker.showInfoWindow();
        }
        // Set on each call; a later call replaces this listener.
        AMap.OnMarkerClickListener listener = (this::onTyphoonMarkerClick);
        map.setOnMarkerClickListener(listener);
    }

    /**
     * 台风标记点击事件
     */
    private boolean onTyphoonMarkerClick(Marker marker) {
        // Every marker added by addTyphoonMarkers carries a TyphoonInfoBean, so the cast holds for
        // those markers.
        TyphoonInfoBean info = (TyphoonInfoBean) marker.getObject();
        // A new adapter means a new TyphoonInfoWindow, whose view is inflated on its first use.
        map.setInfoWindowAdapter(new TyphoonInfoWindow(this, info));
        marker.showInfoWindow();
        // Returning false leaves the click unconsumed, so the map's own marker-click handling
        // still runs.
        return false;
    }

    /**
     * Decodes six drawables, in order, into the frames of the animated current-position marker;
     * each call builds a new list and new bitmaps.
     */
    public ArrayList<BitmapDescriptor> createTyphoonIcons() {
        ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        BitmapDescriptor img1 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.weather_img_typhoon1));
        bitmapDescriptors.add(img1);
        BitmapDescriptor img2 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.weather_img_typhoon2));
        bitmapDescriptors.add(img2);
        BitmapDescriptor img3 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.weather_img_typhoon3));
        bitmapDescriptors.add(img3);
        BitmapDescriptor img4 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.weather_img_typhoon4));
        bitmapDescriptors.add(img4);
        BitmapDescriptor img5 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.weather_img_typhoon5));
        bitmapDescriptors.add(img5);
        BitmapDescriptor img6 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.weather_img_typhoon6));
        bitmapDescriptors.add(img6);
        return bitmapDescriptors;
    }

    /**
     * 显示台风信息
     */
    private void showTyphoonFragment() {
        TyphoonInfoFragment infoFragment = TyphoonInfoFragment.newInstance(typhoonData);
        // Height is 45% of the screen width; on a 1080 px wide screen that is 486 px.
        int height = (int) (ScreenUtils.getScreenWidth(this) * 0.45);
        // Width is the screen width minus the common_len_96px dimension in pixels, e.g. 1080 - 96
        // = 984 if that dimension resolves to 96 px.
        int width = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.common_len_96px);
        // On dismiss the check-info text reappears, so onCheckInfoClick can reopen the panel.
        infoFragment.setDismissListener(this::showCheckInfo);
        infoFragment.setHeight(height);
        infoFragment.setWidth(width);
        // Each call creates and shows a new fragment under the same tag.
        infoFragment.show(getSupportFragmentManager(), "typhoon_fragment");
    }

    private void showCheckInfo() {
        mCheckInfoTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the map info window for one TyphoonInfoBean; a new instance is made for each point
     * shown. Its view fields are filled by WeatherTyphoonActivity$TyphoonInfoWindow_ViewBinding
     * when getInfoWindow binds.
     */
    public static class TyphoonInfoWindow implements AMap.InfoWindowAdapter {

        @BindView(R.id.typhoon_name_txt)
        TextView mTyphoonNameTxt;
        @BindView(R.id.arrive_time_txt)
        TextView mArriveTimeTxt;
        @BindView(R.id.typhoon_position_txt)
        TextView mTyphoonPositionTxt;
        @BindView(R.id.typhoon_wind_txt)
        TextView mTyphoonWindTxt;
        @BindView(R.id.typhoon_pressure_txt)
        TextView mTyphoonPressureTxt;
        @BindView(R.id.typhoon_move_txt)
        TextView mTyphoonMoveTxt;
        @BindView(R.id.close_img)
        ImageView mCloseImg;

        private final Context context;
        private final TyphoonInfoBean bean;
        /**
         * Inflated on the first getInfoWindow call and reused by later calls on this instance.
         */
        private View infoView = null;

        public TyphoonInfoWindow(Context context, TyphoonInfoBean bean) {
            this.context = context;
            this.bean = bean;
        }

        private String formatValue(String value) {
            // Empty values show as "--", so each formatted label still reads sensibly.
            return StringUtils.isEmpty(value) ? "--" : value;
        }

        private void fillInfo(final Marker marker) {
            // With a null bean nothing is filled in and the close button gets no handler.
            if (bean != null) {
                mTyphoonNameTxt.setText(bean.name);
                mArriveTimeTxt.setText(context.getString(R.string.typhoon_arrive_time, formatValue(bean.arrive_time)));
                mTyphoonPositionTxt.setText(context.getString(R.string.typhoon_center_position,
                        formatValue(bean.position)));
                mTyphoonWindTxt.setText(context.getString(R.string.typhoon_wind_level, formatValue(bean.ws)));
                mTyphoonPressureTxt.setText(context.getString(R.string.typhoon_center_pressure,
                        formatValue(bean.pressure)));
                mTyphoonMoveTxt.setText(context.getString(R.string.typhoon_future_move, formatValue(bean.move)));
                // The close button hides the window of the marker passed in, so the handler is set
                // again on each getInfoWindow call.
                mCloseImg.setOnClickListener((v) -> {
                    marker.hideInfoWindow();
                });
            }
        }

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoView == null) {
                // Inflated with no parent, because the map places the returned view itself.
                infoView = LayoutInflater.from(context).inflate(R.layout.pop_weather_typhoon_info, null);
                ButterKnife.bind(this, infoView);
            }
            // The background is reset on every call, before the fields are refreshed.
            infoView.setBackgroundResource(R.drawable.shape_trans);
            fillInfo(marker);

            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow always returns a view, so no separate contents view is supplied.
            return null;
        }
    }
}
