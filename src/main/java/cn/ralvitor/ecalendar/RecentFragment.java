/*
 * Builds a scrolling list of upcoming notices grouped under date headers, starting from the moment
 * the fragment is created. onCreate captures the current date and time, wires the pull-to-refresh
 * list and registers with ApplicationManager. reloadAll then puts today's summary item in items
 * and asks ApplicationManager for the current month, passing a LoadCallback and the handler.
 * loadMonthEvents turns one month of CnDayBean days into header and notice items. It then either
 * posts message 1000 carrying items to the handler or requests the next month through
 * loadNextMonth. The loading flag, addedKeys, header flags and counters are shared across months
 * and reset by refreshData and resetFlags.
 */
package cn.ralvitor.ecalendar;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppCallback;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.ListHeaderView;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.ui.adapter.ScheduleAdapter;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.NoteHelper;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.DayDetail;
import cn.ralvitor.ecalendar.model.DayInfo;
import cn.ralvitor.ecalendar.model.Reminder;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notice.MyListView;
import cn.ralvitor.ecalendar.tools.notice.NoticeCallback;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class RecentFragment extends Fragment implements View.OnClickListener {
    /**
     * Checked and cleared by onResume, which then calls refreshData(false).
     */
    public static boolean needReload = false;
    AdapterListener adapterListener;
    NoticeCallback noticeCallback;
    AppTheme pageCallback;
    ScheduleAdapter adapter;
    private View footerView;
    ProgressBar progressBar;
    ImageButton backToTopButton;
    private DateCalculator dateCalculator;
    PullToRefreshListView pullRefreshList;
    MyListView listView;
    private AppCallback appCallback;
    private View rootView;
    Handler handler;
    /**
     * Set while loadDayDetails reads its cursor; a call arriving meanwhile returns without doing
     * anything.
     */
    private boolean cursorBusy;
    /**
     * Set by refreshData(false). While it is true, onResume reloads today's item and day, and the
     * next non-null updateAdapter call clears it and jumps to the first row.
     */
    private boolean needScrollTop;
    private PreferenceStore prefsManager;
    private ImageLoader configManager;
    private ApplicationManager applicationManager;
    NoteHelper noteManager;
    private NoticeDao dataManager;
    Runnable pendingTask;
    DataListener dataListener;
    /**
     * Working list of header items, today's summary item and notice items, kept in ItemComparator
     * order and sent as the payload of message 1000.
     */
    ArrayList<EcalendarTableDataBean> items;
    private DayInfo todayItem;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    /**
     * Three ints (year, month, date) from CalendarUtils.getTomorrow(); a day equal to them gets
     * header label 1.
     */
    private int[] currentLunar;
    int displayYear;
    int displayMonth;
    private int displayDay;
    /**
     * True while a month request is pending; loadMonth and loadNextMonth return at once while it
     * is set.
     */
    boolean loading;
    boolean dataChanged;
    TextView footerText;
    /**
     * Ids, as strings, of notices already listed, so a repeating notice appears once even when
     * several loaded days hold it.
     */
    private ArrayList<String> addedKeys;
    /**
     * Each header label, 0 to 3, is added at most once until resetFlags clears these.
     */
    private boolean todayAdded;
    private boolean lunarAdded;
    private boolean nearAdded;
    private boolean farAdded;
    /**
     * Counts of listed notices whose day gap is 0, 1, or 2 to 7; refreshData resets them.
     */
    int sameDayCount;
    int nextDayCount;
    int nearCount;
    public int count;
    boolean autoLoad;
    private final int maxItems;
    private final int maxPages;
    /**
     * Both start at 1; loadMonthEvents stops requesting months once itemCount reaches 8 or
     * pageCount reaches 6.
     */
    int itemCount;
    int pageCount;
    ListHeaderView refreshHelper;

    /**
     * The handler, callbacks and scroll task all hold this fragment; views and managers are set
     * later in onCreate.
     */
    public RecentFragment() {
        this.applicationManager = null;
        this.items = new ArrayList();
        this.dataChanged = false;
        this.addedKeys = new ArrayList();
        this.todayAdded = false;
        this.lunarAdded = false;
        this.nearAdded = false;
        this.farAdded = false;
        this.sameDayCount = 0;
        this.nextDayCount = 0;
        this.nearCount = 0;
        this.count = 0;
        this.autoLoad = true;
        this.maxItems = 8;
        this.maxPages = 6;
        this.itemCount = 1;
        this.pageCount = 1;
        this.dateCalculator = new DateCalculator();
        this.cursorBusy = false;
        this.needScrollTop = false;
        this.pendingTask = new ScrollTask(this);
        this.handler = new RecentHandler(this);
        this.appCallback = new AppListener(this);
    }

    /**
     * Advances one month before requesting data. December rolls over to January of the next year
     * only if that year is not past CalendarUtils.maxYear; otherwise a toast is shown and nothing
     * is requested.
     */
    final void loadNextMonth(int year, int month) {
        if (!this.loading) {
            this.loading = true;
            if (month == 12) {
                if (year + 1 <= CalendarUtils.maxYear) {
                    year++;
                    month = 1;
                } else {
                    this.loading = false;
                    Toast.makeText(getActivity(), R.string.year_area, Toast.LENGTH_SHORT).show();
                    // Even when no later month is allowed, the items gathered so far are posted as
                    // message 1000, the same message loadMonthEvents sends when it stops.
                    this.handler.obtainMessage(1000, this.items).sendToTarget();
                    return;
                }
            } else {
                month++;
            }
            // Taken from the activity's Application while still null; initViews sets it from
            // ApplicationManager.getInstance().
            if (this.applicationManager == null) {
                this.applicationManager = (ApplicationManager) getActivity().getApplication();
            }
            // Recording the requested month lets the next loadNextMonth call continue from it,
            // e.g. month 12 of year Y leads to month 1 of Y+1.
            this.displayYear = year;
            this.displayMonth = month;
            this.applicationManager.loadMonthData(year, month, new LoadCallback(this), this.handler, false);
        }
    }

    private void loadMonth(int year, int month, int day) {
        if (!this.loading) {
            this.loading = true;
            this.displayYear = year;
            this.displayMonth = month;
            this.displayDay = day;
            Calendar localCal = Calendar.getInstance();
            localCal.set(Calendar.YEAR, this.displayYear);
            localCal.set(Calendar.MONTH, this.displayMonth - 1);
            // The footer label names the month after the requested one; Calendar carries month 12
            // over, so December of year Y shows January of Y+1.
            localCal.add(Calendar.MONTH, 1);
            this.footerText.setText("点击加载" + localCal.get(Calendar.YEAR) + "年" + ((localCal.get(Calendar.MONTH) + 1)) + "月数据");
            if (this.applicationManager == null) {
                this.applicationManager = (ApplicationManager) getActivity().getApplication();
            }
            this.applicationManager.loadMonthData(this.displayYear, this.displayMonth, new LoadCallback(this), this.handler, false);
        }
    }

    /**
     * Rebuilds todayItem.details from NoticeDao.queryToday(), one DayDetail per row read by fixed
     * column index, then sorts them with DayComparator. With a null cursor the old details stay
     * and are only re-sorted.
     */
    private void loadDayDetails(DayInfo todayItem) {
        if (!this.cursorBusy) {
            this.cursorBusy = true;
            Cursor c = NoticeDao.getInstance(getActivity().getApplicationContext()).queryToday();
            if (c != null) {
                todayItem.details.clear();
                if (c.moveToFirst()) {
                    do {
                        int type = c.getInt(8);
                        // Column 25 goes into todayItem.data and through parseData before
                        // todayItem.isDone, important and reminders are read below. Those reads
                        // therefore follow the current row, and after the loop todayItem.data
                        // holds the last row's value.
                        todayItem.data = c.getString(25);
                        todayItem.parseData(todayItem.data);

                        DayDetail item = new DayDetail();
                        item.id = c.getInt(0);
                        item.title = c.getString(6);
                        item.isDone = todayItem.isDone;
                        item.important = todayItem.important;
                        item.catId = type;
                        item.time = c.getLong(27);
                        item.isRing = c.getInt(9);
                        item.isNormal = c.getInt(11);
                        item.year = c.getInt(12);
                        item.month = c.getInt(13);
                        item.date = c.getInt(14);
                        item.hour = c.getInt(15);
                        item.minute = c.getInt(16);
                        // E.g. 3 reminders, 2 of them with isDone above 0, give "2/3"; no
                        // reminders give an empty string.
                        if (todayItem.reminders.size() > 0) {
                            // "done/total" progress of the day's reminders
                            int count = 0;
                            for (Reminder reminder : todayItem.reminders) {
                                if (reminder.isDone > 0) {
                                    count++;
                                }
                            }
                            item.progress = count + "/" + todayItem.reminders.size();
                        } else {
                            item.progress = "";
                        }
                        todayItem.details.add(item);
                    } while (c.moveToNext());
                }
                c.close();
            }
            Collections.sort(todayItem.details, new DayComparator(this));
            this.cursorBusy = false;
        }
    }

    /**
     * Adds a date header row (needShowViewType 3) for the given day. The label goes to
     * dateType4Recent, where 0 marks today, 1 the getTomorrow day, 2 a gap of at most 7 days and 3
     * a longer gap; findItemByIndex searches by this label.
     */
    private void addMarkerItem(CnDayBean lunar, int label, boolean highlight) {
        EcalendarTableDataBean item = new EcalendarTableDataBean();
        item.syear = lunar.normalYear;
        item.smonth = lunar.normalMonth;
        item.sdate = lunar.normalDate;
        item.dateType4Recent = label;
        item.cnb_chinaMonth_str = lunar.chinaMonth_str;
        item.nongli_date = lunar.chinaDate_str;
        item.cnb_normalYear = lunar.normalYear;
        item.cnb_normalMonth = lunar.normalMonth;
        item.cnb_normalDate = lunar.normalDate;
        item.needShowViewType = 3;
        item.isTodayData = highlight;
        this.items.add(item);
    }

    /**
     * Handles one month of days and relies on the current* fields set by initDate. It sets loading
     * itself and clears it before deciding whether to fetch another month.
     */
    void loadMonthEvents(ArrayList<CnDayBean> monthData) {
        this.loading = true;
        this.dataChanged = true;
        for (CnDayBean lunar : monthData) {
            // days before today are skipped
            if (lunar.normalYear < this.currentYear || ((lunar.normalYear == this.currentYear && lunar.normalMonth < this.currentMonth) || (lunar.normalYear == this.currentYear && lunar.normalMonth == this.currentMonth && lunar.normalDate < this.currentDay))) {
                continue;
            }
            // The time test below runs only for today; on later days hasTimeout stays false, so
            // every eligible notice not yet keyed is listed.
            boolean isToday = this.currentYear == lunar.normalYear && this.currentMonth == lunar.normalMonth && this.currentDay == lunar.normalDate;
            // Time as HHMM, e.g. 14:05 gives 1405. This matches item.shour * 100 + item.sminute.
            int currentTime = (this.currentHour * 100) + this.currentMinute;
            boolean expandedAdd = false;
            boolean hasTimeout = false;
            for (EcalendarTableDataBean item : lunar.oneDayAllData) {
                // An item is considered only when its lineType is neither 4 nor 1, its sub_catid
                // is not 998 and isAdC7 is false; a sub_catid 5001 item also needs a nonzero
                // isRing.
                if (item.lineType != 4 && item.lineType != 1 && item.sub_catid != 998 && !item.isAdC7 && (item.sub_catid != 5001 || item.isRing != 0)) {
                    if (isToday) {
                        // E.g. at 14:05 an item at 09:30 gives 930, not above 1405, so it counts
                        // as past; an item at exactly 14:05 counts as past too.
                        hasTimeout = currentTime >= (item.shour * 100) + item.sminute;
                    }
                    // each notice is shown only once, at its first upcoming occurrence
                    boolean skip = false;
                    // Both branches apply the same rules: a keyed id is skipped, a not-yet-past
                    // notice is keyed, and a past one depends on its cycle.
                    if (item.isSysCalendar) {
                        // System calendar events (their event id is in id) and other notices are
                        // keyed by id as a string. Clearing addedKeys lets them appear again.
                        if (this.addedKeys.contains("" + item.id)) {
                            skip = true;
                        } else if (!hasTimeout) {
                            this.addedKeys.add("" + item.id);
                        } else if (item.cycle == 1 || item.cycle == 2 || item.cycle == 4 || item.cycle == 0) {
                            // A notice already past today with cycle 0, 1, 2 or 4 is still listed,
                            // but flagged as passed.
                            item.isPassReminderOrEvent = true;
                            this.addedKeys.add("" + item.id);
                        } else {
                            // A past notice with any other cycle is skipped without storing its
                            // key, so its occurrence on a later day can still be listed.
                            skip = true;
                        }
                    } else if (this.addedKeys.contains("" + item.id)) {
                        skip = true;
                    } else if (!hasTimeout) {
                        this.addedKeys.add("" + item.id);
                    } else if (item.cycle == 1 || item.cycle == 2 || item.cycle == 4 || item.cycle == 0) {
                        item.isPassReminderOrEvent = true;
                        this.addedKeys.add("" + item.id);
                    } else {
                        skip = true;
                    }
                    // section headers: today, tomorrow, within a week, later
                    if (!(expandedAdd || skip)) {
                        // expandedAdd limits each day to one header, placed before its first
                        // listed notice; the flags limit each label to one per reload, so a label
                        // goes to the first day that qualifies.
                        if (!this.todayAdded && this.currentYear == lunar.normalYear && this.currentMonth == lunar.normalMonth && this.currentDay == lunar.normalDate) {
                            this.todayAdded = true;
                            addMarkerItem(lunar, 0, true);
                        } else if (!this.lunarAdded && this.currentLunar[0] == lunar.normalYear && this.currentLunar[1] == lunar.normalMonth && this.currentLunar[2] == lunar.normalDate) {
                            this.lunarAdded = true;
                            addMarkerItem(lunar, 1, false);
                        } else if (!this.nearAdded && this.dateCalculator.calculate(true, this.currentYear, this.currentMonth, this.currentDay, false, lunar.normalYear, lunar.normalMonth, lunar.normalDate, 1, 0)[0] <= 7) {
                            // Element 0 of DateCalculator.calculate is used as the gap in days
                            // from today: 7 or less picks label 2 here, more picks label 3 below.
                            this.nearAdded = true;
                            addMarkerItem(lunar, 2, false);
                        } else if (!this.farAdded && this.dateCalculator.calculate(true, this.currentYear, this.currentMonth, this.currentDay, false, lunar.normalYear, lunar.normalMonth, lunar.normalDate, 1, 0)[0] > 7) {
                            this.farAdded = true;
                            addMarkerItem(lunar, 3, false);
                        }
                        expandedAdd = true;
                    }
                    if (!skip) {
                        // dataChanged, set at the start, stays true only if this month adds no
                        // notice.
                        this.dataChanged = false;
                        item.isTodayData = isToday;
                        // itemCount counts listed notices and drives the stop test after the loop.
                        this.itemCount++;
                        item.jiangGeDays = this.dateCalculator.calculate(true, this.currentYear, this.currentMonth, this.currentDay, false, lunar.normalYear, lunar.normalMonth, lunar.normalDate, 1, 0);
                        // Gap 0 counts as same day, 1 as next day, and 2 to 7 as near.
                        if (item.jiangGeDays[0] == 0) {
                            this.sameDayCount++;
                        } else if (item.jiangGeDays[0] == 1) {
                            this.nextDayCount++;
                        } else if (item.jiangGeDays[0] <= 7) {
                            this.nearCount++;
                        }
                        this.items.add(item);
                    }
                }
            }
            // The whole list, headers included, is re-sorted after each day, so ItemComparator
            // decides the final order.
            Collections.sort(this.items, new ItemComparator(this, true));
        }
        // Cleared before loadNextMonth, whose loading guard would otherwise drop the request.
        this.loading = false;
        // keep loading following months until enough items or pages
        if (this.itemCount >= 8 || this.pageCount >= 6) {
            this.handler.obtainMessage(1000, this.items).sendToTarget();
        } else {
            this.pageCount++;
            loadNextMonth(this.displayYear, this.displayMonth);
        }
    }

    /**
     * Clears the keys, re-adds today's summary item, requests the current month from today's date,
     * then clears the header flags.
     */
    void reloadAll() {
        this.addedKeys.clear();
        refreshTodayItem(true);
        loadMonth(this.currentYear, this.currentMonth, this.currentDay);
        resetFlags();
    }

    /**
     * The first call gives the list to a new adapter, which keeps a copy. Later calls copy into
     * adapter.items, and a null list is then ignored. needScrollTop is consumed by the first
     * non-null update.
     */
    void updateAdapter(ArrayList<EcalendarTableDataBean> noticeItems) {
        if (this.adapter == null) {
            this.adapter = new ScheduleAdapter(this.listView, noticeItems, getActivity(), this.configManager, new AdapterCallback(this), this.noticeCallback);
            this.listView.setAdapter(this.adapter);
        } else if (noticeItems != null) {
            this.adapter.items.clear();
            this.adapter.items.addAll(noticeItems);
            this.adapter.notifyDataSetChanged();
            if (this.needScrollTop) {
                this.needScrollTop = false;
                this.listView.setSelection(0);
            }
        }
    }

    private void resetFlags() {
        this.todayAdded = false;
        this.lunarAdded = false;
        this.nearAdded = false;
        this.farAdded = false;
    }

    /**
     * With force false nothing happens. Otherwise the old summary item is removed and, when
     * getTodayCounts()[0] is above 0, rebuilt and appended. One notice gives it the id in
     * result[1]; several give -1, e.g. counts {3, ...} yield id -1.
     */
    private void refreshTodayItem(boolean force) {
        if (force) {
            this.items.remove(this.todayItem);
            if (this.dataManager == null) {
                this.dataManager = NoticeDao.getInstance(getActivity().getApplicationContext());
            }
            int[] result = this.dataManager.getTodayCounts();
            CalendarUtils.log("getDataSuccess4Myday========");
            if (result[0] > 0) {
                if (this.todayItem == null) {
                    this.todayItem = new DayInfo();
                }
                if (result[0] > 1) {
                    this.todayItem.id = -1;
                } else {
                    this.todayItem.id = result[1];
                }
                // loadMonthEvents skips lineType 4 items in month data.
                this.todayItem.lineType = 4;
                this.todayItem.sub_catid = 4001;
                this.todayItem.needShowViewType = 6;
                loadDayDetails(this.todayItem);
                this.items.add(this.todayItem);
            }
        }
    }

    /**
     * A last-sync time of 0 means no sync yet; otherwise the time follows the lastTongbuTime text
     * as yyyy-MM-dd HH:mm. All three pull states get the same second line.
     */
    final void updateSyncText() {
        String str;
        long last = SyncManager.getInstance(getActivity().getApplicationContext()).getLastSyncTime();
        if (last == 0) {
            str = getResources().getString(R.string.noTongbu);
        } else {
            Date now = new Date(last);
            str = getResources().getString(R.string.lastTongbuTime) + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
        }
        this.pullRefreshList.setPullLabel("下拉同步", str);
        this.pullRefreshList.setRefreshingLabel("正在同步", str);
        this.pullRefreshList.setReleaseLabel("松开同步", str);
    }

    /**
     * Needs rootView, which onCreate inflates before calling this. Registers appCallback with
     * ApplicationManager; onDestroy removes it.
     */
    private void initViews() {
        this.noteManager = new NoteHelper(getActivity());
        this.dataManager = NoticeDao.getInstance(getActivity().getApplicationContext());
        this.prefsManager = PreferenceStore.getInstance(getActivity().getApplicationContext());
        this.configManager = ImageLoader.getInstance(getActivity().getApplicationContext());
        this.footerView = getActivity().getLayoutInflater().inflate(R.layout.footview_recent, null);
        this.footerView.setOnClickListener(new FooterClickListener(this));
        this.footerText = (TextView) this.footerView.findViewById(R.id.tv_content);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.notebok_progressBar);
        this.backToTopButton = (ImageButton) this.rootView.findViewById(R.id.ivbtn_back2top);
        this.backToTopButton.setOnClickListener(this);
        this.pullRefreshList = (PullToRefreshListView) this.rootView.findViewById(R.id.lv_recent);
        this.pullRefreshList.setDisableScrollingWhileRefreshing(false);

        updateSyncText();
        this.pullRefreshList.setOnRefreshListener(new RefreshListener(this));
        this.listView = this.pullRefreshList.getRefreshableView();
        // The footer, whose clicks go to FooterClickListener, sits after the last notice row.
        this.listView.addFooterView(this.footerView);
        this.applicationManager = ApplicationManager.getInstance();
        this.applicationManager.addDataCallback(this.appCallback);
        this.listView.setFastScrollEnabled(true);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnScrollListener(new ScrollListener(this));
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * Captured once in onCreate; later reloads reuse these values rather than reading the clock
     * again.
     */
    private void initDate() {
        Calendar now = Calendar.getInstance();
        this.currentYear = now.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get 1 to 12.
        this.currentMonth = now.get(Calendar.MONTH) + 1;
        this.currentDay = now.get(Calendar.DATE);
        this.currentHour = now.get(Calendar.HOUR_OF_DAY);
        this.currentMinute = now.get(Calendar.MINUTE);
        this.currentLunar = CalendarUtils.getTomorrow();
    }

    /**
     * Returns the first adapter item whose dateType4Recent equals index (such as header label 0 to
     * 3), or null when none matches. The adapter must already exist.
     */
    public EcalendarTableDataBean findItemByIndex(int index) {
        for (EcalendarTableDataBean item : this.adapter.items) {
            if (item.dateType4Recent == index) {
                return item;
            }
        }
        return null;
    }

    public void scrollToTop() {
        if (this.listView != null) {
            // cancel any touch in progress before scrolling
            this.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    3, 0.0f, 0.0f, 0));
        }
        // The scroll runs in ScrollToTopTask on the handler 100 ms later.
        this.handler.postDelayed(new ScrollToTopTask(this), 100);
    }

    public void setPageCallback(AppTheme callback) {
        this.pageCallback = callback;
    }

    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void setNoticeCallback(NoticeCallback callback) {
        this.noticeCallback = callback;
    }

    /** The recent list has no edit mode; NoticeFragment forwards its edit state here. */
    public void setEditable(boolean editable) {
    }

    /**
     * Resets counters, keys, list and header flags, and points the display month back at the
     * current month. Only with isOnCreate true does it reload today's item and ask getDayBean for
     * today; with false it sets needScrollTop, which onResume acts on.
     */
    public void refreshData(boolean isOnCreate) {
        this.needScrollTop = !isOnCreate;
        this.pageCount = 1;
        this.itemCount = 1;
        this.addedKeys.clear();
        this.items.clear();
        this.sameDayCount = 0;
        this.nextDayCount = 0;
        this.nearCount = 0;
        resetFlags();
        this.displayYear = this.currentYear;
        this.displayMonth = this.currentMonth;
        if (isOnCreate) {
            refreshTodayItem(true);
            this.applicationManager.getDayBean(this.currentYear, this.currentMonth, this.currentDay, false);
        }
    }

    /**
     * Ends the pull animation and refreshes its labels. With needRefresh, the shared
     * ApplicationManager.dataChanged flag is cleared before the list state is reset.
     */
    public void onRefreshComplete(boolean needRefresh) {
        this.pullRefreshList.onRefreshComplete();
        updateSyncText();
        if (needRefresh) {
            ApplicationManager.dataChanged = false;
            refreshData(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbtn_back2top:
                scrollToTop();
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is built here, once per fragment instance, so onCreateView can return the same
        // view each time.
        this.rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_recent, null);
        initDate();
        initViews();
        reloadAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so it is detached from any old container before it is
        // returned again.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.applicationManager.removeDataCallback(this.appCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pull refresh that is still showing when the fragment pauses.
        if (this.pullRefreshList.isRefreshing()) {
            this.pullRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            refreshData(false);
        }
        if (this.needScrollTop) {
            refreshTodayItem(true);
            this.applicationManager.getDayBean(this.currentYear, this.currentMonth, this.currentDay, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
