/*
 * Search bar view that inflates its own layout in initView, debounces typing through a Handler and
 * runs searches on background threads. Each text change stores the text in keywordBuffer and
 * re-posts message 1 to handler 300 ms later. searchKeyword either resets results and sends
 * message 2, or starts SearchRunnable on a new thread. loadResults rebuilds searchResults from
 * system events, monthly notices and the event database, then sends message 4 with the mode.
 * initView must run before any other method because the views, manager and EventBus registration
 * are set up there, and release undoes the registration.
 */
package cn.ralvitor.ecalendar.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.common.RecordSyncHelper;
import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DataBeanLoader;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NotSyncManager;
import cn.ralvitor.ecalendar.tools.notice.MyListView;
import cn.ralvitor.ecalendar.tools.record.RecordAdapter;
import cn.ralvitor.ecalendar.tools.record.RecordListBinder;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchBarView extends LinearLayout implements View.OnClickListener {

	private LinearLayout backLayout;
	public EditText searchEditText;
	ImageView searchIcon;
	LinearLayout tabLayout;
	MyListView listView;
	ImageView addButton;
	TextView footerTextView;
	public Activity activity;
	private LayoutInflater inflater;
	/**
	 * Mirrors the latest edit-text content; it is rewritten on every text change.
	 */
	StringBuffer keywordBuffer = new StringBuffer();
	boolean isSearching = false;
	/**
	 * 1 means search every type. Any other value is passed to queryEvents as a lineType.
	 */
	int searchMode = 1;
	/**
	 * Set by loadResults to true when the last query cursor held 20 or more rows, counted before
	 * filtering.
	 */
	boolean hasMore = false;
	public ArrayList<EcalendarTableDataBean> results = new ArrayList();
	public RecordAdapter recordHelper = null;
	public boolean needQuitSearch = false;

	HistoryListener historyListener;
	private View rootView;

	SearchBarCallBack callBack;

	NotSyncManager manager;
	MainActivity.MainPageListener mainPageListener;

	/**
	 * The constructors only build the empty layout; views stay null until initView inflates them.
	 */
	public SearchBarView(Context context) {
		super(context);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private SearchStartListener startListener;

	/**
	 * True while the search tab is open. It requires initView to have run, since tabLayout is
	 * dereferenced directly.
	 */
	public boolean getIsNeedQuitSearch() {
		if (tabLayout.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			closeSearch();
			break;
		// Opening the search shows the tab, hides the icon and add button, notifies the callback
		// and raises the keyboard.
		case R.id.iv_sb_search:
			tabLayout.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			if (callBack != null)
				callBack.onSearchClick();
			CalendarUtils.showKeyboard(searchEditText);
			break;
		case R.id.editText_search:
			CalendarUtils.showKeyboard(searchEditText);
			break;
		case R.id.btn_add:
			if (callBack != null)
				callBack.onAddClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing before initView, because addButton is still null then.
	 */
	public void setAddVisible(int visible) {
		if(addButton != null){
			addButton.setVisibility(visible);
		}
	}

	public void setHistoryView(HistoryListener mlistener) {
		historyListener = mlistener;
	}

	public void setMainPageListener(MainActivity.MainPageListener listener) {
		mainPageListener = listener;
	}

	public void setSearchBarCallBack(SearchBarCallBack listener) {
		this.callBack = listener;
	}

	/**
	 * Each list listener receives this view so it can reach the view's results and state.
	 */
	private void initListeners() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setScrollUpDownListener(new ScrollUpDownListener(this));
	}

	public void closeSearch() {
		CalendarUtils.hideKeyboard(searchEditText);
		// The keyboard is hidden at once, and the rest of closing runs in HideKeyboardTask 20 ms
		// later on handler.
		handler.postDelayed(new HideKeyboardTask(this), 20);
	}

	public void startSearch() {
		if (startListener != null) {
			startListener.onSearchStart();
		}
		// Sends the trimmed text as a String, whereas the text watcher sends the Editable itself.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = searchEditText.getText().toString().trim();
		handler.sendMessageDelayed(msg, 300);
	}

	public void release() {
		// Pairs with the register call in initView and stops onEvent deliveries.
		EventBus.getDefault().unregister(this);
	}

	public void initView(Activity activity, boolean showHideView) {
		EventBus.getDefault().register(this);

		manager = new NotSyncManager(activity);
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		// Inflated without a parent and attached at the end of initView with MATCH_PARENT
		// parameters.
		rootView = inflater.inflate(R.layout.view_searchbar, null);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_tab);
		backLayout = (LinearLayout) rootView.findViewById(R.id.ll_back);
		searchIcon = (ImageView) rootView.findViewById(R.id.iv_sb_search);
		addButton = (ImageView) rootView.findViewById(R.id.btn_add);
		searchEditText = (EditText) rootView.findViewById(R.id.editText_search);
		searchEditText.addTextChangedListener(new SearchTextWatcher());
		searchEditText.setOnClickListener(this);
		listView = (MyListView) rootView.findViewById(R.id.lv_searchAllData);
		View footerView = inflater.inflate(R.layout.fv_searchbar_baidu, null);
		footerTextView = (TextView) footerView.findViewById(R.id.tv_fv_searchbar);
		listView.addFooterView(footerView);
		// The footer text stays hidden until something else reveals it.
		footerTextView.setVisibility(View.GONE);
		footerView.setOnClickListener(new FooterClickListener(this, activity));
		RecordListBinder.bind(ApplicationManager.appContext, listView, this);
		listView.setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		addButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(new EditorActionListener(this));
		initListeners();
		// true gives a collapsed bar showing only the search icon. false opens the tab directly
		// and hides both back and add.
		if (showHideView) {
			tabLayout.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		}
		addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Called by EventBus for DataRefreshEvent. It reruns the search only when the app is ready and
	 * the tab is open. The null check covers an event that arrives after registration in initView
	 * but before tabLayout is looked up.
	 */
	public void onEvent(DataRefreshEvent data) {
		if (ApplicationManager.isReady && tabLayout != null && tabLayout.getVisibility() == VISIBLE) {
			startSearch();
		}
	}

	class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing before appending keeps the buffer equal to the current text rather than
			// accumulating edits.
			keywordBuffer.delete(0, keywordBuffer.length());
			keywordBuffer.append(s.toString());
			// Removing the pending message debounces input: only text left unchanged for 300 ms
			// reaches the handler.
			handler.removeMessages(1);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = s;
			handler.sendMessageDelayed(msg, 300);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field's text rather than s. Non-empty text hides the history through the
			// listener, and empty text schedules ClearResultsTask 300 ms later.
			if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
				if (historyListener != null) {
					historyListener.onHistoryVisible(false);
				}
			} else {
				searchEditText.postDelayed(new ClearResultsTask(SearchBarView.this), 300);
			}
		}
	}

	public void searchKeyword(String keyword) {
		// A blank keyword resets results, hasMore and the mode to 1 and sends message 2 at once,
		// without starting a thread.
		if (keyword.trim().equals("")) {
			results.clear();
			hasMore = false;
			searchMode = 1;
			handler.sendEmptyMessage(2);
		} else {
			// Each non-blank call starts its own thread; loadResults is synchronized, so these
			// threads run it one at a time.
			new Thread(new SearchRunnable(this, keyword)).start();
		}
	}

	ArrayList<EcalendarTableDataBean> searchResults = new ArrayList();

	/**
	 * Runs off the main thread and reports only through handler message 4 with arg1 set to
	 * searchmode. searchResults and monthNotices are shared fields, cleared at the start of each
	 * call.
	 */
	final synchronized void loadResults(Context context, String keyword, int searchmode) {
		isSearching = true;
		int nextOffset;
		boolean needLoadMore;
		EventDbManager dbManager = EventDbManager.getInstance(context);
		searchResults.clear();
		if(searchmode == 1){
			// Only mode 1 also searches system calendar events and notices for the current month
			// plus the next 11.
			List<SystemCalendarEvent> systemCalendarEventList = RecordSyncHelper.getInstance(context).querySystemEvents(keyword.trim());
			for(SystemCalendarEvent sysEvent : systemCalendarEventList){
				EcalendarTableDataBean bean = CalendarUtils.convertSystemEvent(sysEvent, context);
				bean.dataFromWhere = 1;
				searchResults.add(bean);
			}
			monthNotices.clear();
			Calendar calendar = Calendar.getInstance();
			// Pins the day to 1 so each add lands on the first of the next month; starting in
			// November, the loop covers November through the following October.
			calendar.set(Calendar.DATE, 1);
			// Calendar.MONTH is zero-based, so +1 gives the month number 1 to 12.
			ArrayList<EcalendarNoticeLightBean> tempList = DataBeanLoader.loadNotices(ApplicationManager.appContext, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
			if (tempList != null) {
				monthNotices.addAll(tempList);
			}

			for(int i = 0; i< 11; i++){
				calendar.add(Calendar.MONTH, 1);
				ArrayList<EcalendarNoticeLightBean> tempList2 = DataBeanLoader.loadNotices(ApplicationManager.appContext, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
				if (tempList2 != null) {
					monthNotices.addAll(tempList2);
				}
			}

			for(EcalendarTableDataBean bean : monthNotices){
				// The match is case-sensitive and uses the untrimmed keyword. Matches have their
				// start date copied into the cnb_normal fields.
				if(bean.title.contains(keyword)){
					bean.cnb_normalYear = bean.syear;
					bean.cnb_normalMonth = bean.smonth;
					bean.cnb_normalDate = bean.sdate;
					bean.needShowViewType = 1;
					bean.isNeedShowBottomLine = true;
					bean.dataFromWhere = 1;
					searchResults.add(bean);
				}
			}
		}
		// Mode 1 searches every type; queryEvents takes a lineType, 0 for all.
		Cursor cursor = dbManager.queryEvents(keyword.trim(), searchmode == 1 ? 0 : searchmode);
		ApplicationManager applicationContext = (ApplicationManager)context.getApplicationContext();
		// Guide rows are skipped only when the settings filter is enabled and the application's
		// needsReload flag is also true.
		boolean skipGuideEvents = ApplicationManager.getInstance().getSettings().isFilterEnabled();
		if (skipGuideEvents) {
			skipGuideEvents = applicationContext.needsReload;
		}
		EcalendarTableDataBean bean;
		if (cursor != null) {
			// Counts raw rows before any filtering, so hasMore reflects what the query returned
			// rather than what was kept.
			nextOffset = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					boolean isGuideEvent = false;
					// Columns are read by position, so these indices depend on the column order
					// queryEvents returns.
					int lineType = cursor.getInt(5);
					int subcat_id = cursor.getInt(28);
					if(skipGuideEvents){
						// 需要过滤时跳过 sub_catid 为 8002 或 lineType 为 1 的记录
						isGuideEvent = (8002 == subcat_id || 1 == lineType);
						if(isGuideEvent){
							continue;
						}
					}
					// BeanFactory picks the bean class from the line type and sub-category.
					bean = BeanFactory.createBean(lineType, subcat_id);
					bean.sub_catid = subcat_id;
					bean.id = cursor.getInt(0);
					bean.sid = cursor.getString(1);
					bean.flag = cursor.getInt(2);
					bean.isSyn = cursor.getInt(3);
					bean.lineType = cursor.getInt(5);
					bean.title = cursor.getString(6);
					// A blank title is replaced by the default title for the sub-category, while
					// sourceTitle keeps the raw column.
					bean.title = TextUtils.isEmpty(bean.title.trim()) ? CalendarUtils.getDefaultTitle(context, bean.sub_catid) : bean.title;
					bean.sourceTitle = cursor.getString(6);
					bean.note = cursor.getString(7);
					// && binds tighter than ||, so a row is kept if the possibly defaulted title
					// matches, or if the note matches and sub_catid is neither 998 nor 999. For
					// example, a row with sub_catid 998 and the keyword only in its note is
					// dropped.
					if (bean.title.contains(keyword) || 998 != subcat_id && 999 != subcat_id && bean.note.contains(keyword)) {
						bean.catId = cursor.getInt(8);
						bean.isRing = cursor.getInt(9);

						bean.isNormal = cursor.getInt(11);
						bean.syear = cursor.getInt(12);
						bean.smonth = cursor.getInt(13);
						bean.sdate = cursor.getInt(14);
						bean.shour = cursor.getInt(15);
						bean.sminute = cursor.getInt(16);

						bean.cycle = cursor.getInt(23);
						bean.cycleWeek = cursor.getInt(24);

						bean.data = cursor.getString(25);
						bean.otherData = cursor.getString(26);
						// Line type 4 uses view type 0; every other line type uses 1.
						if(bean.lineType == 4){
							bean.needShowViewType = 0;
						}else {
							bean.needShowViewType = 1;
						}



						// Parses the data column into the bean's own fields before it is added.
						bean.convert2DataBean(bean.data);
						bean.dataFromWhere = 1;
						bean.isNeedShowBottomLine = true;
						searchResults.add(bean);
					}
				}while (cursor.moveToNext());
			}
			// The mode and hasMore change only when the query returned a cursor; a null cursor
			// leaves searchMode as it was.
			searchMode = searchmode;
			needLoadMore = nextOffset >= 20;
			hasMore = needLoadMore;
			cursor.close();
		} else {
			hasMore = false;
		}
		// obtainMessage reuses a pooled message, which is then sent from this worker thread to the
		// handler.
		Message msg = handler.obtainMessage();
		msg.what = 4;
		msg.arg1 = searchmode;
		handler.sendMessage(msg);
	}

	Handler handler = new SearchHandler(this);

	/**
	 * Reused across searches and cleared at the start of each mode 1 load.
	 */
	private ArrayList<EcalendarTableDataBean> monthNotices = new ArrayList<EcalendarTableDataBean>();

	/**
	 * Receives false whenever the search text becomes non-empty.
	 */
	public interface HistoryListener {
		public void onHistoryVisible(boolean historyVisible);
	}

	public interface SearchBarCallBack {
		public void onBackClick();

		public void onSearchClick();

		public void onAddClick();
	}

	/**
	 * onSearchStart fires at the start of startSearch, but only when a listener is set.
	 */
	public interface SearchStartListener {
		public void onSearchStart();
	}
}
