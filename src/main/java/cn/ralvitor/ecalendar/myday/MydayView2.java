/*
 * Shows one day's agenda as a scrolling list. setDayData merges the day's all-day and timed items
 * with marker rows for midnight, 8, 12, 18 and the current time, sorts them, and then puts the day
 * row, solar-term rows, weather and almanac rows at the top before handing the list to a
 * MydayAdapter. The list, its spacer header and the cover footer are built by initHeaderView. That
 * runs either from the constructor or later through a posted MydayInitTask, and setDayData keeps
 * reposting itself until initialized is true. dataList, cnDay and the adapter are created once and
 * reused by every later call.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.MydayNavigator;
import cn.ralvitor.ecalendar.bean.AdBean;
import cn.ralvitor.ecalendar.bean.AlmanacBean;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataOtherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CityPreferences;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.VerticalPagerView;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.common.utils.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContentTypeUtil;
import cn.ralvitor.ecalendar.manager.NotSyncManager;
import cn.fenvilix.sdk.PeacockManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MydayView2 extends LinearLayout implements View.OnClickListener {

	/**
	 * View-type codes stored in needShowViewType; the code also uses the bare values 5
	 * (current-time row), 9 (almanac row) and 11 (weather row).
	 */
	public final int typeTitle = 1;
	public final int typeCalendar = 2;
	public final int typeWeather = 3;
	public final int typeAllDay = 4;

	private Context context;
	public MydayListView listView;
	public MydayAdapter adapter;

	private View headerView;
	private TextView titleView;
	private ExecutorService executor;
	private VerticalPagerView pagerView;
	public CnDayBean cnDay = null;
	private int pageFlag;
	private String[] envLevels;
	int firstViewRow;
	Activity activity;
	boolean hasAd = false; // 是否已有广告
	boolean loadingFlag = false;
	MydayDataChangedListener dataChangedListener;
	MyFlowView flowView;
	private MydayNavigator dayAdapterHost;
	private PeacockManager peacockManager;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setMydayDataChangedListener(MydayDataChangedListener listener) {
		dataChangedListener = listener;
	}

	/**
	 * Only swaps the day bean; the list is not rebuilt until setDayData runs.
	 */
	public void setMydayInfo2View(CnDayBean cnDayNew) {
		cnDay = cnDayNew;
	}

	/**
	 * Field initializers such as handler and refreshDelayMs run before this body, so the delayed
	 * MydayInitTask can use them. cnDay is still null at this point, so initCnDay seeds it with
	 * the given date.
	 */
	public MydayView2(Context context, VerticalPagerView pagerView, MyFlowView flowView,
			ExecutorService executor, Activity activity, int year, int month, int day,
			boolean bisShowHeaderView, MydayNavigator dayAdapterNew, int pageFlag) {
		super(context);
		this.activity = activity;
		weatherManager = new NotSyncManager(activity);
		this.context = context;
		this.flowView = flowView;
		this.pagerView = pagerView;
		this.executor = executor;
		this.dayAdapterHost = dayAdapterNew;
		this.pageFlag = pageFlag;
		if (bisShowHeaderView) {
			initHeaderView();
		} else {
			handler.postDelayed(new MydayInitTask(this),
					refreshDelayMs);
		}
		initCnDay(year, month, day);
	}

	/**
	 * The zero-height TextView becomes list position 0, so data row i sits at position i + 1. The
	 * cover view and a 1-pixel spacer follow as footers. onClick only acts on titleView, so taps
	 * on these spacer rows do nothing.
	 */
	private void initListView() {
		listView = new MydayListView(context, pagerView);
		listView.setFastScrollEnabled(true);
		listView.setFadingEdgeLength(0);
		TextView textView = new TextView(context);
		textView.setOnClickListener(this);
		textView.setHeight(0);
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		listView.setSelector(R.drawable.blank);
		listView.setDividerHeight(0);
		// Headers and footers are added here, before setDayData first calls setAdapter.
		listView.addHeaderView(textView);
		listView.addFooterView(headerView);
		TextView tv_footerView = new TextView(context);
		tv_footerView.setHeight(1);
		tv_footerView.setOnClickListener(this);
		listView.addFooterView(tv_footerView);
		listView.setOnItemClickListener(new MydayItemClickListener(this));
		listView.setOnItemLongClickListener(new MydayItemLongClickListener(this));
		listView.setOnTouchListener(new MydayTouchListener(this));
		listView.setOnScrollListener(new MydayScrollListener(this));
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public interface MydayDataChangedListener {
		void onDataChanged();

		void onItemChanged(int index);

		void onListUpdated();
	}

	public boolean initialized = false;

	/**
	 * Loads the AQI labels used by getAirQualityLabel. It also applies any title text and content
	 * size that updateFvTitle stored while titleView was still null. Setting initialized last lets
	 * setDayData's retry loop stop.
	 */
	public void initHeaderView() {
		envLevels = context.getResources().getStringArray(R.array.weather_enviroment_level);
		headerView = activity.getLayoutInflater().inflate(R.layout.myday_fv_fengmian, null);
		titleView = (TextView) headerView.findViewById(R.id.fv_title);
		titleView.setVisibility(fvContentSize > 0 ? VISIBLE : GONE);
		titleView.setText(fvTitle);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setOnClickListener(this);
		initListView();
		initialized = true;
	}

	private EcalendarTableDataOtherBean almanacItem = new EcalendarTableDataOtherBean();
	ArrayList<EcalendarTableDataBean> dataList;
	private PeacockManager peacockAdManager = null;
	private AlmanacBean almanac;
	private AdBean adBean = null;

	/**
	 * Returns null when the page date is before today or more than 6 days ahead, when no weather
	 * data is cached, or when the day's position is beyond the forecast list. Without a city key
	 * it returns a bare weather row with an empty city. Live temperature and AQI are used only
	 * when the page is today and the position is below 3. For example, an AQI of 120 gives the air
	 * label for envLevels[2].
	 */
	final EcalendarTableDataOtherBean getWeatherInfoBean() {
		EcalendarTableDataOtherBean weatherItem = null;
		Calendar c = Calendar.getInstance();
		int distDays = getDayOffset();
		if (distDays > 6 || distDays < 0) {
			return null;
		}
		if (TextUtils.isEmpty(CityPreferences.getInstance(context).getCityKey())) {
			weatherItem = new EcalendarTableDataOtherBean();
			weatherItem.needShowViewType = 11;
			weatherItem.city = "";
		} else {
			WeathersBean wbs = ApplicationManager.getInstance().getWeatherData();
			if (wbs == null) {
				return null;
			}
			WeatherBean weatherBean = null;
			boolean isToday = false;

			if (c.get(Calendar.YEAR) == cnDay.normalYear
					&& c.get(Calendar.MONTH) + 1 == cnDay.normalMonth
					&& c.get(Calendar.DAY_OF_MONTH) == cnDay.normalDate) {
				isToday = true;
			}
			int pos = wbs.getFixeddayPosition(cnDay.normalYear, cnDay.normalMonth, cnDay.normalDate);
			if (pos < wbs.weatherList.size()) {
				weatherBean = wbs.weatherList.get(pos);
				String curTemp = "";
				String zhishu = "";
				if (isToday && pos < 3) { // 只有在当前页且在3天内才去获取当前实时气温和指数数据
					curTemp = wbs.wendu;
					if (wbs.environment != null) {
						zhishu = context.getString(R.string.kongzhi) + wbs.environment.aqi
								+ "["
								+ getAirQualityLabel(Integer.valueOf(wbs.environment.aqi)) + "]";
					}
					weatherItem = buildWeatherBean(true, weatherBean, curTemp, zhishu, wbs);
				} else {
					weatherItem = buildWeatherBean(false, weatherBean, "", "", wbs);
				}
			}
		}

		return weatherItem;
	}

	/**
	 * Appends a marker row at hour:00. The comparator puts such rows ahead of items starting at
	 * the same minute.
	 */
	private void setTimeBean2List(int hour) {
		EcalendarTableDataOtherBean emptyBean = new EcalendarTableDataOtherBean();
		emptyBean.cnb_normalYear = cnDay.normalYear;
		emptyBean.cnb_normalMonth = cnDay.normalMonth;
		emptyBean.cnb_normalDate = cnDay.normalDate;
		emptyBean.shour = hour;
		emptyBean.sminute = 0;
		emptyBean.needShowViewType = typeAllDay;
		dataList.add(emptyBean);
	}

	public int getFirstViewRow() {
		return firstViewRow;
	}

	public boolean getIsCanDownFlip() {
		// True before the list exists or while the first row, the zero-height header, is at the
		// top.
		return listView == null || listView.getFirstVisiblePosition() == 0;
	}

	public boolean getIsCanUpFlip() {
		if (listView != null && adapter != null) {
			CalendarUtils.log("ace----see myday  getIsCanUpFlip:" + listView.getLastVisiblePosition()
					+ "," + adapter.getCount());
			// With one header, the last position equals the row count plus the footer count. For
			// example, 10 rows and 2 footers give positions 0 to 12, so this is true when 12 is
			// visible.
			return listView.getLastVisiblePosition() == adapter.getCount() + listView.getFooterViewsCount();
		} else {
			return false;
		}
	}

	/**
	 * XML inflation path: activity, executor and the list stay unset, and initialized stays false
	 * unless initHeaderView runs later.
	 */
	public MydayView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private String fvTitle = "";
	private int refreshDelayMs = 300; // 延迟刷新时间
	/**
	 * Stays -1 until the first setDayData. After that it is 0, or the current-time row's list
	 * position when the page is today.
	 */
	public int selectedIndex = -1;

	Handler handler = new MydayHandler(this);

	/**
	 * Builds the rows in a fixed order. The timed content is sorted first, and the rows added
	 * afterwards at index 0 or 1 are outside the sort, so they keep their places above it. postion
	 * chooses the scroll target when the page is not today.
	 */
	public void setDayData(ArrayList<EcalendarTableDataBean> allDayList, ArrayList<EcalendarTableDataBean> timeDayList, CnDayBean cnDayNew, int postion, boolean isRefreshAd) {
		if (!initialized) {
			// Retries every 100 ms with the same arguments until the header and list exist.
			handler.postDelayed(new MydayDataTask(this, allDayList, timeDayList, cnDayNew, postion, isRefreshAd), 100);
			return;
		}
		loadingFlag = false;
		// The ad is reloaded only when this page already has one and a refresh was asked for. The
		// ad manager is created lazily.
		if (hasAd && isRefreshAd) {
			if (peacockAdManager == null)
				peacockAdManager = PeacockManager.getInstance(activity, AppConstants.PEACOCK_APP_KEY);
			ContentTypeUtil.getInstance(activity).loadAd(cnDayNew.normalYear, cnDayNew.normalMonth, cnDayNew.normalDate, peacockAdManager);
		}
		cnDay = cnDayNew;

		if (dataList == null) {
			dataList = new ArrayList<EcalendarTableDataBean>();
		} else {
			dataList.clear();
		}
		dataList.addAll(allDayList);
		if (timeDayList.size() != 0) {
			dataList.addAll(timeDayList);
		}
		// 根据时间点来改补齐数据
		setTimeBean2List(0);
		// These four markers are added on every call, so even an empty day still shows its main
		// time slots.
		setTimeBean2List(8);
		setTimeBean2List(12);
		setTimeBean2List(18);

		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		boolean isToday = false;
		// Only today gets a current-time row, type 5, with the current hour and minute. Because
		// the comparator uses these for position, the row falls between earlier and later items.
		if (cnDayNew.normalYear == nowYear && cnDayNew.normalMonth == calendar.get(Calendar.MONTH) + 1
				&& cnDayNew.normalDate == calendar.get(Calendar.DAY_OF_MONTH)) {
			EcalendarTableDataOtherBean nowTimeItem = new EcalendarTableDataOtherBean();
			nowTimeItem.cnb_normalYear = cnDayNew.normalYear;
			nowTimeItem.cnb_normalMonth = cnDayNew.normalMonth;
			nowTimeItem.cnb_normalDate = cnDayNew.normalDate;
			nowTimeItem.shour = calendar.get(Calendar.HOUR_OF_DAY);
			nowTimeItem.sminute = calendar.get(Calendar.MINUTE);
			nowTimeItem.isNowTime = true;
			nowTimeItem.needShowViewType = 5;
			dataList.add(nowTimeItem);
			isToday = true;
		}
		DayItemComparator comparator = new DayItemComparator();
		Collections.sort(dataList, comparator);
		EcalendarTableDataBean dayItem = null;
		// 在最开始添加一条数据
		dayItem = new EcalendarTableDataOtherBean();
		// Inserted after sorting, so this all-day row always heads the timed content whatever the
		// comparator would say.
		dayItem.isAllDayTask = true;
		dayItem.cnb_normalYear = cnDayNew.normalYear;
		dayItem.cnb_normalMonth = cnDayNew.normalMonth;
		dayItem.cnb_normalDate = cnDayNew.normalDate;
		dayItem.needShowViewType = typeAllDay;
		dataList.add(0, dayItem);

		// jiuOrFu is preferred over jiuOrFu_days. jieQi is added afterwards at index 1, so when
		// both exist the order is day row, jieQi, then jiuOrFu.
		if (!TextUtils.isEmpty(cnDayNew.jieQi) || !TextUtils.isEmpty(cnDayNew.jiuOrFu)
				|| !TextUtils.isEmpty(cnDayNew.jiuOrFu_days)) {
			if (!TextUtils.isEmpty(cnDayNew.jiuOrFu)) {
				addJieQiItem(cnDayNew.jiuOrFu);
			} else {
				if (!TextUtils.isEmpty(cnDayNew.jiuOrFu_days)) {
					addJieQiItem(cnDayNew.jiuOrFu_days);
				}
			}
			if (!TextUtils.isEmpty(cnDayNew.jieQi)) {
				addJieQiItem(cnDayNew.jieQi);
			}
		}

		// 在最开始添加天气数据
		boolean isShowWeather = SettingsManager.getInstance(activity).isShowWeather();
		boolean isShowAlmanac = SettingsManager.getInstance(activity).isShowAlmanac();
		// Weather goes to index 0 and the almanac is then inserted in front of it. The final top
		// order is almanac, weather, day row.
		if (isShowWeather) {
			EcalendarTableDataOtherBean weatherItem = getWeatherInfoBean();
			if (weatherItem != null) {
				dataList.add(0, weatherItem);
			}
		}

		if (isShowAlmanac) {
			// The almanac is looked up by the cyclical month and day. almanacItem is a single
			// field object whose values are overwritten on each call.
			AlmanacManager am = AlmanacManager.getInstance(context);
			almanac = am.getAlmanac(cnDayNew.chinaMonth_cyl_int,
					cnDayNew.chinaDate_cyl_int, context);
			am.release();

			almanacItem.cnb_normalYear = cnDayNew.normalYear;
			almanacItem.cnb_normalMonth = cnDayNew.normalMonth;
			almanacItem.cnb_normalDate = cnDayNew.normalDate;
			almanacItem.yi = almanac.yi;
			almanacItem.ji = almanac.ji;
			almanacItem.needShowViewType = 9;
			dataList.add(0, almanacItem);
		}

		selectedIndex = 0;

		// Counts rows up to and including the type-5 row, so the result is that row's index plus
		// one.
		if (isToday) {
			for (EcalendarTableDataBean item : dataList) {
				selectedIndex++;
				if (item.needShowViewType == 5) {
					break;
				}
			}
		}
		addEmptyPlaceholder();
		// The adapter is created on the first call and gets this view's two callbacks; later calls
		// only hand it the new list.
		if (adapter == null) {
			adapter = new MydayAdapter(dataList, cnDayNew, activity, listView,
					new MydayAdapterCallbackA(this), new MydayAdapterCallbackB(this));
			listView.setAdapter(adapter);
		} else {
			adapter.setData(dataList, cnDayNew);
		}

		if (isToday) {
			// Position 0 of the list is the zero-height header, so data row i sits at list
			// position i + 1. With the now row at index 3, selectedIndex 4 is its list position.
			listView.setSelection(selectedIndex);
		} else if (postion == 2) {
			listView.setSelection(0);
		} else if (postion == 1) {
			listView.setSelection(0);
		} else if (postion == 0) {
			listView.setSelection(dataList.size() + 3);
		}
	}

	/**
	 * Ordering rules, in priority. First, a lineType-3 all-day item sorts before an item of
	 * another lineType. Next, cycle 6 items come before the rest. Then items sort by start minute
	 * of the day. At equal minutes, typeAllDay markers come first, then the current-time row.
	 */
	class DayItemComparator implements Comparator<EcalendarTableDataBean> {

		@Override
		public int compare(EcalendarTableDataBean lhs, EcalendarTableDataBean rhs) {
			// A lineType-3 item that is not all-day falls through to the cycle and time rules
			// below.
			if (lhs.lineType == 3 && rhs.lineType != 3) {
				if (lhs.isAllDayTask) {
					return -1;
				}
			} else if (lhs.lineType != 3 && rhs.lineType == 3) {
				if (rhs.isAllDayTask) {
					return 1;
				}
			} else if (lhs.lineType == 3 && rhs.lineType == 3) {
				if (lhs.isAllDayTask && !rhs.isAllDayTask) {
					return -1;
				} else if (!lhs.isAllDayTask && rhs.isAllDayTask) {
					return 1;
				} else if (lhs.isAllDayTask && rhs.isAllDayTask) {
					return 0;
				}
			}
			if (lhs.cycle == 6 && rhs.cycle != 6) {
				return -1;
			} else if (rhs.cycle == 6 && lhs.cycle != 6) {
				return 1;
			} else if (rhs.cycle == 6 && lhs.cycle == 6) {
				return 0;
			}
			// Minutes since midnight; for example, 08:30 gives 510.
			int lTime = lhs.shour * 60 + lhs.sminute;
			int rTime = rhs.shour * 60 + rhs.sminute;
			if (lTime < rTime) {
				return -1;
			} else if (lTime > rTime) {
				return 1;
			} else {
				// Example: an 08:00 event and the 8-hour marker both give 480, and the marker wins
				// the tie, so it shows above the event.
				if (lhs.needShowViewType == typeAllDay && rhs.needShowViewType != typeAllDay) {
					return -1;
				} else if (lhs.needShowViewType != typeAllDay && rhs.needShowViewType == typeAllDay) {
					return 1;
				} else if (lhs.needShowViewType == 5 && rhs.needShowViewType != 5) {
					return -1;
				} else if (rhs.needShowViewType == 5 && lhs.needShowViewType != 5) {
					return 1;
				} else {
					return 0;
				}
			}
		}

	}

	/**
	 * Inserts directly after the day row at index 0. This runs after the sort, so the comparator
	 * never moves these rows.
	 */
	private void addJieQiItem(String jieQi) {
		EcalendarTableDataOtherBean dayItem = new EcalendarTableDataOtherBean();
		dayItem.isAllDayTask = true;
		dayItem.isJieQi = true;
		dayItem.title = jieQi;
		dayItem.cnb_normalYear = cnDay.normalYear;
		dayItem.cnb_normalMonth = cnDay.normalMonth;
		dayItem.cnb_normalDate = cnDay.normalDate;
		dayItem.needShowViewType = typeTitle;
		dayItem.lineType = 3;
		dataList.add(1, dayItem);
	};

	/**
	 * Both timestamps are midnight with the same untouched millisecond field, so that field
	 * cancels out. Rounding absorbs a 23- or 25-hour daylight-saving day: tomorrow gives 1 and
	 * yesterday gives -1. cnDay.normalMonth is 1-based, hence the minus one.
	 */
	public int getDayOffset() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long timeStamp1 = c.getTimeInMillis();

		c.set(cnDay.normalYear, cnDay.normalMonth - 1, cnDay.normalDate, 0, 0, 0);
		long timeStamp2 = c.getTimeInMillis();

		return (int) Math.round((timeStamp2 - timeStamp1) / (24 * 3600 * 1000d));
	}

	/**
	 * Matches are collected first and removed afterwards, so the index loop is not disturbed by
	 * removals. skipRefresh lets a caller batch several removals before updating the adapter.
	 */
	public void removeItemsById(int id, boolean skipRefresh) {
		List<EcalendarTableDataBean> removed = new ArrayList<>();
		for (int i = 0; i < dataList.size(); i++) {
			EcalendarTableDataBean item = dataList.get(i);
			if (item.id == id) {
				removed.add(item);
			}
		}
		dataList.removeAll(removed);
		if (!skipRefresh) {
			adapter.setData(dataList, cnDay);
		}
	}

	/**
	 * Adds a typeCalendar placeholder only when the list is completely empty.
	 */
	public void addEmptyPlaceholder() {
		if (dataList.size() == 0) {
			EcalendarTableDataBean emptyItem = new EcalendarTableDataBean();
			emptyItem.needShowViewType = typeCalendar;
			dataList.add(emptyItem);
		}
	}

	/**
	 * Fills the date only when no day bean exists yet; the month is 1-based.
	 */
	private void initCnDay(int year, int month, int date) {
		if (cnDay == null) {
			cnDay = new CnDayBean(context);
			cnDay.normalYear = year;
			cnDay.normalMonth = month;
			cnDay.normalDate = date;
		}

	}

	@Override
	public void onClick(View v) {
		if (v == titleView) {
			if (adBean != null) {
				if (peacockManager == null) {
					peacockManager = PeacockManager
							.getInstance(activity, AppConstants.PEACOCK_APP_KEY);
				}
				AdClickHelper.onAdClick(adBean, activity, peacockManager);
			} else {
				dayAdapterHost.onTitleClick();
			}
		}
	}

	/**
	 * Bands 0–50, 51–100, 101–150, 151–200, 201–300 and 301–500 map to envLevels 0 to 5. Values
	 * above 500 give an empty label, and negative values fall into band 0. envLevels must have
	 * been loaded by initHeaderView.
	 */
	private String getAirQualityLabel(int aqi) {
		String label;
		if (aqi <= 50)
			label = envLevels[0];
		else if (aqi > 50 && aqi <= 100)
			label = envLevels[1];
		else if (aqi > 100 && aqi <= 150)
			label = envLevels[2];
		else if (aqi > 150 && aqi <= 200)
			label = envLevels[3];
		else if (aqi > 200 && aqi <= 300)
			label = envLevels[4];
		else if (aqi > 300 && aqi <= 500)
			label = envLevels[5];
		else
			label = "";
		return label;
	}

	/**
	 * Before the header exists, values are only stored, and only when contentSize is non-zero, so
	 * a zero leaves the earlier stored values in place. An empty title falls back to the default
	 * string.
	 */
	public void updateFvTitle(String title, int contentSize, AdBean adBean2) {

		if (titleView == null) {
			if (contentSize != 0) {
				if (TextUtils.isEmpty(title)) {
					fvTitle = activity.getString(R.string.mydayfvcontent);
				} else {
					fvTitle = title;
				}
				fvContentSize = contentSize;
				adBean = contentSize != 1 ? null : adBean2;
			}
			return;
		} else {
			adBean = contentSize != 1 ? null : adBean2;
		}

		CalendarUtils.log("adTitle:" + title + "---contentSize:" + contentSize);
		if (contentSize == 0) {
			titleView.setVisibility(GONE);
		} else {
			titleView.setVisibility(VISIBLE);
		}
		if (TextUtils.isEmpty(title)) {
			titleView.setText(activity.getString(R.string.mydayfvcontent));
		} else {
			titleView.setText(title);
		}
	}

	/**
	 * Daytime means device hours 6 to 17. For today, the day or night icon is chosen by the clock
	 * and the observed type is preferred as text; other days always use the day fields. Example:
	 * low "3°C" and high "12°C" give "3~12℃".
	 */
	private EcalendarTableDataOtherBean buildWeatherBean(boolean isToday, WeatherBean wb, String curTemp, String zhishu, WeathersBean weatherBeans) {
		EcalendarTableDataOtherBean weatherItem;
		weatherItem = new EcalendarTableDataOtherBean();
		weatherItem.needShowViewType = 11;
		String tempCity = CityPreferences.getInstance(context).getCityName();
		weatherItem.city = tempCity;

		weatherItem.zhishu = zhishu;
		boolean daytime = false;
		Date date = new Date();
		if (date.getHours() >= 6 && date.getHours() < 18) {
			daytime = true;
		} else {
			daytime = false;
		}
		if (isToday) {
			weatherItem.weatherTypeIconId = WeatherIconUtil.ICON_IDS[WeatherIconUtil.getIconIndex(
					daytime ? wb.dayicon : wb.nighticon, daytime)];
			if (!StringUtils.isEmpty(weatherBeans.observeType)) {
				weatherItem.weather = weatherBeans.observeType;
			} else {
				weatherItem.weather = daytime ? wb.daytype : wb.nighttype;
			}
		} else {
			weatherItem.weatherTypeIconId = WeatherIconUtil.ICON_IDS[WeatherIconUtil.getIconIndex(
					wb.dayicon, true)];
			weatherItem.weather = wb.daytype;
		}
		if (!TextUtils.isEmpty(curTemp)) {
			weatherItem.temp = curTemp + "℃";
		} else {
			weatherItem.temp = "";
		}
		weatherItem.tempHighAndLow = wb.low.replace("°C", "").replace("℃", "")
				+ "~" + wb.high.replace("°C", "℃");
		// The alarm is shown only if its time lies within 24 hours either side of now. A parse
		// failure is caught and leaves warn unset.
		if (isToday && weatherBeans.alarmBean != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long yesterdayMill = System.currentTimeMillis() - 24 * 3600000L;
			long tomorrowMill = System.currentTimeMillis() + 24 * 3600000L;
			try {
				Date d = simpleDateFormat
						.parse(weatherBeans.alarmBean.time);
				long itemMill = d.getTime();
				if (itemMill >= yesterdayMill
						&& itemMill <= tomorrowMill) {
					weatherItem.warnIconUrl = weatherBeans.alarmBean.imgUrl;
					weatherItem.warn = weatherBeans.alarmBean.alarmType
							+ weatherBeans.alarmBean.alarmDegree
							+ context
									.getString(R.string.weather_alarm_yujing);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return weatherItem;
	}

	NotSyncManager weatherManager;

	private int fvContentSize = 0;

	/**
	 * Skips the load when weather is hidden or the executor is shut down, since a shut-down
	 * executor rejects new tasks.
	 */
	public void refreshWeatherAsync() {

		if (!SettingsManager.getInstance(activity).isShowWeather()) {
			return;
		}

		if (executor.isShutdown()) {
			return;
		}
		executor.execute(new MydayLoadTask(this));
	}

	int firstViewType;

	NotSyncManager.OnActionListener touchListener = new MydayManagerCallback(this);

	/**
	 * Repeats setDayData's ad reload using the current cnDay, without rebuilding the list;
	 * loadingFlag is cleared only when hasAd is true.
	 */
	public void setRefreshFlags(boolean hasAd, boolean isRefreshAd, String flowViewTitle) {
		if (hasAd) {
			loadingFlag = false;
		}
		this.hasAd = hasAd;
		if (hasAd && isRefreshAd) {
			if (peacockAdManager == null)
				peacockAdManager = PeacockManager.getInstance(activity, AppConstants.PEACOCK_APP_KEY);
			ContentTypeUtil.getInstance(activity).loadAd(cnDay.normalYear, cnDay.normalMonth, cnDay.normalDate, peacockAdManager);
		}
	}

	public void refreshView() {
	}

}
