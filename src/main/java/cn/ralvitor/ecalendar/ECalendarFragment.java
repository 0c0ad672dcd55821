/*
 * Hosts the calendar's day, week and month pages in one ViewPager and keeps them in step with a
 * shared selected date. onCreate registers for bus events and app data callbacks, reads widget
 * launch extras, inflates the root view itself and calls loadData, which builds the pages, starts
 * a sync thread and queues a delayed handler message; onCreateView only hands back that prebuilt
 * view. refreshPages picks the visible page from the pager position modulo 3 (0 day, 1 week, 2
 * month), refreshes it at once and marks the other two dirty for later. onResume checks static
 * reload flags and the week-start setting, and onDestroy undoes the registrations made in
 * onCreate.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.common.AppCallback;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.ImageSaver;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.model.DayWeather;
import cn.ralvitor.ecalendar.model.WeatherData;
import cn.ralvitor.ecalendar.myday.MonthPageView;
import cn.ralvitor.ecalendar.myday.MydayPanel;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;
import cn.fenvilix.sdk.PeacockManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ECalendarFragment extends Fragment implements
		View.OnClickListener {
	
	/**
	 * Static flags that other code can set; onResume reads them and clears them, then starts a
	 * sync thread or reloads local data.
	 */
	public static boolean needReloadData = false;
	public static boolean needReloadLocal = false;

	/**
	 * Set by each DataRefreshEvent. It is passed to notifyDateChanged and cleared there, so it
	 * is consumed by one refresh only.
	 */
	public static boolean pendingRefresh = false;

	public static boolean forceRefresh = false;

	public static boolean needRefreshDetail = false;
	public static boolean needRefreshStatus = false;
	/**
	 * What code 200 means is up to the handler; loadData sends it one second after startup.
	 */
	private final int refreshMessage = 200;
	/**
	 * Today's date, with a 1-based month; onResume recomputes it when the day of month has
	 * changed.
	 */
	int todayYear;

	int todayMonth;
	int todayDay;

	/**
	 * The date all three pages show; the picker, the back-to-today button and activity results
	 * change it, then call refreshPages(2).
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	String weatherDesc = "";
	String weatherTemp = "";
	String weatherCity = "";
	Activity activity;

	private LayoutInflater layoutInflater;
	RelativeLayout toolbarLayoutHolder;

	private View rootView;
	private RelativeLayout dateBar;
	private RelativeLayout toolbarLayout;
	ViewPager viewPager;
	/**
	 * One dot per page, in pager order: day, week, month.
	 */
	private ImageView pageIndicators[] = new ImageView[3];
	ProgressDialog progressDialog;
	public int viewMode;

	public int lastSyncYear;
	public int lastSyncMonth;
	Button backTodayButton;
	String yearLabel;
	String weekLabel;
	/**
	 * Week-start value seen at the last check; onResume compares it with the current setting to
	 * detect a change.
	 */
	private int lastWeekStartSetting = 0;
	
	WeekPageView weekView = null;
	MonthPageView monthView = null;
	DayPageView dayView = null;
	
	private SyncManager syncManager = null;
	
	/**
	 * Dirty flags for the pages that are not visible. refreshPages sets them when it reloads the
	 * visible page and passes each one to showDate when that page is shown.
	 */
	boolean needRefreshDay = false;
	boolean needRefreshWeek = false;
	boolean needRefreshMonth = false;

	TimeReceiver timeReceiver = null;
	
	/**
	 * -1 means the fragment was not launched from a widget; otherwise these fields give the start
	 * page and the date to show.
	 */
	private int widgetInterface = -1;
	private int widgetYear = -1;
	private int widgetMonth = -1;
	private int widgetDate = -1;
	/**
	 * Replaced in onCreate by the real display width before loadData runs; widths of 480 or less
	 * get smaller title text.
	 */
	private int screenWidth = 480;
	
	public LocationClient locationClient = null;
	public LocationListener locationListener = null;
	
	SettingsManager accountSettings = null;

	RelativeLayout mainFrame;
	TextView gregorianTitle;
	TextView lunarTitle;
	private ImageLoader resourceManager;

	WheelPickerDialog wheelDatePicker;
	ApplicationManager applicationManager;
	PreferenceStore settings;
	private AppTheme fragmentListener = null;

	private ExecutorService executor = null;
	private PeacockManager peacockManager;

	private boolean needReloadDataIntent = false;
	private SensorManager sensorManager;
	private Sensor accelerometer;

	/**
	 * Pager positions start in the middle of a large range, so paging works in both directions;
	 * the position modulo 3 gives the page kind.
	 */
	private int pendingPage = 0;

	public MydayPanel mydayPanel;
	boolean backTodayLocked = false;

	JSONObject weatherJson;

	/**
	 * Order matters: initViews must create the pages before the sync thread or the delayed message
	 * can touch them.
	 */
	private void loadData() {
		initViews();
		startSyncThread();
		reloadLocal();
		handler.sendEmptyMessageDelayed(refreshMessage, 1000);
	}

	/**
	 * Each extra falls back to -1 or false when the launching intent does not carry it.
	 */
	private void readIntentExtras() {
		widgetInterface = activity.getIntent().getIntExtra(
				"bootInterfaceFromWidget", -1);
		widgetYear = activity.getIntent().getIntExtra("yearFromWidget", -1);
		widgetMonth = activity.getIntent().getIntExtra("monthFromWidget", -1);
		widgetDate = activity.getIntent().getIntExtra("dateFromWidget", -1);
		needReloadDataIntent = activity.getIntent().getBooleanExtra(
				"isNeedReloadData", false);
	}

	/**
	 * Creates the panel on first use only; later calls reuse it, so load runs once for each
	 * fragment instance.
	 */
	final void showMydayPanel() {
		if (mydayPanel == null) {
			mydayPanel = new MydayPanel(activity, executor,
					new MydayListener(this));
			mydayPanel.setMydayManager(new MydayManager(this));
			mydayPanel.load();
		}
	}

	private void initViews() {
		long start = System.currentTimeMillis();
		yearLabel = getResources().getString(R.string.str_year);
		weekLabel = getResources().getString(R.string.str_week);
		lastWeekStartSetting = accountSettings.getWeekStart();

		resourceManager = ImageLoader.getInstance(activity.getApplicationContext());

		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		todayDay = calendar.get(Calendar.DATE);

		selectedYear = todayYear;
		selectedMonth = todayMonth;
		selectedDay = todayDay;

		mainFrame = (RelativeLayout) rootView
				.findViewById(R.id.main_frameLayout);

		dateBar = (RelativeLayout) rootView.findViewById(R.id.LinearLayout02);
		gregorianTitle = (TextView) rootView
				.findViewById(R.id.titile_gre_ym);
		Typeface typeface = Typeface.createFromAsset(getResources()
				.getAssets(), "etouch_cg.ttf");
		gregorianTitle.setTypeface(typeface);// 设置字体
		lunarTitle = (TextView) rootView.findViewById(R.id.title_lun_ym);
		if (screenWidth <= 480) {
			gregorianTitle.setTextSize(18);
			lunarTitle.setTextSize(11);
		}

		toolbarLayout = (RelativeLayout) rootView
				.findViewById(R.id.linearLayout3);
		backTodayButton = (Button) rootView
				.findViewById(R.id.main_backToday_Button01);

		dateBar.setOnClickListener(this);
		backTodayButton.setOnClickListener(this);

		// Widget extras take priority over today's date.
		if (widgetInterface != -1) {
			selectedYear = widgetYear;
			selectedMonth = widgetMonth;
			selectedDay = widgetDate;
		}

		pageIndicators[0] = (ImageView) rootView
				.findViewById(R.id.iv_point_1);
		pageIndicators[1] = (ImageView) rootView
				.findViewById(R.id.iv_point_2);
		pageIndicators[2] = (ImageView) rootView
				.findViewById(R.id.iv_point_3);

		// The mode comes from the widget or else from the start-page setting: 0 is week, 1 is day,
		// 2 and 3 are month. The matching page is built as the initial one.
		int mode = 0;
		if (widgetInterface != -1) {
			mode = widgetInterface;
			selectedYear = widgetYear;
			selectedMonth = widgetMonth;
			selectedDay = widgetDate;
		} else {
			mode = accountSettings.getStartPage();
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dayView = new DayPageView(activity, mode == 1,
				pageViewListener, selectedYear, selectedMonth,
				selectedDay);
		dayView.getView().setLayoutParams(params);
		weekView = new WeekPageView(activity,
				mode == 0, pageViewListener, selectedYear,
				selectedMonth, selectedDay);
		weekView.getView().setLayoutParams(params);
		monthView = new MonthPageView(activity,
				mode == 2, pageViewListener, new MonthPageListener(this),
				selectedYear, selectedMonth, selectedDay, resourceManager,
				viewPager, new MydayViewOnClickListen(this));
		monthView.getView().setLayoutParams(params);

		viewPager.setAdapter(new MyViewPagerAdapter(this));
		viewPager.setOnPageChangeListener(pageChangeListener);
		// 300, 301 and 302 are 0, 1 and 2 modulo 3, which refreshPages and handleBack read as day,
		// week and month. Any other mode leaves the pager at its default item.
		if (mode == 0) {
			viewPager.setCurrentItem(301);
		} else if (mode == 1) {
			viewPager.setCurrentItem(300);
		} else if (mode == 3 || mode == 2) {
			viewPager.setCurrentItem(302);
		}

		rootView.findViewById(R.id.rl_weather).setOnClickListener(this);

		// Runs further setup 300 ms later so the first layout is not held up.
		handler.postDelayed(new DelayedInitRunnable(this), 300);
		CalendarUtils.debug("CalendarFrgmen耗时："
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * With auto location on, a client starts with GPS off, full addresses, bd09ll coordinates and
	 * a scan span of 100; a setup failure is only printed. With it off, any running client is
	 * stopped and dropped.
	 */
	final void initLocation() {
		if (SettingsManager.getInstance(activity).isAutoLocationEnabled()) {
			try {
				locationClient = new LocationClient(activity);
				locationListener = new LocationListener(this);
				locationClient.registerLocationListener(locationListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(false);
				option.setAddrType("all");
				option.setCoorType("bd09ll");
				option.setScanSpan(100);
				locationClient.setLocOption(option);
				locationClient.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			if (locationClient != null) {
				locationClient.stop();
				locationClient = null;
			}

		}
	}

	/**
	 * 刷新天气信息
	 */
	final void refreshWeatherAsync() {
		new WeatherLoadThread(this).start();
	}

	// 设置天气图标
	void setWeatherIcon(JSONObject w) {
		ImageViewCustom weather = (ImageViewCustom) rootView
				.findViewById(R.id.iv_weather);
		if (w != null) {
			try {
				Calendar calendar = Calendar.getInstance();
				boolean day = true;
				int nowTime = calendar.get(Calendar.HOUR_OF_DAY);
				if (!(nowTime > 6 && nowTime < 18)) {
					day = false;
				}
				weather.setImageResource(WeatherIconUtil.iconIds[WeatherIconUtil
						.getIconIndex(w.getInt("icon"), w.getString("w"), day)]);
			} catch (Exception e) {
				e.printStackTrace();
				weather.setImageResource(R.drawable.weather_no);
			}
		}
	}

	/**
	 * Builds today's entry from the forecast. Hours 7 to 17 use the day fields, and any other hour
	 * (for example 18) uses the night fields. Both temperatures lose their °C or ℃ suffix, and
	 * only the day branch adds the current temperature. If the today index is past the list, the
	 * result is null; on an exception it is whatever had been built so far.
	 */
	final JSONObject buildWeatherJson(WeatherData e, String city,
			int weatherType, int now_hour) {
		JSONObject w = null;
		try {
			int day = e.getTodayIndex();
			if (day < e.days.size()) {
				DayWeather dw = e.days
						.get(day);
				if (6 < now_hour && now_hour < 18) {

					w = new JSONObject();
					w.put("w", dw.dayWeather);
					w.put("icon", dw.dayIcon);
					w.put("dt", dw.dayTemp.replace("°C", "").replace("℃", ""));
					w.put("nt", dw.nightTemp.replace("°C", "").replace("℃", ""));
					w.put("fx", dw.dayWindDirection);
					w.put("fl", dw.dayWindPower);
					w.put("nowt", e.nowTemp);
					w.put("city", city);
				} else {
					w = new JSONObject();
					w.put("w", dw.nightWeather);
					w.put("icon", dw.nightIcon);
					w.put("dt", dw.dayTemp.replace("°C", "").replace("℃", ""));
					w.put("nt", dw.nightTemp.replace("°C", "").replace("℃", ""));

					w.put("fx", dw.nightWindDirection);
					w.put("fl", dw.nightWindPower);
					w.put("city", city);
				}

				// Only an index of 0 carries the alarm text, and only when that text is not empty.
				if (day == 0) {
					if (e.alarm != null
							&& !TextUtils.isEmpty(e.alarm.content)) {
						w.put("alarm",
								e.alarm.content);
					}
				} else {
					w.remove("alarm");
				}
			} else {
				w = null;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return w;
	}

	/**
	 * Highlights the dot for index 0, 1 or 2; any other index leaves all dots unchanged.
	 */
	void setPageIndicator(int index) {
		if (index == 0) {
			pageIndicators[0]
					.setImageResource(R.drawable.main_point_z_sel);
			pageIndicators[1]
					.setImageResource(R.drawable.main_point_y);
			pageIndicators[2]
					.setImageResource(R.drawable.main_point_r);
		} else if (index == 1) {
			pageIndicators[0]
					.setImageResource(R.drawable.main_point_z);
			pageIndicators[1]
					.setImageResource(R.drawable.main_point_y_sel);
			pageIndicators[2]
					.setImageResource(R.drawable.main_point_r);
		} else if (index == 2) {
			pageIndicators[0]
					.setImageResource(R.drawable.main_point_z);
			pageIndicators[1]
					.setImageResource(R.drawable.main_point_y);
			pageIndicators[2]
					.setImageResource(R.drawable.main_point_r_sel);
		}

	}

	/**
	 * start sync data thread.
	 */
	private void startSyncThread() {
		new DataSyncThread(this).start();
	}

	private void reloadLocal() {
	}

	/**
	 * Returns the DATA column of the first row, or null when the query gives no cursor, no row or
	 * no such column.
	 */
	public String getPathFromUri(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null,
				null, null);
		if (cursor != null) {
			int index = 0;
			if (cursor.moveToFirst()) {
				index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		}
		return path;
	}

	/**
	 * refresh internal pages
	 * @param kind 0:ReloadData;1:RefreshStyle
	 */
	public void refreshPages(int kind) {
		boolean shouldToday = false;
		int viewIndex = viewPager.getCurrentItem();
		viewIndex = viewIndex % 3;

		if (kind == 0 || kind == 1) {
			shouldToday = kind == 0;
			if (viewIndex == 0) {
				dayView.reload();
				needRefreshDay = false;
				needRefreshWeek = true;
				needRefreshMonth = true;
			} else if (viewIndex == 1) {
				weekView.reload();
				needRefreshDay = true;
				needRefreshWeek = false;
				needRefreshMonth = true;
			} else if (viewIndex == 2) {
				monthView.reload();
				needRefreshDay = true;
				needRefreshWeek = true;
				needRefreshMonth = false;
			}
		} else if (kind == 2 || kind == 3) {
			shouldToday = false;
			if (viewIndex == 0) {
				dayView.showDate(selectedYear, selectedMonth, selectedDay,
						needRefreshDay);
				needRefreshDay = false;
			} else if (viewIndex == 1) {
				weekView.showDate(selectedYear, selectedMonth, selectedDay,
						needRefreshWeek);
				needRefreshWeek = false;
			} else if (viewIndex == 2) {
				monthView.showDate(selectedYear, selectedMonth, selectedDay,
						needRefreshMonth);
				needRefreshMonth = false;
			}

			if (kind == 3) {
				shouldToday = true;
			}
		}

		if (shouldToday) {
			applicationManager.notifyDateChanged(selectedYear, selectedMonth, selectedDay,
					pendingRefresh, true);
			pendingRefresh = false;

		}
	}

	public void setFragmentListener(AppTheme fragmentListener) {
		this.fragmentListener = fragmentListener;
	}

	public void setToolbarVisible(boolean visible) {
		if (visible)
			toolbarLayout.setVisibility(View.VISIBLE);
		else
			toolbarLayout.setVisibility(View.INVISIBLE);
	}

	int lastAction = -1;
	boolean pagerScrolling = false;
	int pageTarget = -1;
	boolean pageWrapped = false;
	boolean weatherPending = false;

	/**
	 * Returns false when the caller should handle back itself. An open myday panel takes the press
	 * first and is removed when it declines. Otherwise back moves toward the week page: day goes
	 * forward one; month goes back one, or forward to the next day page when pageTarget is set.
	 * After that forward wrap, pageWrapped makes later presses return false.
	 */
	public boolean handleBack() {
		boolean isHandled = true;
		if (isMydayShown()) {
			if (!mydayPanel.onBackPressed()) {
				removeMydayPanel();
			}
		} else {
			if (viewPager.getCurrentItem() % 3 != 1) {
				if (!pageWrapped) {
					int curPos = viewPager.getCurrentItem();
					switch (curPos % 3) {
					case 0:// go to week
						pagerScrolling = true;
						viewPager.setCurrentItem(curPos + 1);
						break;
					case 2:
						if (pageTarget != -1) {
							pageWrapped = true;
							pagerScrolling = true;
							viewPager.setCurrentItem(curPos + 1);
						} else {
							pagerScrolling = true;
							viewPager.setCurrentItem(curPos - 1);
						}

						break;
					default:
						break;
					}
				} else {
					isHandled = false;
				}
			} else {
				isHandled = false;
			}
		}

		return isHandled;
	}

	/**
	 * The panel counts as shown only while it is the topmost child of mainFrame, so only then is
	 * it removed. mydayPanel must be non-null here.
	 */
	public void removeMydayPanel() {
		int count = mainFrame.getChildCount() - 1;
		View child = mainFrame.getChildAt(count);
		if (child == mydayPanel.getView()) {
			mainFrame.removeView(mydayPanel.getView());
		}
	}

	/**
	 * Clears the global reload flag before reloading so the next onResume does not reload the
	 * pages again.
	 */
	public void onSlideDone(boolean needRefresh) {
		if (needRefresh) {
			ApplicationManager.isNeedReloadData = false;
			refreshPages(0);
		}
	}

	public void pauseMyday() {
		if (mydayPanel != null) {
			mydayPanel.pause();
		}
	}

	public int[] getSelectedDate() {
		return new int[] { selectedYear, selectedMonth, selectedDay };
	}

	public boolean isMydayShown() {
		boolean result = false;
		if (mydayPanel != null) {
			int count = mainFrame.getChildCount() - 1;
			View child = mainFrame.getChildAt(count);

			if (child == mydayPanel.getView()) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	Handler handler = new FragmentHandler(this);

	/**
	 * Request 10 takes a picked image, 11 a camera photo, and 0x01a9 returns a date. Nothing
	 * happens unless the result is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10) {
				// 相册
				Uri u = data.getData();
				// Uses the URI path directly when it names an existing file, and otherwise asks
				// MediaStore for it.
				String path = u.getPath();
				File a = new File(path);
				if (a.exists()) {
				} else {
					path = getPathFromUri(data.getData());
				}
				if (TextUtils.isEmpty(path)) {// 读取失败
					CalendarUtils
							.showToast(activity.getApplicationContext(),
									"图片读取失败，请换一张.");
				} else {
					ImageSaver im = ImageSaver.getInstance(activity
							.getApplicationContext());

					// cacheDate packs year*10000 + month*100 + day, so division and remainders
					// take it apart.
					int cacheYear = MydayPanel.cacheDate / 10000;
					int cacheMonth = (MydayPanel.cacheDate % 10000) / 100;
					int cacheDay = MydayPanel.cacheDate % 100;
					im.saveImage(MydayPanel.cacheId, cacheYear,
							cacheMonth, cacheDay, path);
				}

				monthView.refreshMyday();
			} else if (requestCode == 11) {
				// 拍照
				ImageSaver im = ImageSaver.getInstance(activity
						.getApplicationContext());
				int cacheYear = MydayPanel.cacheDate / 10000;
				int cacheMonth = (MydayPanel.cacheDate % 10000) / 100;
				int cacheDay = MydayPanel.cacheDate % 100;
				im.saveImage(MydayPanel.cacheId, cacheYear, cacheMonth,
						cacheDay, MydayPanel.photoPath);
				monthView.refreshMyday();
			} else if (requestCode == 0x01a9) {
				// Missing extras fall back to today's date. refreshPages(2) redraws the visible
				// page without notifying the application.
				selectedYear = data.getIntExtra("nowYear", todayYear);
				selectedMonth = data.getIntExtra("nowMonth", todayMonth);
				selectedDay = data.getIntExtra("nowDay", todayDay);
				refreshPages(2);
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_weather:
			Intent intent = new Intent(activity, WeatherMainActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.LinearLayout02:
			// Does nothing while a picker is already showing, so taps cannot stack dialogs.
			if (wheelDatePicker != null && wheelDatePicker.isShowing()) {
				
			} else {
				wheelDatePicker = new WheelPickerDialog(activity, true,
						selectedYear, selectedMonth, selectedDay);

				wheelDatePicker.setDialogTitle(getString(R.string.select_date_title));
				wheelDatePicker.setPositiveButton("\t"+getResources()
						.getString(R.string.btn_ok)+"\t", new DateConfirmListener(this));
				wheelDatePicker.setNegativeButton(getResources()
						.getString(R.string.back2today), new BackTodayListener(this));
				wheelDatePicker.show();
			}
			break;
		case R.id.main_backToday_Button01:
			// While backTodayLocked is set, the button is ignored.
			if (!backTodayLocked) {
				selectedYear = todayYear;
				selectedMonth = todayMonth;
				selectedDay = todayDay;
				refreshPages(2);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered before anything else and unregistered in onDestroy, so onEvent can fire once
		// creation has started.
		EventBus.getDefault().register(this);
		
		// onAttach runs before onCreate, so activity is already set here.
		if (activity != null) {
			activity = getActivity();
		}
		// A single-thread executor, shared with the myday panel, so its tasks run one at a time in
		// order; onDestroy shuts it down.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		accountSettings = SettingsManager.getInstance(activity);
		layoutInflater = activity.getLayoutInflater();
		// Inflated with no parent here rather than in onCreateView, so loadData can find views
		// during onCreate.
		rootView = layoutInflater.inflate(
				R.layout.fragment_ecalendar2, null);

		readIntentExtras();

		peacockManager = PeacockManager.getInstance(activity,
				AppConstants.peacockKey);
		applicationManager = (ApplicationManager) activity.getApplication();
		applicationManager.addDataCallback(dataChangeListener);
		syncManager = SyncManager.getInstance(activity.getApplicationContext());
		settings = PreferenceStore.getInstance(activity.getApplicationContext());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Passes the intent's reload request on to the global flag that onResume checks.
		ApplicationManager.isNeedReloadData = needReloadDataIntent;
		needReloadData = false;
		needReloadLocal = false;
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the kept root is detached from a previous container
		// before it is returned again.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView
						.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		applicationManager.removeDataCallback(dataChangeListener);
		if (monthView != null) {
			monthView.release();
		}

		if (AppConstants.calendarActive) {
			AppConstants.calendarActive = false;
		}

		// Failures while unregistering are ignored, for example when the receiver was never
		// registered.
		try {
			if (timeReceiver != null) {
				activity.unregisterReceiver(timeReceiver);
			}
		} catch (Exception e) {
		}
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
			executor = null;
		}

		try {
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (weekView != null) {
			weekView.release();
		}
		if (dayView != null) {
			dayView.release();
		}
		super.onDestroy();
	}
	
	
	//获取更新事件
	public void onEvent(DataRefreshEvent event) {
		pendingRefresh = true;
		handler.removeMessages(12);
		handler.sendEmptyMessageDelayed(12, 300);
	}

	@Override
	public void onPause() {
		if (ApplicationManager.getInstance().suppressAdStats) {
			ApplicationManager.getInstance().suppressAdStats = false;
		}

		super.onPause();

		// Pairs with the registration in onResume, so the accelerometer is only listened to while
		// the fragment is resumed.
		if (sensorManager != null && sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	// 重力感应定义
	private SensorEventListener sensorListener = new FragmentSensorListener(this);
	float accelX;
	float accelY;
	float accelZ;
	long lastUpdateTime;

	private AppCallback dataChangeListener = new FragmentDataCallback(this);

	PageViewListener pageViewListener = new FragmentPageViewListener(this);

	private OnPageChangeListener pageChangeListener = new FragmentPageChangeListener(this);

	@Override
	public void onResume() {
		Calendar calendar = Calendar.getInstance();
		// Only the day of month is compared. When it differs, today's fields are rebuilt and each
		// page is told about the new today.
		if (calendar.get(Calendar.DATE) != todayDay) {
			todayYear = calendar.get(Calendar.YEAR);
			todayMonth = calendar.get(Calendar.MONTH) + 1;
			todayDay = calendar.get(Calendar.DATE);
			if (weekView != null) {
				weekView.refreshToday(selectedYear, selectedMonth);
			}
			if (dayView != null) {
				dayView.refreshToday(selectedYear, selectedMonth);
			}
			if (monthView != null) {
				monthView.onTodayChanged(true);
			}
		}

		// The guide opens once; setShowGuide(false) stops it from opening again.
		if (settings.isShowGuide()) {
			if (!settings.isGuideDone()) {
				startActivity(new Intent(activity.getApplicationContext(),
						GuideActivityOld.class));
				settings.setShowGuide(false);
			}
		}

		int weekStart = accountSettings.getWeekStart();
		// A pending global reload clears the detail and status flags and the cached myday data,
		// applies any week-start change to the week page, fetches weather and reloads the pages
		// with a date notification.
		if ((ApplicationManager.isNeedReloadData)) {
			needRefreshDetail = false;
			needRefreshStatus = false;

			if (ApplicationManager.cachedMydays.size() > 0) {
				ApplicationManager.cachedMydays.clear();
			}

			ApplicationManager.isNeedReloadData = false;

			if (lastWeekStartSetting != weekStart) {
				if (weekView != null) {
					weekView.onWeekStartChanged();
				}
			}
			lastWeekStartSetting = weekStart;

			refreshWeatherAsync();
			refreshPages(0);
		} else {
			// Without a reload, a changed week start still restyles the visible page and tells the
			// week and month pages.
			if (weekStart != lastWeekStartSetting) {
				refreshPages(1);

				if (weekView != null) {
					weekView.onWeekStartChanged();
				}

				if (monthView != null) {
					monthView.onWeekStartChanged();
				}

				lastWeekStartSetting = weekStart;
			}
		}

		// Detail changes refresh the week and day data. Either flag reloads the month page.
		if (needRefreshDetail || needRefreshStatus) {
			if (needRefreshDetail) {
				if (weekView != null) {
					weekView.refreshData();
				}
				if (dayView != null) {
					dayView.refreshData();
				}
			}

			needRefreshDetail = false;
			needRefreshStatus = false;

			if (monthView != null) {
				monthView.reload();
			}
		}
		if (needReloadData) {
			needReloadData = false;
			startSyncThread();
		}
		if (needReloadLocal) {
			needReloadLocal = false;
			reloadLocal();
		}

		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorListener, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

		// Unless stats are suppressed, a home ad with an icon URL is recorded as shown, both
		// locally and through two analytics events.
		if (!ApplicationManager.getInstance().suppressAdStats) {
			CalendarUtils.log("devuser", "----------->aaaaaaa");
			if (ApplicationManager.getInstance().homeAd != null
					&& !TextUtils.isEmpty(ApplicationManager.getInstance().homeAd.iconUrl)) {
				peacockManager.addAdUGCToDB(activity
						.getApplicationContext(),
						ApplicationManager.getInstance().homeAd.id, 0);
				MobclickAgent.onEvent(activity, "ad", "sy_show");

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("home_icon_view",
						String.valueOf(ApplicationManager
								.getInstance().homeAd.id));
				MobclickAgent.onEvent(activity, "stats_verify", map);
			}
		}

		super.onResume();
	}

	/**
	 * m is 1-based. The week starts on Monday when the week-start setting is non-zero and on
	 * Sunday otherwise. With a minimum of one day, the week that holds January 1 is week 1. Any
	 * exception gives 0.
	 */
	final int weekOfYear(int y, int m, int d) {
		Calendar cal;
		int week = 0;
		try {
			cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(accountSettings.getWeekStart() != 0 ? Calendar.MONDAY
					: Calendar.SUNDAY);
			cal.setMinimalDaysInFirstWeek(1);
			cal.set(y, m - 1, d);
			week = cal.get(java.util.Calendar.WEEK_OF_YEAR);
		} catch (Exception ex) {
			ex.printStackTrace();
			week = 0;
		}
		return week;
	}

}
