/*
 * Builds a two-page pager of shareable weather cards for the located city, and lets the user save
 * the visible card as an image or pass it to a share call. initData reads the city, weathers and
 * background picture once, derives today, tomorrow and isNight, then builds both pages. The card
 * builders read those fields, and the first builder also records updateTime, which later goes into
 * saved file names. onPageChanged tracks pagePosition, so saving and sharing capture the page on
 * screen and tag the report with it. Saving to the album first goes through a storage permission
 * request.
 */
package cn.lannenia.weather.module.weather.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.permissions.PermissionResult;
import cn.ralvitor.permissions.PermissionUtil;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.picture.ui.OriginalPictureActivity;
import cn.lannenia.weather.module.weather.component.adapter.ViewListPagerAdapter;
import cn.lannenia.weather.module.weather.component.widget.CircleIndicator;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherPicBean;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.view.BaseView;
import cn.lannenia.wlweather.placeholder.EmptyHolder;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.support.AppUtil;
import cn.lannenia.wlweather.support.FontLoader;
import cn.lannenia.wlweather.graphics.BitmapSaver;
import cn.lannenia.wlweather.common.FileDirUtil;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * The presenter and view types are handed to the base class through getPresenterClass and
 * getViewClass; the activity adds no view callbacks of its own.
 */
