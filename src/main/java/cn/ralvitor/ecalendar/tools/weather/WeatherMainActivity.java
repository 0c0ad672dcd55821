/*
 * Shows weather for each saved city as a page in a ViewPager and keeps the chosen city in
 * SettingsManager. loadCityList fills cityList from the NoticeDao rows and puts currentIndex on
 * the saved key. refreshViews then sizes a pool of at most three WeatherView objects, which
 * WeatherPagerAdapter shares among pages by position modulo the pool size. Page swipes, view
 * actions and results from SelectCityActivity (request 2) or AddCityActivity (request 1) all flow
 * back into updateCurrentCity or loadCityList followed by refreshViews. Widget and calendar
 * broadcasts are posted on the handler so they run after the current UI work.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ECalendarFragment;
import cn.ralvitor.ecalendar.bean.City;
import cn.ralvitor.ecalendar.common.ActionListDialog;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.compat.WindowStyleUtil;
import cn.ralvitor.ecalendar.data.WeatherDataLoader;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.StatisticsManager;
import cn.ralvitor.ecalendar.model.DayWeather;
import cn.ralvitor.ecalendar.model.WeatherData;
import cn.ralvitor.ecalendar.settings.WeatherNoticeSettingActivity;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.fenvilix.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class WeatherMainActivity extends EFragmentActivity implements View.OnClickListener
{
	/**
	 * Broadcast action sent whenever the city set or the selected city may have changed, alongside
	 * the widget update and WeatherSource actions.
	 */
	public static String cityNumChangedAction = "ACTION_WEATHERACT_CITYNUMCHANGED";
	
	private ViewPager weatherPager;
	
	private WeatherPagerAdapter pagerAdapter;
	
	/**
	 * Pool of reusable page views, from one to three entries, read directly by
	 * WeatherPagerAdapter; its size must match the clamp used in refreshViews, instantiateItem and
	 * onClick.
	 */
	ArrayList<WeatherView> weatherViews = new ArrayList<WeatherView>();
	
	/**
	 * Cities in the order returned by queryAllCities; pager positions and currentIndex index into
	 * this list.
	 */
	ArrayList<City> cityList = new ArrayList<City>();
	
	ShareHelper shareManager;
	
	private ImageView btnMore;
	
	ImageView btnRefresh;
	
	private LinearLayout cityLayout;
	
	TextView cityText;
	
	ImageView localIcon;
	
	private LayoutInflater inflater;
	
	private Animation refreshAnimation;
	
	/**
	 * Name and key of the selected city; read from settings at creation and rewritten on page
	 * selection, on edits and from activity results.
	 */
	String cityName = "", cityKey;
	
	boolean fromNotification = false;
	boolean hasPendingAction = false;
	
	Runnable pendingRunnable;
	
	boolean isLocalCity = false;
	
	/**
	 * Selected pager position; must stay below cityList.size() before refreshViews runs, since it
	 * indexes cityList there.
	 */
	int currentIndex = 0;
	/**
	 * Compared with currentIndex in ACTION_INDEX and ACTION_CITY_ADDED; only ACTION_INDEX changes
	 * it.
	 */
	private int savedCityIndex = 0;
	
	boolean cityListLoaded = true, cityListLoading = false;
	
	/**
	 * Data for the share menu and the notice settings screen; taken from WeatherSource in onCreate
	 * and reloaded in onActivityResult when a city comes back.
	 */
	private WeatherData weatherData;
	
	int retryCount = 0;
	
	private SettingsManager settings;
	
	private LinearLayout rootLayout;
	
	private ActionListDialog popupMenu;
	
	/**
	 * Key saved in settings when the activity was created; updateCurrentCity broadcasts only once
	 * the selection moves away from it.
	 */
	private String initialCityKey;
	
	private ImageView btnHome;
	
	int pendingIndex = 0;
	
	IndicatorView indicatorView;
	
	/**
	 * True when the main calendar is already running; then the home button only closes this screen
	 * and isCalendarEmbedded reports it.
	 */
	boolean isSimpleMode = false;
	private int fromWidgetType = -1;
	
	private long startTime = 0;
	/**
	 * When true, refreshViews installs a fresh adapter instead of calling notifyDataSetChanged,
	 * then clears the flag.
	 */
	private boolean needRefresh = true;
	
	private NoticeDao cityDbManager;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.weather_shorcut, menu);
		return true;
	}
	
	/**
	 * Only item01 does anything (adds a launcher shortcut), but the event is reported as consumed
	 * for every item.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int itemId = item.getItemId();
		if(itemId == R.id.item01){
			addDesktopShortcut();
		}
		return true;
	}
	
	@Override
	protected void onPrepareFinish() {
		// Persists the current page's city before the base class finishes the activity.
		updateCurrentCity();
		super.onPrepareFinish();
	}
	
	@Override
	public boolean isCalendarEmbedded() {
		return isSimpleMode;
	}

	@Override
	public boolean isStatusBarVisible() {
		return false;
	}
	
	/**
	 * Builds "date weather day~night", e.g. a day with temps 25 and 18 gives "<date> <weather>
	 * 25~18".
	 */
	private String formatCityInfo(DayWeather w) {
		String temp = w.dayTemp + "~" + w.nightTemp;
		return w.date + " " + w.dayWeather + " " + temp;
	}
	
	/**
	 * Builds the widget summary for one stored city: the name from column 2, today's and
	 * tomorrow's forecasts, and the index entry at position 2 on a second line. Example: today
	 * index 0 with three days gives "City d0, d1" plus "\n" and the index value; trim drops the
	 * trailing space when no forecast is appended.
	 */
	private String buildSummary(String cityKey) {
		Cursor cursor = cityDbManager.queryCityByKey(cityKey);
		
		WeatherData data = new WeatherData();
		String city = "";
		if (cursor != null && cursor.moveToFirst()) {
			city = cursor.getString(2);
			// The loader result replaces the empty WeatherData only when non-null; the update time
			// from column 3 is always applied.
			WeatherData loaded = WeatherDataLoader.load(this, city, cityKey);
			if (loaded != null) {
				data = loaded;
			}
			data.setUpdateTime(cursor.getString(3));
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		String summary = "";
		String indexSummary = "";
		
		String date = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		buffer.append(city + " ");
		int pos = 10;
		// data is assigned a non-null object above, so pos comes from getTodayIndex here.
		if (data != null) {
			pos = data.getTodayIndex();
		}
		
		if (data != null && data.days.size() > 0 && pos < data.days.size()) {
			summary = formatCityInfo(data.days.get(pos));
			if (data.indexList.size() > 0 && data.indexList.size() > 2) {
				indexSummary = data.indexList.get(2).value;
			} else {
				indexSummary = "";
			}
			
			buffer.append(summary);
		}
		
		// Tomorrow is the entry right after today; it is appended only if it exists, so the last
		// stored day yields a one-day summary.
		pos += 1;
		if (data != null && data.days.size() > 0 && pos < data.days.size()) {
			summary = "," + formatCityInfo(data.days.get(pos));
			buffer.append(summary);
		}

		// The index line is added only when position 2 of indexList existed and held a non-empty
		// value.
		if (!indexSummary.equals("")) {
			buffer.append("\n" + indexSummary);
		}
		
		return buffer.toString().trim();
	}
	
	/**
	 * Binds the header buttons to onClick, prepares the endless linear spin used by the refresh
	 * button, and wires the pager listener before attaching the first adapter.
	 */
	private void initViews() {
		rootLayout = (LinearLayout)findViewById(R.id.weather_main_layout);
		setupRootLayout(rootLayout);
		
		indicatorView = (IndicatorView)findViewById(R.id.indicatorView);
		
		// init common buttons
		btnMore = (ImageView)findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		
		btnRefresh = (ImageView)findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);
		
		btnHome = (ImageView)findViewById(R.id.btn_home);
		btnHome.setOnClickListener(this);
		
		cityLayout = (LinearLayout)findViewById(R.id.layout_city);
		cityLayout.setOnClickListener(this);
		
		cityText = (TextView)findViewById(R.id.tv_city);
		localIcon = (ImageView)findViewById(R.id.iv_islocal);
		
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
		refreshAnimation.setInterpolator(new LinearInterpolator());
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		
		weatherPager = (ViewPager)findViewById(R.id.pager);
		pagerAdapter = new WeatherPagerAdapter(this);
		weatherPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Set by onPageSelected and consumed when scrolling goes idle.
			private boolean pageChanged = false;
			@Override
			public void onPageScrollStateChanged(int state) {
				// The city is saved and the views rebuilt only once a
				// swipe has settled on a new page, not on every selection or on drags that return
				// to the same page.
				if (state == ViewPager.SCROLL_STATE_IDLE && pageChanged) {
					pageChanged = false;
					
					MobclickAgent.onEvent(WeatherMainActivity.this, "weather_square", "weather_turn");
					
					updateCurrentCity();
					refreshViews();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Only the fields and the local-location icon change here; settings and view
				// rebuilding wait for the idle state below.
				pageChanged = true;
				currentIndex = position;
				cityName = cityList.get(position).name;
				cityKey = cityList.get(position).key;
				
				String localCity = PreferenceStore.getInstance(WeatherMainActivity.this).getLocalCityKey();
				// The icon shows only when settings say a located city is used and this page's key
				// equals the stored local city key.
				if (isLocalCity && localCity != null && localCity.equals(cityKey)) {
					localIcon.setVisibility(View.VISIBLE);
				} else {
					localIcon.setVisibility(View.INVISIBLE);
				}
				weatherPager.setCurrentItem(position, false);
			}
			
		});
		
		weatherPager.setAdapter(pagerAdapter);
		
		CalendarUtils.log("weatherMainActivity init cost " + (System.currentTimeMillis() - startTime) + "ms");
	}
	
	/**
	 * Matches the view pool to the city count, rebinds the pager, restores currentIndex and
	 * updates the header and indicator. It requires a non-empty cityList and a currentIndex inside
	 * it, because it reads cityList.get(currentIndex).
	 */
	private void refreshViews() {
		int cnt = cityList.size();
		
		// at most three pages are kept and reused
		int num = Math.max(1, Math.min(cityList.size(), 3));
		int viewCount = weatherViews.size();

		WeatherView v;
		if (viewCount < num) {
			for (int i = 0; i < (num - viewCount); i ++) {
				v = new WeatherView(this, null);
				// Actions are re-posted to the main-thread handler so onPageAction runs after the
				// view's own callback returns.
				v.setOnViewActionListener(new OnViewActionListener() {
					@Override
					public void onViewAction(final int action, final String parameter, final int currentPage) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								onPageAction(action, parameter, currentPage);
							}
						});
					}
				});
				
				weatherViews.add(v);
			}
		} else {
			// release views
			for (int i = viewCount - 1; i >= num; i --) {
				v = weatherViews.get(i);
				v.setActive(false);
				weatherViews.remove(v);
			}
		}

		// A new adapter makes the pager build every page again; otherwise notifyDataSetChanged,
		// with getItemPosition returning POSITION_NONE, still re-instantiates the visible pages.
		if (needRefresh) {
			pagerAdapter = new WeatherPagerAdapter(this);
			weatherPager.setAdapter(pagerAdapter);
			
			needRefresh = false;
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
		
		weatherPager.setCurrentItem(currentIndex, false);
		
		cityText.setText(cityList.get(currentIndex).name);
		String localCity = PreferenceStore.getInstance(this).getLocalCityKey();
		if (isLocalCity && localCity != null && localCity.equals(cityKey)) {
			localIcon.setVisibility(View.VISIBLE);
		} else {
			localIcon.setVisibility(View.INVISIBLE);
		}
		
		// The page indicator appears only with two or more cities.
		if (cnt > 1) {
			indicatorView.setVisibility(View.VISIBLE);
			indicatorView.setCount(cnt);
			indicatorView.setIndex(currentIndex);
		} else {
			indicatorView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Handles actions raised by a WeatherView. It accepts only actions whose page number equals
	 * currentIndex divided by the pool size (for 5 cities, index 4 gives 1); others are logged and
	 * dropped.
	 */
	private void onPageAction(int action, String parameter, int currentPage) {
		if (currentPage != currentIndex / Math.max(1, Math.min(cityList.size(), 3))) {
			CalendarUtils.log(action + " " + parameter + " " + currentPage + " " + currentIndex);
			return;
		}
		
		switch (action) {
		case WeatherView.ACTION_TURN_LEFT:
			// Left and right moves are clamped to the list bounds, so at either end the pager is
			// just reset to the same item.
			if (currentIndex > 0) {
				currentIndex --;
			}
			weatherPager.setCurrentItem(currentIndex, true);
			
			MobclickAgent.onEvent(this, "weather_button", "weather_turn_left");
			break;
		case WeatherView.ACTION_TURN_RIGHT:
			if (currentIndex < cityList.size() - 1) {
				currentIndex ++;
			}
			
			weatherPager.setCurrentItem(currentIndex, true);
			
			MobclickAgent.onEvent(this, "weather_button", "weather_turn_right");
			break;
		case WeatherView.ACTION_CONFIG_WEATHER:
			// The settings screen needs the current WeatherData passed as an extra, so nothing
			// happens before data is loaded.
			if (weatherData != null) {
				Intent configIntent = new Intent(this, WeatherNoticeSettingActivity.class);
				configIntent.putExtra("weather_data", weatherData);
				startActivity(configIntent);
				
				MobclickAgent.onEvent(this, "weather_button", "weather_setting");
			}
			break;
		case WeatherView.ACTION_INDEX:
			// First press on a different index only records it in pendingIndex and savedCityIndex;
			// a second press on the same index opens AddCityActivity for the first hot city as
			// request 1.
			if (savedCityIndex != currentIndex) {
				pendingIndex = currentIndex;
				savedCityIndex = currentIndex;
			} else {
				// 初始化热门城市
				int defaultIndex = 0;
				City city = WeatherUtils.getHotCities(this).get(defaultIndex);
				String name = city.name;
				String key = city.key;
				
				Intent intent = new Intent(this, AddCityActivity.class);
				intent.putExtra("cityname", name);
				intent.putExtra("citykey", key);
				intent.setAction("android.intent.action.EDIT");
				intent.putExtra("city_index", defaultIndex);
				startActivityForResult(intent, 1);
				
				// The hot city becomes the current name and key before the result returns, so
				// onActivityResult and loadCityList work with it.
				cityName = name;
				cityKey = key;
				
				MobclickAgent.onEvent(this, "city_edit", "city_hot");
				MobclickAgent.onEvent(this, "city_add", "weather_square");
			}
			
			MobclickAgent.onEvent(this, "weather_square", "weather_add");
			break;
		case WeatherView.ACTION_LUNAR:
			
			break;
		case WeatherView.ACTION_SHARE:
			if (weatherData != null) {
				
				if (shareManager == null) {
					shareManager = ShareHelper.getInstance(this);
				}
				
				// An empty or missing share text falls back to the default share string.
				String content = weatherData.shareInformation;
				if (content == null || content.equals("")) {
					content = getResources().getString(R.string.tip_share_default);
				}
				
				shareManager.show("天气分享", content, weatherData.weatherBmPath);
				
				MobclickAgent.onEvent(this, "weather_button", "weather_share_button");
				MobclickAgent.onEvent(this, "weather_square", "weather_share");
			}
			break;
		case WeatherView.ACTION_LOAD_DATA_SUCCEED:
			CalendarUtils.log("show view");
			((WeatherView)findViewById(R.id.weather_main)).setBackgroundColor(Color.TRANSPARENT);
			break;
		case WeatherView.ACTION_MORE_SITE:
			MobclickAgent.onEvent(this, "weather_square", "weather_site_add");
			MobclickAgent.onEvent(this, "weather_button", "wether_site_add");
			break;
		case WeatherView.ACTION_CITY_ADDED:
			// Makes sure the current city has a database row (empty update time, zero) and asks
			// SyncWidgetIndexService to refresh widgets with its name, summary and whether it is
			// the saved index.
			String cityName = cityList.get(currentIndex).name;
			String summary = buildSummary(cityList.get(currentIndex).key);
			boolean localCity = (currentIndex == savedCityIndex);
			Cursor cursor = cityDbManager.queryCityByKey(cityList.get(currentIndex).key);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cityDbManager.insertCity(cityList.get(currentIndex).key, cityName, "", 0L);
				}
				cursor.close();
			}
			
			Intent sender = new Intent(this, SyncWidgetIndexService.class);
			sender.putExtra("cityName", cityName);
			sender.putExtra("localCity", localCity);
			sender.putExtra("summary", summary);
			
			startService(sender);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tapping the city header stores the current city in the fields and opens AddCityActivity as
	 * request 1; the result is handled in onActivityResult.
	 */
	final void editCity() {
		City city = cityList.get(currentIndex); 
		String name = city.name;
		String key = city.key;
		
		cityName = name;
		cityKey = key;
		
		startActivityForResult(new Intent(this, AddCityActivity.class), 1);
	}
	
	/**
	 * Rebuilds cityList from all database rows (key in column 1, name in column 2) and points
	 * currentIndex at the first row whose key equals cityKey. A query exception is printed and
	 * treated as no rows; then the list stays empty and currentIndex is left as it was.
	 */
	private void loadCityList() {
		long startTime = System.currentTimeMillis();
		cityList.clear();
		cityListLoaded = false;
		
		Cursor cursor = null;
		
		try {
			cursor = cityDbManager.queryAllCities();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean found = false;
		int index = 0;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				City city = new City();
				city.name = cursor.getString(2);
				city.key = cursor.getString(1);
				if (!found && city.key != null && city.key.equals(cityKey)) {
					currentIndex = index;
					found = true;
				}
				
				++ index;
				cityList.add(city);
			} while (cursor.moveToNext());
			cursor.close();
			
			// If the saved key is not among the rows, the first city becomes current and its
			// pooled view, at index 0 modulo the pool size, is given that city at once.
			if (!found) {
				// default is the first city
				currentIndex = 0;
				
				if (cityList.size() != 0) {
					cityName = cityList.get(0).name;
					cityKey = cityList.get(0).key;
					
					// load city data
					if (weatherViews.size() > 0) {			
						int page = currentIndex % Math.max(1, Math.min(cityList.size(), 3));
						weatherViews.get(page).setCityKey(cityName, cityKey);
					}
				}
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// Both flags are reset on every path, including when no rows were read.
		cityListLoaded = true;
		cityListLoading = false;
		
		CalendarUtils.log("getCityList cost " + (System.currentTimeMillis() - startTime) + "ms");
	}
	
	/**
	 * Writes the city at currentIndex to settings; an out-of-range index leaves everything
	 * unchanged.
	 */
	private void updateCurrentCity() {
		// update setting info
		if (currentIndex < cityList.size()) {
			City city = cityList.get(currentIndex);
			cityName = city.name;
			cityKey = city.key;
			settings.saveCity(cityName, cityKey);
			// Once the selection differs from the key present at creation, the calendar fragment
			// is marked for reload and widget, city-count and WeatherSource broadcasts are posted
			// after this call returns.
			if (!TextUtils.isEmpty(initialCityKey) && !initialCityKey.equals(cityKey)) {
				ECalendarFragment.needReloadData = true;
				handler.post(new Runnable() {
					public void run() {
						sendBroadcast(new Intent(ECalendar.ACTION_WIDGET_UPDATE));
						
						sendBroadcast(new Intent(cityNumChangedAction));
						sendBroadcast(new Intent(WeatherSource.action));
					}
				});
			}
		}
		
	}

	/**
	 * Applies a city chosen in another screen, then always reloads the list, rebuilds the pages
	 * and, after 200 ms, sends the widget, city-count and WeatherSource broadcasts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// get city key & name
				needRefresh = data.getBooleanExtra("isNeedRefreshWeatherViews", false);
				
				String cityName = data.getStringExtra("cityname");
				String cityKey = data.getStringExtra("citykey");
				// The city is applied only when both name and key came back non-empty; weatherData
				// is reloaded for it and gets the name set.
				if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityKey)){
					this.cityName = cityName;
					this.cityKey = cityKey;
					settings.saveCity(this.cityName, this.cityKey);
					weatherData = WeatherDataLoader.load(this, this.cityName, this.cityKey);
					if (weatherData != null) {
						weatherData.cityName = this.cityName;
					}
				}
			}
			
			switch (requestCode) {
			case 2:
				// city chosen in SelectCityActivity: store it if missing
				needRefresh = true;
				City city = new City();
				city.name = this.cityName;
				city.key = this.cityKey;
				
				Cursor cursor = cityDbManager.queryCityByKey(city.key);
				if (cursor != null) {
					if (cursor.getCount() == 0) {
						cityDbManager.insertCity(city.key, city.name, "", 0L);
					}
					cursor.close();
				}
				
				break;
			default:
				break;
			}
		} else {
			// Cancelling the first city selection while settings hold no city key closes this
			// screen, since no page could be built.
			if (resultCode == RESULT_CANCELED && requestCode == 2 && settings.getCityKey().equals("")) {
				// finish activity if no city was selected
				finish();
				return;
			}
			// A cancelled edit keeps the current adapter and only notifies it.
			if (resultCode == RESULT_CANCELED && requestCode == 1) {
				// no need to refresh
				needRefresh = false;
			}
		}
		
		loadCityList();
		refreshViews();

		handler.postDelayed(new Runnable() {
			public void run() {
				sendBroadcast(new Intent(ECalendar.ACTION_WIDGET_UPDATE));
				
				sendBroadcast(new Intent(cityNumChangedAction));
				sendBroadcast(new Intent(WeatherSource.action));
			}
		}, 200L);
	}

	@Override 
	public void finish() {
		super.finish();
	}
	
	/**
	 * Dispatches the header buttons: the more menu, home, refresh of the visible page, and the
	 * city editor.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnMore) {
			// show more menu
			final boolean isShown = AlarmHelper.getInstance(this).getShowWeather();
			popupMenu = new ActionListDialog(this, new String[] { "分享", (isShown ? "日历上隐藏" : "日历上显示") }, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
					if (which == 0) {
						if (shareManager == null) {
							shareManager = ShareHelper.getInstance(WeatherMainActivity.this);
						}
						
						if (weatherData != null && shareManager != null) {
							String content = weatherData.shareInformation;
							if (content == null || content.equals("")) {
								content = getResources().getString(R.string.tip_share_default);
							}
							shareManager.show("我在新版农历中收到了重发送的天气", content, weatherData.weatherBmPath);
						}
					} else if (which == 1) {
						// Flips the stored calendar-weather setting and shows the matching toast.
						boolean mode = isShown ? false : true;
						AlarmHelper.getInstance(WeatherMainActivity.this).setShowWeather(mode);
						Toast.makeText(WeatherMainActivity.this, (mode ? getString(R.string.show_weather_tip) : getString(R.string.remove_weather_tip)), Toast.LENGTH_SHORT).show();
					}
				}
				
			});
			
			
			popupMenu.show(btnMore);
		} else if (v == btnHome) {
			// go back to Calendar
			if (isSimpleMode) {
				closeActivity();
			} else {
				startActivity(new Intent(this, ECalendar.class));
				closeActivity();
			}
		} else if (v == btnRefresh) {
			// The visible page's view is found by currentIndex modulo the pool size, e.g. index 4
			// with 3 views uses view 1.
			if (currentIndex >= 0 && currentIndex < cityList.size()) {
				int page = currentIndex % Math.max(1, Math.min(cityList.size(), 3));
				WeatherView view = weatherViews.get(page);
				view.loadWeather(1);
				
				// show animation
				btnRefresh.startAnimation(refreshAnimation);
			}
		} else if (v == cityLayout) {
			// edit current city
			editCity();
		}
	}
	
	/**
	 * handleMessage does nothing; the handler is used only to post runnables to the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		}
	};

	/**
	 * Reads the saved city and the launch extras, builds the views, then either shows the stored
	 * cities or asks for a first city via SelectCityActivity (request 2).
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		// isSimpleMode is set before super.onCreate, so it is already available during the base
		// class setup.
		isSimpleMode = ApplicationManager.getInstance().isMainRunning();
		super.onCreate(savedInstanceState);
		WindowStyleUtil.setupDecorView(getWindow().getDecorView());
		setContentView(R.layout.activity_weather);
		
		Intent intent = getIntent();
		fromNotification = intent.getBooleanExtra("notification", false);
		fromWidgetType = intent.getIntExtra("fromWhichWidget", -1);
		inflater = getLayoutInflater();
		
		settings = SettingsManager.getInstance(this);
		cityName = settings.getCityName();
		cityKey = settings.getCityKey();
		// Snapshot compared later by updateCurrentCity to decide whether widgets need updating.
		initialCityKey = cityKey;
		
		isLocalCity = settings.isLocalCity();
		
		cityDbManager = NoticeDao.getInstance(getApplicationContext());
		
		initViews();
		weatherData = WeatherSource.getWeatherData();
		
		if (fromNotification) {
			MobclickAgent.onEvent(this, "weather", "ss_bar");
			
		}
		
		fromWidgetType = intent.getIntExtra("fromWhichWidget", -1);
		// Widget types 0, 1 and 3 each report a different analytics event; other values report
		// nothing.
		switch (fromWidgetType) {
		case 0:
			MobclickAgent.onEvent(this, "weather", "ss_widget");
			break;
		case 1:
			MobclickAgent.onEvent(this, "weather", "weather_widget");
			break;
		case 3:
			MobclickAgent.onEvent(this, "weather", "widget_weather_trends");
			break;
		default:
			break;
		}
		
		// The list must be loaded before refreshViews, which indexes cityList with currentIndex.
		loadCityList();
		
		if (!TextUtils.isEmpty(cityKey)) {
			needRefresh = true;
			
			refreshViews();
			
			// 400 ms after the pages are built, the widget sync service is started and the
			// city-count broadcast is sent.
			handler.postDelayed(new Runnable() {
				public void run() {
					startService(new Intent(WeatherMainActivity.this, SyncWidgetIndexService.class));
					sendBroadcast(new Intent(cityNumChangedAction));
				}
			}, 400L);
		} else {
			// select a city
			startActivityForResult(new Intent(this, SelectCityActivity.class), 2);
		}
		
		CalendarUtils.log("weatherMainActivity onCreate cost " + (System.currentTimeMillis() - startTime) + "ms");
		
		PeacockManager mPeacockManager = PeacockManager.getInstance(this, AppConstants.peacockKey);
		StatisticsManager.getInstance(this).report(mPeacockManager, 3);
	}

	@Override
	protected void onDestroy() {
		// destroy views
		for (WeatherView view : weatherViews) {
			view.setActive(false);
		}
		super.onDestroy();
	}

	/**
	 * Left empty, so this activity writes nothing into the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeActivity instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			closeActivity();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Lets the share helper release its resources whenever the screen is paused.
		if (shareManager != null) {
			shareManager.release();
		}
		
	}
	
	/**
	 * Asks the launcher to add a shortcut named after the weather app, with duplicates disallowed,
	 * that opens this activity with ACTION_MAIN and the weather icon; a missing package lookup is
	 * only printed.
	 */
	private void addDesktopShortcut() {
		try {
			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// Set the name of the shortcut
			String name = getResources().getString(R.string.app_name_weather);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			// Do not allow duplicate items
			shortcutintent.putExtra("duplicate", false);
			// The shortcut opens this activity
			Intent action = new Intent(Intent.ACTION_MAIN);
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			action.setComponent(new ComponentName(packageInfo.packageName, WeatherMainActivity.class.getName()));
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, action);

			// Set the image for the shortcut
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.app_ic_weather);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			// Broadcast the Intent which will cause the shortcut to be added 
			//   to the Launcher.
			sendBroadcast(shortcutintent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each city position to one of the pooled views by position modulo the pool size (5
	 * cities: positions 0..4 use views 0,1,2,0,1). destroyItem does nothing, so views are never
	 * removed from the pager here.
	 */
	public static class WeatherPagerAdapter extends PagerAdapter {
		final WeatherMainActivity activity;
		
		private int lastPosition = 0;
		
		public WeatherPagerAdapter(WeatherMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
		
		@Override
		public int getCount() {
			// One page per city; with an empty list the pager shows no pages.
			return activity.cityList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged re-instantiate pages, so each reused
			// view is rebound to its city.
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// pages share up to three views
			int index = position % Math.max(1, Math.min(activity.cityList.size(), 3));
			WeatherView v = activity.weatherViews.get(index);
			
			City city = activity.cityList.get(position);
			// Rebinding a shared view to this position's city before attaching it is what lets
			// three views serve any number of cities.
			v.setCityKey(city.name, city.key);
			
			CalendarUtils.log("instantiateItem:" + position);
			try {
				// If adding throws, the view is removed from this container and added again.
				container.addView(v);
			} catch (Exception e) {
				container.removeView(v);
				container.addView(v);
			}
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the view object itself.
			return view == object;
		}
	}
}
