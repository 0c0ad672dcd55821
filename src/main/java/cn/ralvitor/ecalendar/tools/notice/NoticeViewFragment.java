/*
 * A Fragment that lists upcoming notices from the notice database and draws a live countdown to
 * the next one on a translucent SurfaceView. onCreate calls initViews, which creates the handler,
 * starts DataLoadThread, computes today's solar and lunar date and inflates the layout.
 * loadNotices reads cursor rows into beans, and buildNoticeList fills in each bean's next
 * occurrence, adds built-in items, sorts and trims them; the list then goes to the handler as
 * message 2. updateTitle takes the first entry of nextNotices as targetTime. run() repeats
 * updateCountdown while running is true, redrawing through drawCountdown only when the shown
 * digits change.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable so that startCountdown can run this object's run() on its own thread; the flag running
 * is shared between that thread, drawCountdown and updateCountdown.
 */
public class NoticeViewFragment extends Fragment implements Runnable {
	private RelativeLayout rootView;
	LayoutInflater inflater;
	FragmentActivity activity;

	private TextView rightContent;
	private TextView rightTitle;
	private TextView leftContent;
	private TextView leftTitle;
	TextView timeTitle;
	private TextView noticeTitle;
	SurfaceView countdownSurface;
	ListView noticeListView;
	ProgressDialog progressDialog;
	private TextView haiyouText;
	Bitmap bitmap;
	SurfaceHolder surfaceHolder;
	/**
	 * Despite their names, daysText holds the larger displayed unit and minutesText the next
	 * smaller one: updateCountdown fills them with days/hours, hours/minutes or minutes/seconds,
	 * and puts the matching unit strings in unitLabel and unitTail.
	 */
	String daysText = "00";
	String minutesText = "00";
	String remainLabel = "还有";
	String unitLabel = "小时";
	String unitTail = "分钟";
	private String dayUnit;
	private String hourUnit;
	private String minUnit;
	private String secUnit;
	/**
	 * Last values drawn; lastMinute starts empty, so the first updateCountdown sees "00" != "" and
	 * draws at once even though lastHour already matches.
	 */
	private String lastHour = "00";
	private String lastMinute = "";
	ShareHelper shareHelper;
	/**
	 * Moment counted down to; updateTitle replaces it with the next notice's time, and until then
	 * it holds the creation time.
	 */
	Calendar targetTime = Calendar.getInstance();
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	/**
	 * Loop condition of run(); cleared when no canvas can be locked or when a passed target hands
	 * over to CountdownThread.
	 */
	boolean running = false;
	/**
	 * notices supplies the emptiness check and the first id in updateCountdown and is re-sent by
	 * initViews; nextNotices supplies the title and target in updateTitle.
	 */
	ArrayList<EcalendarNoticeLightBean> notices = new ArrayList<EcalendarNoticeLightBean>();
	ArrayList<EcalendarNoticeLightBean> noticesPrimary = new ArrayList<EcalendarNoticeLightBean>();
	ArrayList<EcalendarNoticeLightBean> nextNotices = new ArrayList<EcalendarNoticeLightBean>();
	private boolean lunarLeap = false;
	int todayYear = 0;
	int todayMonth = 0;
	int todayDay = 0;
	int lunarYear = 0;
	int lunarMonth = 0;
	int lunarDay = 0;
	int nowHour = 0;
	int nowMinute = 0;
	int dayOffset = 0;
	int sortMode = -3;
	/**
	 * Read from settings in loadNotices; used both as the NoticeComparator mode and, in
	 * updateCountdown, compared with the first notice's id.
	 */
	private int sortType = 0;
	CnNongLiManager lunarConverter = new CnNongLiManager();
	DateCalculator noticeCalculator = new DateCalculator();
	/**
	 * Makes loadNotices do its work only once per fragment instance.
	 */
	boolean loaded = false;
	/**
	 * Incremented in loadNotices for each sub_catid <= 999 and reset to 0 at the end of
	 * buildNoticeList.
	 */
	int shortTermCount = 0;
	boolean viewReady = false;
	boolean showSpecial = true;
	boolean visible = true;
	TextView titleView;
	ImageView imageView;
	NoticeCallback callback;
	private BroadcastReceiver surfaceReceiver = new SurfaceReceiver(this);
	ImageLoader imageLoader;
	float leftX;
	NoticeHandler2 handler;
	private String yearText;
	private String monthText;
	private String dayText;
	SettingsManager settings;
	NoticeListAdapter noticeAdapter;

	private String noticeTimePrefix;
	Typeface typeface;
	private String passedText;
	private String remainText;
	private String zhousuiText;
	private String zhouyearText;