public class WeatherShareActivity extends AppBaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.share_parent_view)
    FrameLayout mShareParentLayout;
    @BindView(R.id.share_top_layout)
    RelativeLayout mShareTopLayout;
    @BindView(R.id.share_view_pager)
    WeViewPager mShareViewPager;
    @BindView(R.id.sharer_view_indicator)
    MagicIndicator mSharerViewIndicator;
    @BindView(R.id.share_pager_parent_layout)
    FrameLayout mSharePagerLayout;

    /**
     * May be null; when it is null or its poiName is empty, the cards show the city from
     * weathers.meta instead.
     */
    private CityBean city;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * Null when no weathers are cached for the key; in that case no pager or adapter is built.
     */
    private WeathersBean weathers;
    private WeatherBean todayWeather;
    private WeatherBean tomorrowWeather;
    /**
     * Chooses the day or night weather text and icon for today's forecast.
     */
    private boolean isNight;
    /**
     * Selected page index, 0 until the user swipes; it picks which card is captured and whether
     * the report says simple or medium.
     */
    private int pagePosition;
    /**
     * Set only while building the first card, from meta's update time; it becomes part of saved
     * file names.
     */
    private String updateTime;
    /**
     * Read once at start; saves and shares report its pic_id only when it is non-null.
     */
    private WeatherPicBean.Pic bgPic;

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_share);
        // Must follow setContentView because binding looks up views in the inflated layout, and
        // must precede initData, which uses the bound pager and layouts.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Draws one circle per page, with unselected circles in color_30_white and the selected one in
     * color_white, and ties the indicator to the pager so it follows swipes; setupViewPager passes
     * 2.
     */
    private void setupIndicator(int indicatorNum) {
        CircleIndicator indicator = new CircleIndicator(this);
        indicator.setCircleCount(indicatorNum);
        indicator.setRadius(getResources().getDimensionPixelSize(R.dimen.common_len_5px));
        indicator.setCircleSpacing(getResources().getDimensionPixelSize(R.dimen.common_len_14px));
        indicator.setCircleColor(ContextCompat.getColor(this, R.color.color_30_white));
        indicator.setCircleSelectColor(ContextCompat.getColor(this, R.color.color_white));
        mSharerViewIndicator.setNavigator(indicator);
        ViewPagerHelper.bind(mSharerViewIndicator, mShareViewPager);
    }

    @Override
    public void onBackPressed() {
        // The event is posted before the base handler finishes the activity.
        postShareEvent();
        super.onBackPressed();
    }

    // Notifies other screens on leaving, unless the repository reports it is not needed
    private void postShareEvent() {
        if (WeatherRepository.isPreloadDone()) {
            return;
        }
        RxBus.getInstance().post(new EmptyHolder());
    }

    /**
     * Builds the simple card with background, city, update time, temperature, weather text and
     * icon. The background comes from the city manager's drawable, else from the repository
     * picture URL through the image loader, else from the default image. If weathers or
     * todayWeather is null, the card gets only its background and font.
     */
    private View createWeatherOneView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_weather_one, null);
        ImageView bgImg = view.findViewById(R.id.share_bg_img);
        if (CityManager.getInstance().getBackgroundDrawable() != null) {
            bgImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
        } else {
            WeatherPicBean.Pic pic = WeatherRepository.getWeatherPic();
            if (pic != null && !StringUtils.isEmpty(pic.url)) {
                ImageLoader.getInstance().displayImage(this, bgImg, pic.url);
            } else {
                bgImg.setImageResource(R.drawable.default_weather_bg);
            }
        }
        TextView cityTxt = view.findViewById(R.id.share_city_txt);
        TextView dateTxt = view.findViewById(R.id.share_date_txt);
        TextView tempTxt = view.findViewById(R.id.share_temp_txt);
        ImageView typeImg = view.findViewById(R.id.share_type_img);
        TextView whrTxt = view.findViewById(R.id.share_whr_txt);

        tempTxt.setTypeface(FontLoader.loadDinFont(this));

        if (weathers == null || todayWeather == null) {
            return view;
        }

        // poiName takes priority over meta.city. updateTime comes from meta in both branches, so
        // it stays unset when meta is null.
        if (city == null || StringUtils.isEmpty(city.poiName)) {
            if (weathers.meta != null) {
                cityTxt.setText(weathers.meta.city);
                updateTime = weathers.meta.getWeatherUpTime();
                dateTxt.setText(updateTime);
            }
        } else {
            cityTxt.setText(city.poiName);
            if (weathers.meta != null) {
                updateTime = weathers.meta.getWeatherUpTime();
                dateTxt.setText(updateTime);
            }
        }


        // The observation takes priority. Without it, today's forecast supplies the text, the icon
        // and its high value, for example high 28 formatted through weather_temp_str.
        if (weathers.observe != null) {
            // The returned position indexes the WeatherIcon array of drawable resources.
            int index = WeathersBean.getWeatherIconIdPosition(weathers.observe.type, weathers.observe.wthr, isNight);
            whrTxt.setText(weathers.observe.wthr);
            tempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(weathers.observe.temp)));
            typeImg.setImageResource(WeathersBean.WeatherIcon[index]);
        } else {
            int index = WeathersBean.getWeatherIconIdPosition(todayWeather.getWeatherType(isNight), todayWeather.getWeatherDesc(isNight), isNight);
            whrTxt.setText(todayWeather.getWeatherType(isNight));
            tempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(todayWeather.high)));
            typeImg.setImageResource(WeathersBean.WeatherIcon[index]);
        }

        return view;
    }

    /**
     * Builds the detailed card: the same header as the first card, plus a tip line and today and
     * tomorrow rows with temperature range, weather text and air-quality badge. Unlike the first
     * card, it does not set updateTime.
     */
    private View createWeatherTwoView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_weather_sec, null);
        ImageView bgImg = view.findViewById(R.id.share_bg_img);
        if (CityManager.getInstance().getBackgroundDrawable() != null) {
            bgImg.setImageDrawable(CityManager.getInstance().getBackgroundDrawable());
        } else {
            WeatherPicBean.Pic pic = WeatherRepository.getWeatherPic();
            if (pic != null && !StringUtils.isEmpty(pic.url)) {
                ImageLoader.getInstance().displayImage(this, bgImg, pic.url);
            } else {
                bgImg.setImageResource(R.drawable.default_weather_bg);
            }
        }
        TextView cityTxt = view.findViewById(R.id.share_city_txt);
        TextView dateTxt = view.findViewById(R.id.share_date_txt);
        TextView tempTxt = view.findViewById(R.id.share_temp_txt);
        ImageView typeImg = view.findViewById(R.id.share_type_img);
        TextView whrTxt = view.findViewById(R.id.share_whr_txt);
        TextView descTxt = view.findViewById(R.id.share_desc_txt);
        TextView todayTempTxt = view.findViewById(R.id.share_today_temp_txt);
        TextView todayTypeTxt = view.findViewById(R.id.share_today_type_txt);
        TextView todayAqiTxt = view.findViewById(R.id.share_today_aqi_txt);
        ImageView todayAqiImg = view.findViewById(R.id.share_today_aqi_img);
        TextView tomTempTxt = view.findViewById(R.id.share_tom_temp_txt);
        TextView tomTypeTxt = view.findViewById(R.id.share_tom_type_txt);
        TextView tomAqiTxt = view.findViewById(R.id.share_tom_aqi_txt);
        ImageView tomAqiImg = view.findViewById(R.id.share_tom_aqi_img);

        tempTxt.setTypeface(FontLoader.loadDinFont(this));
        if (weathers == null || todayWeather == null) {
            return view;
        }
        if (city == null || StringUtils.isEmpty(city.poiName)) {
            if (weathers.meta != null) {
                cityTxt.setText(weathers.meta.city);
                dateTxt.setText(weathers.meta.getWeatherUpTime());
            }
        } else {
            cityTxt.setText(city.poiName);
            if (weathers.meta != null) {
                dateTxt.setText(weathers.meta.getWeatherUpTime());
            }
        }

        if (weathers.observe != null) {
            int index = WeathersBean.getWeatherIconIdPosition(weathers.observe.type, weathers.observe.wthr, isNight);
            whrTxt.setText(weathers.observe.wthr);
            tempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(weathers.observe.temp)));
            typeImg.setImageResource(WeathersBean.WeatherIcon[index]);
        } else {
            int index = WeathersBean.getWeatherIconIdPosition(todayWeather.getWeatherType(isNight), todayWeather.getWeatherDesc(isNight), isNight);
            whrTxt.setText(todayWeather.getWeatherType(isNight));
            tempTxt.setText(getString(R.string.weather_temp_str, String.valueOf(todayWeather.high)));
            typeImg.setImageResource(WeathersBean.WeatherIcon[index]);
        }
        // Without an observation, the tip line keeps its laid-out text.
        if (weathers.observe != null) {
            descTxt.setText(weathers.observe.tg_tip);
        }
        if (todayWeather != null) {
            todayTempTxt.setText(getString(R.string.weather_today_str) + WeathersBean.getTemperatureRangeText(String.valueOf(todayWeather.high),
                    String.valueOf(todayWeather.low)));
            // Equal day and night weather is shown once. Otherwise both are joined by the
            // weather_change_title string, so day A and night B gives A, that string, then B.
            if (StringUtils.isEqual(todayWeather.getDayWeather(), todayWeather.getNightWeather())) {
                todayTypeTxt.setText(todayWeather.getDayWeather());
            } else {
                todayTypeTxt.setText(todayWeather.getDayWeather() + getString(R.string.weather_change_title) + todayWeather.getNightWeather());
            }

            // The badge and its label appear only when a level name exists; otherwise they are set
            // to GONE so the row collapses.
            if (!StringUtils.isEmpty(todayWeather.aqi_level_name)) {
                todayAqiImg.setImageResource(WeathersBean.getWeatherEnvAqiImg(todayWeather.aqi_level));
                todayAqiTxt.setText(todayWeather.aqi_level_name);
                todayAqiImg.setVisibility(View.VISIBLE);
                todayAqiTxt.setVisibility(View.VISIBLE);
            } else {
                todayAqiImg.setVisibility(View.GONE);
                todayAqiTxt.setVisibility(View.GONE);
            }
        }

        // Without a tomorrow forecast, the whole row keeps its laid-out content.
        if (tomorrowWeather != null) {
            tomTempTxt.setText(getString(R.string.weather_tow_str) + WeathersBean.getTemperatureRangeText(String.valueOf(tomorrowWeather.high),
                    String.valueOf(tomorrowWeather.low)));
            if (StringUtils.isEqual(tomorrowWeather.getDayWeather(), tomorrowWeather.getNightWeather())) {
                tomTypeTxt.setText(tomorrowWeather.getDayWeather());
            } else {
                tomTypeTxt.setText(tomorrowWeather.getDayWeather() + getString(R.string.weather_change_title) +
                        tomorrowWeather.getNightWeather());
            }
            if (!StringUtils.isEmpty(tomorrowWeather.aqi_level_name)) {
                tomAqiImg.setImageResource(WeathersBean.getWeatherEnvAqiImg(tomorrowWeather.aqi_level));
                tomAqiTxt.setText(tomorrowWeather.aqi_level_name);
                tomAqiImg.setVisibility(View.VISIBLE);
                tomAqiTxt.setVisibility(View.VISIBLE);
            } else {
                tomAqiImg.setVisibility(View.GONE);
                tomAqiTxt.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Fires on page selection; saves and shares read the stored value instead of asking the pager.
     */
    @OnPageChange(R.id.share_view_pager)
    public void onPageChanged(int pos) {
        pagePosition = pos;
    }


    /**
     * Routes the five bound views. Back goes through onBackPressed, so the leave event is posted
     * too. Download asks for storage permission first, while the two share buttons write to the
     * app image directory without asking.
     */
    @OnClick({R.id.share_back_img, R.id.share_wx_moment_txt, R.id.share_wx_friend_txt, R.id.share_download_pic_txt, R.id.share_original_pic_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_back_img:
                onBackPressed();
                break;
            case R.id.share_wx_moment_txt:
                shareToWeChatMoment();
                break;
            case R.id.share_wx_friend_txt:
                shareToWeChatFriend();
                break;
            case R.id.share_download_pic_txt:
                requestStoragePermission();
                break;
            case R.id.share_original_pic_layout:
                // Reports the tap with the picture id and opens the full picture; with no picture
                // it opens with an empty URL and id -1. The pic_id is narrowed to int for the
                // start call.
                WeatherPicBean.Pic pic = WeatherRepository.getWeatherPic();
                if (pic != null) {
                    EventReporter.reportAction(this, pic.pic_id, 2);
                    OriginalPictureActivity.start(this, pic.url, (int) pic.pic_id);
                } else {
                    OriginalPictureActivity.start(this, "", -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Captures the selected card into a bitmap, writes it under DCIM/Camera on external storage,
     * asks the media scanner to index it, then reports the save. Any Throwable is logged and shown
     * as a failure toast, and finally hides the loading indicator on every path. If no weathers
     * were found, pagerAdapter is null, so the call on it throws and ends in that toast.
     */
    private void saveToAlbum() {
        try {
            // A delay of 0 shows the loading indicator at once.
            showLoadingDelayed(0);
            View view = pagerAdapter.getViewAt(pagePosition);
            if (view != null) {
                // The white cache background fills any transparent areas of the card in the
                // captured image.
                view.setDrawingCacheEnabled(true);
                view.setDrawingCacheBackgroundColor(Color.WHITE);
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache();
                if (cacheBitmap != null) {
                    // Copies the cache, cropped to the view's measured size, before the cache is
                    // destroyed, so the copy outlives it.
                    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, view.getMeasuredWidth(), view
                            .getMeasuredHeight());
                    bitmap.setConfig(Bitmap.Config.ARGB_4444);
                    view.destroyDrawingCache();
                    String savePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
                    // With updateTime "12:30" and a clock of 987654 ms, the name is
                    // ExampleApp-12:30-987654; the timestamp keeps repeated saves apart. If
                    // updateTime was never set, the text null takes its place.
                    String fileName = "ExampleApp-" + updateTime + "-" + System.currentTimeMillis();
                    BitmapSaver.saveBitmap(savePath, bitmap, fileName);

                    // Rebuilds the saved path by adding .png to the name, for the scan request.
                    File file = new File(savePath + fileName + ".png");
                    // Scanning makes the new file visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                    hideLoading();
                    showToast(R.string.weather_save_success);
                    if (bgPic != null) {
                        // The report tag is simple for page 0 and medium for any other page.
                        EventReporter.reportActionWithArg(this, bgPic.pic_id, 2, EventReporter.toJsonPair("task", pagePosition == 0 ? "simple"
                                : "medium"));
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage());
            showToast(R.string.weather_save_failed);
        } finally {
            hideLoading();
        }

    }

    /**
     * Captures the selected card the same way as saveToAlbum, but writes it to the directory from
     * FileDirUtil.getImageDir and passes the returned path to AppUtil.shareImage with a last
     * argument of 0. No permission request comes before it.
     */
    private void shareToWeChatFriend() {
        try {
            showLoadingDelayed(0);
            View view = pagerAdapter.getViewAt(pagePosition);
            if (view != null) {
                view.setDrawingCacheEnabled(true);
                view.setDrawingCacheBackgroundColor(Color.WHITE);
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache();
                if (cacheBitmap != null) {
                    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, view.getMeasuredWidth(), view
                            .getMeasuredHeight());
                    bitmap.setConfig(Bitmap.Config.ARGB_4444);
                    view.destroyDrawingCache();
                    String savePath = FileDirUtil.getImageDir(this);
                    String fileName = "ExampleApp-" + updateTime + "-" + System.currentTimeMillis();
                    String path = BitmapSaver.saveBitmap(savePath, bitmap, fileName);
                    // Loading is hidden before the share call takes over; finally hides it again.
                    hideLoading();
                    AppUtil.shareImage(this, new File(path), "", 0);
                    if (bgPic != null) {
                        EventReporter.reportActionWithArg(this, bgPic.pic_id, 2, EventReporter.toJsonPair("task", pagePosition == 0 ? "simple"
                                : "medium"));
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage());
            showToast(R.string.weather_save_failed);
        } finally {
            hideLoading();
        }
    }

    /**
     * List order fixes what pagePosition means: 0 is the simple card and 1 the detailed one. The
     * indicator count comes from the list size.
     */
    private void setupViewPager() {
        List<View> viewList = new ArrayList<>();
        viewList.add(createWeatherOneView());
        viewList.add(createWeatherTwoView());
        pagerAdapter = new ViewListPagerAdapter(viewList);
        mShareViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.common_len_36px));
        mShareViewPager.setAdapter(pagerAdapter);
        setupIndicator(viewList.size());
    }


    /**
     * Same flow as shareToWeChatFriend; the only difference is a last share argument of 1.
     */
    private void shareToWeChatMoment() {
        try {
            showLoadingDelayed(0);
            View view = pagerAdapter.getViewAt(pagePosition);
            if (view != null) {
                view.setDrawingCacheEnabled(true);
                view.setDrawingCacheBackgroundColor(Color.WHITE);
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache();
                if (cacheBitmap != null) {
                    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, view.getMeasuredWidth(), view
                            .getMeasuredHeight());
                    bitmap.setConfig(Bitmap.Config.ARGB_4444);
                    view.destroyDrawingCache();
                    String savePath = FileDirUtil.getImageDir(this);
                    String fileName = "ExampleApp-" + updateTime + "-" + System.currentTimeMillis();
                    String path = BitmapSaver.saveBitmap(savePath, bitmap, fileName);

                    hideLoading();
                    AppUtil.shareImage(this, new File(path), "", 1);
                    if (bgPic != null) {
                        EventReporter.reportActionWithArg(this, bgPic.pic_id, 2, EventReporter.toJsonPair("task", pagePosition == 0 ? "simple"
                                : "medium"));
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e.getMessage());
            showToast(R.string.weather_save_failed);
        } finally {
            hideLoading();
        }

    }

    /**
     * Reads everything once from the located city key, and nothing refreshes it later.
     * tomorrowWeather is derived from todayWeather, and isNight from today's record, before the
     * cards are built, since both builders read them.
     */
    private void initData() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_1E1E27), false);
        String key = WeatherRepository.getLocatedCityKey();
        city = CityManager.getInstance().findCity(key);
        weathers = CityManager.getInstance().getWeathers(key);
        bgPic = WeatherRepository.getWeatherPic();
        if (weathers != null) {
            todayWeather = weathers.getTodayWeather();
            tomorrowWeather = weathers.getTomorrowWeather(todayWeather);
            isNight = WeathersBean.checkIsDateOrNight(todayWeather);
            setupViewPager();
        }
        // The listener is set even when no weathers exist; its return value tells the layout
        // whether the pager consumed the event.
        mSharePagerLayout.setOnTouchListener((view, event) -> dispatchPagerTouch(view,event));
    }

    // Forwards touches on the surrounding layout to the pager so the side pages can be swiped too
    private boolean dispatchPagerTouch(View view, MotionEvent event){
       return  mShareViewPager.dispatchTouchEvent(event);
    }

    /**
     * Saves only when the request is granted; otherwise it shows the permission_storage_tip toast.
     */
    private void onStoragePermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            saveToAlbum();
        } else {
            showToast(R.string.permission_storage_tip);
        }
    }

    /**
     * Asks for write and read storage together; the method reference delivers the result to
     * onStoragePermissionResult.
     */
    private void requestStoragePermission() {
        PermissionUtil.request(this, this::onStoragePermissionResult,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

}
