/*
 * Searches stored items and system calendar events by keyword and shows the matches in a paged
 * list. search starts a background thread running SearchRunnable; for an empty keyword it instead
 * clears results and sends message 2. searchData loads one page into items from system events and
 * a NoticeDao cursor, then posts message 4 with the page number to handler. Two intent extras read
 * in onCreate switch the search to notes only or tasks only. When a screen opened from here
 * returns, onResume runs the search again on whatever keywordBuffer holds.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CalendarRefresher;
import cn.ralvitor.ecalendar.common.DataItemHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ListenerHelper;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.NoteHelper;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.NoticeInfo;
import cn.ralvitor.ecalendar.model.SystemNoticeInfo;
import cn.ralvitor.ecalendar.search.SearchResultAdapter;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class SearchAllDataActivity extends EFragmentActivity implements View.OnClickListener {
    public static boolean isSearching = false;
    ShareHelper shareHelper;
    private Button searchButton;
    EditText searchInput;
    ListView searchListView;
    View footerView = null;
    /**
     * page is the last page searchData loaded from the cursor. hasMore says whether another page
     * may follow. search resets both when the keyword is empty.
     */
    int page = 1;
    boolean hasMore = false;
    int resultOffset = 0;
    int unusedCounter = 0;
    public final int maxSearchType = 3;
    public final int defaultSearchType = 1;
    ArrayList<NoticeInfo> results = new ArrayList<NoticeInfo>();
    SearchResultAdapter adapter = null;
    /**
     * Text that onResume searches again after another activity started from here comes back.
     */
    StringBuffer keywordBuffer = new StringBuffer();
    NoteHelper manager;
    private IWXAPI wxApi;
    private Bundle extras;
    /**
     * Set at the end of onCreate so that the onResume that directly follows creation does not
     * start a search.
     */
    private boolean skipNextResume = false;
    private boolean searchNotes = false;
    private boolean searchTasks = false;
    /**
     * Set by both startActivity overrides and cleared by onResume once it has rerun the search.
     */
    private boolean returningFromActivity = false;
    ListenerHelper helper = null;
    private LinearLayout rootLayout;
    boolean searching = false;
    /**
     * Receives message 2 when an empty keyword clears the results, and message 4 with arg1 set to
     * the page when searchData finishes.
     */
    Handler handler = new SearchHandler(this);

    /**
     * For lineType 1, returns the subject, then the note with every <inputs ...</inputs> block
     * removed and then every remaining tag and newline stripped; for example a note "a<b>c</b>\nd"
     * becomes "acd". For other items, returns the title, or the catalog name for catId when the
     * title is empty. Each result ends with a newline.
     */
    private String buildItemText(NoticeInfo item) {
        StringBuffer sbuf = new StringBuffer();
        if (item.lineType == 1) {
            sbuf.append(item.subject).append("\n")
                    .append(item.note.replaceAll("<inputs.*?</inputs>", "").replaceAll("(<.*?>)|\n", ""))
                    .append("\n");

        } else {
            if (item.title.length() >= 1) {
                sbuf.append(item.title).append("\n");
            } else {
                sbuf.append(CalendarUtils.getCatalogName(this, item.catId)).append("\n");
            }
        }
        return sbuf.toString();
    }

    /**
     * Shared page buffer. searchData clears it at the start of each call, so it only ever holds
     * the latest page's matches.
     */
    ArrayList<NoticeInfo> items = new ArrayList<>();

    /**
     * Runs on a worker thread and is synchronized, so two searches never fill items at the same
     * time. It trims the keyword before each query and always ends by posting message 4, even when
     * the cursor is null.
     */
    final synchronized void searchData(Context context, String keyword, int page) {
        searching = true;
        NoticeDao noticeDao = NoticeDao.getInstance(context);

        Cursor c;
        items.clear();
        // System calendar events are added only once, on page 1, so later pages carry cursor rows
        // alone. Notes-only mode leaves them out entirely.
        if (page == 1 && !searchNotes) {
            //搜索系统事件
            for (SystemEvent topic : CalendarRefresher.getInstance(getApplicationContext()).search(keyword.trim())) {
                SystemNoticeInfo ntcInfo = CalendarUtils.toNoticeInfo(topic, context);
                items.add(ntcInfo);
            }
        }
        // Notes-only mode queries type 1 and tasks-only mode queries type 3. If both flags are
        // set, notes win. With neither flag set, all types are searched.
        if (searchNotes) {
            c = noticeDao.searchByType(1, keyword.trim(), page);
        } else if (searchTasks) {
            c = noticeDao.searchByType(3, keyword.trim(), page);
        } else {
            c = noticeDao.searchAll(keyword.trim(), page);
        }

        ApplicationManager manager = (ApplicationManager) context.getApplicationContext();
        boolean isNeedSelfLogin = ApplicationManager.getInstance().getLoginState().isNeedSelfLogin();
        // items of type 1 are left out while self login is needed and the app is locked
        boolean hideType1 = isNeedSelfLogin && manager.isLocked;
        if (c != null) {
            int c_count = c.getCount();
            if (c.moveToFirst()) {
                NoticeInfo ntcInfo = null;
                do {
                    // Column 5 holds the item type. Inside a do-while, continue jumps to the
                    // moveToNext condition, so a skipped row still advances the cursor.
                    int type = c.getInt(5);
                    if (hideType1 && type == 1) {
                        continue;
                    }
                    int groupID = c.getInt(8);
                    // The item object is built from the type and the column 8 value, and the
                    // previously built item is passed along as well.
                    ntcInfo = DataItemHelper.createItem(type, groupID, ntcInfo);
                    ntcInfo.id = c.getInt(0);
                    ntcInfo.sid = c.getString(1);
                    ntcInfo.flag = c.getInt(2);
                    ntcInfo.isSyn = c.getInt(3);
                    ntcInfo.lineType = c.getInt(5);
                    ntcInfo.title = c.getString(6);
                    ntcInfo.note = c.getString(6);
                    ntcInfo.subject = c.getString(7);
                    ntcInfo.catId = c.getInt(8);
                    // An empty title falls back to the catalog name of catId, which is read from
                    // column 8.
                    ntcInfo.title = TextUtils.isEmpty(ntcInfo.title) ? CalendarUtils.getCatalogName(context, ntcInfo.catId) : ntcInfo.title;
                    ntcInfo.isRing = c.getInt(9);
                    ntcInfo.startYear = c.getInt(11);
                    ntcInfo.startMonth = c.getInt(12);
                    ntcInfo.startDay = c.getInt(13);
                    ntcInfo.startHour = c.getInt(14);
                    ntcInfo.startMinute = c.getInt(15);
                    ntcInfo.calendarType = c.getInt(16);
                    ntcInfo.cycle = c.getInt(23);
                    ntcInfo.cycleWeek = c.getInt(24);
                    ntcInfo.data = c.getString(25);
                    DataItemHelper.loadExtras(context, ntcInfo);
                    items.add(ntcInfo);

                } while (c.moveToNext());
            }
            this.page = page;
            // hasMore uses the cursor's raw row count, taken before hidden type 1 rows are
            // skipped. For example, 20 rows with 3 of them hidden still sets hasMore to true,
            // while 19 rows sets it to false.
            hasMore = (c_count >= 20) ? true : false;
            c.close();
        } else {
            hasMore = false;
        }
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.arg1 = page;
        handler.sendMessage(msg);
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
        setThemeBackground(rootLayout);
        searchButton = (Button) findViewById(R.id.button1);
        searchButton.setOnClickListener(this);
        searchListView = (ListView) findViewById(R.id.lv_searchAllData);
        // Footer row used to show that more results are loading. It is created once and reused.
        footerView = new LoadingViewBottom(getApplicationContext());
        searchListView.setOnItemClickListener(new SearchItemClickListener(this));
        searchListView.setOnItemLongClickListener(new SearchItemLongClickListener(this));
        searchListView.setOnScrollListener(new SearchScrollListener(this));
        searchInput = (EditText) findViewById(R.id.editText1);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        helper = new ListenerHelper(this, new SearchListenerCallback(this));
        searchInput.requestFocus();
        adapter = new SearchResultAdapter(results, this, null, null, ImageLoader.getInstance(this), null);
        // Adding the footer before setAdapter makes the ListView wrap the adapter, so the footer
        // can be added and removed later. Removing it right away means the list starts with no
        // loading row.
        searchListView.addFooterView(footerView);
        searchListView.setAdapter(adapter);
        searchListView.removeFooterView(footerView);
    }

    public void search(String key) {
        if (key.equals("")) {
            results.clear();
            hasMore = false;
            page = 1;
            handler.sendEmptyMessage(2);
        } else {
            // A non-empty keyword is searched off the main thread, and results come back through
            // handler.
            Thread th = new Thread(new SearchRunnable(this, key));
            th.start();
        }

    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void hideKeyboardOnExit() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.hideKeyboardOnExit();
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == this.searchButton) {
            // The search button closes the screen; it does not start a search.
            this.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new NoteHelper(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        searchNotes = getIntent().getBooleanExtra("isSearchNote", false);
        searchTasks = getIntent().getBooleanExtra("isSearchTask", false);
        extras = getIntent().getExtras();
        setContentView(R.layout.searchalldata_activity);
        initViews();
        shareHelper = new ShareHelper(SearchAllDataActivity.this);
        skipNextResume = true;
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        helper.unregister();
        String keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // When the screen closes with a non-empty trimmed keyword, that keyword is handed to
            // SearchKeywordThread on its own thread.
            new SearchKeywordThread(this, keyword).start();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only extras is refreshed here. The notes and tasks flags keep the values they got in
        // onCreate.
        extras = intent.getExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation is skipped. Later resumes search again only if another
        // activity was started from here in the meantime.
        if (!skipNextResume) {
            if (returningFromActivity) {
                returningFromActivity = false;
                search(keywordBuffer.toString());
            }
        } else {
            skipNextResume = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        returningFromActivity = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        returningFromActivity = true;
    }

}