	/**
	 * Sums the per-character widths from getTextWidths and truncates to int, e.g. widths 10.6 and
	 * 10.6 give 21; null text gives 0. The callers use the result to center text horizontally.
	 */
	private int measureText(Paint p, String text) {
		if (text != null) {
			int size;
			float[] textWidth = new float[text.length()];
			p.getTextWidths(text, textWidth);

			float textWidthTotle = 0;
			for (float fText : textWidth) {
				textWidthTotle += fText;
			}

			size = (int) textWidthTotle;
			return size;
		}
		return 0;
	}

	/**
	 * Solar dates are built as year+yearText+month+monthText+day+dayText. Lunar dates use the
	 * lunarMonth and lunarDate name tables with 1-based indices and a leap prefix when isRun is
	 * set. A lunar day 31 is first set to 30, so month 1 day 31 reads lunarMonth[0] and
	 * lunarDate[29].
	 */
	private String formatDate(boolean isSolar, int year, int month, int day, boolean isRun) {
		if (!isSolar && day == 31) {
			day = 30;
		}

		return String.valueOf(year) + yearText
				+ (isSolar ? (String.valueOf(month) + monthText) : (isRun ? getResources().getString(R.string.run) : "") + CnNongLiManager.lunarMonth[month - 1]) + (isSolar ? (String.valueOf(day) + dayText)
						: CnNongLiManager.lunarDate[day - 1]);
	}

	/**
	 * Fills a bean's next-occurrence fields from noticeCalculator.calculate, whose result gives
	 * day distance in [0] and next year, month and day in [1..3], counted from the passed solar or
	 * lunar date. It then sets catName and nextString. buildNoticeList calls it once with today's
	 * date and again with tomorrow's date and doUpdate true for items already passed today.
	 */
	private void applyNoticeFields(EcalendarNoticeLightBean n, int newSolarYear, int newSolarMonth, int newSolarDay, int newLunarYear, int newLunarMonth, int newLunarDay, boolean bIsLeap, boolean doUpdate) {
		int[] result = null;
		// isNormal 1 selects the solar calculation; any other value selects the lunar one with the
		// leap flag.
		if (n.isNormal == 1) {
			result = noticeCalculator.calculate(true, newSolarYear, newSolarMonth, newSolarDay, false, n.syear, n.smonth, n.sdate, n.cycle, n.cycleWeek);
			// For cycle 6 with result[0] == 0 the time of day comes from the "times" list instead
			// of shour and sminute; if no later time remains today the notice moves to tomorrow with jiangeDays set
			// to 1.
			if (n.cycle == 6 && result[0] == 0) {
				int[] nextSolarDate = null;
				int[] ints = findNextTime(n);
				if (ints[0] == -1) {
					nextSolarDate = getTomorrowDate();
					n.jiangeDays = 1;
					n.nextYear = nextSolarDate[0];
					n.nextMonth = nextSolarDate[1];
					n.nextDate = nextSolarDate[2];
					// ints[1] is minutes since midnight, so 510 gives nextHour 8 and nextMinute
					// 30.
					n.nextHour = ints[1] / 60;
					n.nextMinute = ints[1] % 60;
				} else {
					n.jiangeDays = result[0];
					n.nextYear = newSolarYear;
					n.nextMonth = newSolarMonth;
					n.nextDate = newSolarDay;
					n.nextHour = ints[1] / 60;
					n.nextMinute = ints[1] % 60;
				}

			} else {
				n.jiangeDays = result[0];
				n.nextYear = result[1];
				n.nextMonth = result[2];
				n.nextDate = result[3];
				n.nextHour = n.shour;
				n.nextMinute = n.sminute;
			}
		} else {
			result = noticeCalculator.calculate(false, newLunarYear, newLunarMonth, newLunarDay, bIsLeap, n.syear, n.smonth, n.sdate, n.cycle, n.cycleWeek);

			n.jiangeDays = result[0];
			n.nextYear = result[1];
			n.nextMonth = result[2];
			n.nextDate = result[3];
			n.nextHour = n.shour;
			n.nextMinute = n.sminute;

			// A next year of 0 from the lunar calculation is replaced by the lunar year passed in.
			if (n.nextYear == 0) {
				n.nextYear = newLunarYear;
			}
		}
		n.catName = CalendarUtils.getCategoryName(activity, n.sub_catid);

		// 针对某些特定的类型做特定处理
		switch (n.sub_catid) {
		case 5017:
		case 5018: {
			// For these two categories the displayed text comes from the data field through
			// timesText, not from the computed date.
			n.nextString = noticeCalculator.timesText(n.data);
			break;
		}
		default:
			boolean noticeDateSolar = (n.isNormal == 1);
			n.nextString = formatDate(noticeDateSolar, n.nextYear, n.nextMonth, n.nextDate, n.isNextLeapMonth);
		}

		// When recomputed from tomorrow's date, jiangeDays is one more than the calculated value; isMark2Tomorrow is set
		// only when cycle is 0.
		if (doUpdate) {
			if (n.cycle == 0) {
				n.isMark2Tomorrow = true;
			} else {
				n.isMark2Tomorrow = false;
			}
			n.jiangeDays += 1;
		}
	}

	/**
	 * A row with an empty or null sid is deleted by id; any other row is kept and updateFlag(id,
	 * 7, 0) is called on it instead.
	 */
	void handleNotice(EcalendarTableDataBean notice) {
		NoticeDao dbHelper = NoticeDao.getInstance(activity);
		if (TextUtils.isEmpty(notice.sid)) {
			dbHelper.deleteTodo(notice.id);
			return;
		}

		dbHelper.updateFlag(notice.id, 7, 0);
	}

	/**
	 * Turns the raw list into the displayed list in place: it computes next occurrences, appends
	 * up to four built-in items, moves items already passed today to their next date, sorts with
	 * sortType and trims items with sub_catid <= 999. loadNotices must have set the shortTermCount
	 * count and initDate the today and lunar fields before the call.
	 */
	private void buildNoticeList(ArrayList<EcalendarNoticeLightBean> noticeList) {
		Date now = new Date();
		// Deprecated Date getters give local hour and minute, which are compared with each item's
		// nextHour and nextMinute below.
		int currentHour = now.getHours();
		int currentMinute = now.getMinutes();

		// A notice whose fields cannot be computed is dropped from the list; the rest are still
		// built, extended, shifted and sorted.
		for (int i = 0; i < noticeList.size(); i++) {
			try {
				applyNoticeFields(noticeList.get(i), todayYear, todayMonth, todayDay, lunarYear, lunarMonth, lunarDay, lunarLeap, false);
			} catch (Exception exc) {
				// Removing shifts later items down, so i-- makes the loop revisit the same index.
				noticeList.remove(i);
				i--;
			}
		}

		PreferenceStore prefs = PreferenceStore.getInstance(activity);

		// Each extra item is added only up to its month threshold, and hidden (isRing = 0) when its
		// preference is off or special items are disabled.
		if (this.todayMonth <= 5) {
			// Built-in items use negative ids; their ring preference is looked up under the same
			// id as a string, e.g. "-1".
			EcalendarNoticeLightBean n = noticeCalculator.builtInFestival(-1, todayYear, todayMonth, todayDay, activity);
			if (!prefs.isRingEnabled("-1")) {
				n.isRing = 0;
			}
			if (!showSpecial) {
				n.isRing = 0;
			}

			n.nextString = formatDate((n.isNormal == 1), n.nextYear, n.nextMonth, n.nextDate, n.isNextLeapMonth);
			noticeList.add(n);
		}

		if (this.todayMonth <= 6) {
			EcalendarNoticeLightBean n = noticeCalculator.builtInFestival(-2, todayYear, todayMonth, todayDay, activity);
			if (!prefs.isRingEnabled("-2")) {
				n.isRing = 0;
			}
			if (!showSpecial) {
				n.isRing = 0;
			}
			n.nextString = formatDate((n.isNormal == 1), n.nextYear, n.nextMonth, n.nextDate, n.isNextLeapMonth);
			noticeList.add(n);
		}

		if (this.todayMonth <= 11) {
			EcalendarNoticeLightBean n = noticeCalculator.builtInFestival(-3, todayYear, todayMonth, todayDay, activity);
			if (!prefs.isRingEnabled("-3")) {
				n.isRing = 0;
			}
			if (!showSpecial) {
				n.isRing = 0;
			}
			n.nextString = formatDate((n.isNormal == 1), n.nextYear, n.nextMonth, n.nextDate, n.isNextLeapMonth);
			noticeList.add(n);
		}

		if (this.todayMonth <= 4) {
			EcalendarNoticeLightBean n = noticeCalculator.builtInFestival(-4, todayYear, todayMonth, todayDay, activity);
			if (!prefs.isRingEnabled("-4")) {
				n.isRing = 0;
			}
			if (!showSpecial) {
				n.isRing = 0;
			}
			n.nextString = formatDate((n.isNormal == 1), n.nextYear, n.nextMonth, n.nextDate, n.isNextLeapMonth);
			noticeList.add(n);
		}

		// Items whose jiangeDays is 0 and whose time today has already passed are recomputed from
		// tomorrow's solar and lunar date.
		for (EcalendarNoticeLightBean n : noticeList) {
			// The <= on minutes means an item due exactly now counts as passed: at 14:30 an item
			// set for 14:30 with jiangeDays 0 is recomputed from tomorrow.
			if (n.jiangeDays == 0 && (n.nextHour < currentHour || (n.nextHour == currentHour && n.nextMinute <= currentMinute))) {
				int[] tomorrow = getTomorrowDate();
				// The lunar array uses the same layout as in initDate: indices 0 to 2 are year,
				// month and day, and index 6 is 1 for a leap month.
				long[] nongLi = lunarConverter.calGongliToNongli(tomorrow[0], tomorrow[1], tomorrow[2]);
				applyNoticeFields(n, tomorrow[0], tomorrow[1], tomorrow[2], (int) nongLi[0], (int) nongLi[1], (int) nongLi[2], nongLi[6] == 1, true);
			}
		}

		Collections.sort(noticeList, new NoticeComparator(sortType));

		// After sorting, at most four items with sub_catid <= 999 are kept, the first four in sort order;
		// i-- keeps the index on the element that slid into the removed slot.
		if (this.shortTermCount > 4) {
			this.shortTermCount = 0;
			for (int i = 0; i < noticeList.size(); i++) {
				EcalendarNoticeLightBean n = noticeList.get(i);
				if (n.sub_catid <= 999) {
					if (this.shortTermCount < 4) {
						this.shortTermCount++;
					} else {
						noticeList.remove(i);
						i--;
					}
				}
			}
		}
		// Reset even when no trimming ran, so a later count starts from zero.
		this.shortTermCount = 0;
	}

	/**
	 * Reads the comma-separated "times" entry of the notice's JSON data as minutes since midnight
	 * and returns {0, t} for the first listed value greater than now. If none is greater it
	 * returns {-1, first listed value}. Example: times "480,1200" at 13:00 (780) gives {0, 1200};
	 * at 21:00 (1260) it gives {-1, 480}, which applyNoticeFields places on tomorrow.
	 */
	private int[] findNextTime(EcalendarNoticeLightBean n) {
		Calendar calendar = Calendar.getInstance();
		Date currentTime = calendar.getTime();
		int curTime = currentTime.getHours() * 60 + currentTime.getMinutes();
		int[] times = new int[2];
		times[0] = 0;
		String[] split_times = null;
		try {
			JSONObject extendInfoJson = new JSONObject(n.data);
			String timesStr = extendInfoJson.getString("times");
			split_times = timesStr.split(",");
			for (String time : split_times) {
				// A non-numeric entry throws NumberFormatException, which is not caught here; in
				// buildNoticeList's first loop it drops the notice.
				int t = Integer.parseInt(time);
				if (t > curTime) {
					times[1] = t;
					return times;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If data cannot be parsed, split_times stays null and the result is {0, 0}.
		if (split_times != null) {
			times[0] = -1;
			times[1] = Integer.parseInt(split_times[0]);
		}
		return times;
	}

	/**
	 * Builds two lines: the title (or the category name when the title is empty) followed by an
	 * age or label text, then the next date and, unless cycle is 6, the start time. A first line
	 * longer than 20 characters is cut to its first 19.
	 */
	final String buildNoticeText(EcalendarNoticeLightBean n) {
		StringBuilder builder = new StringBuilder();
		String ageStr = "";

		if (n.sub_catid == 1003) {
			if (n.syear > 0) {
				int birthYear = 0;
				int birthMonth = 0;
				int birthDay = 0;
				// Despite its name, birthYear holds the year difference, e.g. nextYear 30 and
				// syear 5 give 25 for getYearDiffText.
				birthYear = n.nextYear - n.syear;
				birthMonth = n.smonth;
				birthDay = n.sdate;

				String zhouisuiStr = CalendarUtils.getYearDiffText(birthYear, n.sub_catid);

				String[] zodiac = getResources().getStringArray(R.array.astro_name);
				if (n.isNormal == 1) {
					ageStr = zhouisuiStr + "  (" + CalendarUtils.formatDate(n.syear, n.smonth, n.sdate, 1);
					ageStr += ")  " + zodiac[CalendarUtils.getAstroIndex(birthMonth, birthDay)];
				} else {
					// A lunar birth date is converted to solar first, because the star-sign lookup
					// takes a solar month and day.
					long[] LunarData = new CnNongLiManager().nongliToGongli(n.syear, n.smonth, n.sdate, false);
					ageStr = zhouisuiStr + "  " + CalendarUtils.formatDate((int) LunarData[0], (int) LunarData[1], (int) LunarData[2], 1);
					ageStr += "  " + zodiac[CalendarUtils.getAstroIndex((int) LunarData[1], (int) LunarData[2])];
				}
			}
		} else if (n.sub_catid == 1004) {
			if (n.syear > 0) {
				int birthYear = 0;
				birthYear = n.nextYear - n.syear;
				String yearStr = CalendarUtils.getYearDiffText(birthYear, n.sub_catid);
				ageStr = yearStr;
			}
		} else if (n.sub_catid == 5019) {
			ageStr = "起飞";
		}

		String temp;

		if (!TextUtils.isEmpty(n.title)) {
			temp = n.title + " " + ageStr;
		} else {
			temp = CalendarUtils.getCategoryName(activity, n.sub_catid) + " " + ageStr;
		}

		if (temp.length() > 20) {
			temp = temp.substring(0, 19);
			builder.append(temp).append("\n");
		} else {
			builder.append(temp).append("\n");
		}
		// For cycle 6 no time of day is appended after the date.
		if (n.cycle == 6) {
			builder.append(n.nextString);
		} else {
			builder.append(n.nextString).append("  ").append(CalendarUtils.formatTime(n.shour, n.sminute));
		}
		return builder.toString();
	}

	/**
	 * Calendar.add rolls over month and year, so the last day of a month yields day 1 of the next;
	 * the month is shifted from 0-based to 1-based.
	 */
	public static int[] getTomorrowDate() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);

		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE) };
	}

	/**
	 * Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. The lunar fields
	 * are then derived from the solar date.
	 */
	private void initDate() {
		Date today = new Date();
		todayYear = today.getYear() + 1900;
		todayMonth = today.getMonth() + 1;
		todayDay = today.getDate();
		nowHour = today.getHours();
		nowMinute = today.getMinutes();

		long[] lunar = lunarConverter.calGongliToNongli(todayYear, todayMonth, todayDay);
		lunarYear = (int) lunar[0];
		lunarMonth = (int) lunar[1];
		lunarDay = (int) lunar[2];
		lunarLeap = (lunar[6] == 1 ? true : false);
	}

	// 这个方法主要是更新surface的显示
	private void updateCountdown() {
		if (this.notices.size() == 0) {
			return;
		}
		Calendar currentCalendar = Calendar.getInstance();
		remainLabel = this.remainText;
		long remaingTime = this.targetTime.getTimeInMillis() - currentCalendar.getTimeInMillis();
		// A past target either restarts the countdown thread and ends this loop, or, when the
		// first notice's id equals sortType, counts up with the passed label.
		if (remaingTime < 0) {
			// Returning here also skips the sleep, and the cleared flag ends run()'s loop after
			// this call.
			if (this.notices.get(0).id != this.sortType) {
				this.running = false;
				new CountdownThread(this).start();
				return;
			}
			remainLabel = this.passedText;
			remaingTime = -remaingTime;
		}
		this.days = (int) (remaingTime / 24l / 60l / 60l / 1000l);
		this.hours = (int) (remaingTime % (24l * 60l * 60l * 1000L) / 3600000L);
		this.minutes = (int) (remaingTime % (24l * 60l * 60l * 1000L) % 3600000L / 60000L);
		this.seconds = (int) (remaingTime % (24l * 60l * 60l * 1000L) % 3600000L % 60000L / 1000L);

		if (this.days > 0) {
			daysText = CalendarUtils.twoDigits(days);
			unitLabel = this.dayUnit;
			minutesText = CalendarUtils.twoDigits(hours);
			unitTail = this.hourUnit;
		} else if (this.hours > 0) {
			daysText = CalendarUtils.twoDigits(hours);
			unitLabel = this.hourUnit;
			minutesText = CalendarUtils.twoDigits(minutes);
			unitTail = this.minUnit;
		} else {
			daysText = CalendarUtils.twoDigits(minutes);
			unitLabel = this.minUnit;
			minutesText = CalendarUtils.twoDigits(seconds);
			unitTail = this.secUnit;

		}

		// Redraws only on a change in the displayed text, so while days are shown the surface is
		// repainted at most once per hour change.
		if (!lastHour.equals(daysText) || !lastMinute.equals(minutesText)) {
			drawCountdown();
			lastHour = daysText;
			lastMinute = minutesText;
		}

		try {
			Thread.sleep(1000);
		} catch (Exception exc) {

		}
	}

	public void startCountdown() {
		// The running check keeps a second call from starting another loop thread while one runs.
		if (!running) {
			running = true;
			new Thread(this).start();
		}
	}

	// 这个方法是从数据库加载需要展示的notice
	public void loadNotices(Context context, int calendarType) {
		// Only the first call reads the database; later calls return before touching the cursor.
		ArrayList<EcalendarNoticeLightBean> arrayList = new ArrayList<EcalendarNoticeLightBean>();
		if (loaded) {
			return;
		}
		loaded = true;
		sortType = SettingsManager.getInstance(getActivity()).getSortType();
		showSpecial = settings.isShowSpecial();
		boolean hasSpecial = settings.hasSpecial();
		Cursor localCursor = null;
		NoticeDao dao = NoticeDao.getInstance(context);
		// Columns are read by fixed index, so the query's column order must match the
		// getInt/getString positions below.
		localCursor = dao.queryNoticeList(calendarType);

		if ((localCursor != null) && (localCursor.moveToFirst())) {
			do {
				EcalendarNoticeLightBean note = new EcalendarNoticeLightBean();
				note.id = localCursor.getInt(0);
				note.sid = localCursor.getString(1);
				note.title = localCursor.getString(2);
				note.note = localCursor.getString(3);
				note.sub_catid = localCursor.getInt(4);
				note.isNormal = localCursor.getInt(6);
				note.syear = localCursor.getInt(7);
				note.smonth = localCursor.getInt(8);
				note.sdate = localCursor.getInt(9);
				note.shour = localCursor.getInt(10);
				note.sminute = localCursor.getInt(11);
				note.nyear = localCursor.getInt(12);
				note.nmonth = localCursor.getInt(13);
				note.ndate = localCursor.getInt(14);
				note.nhour = localCursor.getInt(15);
				note.nminute = localCursor.getInt(16);
				note.cycle = localCursor.getInt(17);
				note.cycleWeek = localCursor.getInt(18);
				// Column 20 is read first; for sub_catid 1003 it is replaced by the icon from the
				// JSON when parsing succeeds.
				note.otherData = localCursor.getString(20);
				// When isNormal is 0 the day is clamped to 30, matching the lunar clamp in formatDate.
				if (note.isNormal == 0 && note.sdate > 30) {
					note.sdate = 30;
				}
				note.data = localCursor.getString(19);
				// 针对特定的字段做特定的处理
				if (note.sub_catid == 1003) {
					// Zero month or day for sub_catid 1003 are replaced by today's date.
					if (note.smonth == 0) {
						note.smonth = this.todayMonth;
					}
					if (note.sdate == 0) {
						note.sdate = this.todayDay;
					}
					try {
						JSONObject json = new JSONObject(note.data);
						json = json.getJSONObject("peoples");
						// On a JSON failure otherData keeps the value read from column 20.
						note.otherData = json.getString("icon");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The ring flag from column 5 is read after the date fixes and may be forced to 0
				// by the category rules below.
				note.isRing = localCursor.getInt(5);

				// Long titles are cut to 12 characters plus "...", or 8 for sub_catid 1003 and 1004.
				if (note.title.length() > 12) {
					if (note.sub_catid != 1003 && note.sub_catid != 1004) {
						note.title = note.title.substring(0, 12) + "...";
					} else {
						note.title = note.title.substring(0, 8) + "...";
					}
				}
				// With special items hidden, categories 998 and 999 are silenced. Otherwise,
				// without hasSpecial, every category above 1000 except 5001 is silenced.
				if (!this.showSpecial && (note.sub_catid == 998 || note.sub_catid == 999)) {
					note.isRing = 0;
				} else if (!hasSpecial && note.sub_catid > 1000 && note.sub_catid != 5001) {
					note.isRing = 0;
				}

				// Counts items with sub_catid <= 999 so buildNoticeList knows whether trimming is needed.
				if (note.sub_catid <= 999) {
					this.shortTermCount += 1;
				}
				arrayList.add(note);
			} while (localCursor.moveToNext());
		}

		if (localCursor != null) {
			localCursor.close();
		}

		// The same list object is built in place and then handed to the handler as message 2, the
		// code initViews also uses when re-sending notices.
		arrayList.trimToSize();
		buildNoticeList(arrayList);

		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = arrayList;
		handler.sendMessage(msg);
	}

	public void setCallback(NoticeCallback cb) {
		callback = cb;
	}

	/**
	 * Order matters: the handler must exist before DataLoadThread starts and before any message is
	 * sent, and viewReady becomes true only after every view field is assigned.
	 */
	public void initViews() {
		activity = getActivity();
		settings = SettingsManager.getInstance(activity);
		// The image loader is fetched only once and kept across calls.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
		}
		handler = new NoticeHandler2(this);
		typeface = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");
		new DataLoadThread(this).start();

		initDate();

		this.yearText = getResources().getString(R.string.str_year);
		this.monthText = getResources().getString(R.string.str_month);
		this.dayText = getResources().getString(R.string.str_day);

		inflater = LayoutInflater.from(getActivity());
		rootView = (RelativeLayout) inflater.inflate(R.layout.notice_all_view, null);

		this.passedText = this.getResources().getString(R.string.alreadypass);
		this.remainText = this.getResources().getString(R.string.andhave);
		this.zhousuiText = this.getResources().getString(R.string.festival_zhousui);
		this.zhouyearText = this.getResources().getString(R.string.festival_zhouyear);
		this.noticeTimePrefix = this.getResources().getString(R.string.notice_time) + " ";
		// 这几个textview都是为rootview上的布局元素
		this.noticeTitle = (TextView) rootView.findViewById(R.id.tv_notice_all_title);

		countdownSurface = (SurfaceView) rootView.findViewById(R.id.surface_remain);
		surfaceHolder = this.countdownSurface.getHolder();
		surfaceHolder.addCallback(new SurfaceCallback(this));
		// Placing the surface on top with a translucent format lets the countdown digits appear
		// over the layout, with cleared pixels showing the views beneath.
		countdownSurface.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		this.dayUnit = this.getResources().getString(R.string.day);
		this.hourUnit = this.getResources().getString(R.string.hour);
		this.minUnit = this.getResources().getString(R.string.min);
		this.secUnit = this.getResources().getString(R.string.sec);

		Typeface baseFont = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");
		leftContent = (TextView) rootView.findViewById(R.id.tv_leftContent);
		leftContent.setTypeface(baseFont);
		leftTitle = (TextView) rootView.findViewById(R.id.tv_leftTitle);
		rightContent = (TextView) rootView.findViewById(R.id.tv_rightContent);
		rightContent.setTypeface(baseFont);
		rightTitle = (TextView) rootView.findViewById(R.id.tv_rightTitle);
		haiyouText = (TextView) rootView.findViewById(R.id.tv_haiyou);

		noticeListView = (ListView) rootView.findViewById(R.id.lv_notice_all_list);

		this.viewReady = true;

		// Covers the case where notices were filled before the views existed, by posting them
		// again as message 2.
		if (this.notices.size() > 0) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = this.notices;
			handler.sendMessage(msg);
		}
		// Item clicks, scrolling and long clicks are handled by separate listener classes that
		// each receive this fragment.
		noticeListView.setOnItemClickListener(new ItemClickListener(this));
		noticeListView.setOnScrollListener(new ScrollListener(this));
		noticeListView.setOnItemLongClickListener(new LongClickListener(this));
	}

	/**
	 * Locks the surface canvas, clears it, and draws the two large numbers centered over
	 * leftContent and rightContent and the three labels centered over haiyouText, the whole
	 * surface and rightTitle. A null canvas stops the countdown loop. Any exception is swallowed,
	 * and the canvas is always posted back if it was locked.
	 */
	public void drawCountdown() {
		int leftTextSize = CalendarUtils.dipToPx(activity, 30.0F);
		int rightTextSize = CalendarUtils.dipToPx(activity, 18.0F);
		int leftAdjust = CalendarUtils.dipToPx(activity, 2.0F);
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			if (canvas == null) {
				this.running = false;
			} else {
				// CLEAR mode wipes the previous frame's pixels; a plain transparent fill would be
				// drawn over them and leave the old digits visible.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				Paint paint = new Paint();
				paint.setAntiAlias(true); // 去掉锯齿

				canvas.drawColor(Color.TRANSPARENT);
				leftX = leftContent.getLeft();
				float rightX = rightContent.getLeft();

				float baseY = 0;

				paint.setTextSize(leftTextSize);
				paint.setColor(Color.WHITE);
				Typeface baseFont = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");
				paint.setTypeface(baseFont);

				FontMetrics fm = paint.getFontMetrics();
				int contentPadding = leftContent.getWidth();

				// Vertical centering: e.g. surface height 100, text size 30 and descent 6 give a
				// baseline of (100+30-6)/2 = 62.
				baseY = (countdownSurface.getHeight() + leftTextSize - fm.descent) / 2;

				int containerHalf = contentPadding / 2;
				int wordHalf = measureText(paint, "" + this.daysText) / 2;
				// Horizontal centering: with leftContent at left 40, width 100 and text width 30,
				// the text starts at 40+50-15 = 75.
				canvas.drawText(this.daysText, leftX + (containerHalf - wordHalf), baseY - leftAdjust, paint);
				int rightPadding = rightContent.getWidth();
				containerHalf = rightPadding / 2;
				wordHalf = measureText(paint, "" + this.minutesText) / 2;
				canvas.drawText(this.minutesText, rightX + (containerHalf - wordHalf), baseY - leftAdjust, paint);

				Paint paintTitle = new Paint();
				paintTitle.setAntiAlias(true);
				paintTitle.setTextSize(rightTextSize);
				paintTitle.setColor(Color.WHITE);

				fm = paintTitle.getFontMetrics();
				baseY = (countdownSurface.getHeight() + rightTextSize - fm.descent) / 2;

				int baseX = haiyouText.getWidth();
				int wordWidth = measureText(paintTitle, "" + this.remainLabel);
				float siteHaiyouOffset = haiyouText.getLeft();
				canvas.drawText(this.remainLabel, baseX / 2 - wordWidth / 2 + siteHaiyouOffset, baseY, paintTitle);

				wordWidth = measureText(paintTitle, "" + this.unitLabel);
				int centerX = countdownSurface.getWidth();
				canvas.drawText(this.unitLabel, centerX / 2 - wordWidth / 2, baseY, paintTitle);

				baseX = rightTitle.getWidth();
				wordWidth = measureText(paintTitle, "" + this.unitTail);
				centerX = rightTitle.getLeft();
				canvas.drawText(this.unitTail, baseX / 2 - wordWidth / 2 + centerX, baseY, paintTitle);
			
			}
		} catch (Exception e) {

		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void startDrawing() {
		new DrawThread(this).start();
	}

	/**
	 * Sets the title and targetTime from the first entry of nextNotices; when there is none, it
	 * shows the plain notice_time string. A lunar next date is converted to solar, and the month
	 * is shifted to Calendar's 0-based form.
	 */
	public void updateTitle() {
		if ((this.nextNotices == null) || (this.nextNotices.size() == 0)) { 
			this.noticeTitle.setText(getResources().getString(R.string.notice_time, ""));
		} else {
			final EcalendarNoticeLightBean nextNotice = this.nextNotices.get(0);

			if (nextNotice != null) {
				final Calendar noticeTime = Calendar.getInstance();
				if (nextNotice.isNormal == 1) {
					noticeTime.set(nextNotice.nextYear, nextNotice.nextMonth - 1, nextNotice.nextDate, nextNotice.nextHour, nextNotice.nextMinute, 0);
				} else {
					long[] solarDate = lunarConverter.nongliToGongli(nextNotice.nextYear, nextNotice.nextMonth, nextNotice.nextDate, false);
					noticeTime.set((int) solarDate[0], (int) solarDate[1] - 1, (int) solarDate[2], nextNotice.nextHour, nextNotice.nextMinute, 0);
				}

				this.targetTime = noticeTime;
				String shengIdx = "";
				if (nextNotice.sub_catid == 1003) {
					if (nextNotice.syear != 0) {
						shengIdx = CalendarUtils.getYearDiffText(nextNotice.nextYear - nextNotice.syear, nextNotice.sub_catid);
					}
				} else if (nextNotice.sub_catid == 1004) {
					if (nextNotice.syear != 0) {
						shengIdx = CalendarUtils.getYearDiffText(nextNotice.nextYear - nextNotice.syear, nextNotice.sub_catid);
					}
				} else if (nextNotice.sub_catid == 5019) {
					shengIdx = "起飞";
				}

				// A null title is not equal to "", so it takes this branch; only an empty string
				// falls back to the category name.
				if (!"".equals(nextNotice.title)) {
					this.noticeTitle.setText(this.noticeTimePrefix + nextNotice.title + shengIdx);
				} else {
					this.noticeTitle.setText(this.noticeTimePrefix + nextNotice.catName);
				}
			} else {
				this.noticeTitle.setText(getResources().getString(R.string.notice_time, ""));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews runs before super.onCreate, and activity is set inside it before the receiver
		// below registers through it.
		initViews();
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.ralvitor.ecalendar_classics_NOTICE_SURFACE_GONE");
		intentFilter.addAction("cn.ralvitor.ecalendar_classics_NOTICE_SURFACE_VISIBILY");
		intentFilter.setPriority(Integer.MAX_VALUE);
		// Registered on the application context, so onDestroy must unregister through the same
		// context.
		activity.getApplicationContext().registerReceiver(surfaceReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same rootView is reused for each view creation; detaching it from an earlier parent
		// avoids the IllegalStateException Android throws when a view that already has a parent is
		// added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// shareHelper may never have been set, hence the null check before releasing it.
		if (shareHelper != null) {
			shareHelper.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		activity.getApplicationContext().unregisterReceiver(surfaceReceiver);
		super.onDestroy();
	}

	@Override
	public void run() {
		while (this.running) {
			updateCountdown();
		}
	}
}
