/*
 * Lists records that have not been synced, loading them in pages on a background thread and
 * delivering each page to uiHandler as a message. loadPageAsync starts a DataLoadTask,
 * queryNotSyncData reads one page from EventDbManager into beans and posts the list, and the
 * handler and list listeners work on dataList through RecordAdapter. Starting any other activity
 * from here marks the list for a reload from page 1 on the next onResume.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BeanFactory;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NotSyncManager;
import cn.ralvitor.ecalendar.tools.record.RecordAdapter;

import java.util.ArrayList;

public class ShowNotSyncDataActivity extends EFragmentActivity {
    ListView listView;
    private LinearLayout rootLayout;
    View footerView = null;
    /**
     * Last page read by queryNotSyncData; it is set only when the cursor was not null.
     */
    int page = 1;
    /**
     * True when the last query returned 20 or more rows, false for fewer rows or a null cursor.
     */
    boolean hasMore = false;
    int loadCount = 0;
    int lastCount = 0;
    public final int typeLimit = 3;
    public final int typeStart = 1;
    /**
     * Set by both startActivity overrides; while true, every onResume reloads from page 1.
     */
    boolean needReload = false;
    int resultCountBefore = 0;
    int resumeIndex = 0;
    ArrayList<EcalendarTableDataBean> dataList = new ArrayList<EcalendarTableDataBean>();
    RecordAdapter adapter = null;
    private StringBuffer textBuffer = new StringBuffer();
    NotSyncManager manager;
    int lineType = -1;
    int lineTypeTemp = -1;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownotsyncdata_activity);
        Intent intent = getIntent();
        // Both values are read from the launch intent and default to -1, and they are passed as
        // the first two arguments of loadPageAsync.
        lineType = intent.getIntExtra("lineType", -1);
        lineTypeTemp = intent.getIntExtra("lineTypeTemp", -1);
        manager = new NotSyncManager(this);
        initViews();
        loadPageAsync(lineType, lineTypeTemp, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            loadPageAsync(lineType, lineTypeTemp, 1);
        }
    }


    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        needReload = true;
        // Records how many rows were shown before leaving, and resets resumeIndex, so a later
        // reload can be compared with the earlier list.
        resultCountBefore = dataList.size();
        resumeIndex = 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        needReload = true;
        resultCountBefore = dataList.size();
        resumeIndex = 0;
    }

    private void initViews() {
        rootLayout = findViewById(R.id.linearLayout_root);
        applyTheme(rootLayout);
        listView = findViewById(R.id.lv_searchAllData);
        footerView = new LoadingViewBottom(this);
        listView.setOnItemClickListener(new DataItemClickListener(this));
        listView.setOnItemLongClickListener(new DataItemLongClickListener(this));
        listView.setOnScrollListener(new DataScrollListener(this));
        adapter = new RecordAdapter(listView, dataList, ShowNotSyncDataActivity.this, null);
        // Adding a footer before setAdapter makes the list wrap the adapter so that it can carry a
        // footer later. Removing it right after keeps the loading row hidden for now.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
    }

    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    /**
     * Synchronized, so concurrent loader threads read one page at a time. It always posts a
     * message with what=4, the built list (empty if the cursor is null or every row was skipped)
     * and the page number in arg1.
     */
    final synchronized void queryNotSyncData(Context context, int userid, int type, int page) {
        loading=true;
        EventDbManager eventDbOpenHelper= EventDbManager.getInstance(context);
        Cursor cursor = null;
        ArrayList<EcalendarTableDataBean> mlist= new ArrayList<EcalendarTableDataBean>();
        cursor = eventDbOpenHelper.queryNotSynced(userid, type, page);
        Message msg=null;
        if(cursor!=null){
            int count = cursor.getCount();
            ApplicationManager mApp= (ApplicationManager)context.getApplicationContext();
            // Hiding applies only when the setting is on and the application's needsReload flag is
            // also true.
            boolean shouldHideSystemData= ApplicationManager.getInstance().getSettings().isHideEnabled();
            if(shouldHideSystemData){
                shouldHideSystemData= mApp.needsReload;
            }
            if(cursor.moveToFirst()){
                do {
                    int eventType= cursor.getInt(5);
                    int catId = cursor.getInt(8);
                    // With hiding in effect and userid 1, every row is skipped, though count and
                    // hasMore still reflect the raw cursor.
                    if(!(shouldHideSystemData&&userid==1)){
                        EcalendarTableDataBean item= BeanFactory.createBean(eventType, catId);
                        item.id = cursor.getInt(0);
                        item.sid= cursor.getString(1);
                        item.flag = cursor.getInt(2);
                        item.isSyn = cursor.getInt(3);
                        item.lineType= cursor.getInt(5);
                        item.title= cursor.getString(6);
                        item.sourceTitle = cursor.getString(6);
                        item.note= cursor.getString(7);
                        item.catId = cursor.getInt(8);
                        // An empty title falls back to the category name for catId, while
                        // sourceTitle keeps the raw column value.
                        item.title = TextUtils.isEmpty(item.title) ? CalendarUtils.getCategoryName(context, item.catId) : item.title;
                        item.isRing= cursor.getInt(9);
                        item.isNormal = cursor.getInt(11);
                        item.syear= cursor.getInt(12);
                        item.smonth= cursor.getInt(13);
                        item.sdate= cursor.getInt(14);
                        item.shour= cursor.getInt(15);
                        item.sminute= cursor.getInt(16);
                        item.cycle= cursor.getInt(23);
                        item.cycleWeek= cursor.getInt(24);
                        item.data= cursor.getString(25);

                        // lineType 4 rows get view type 0 and all other types get 1.
                        if(item.lineType==4){
                            item.needShowViewType=0;
                        }else{
                            item.needShowViewType=1;
                        }
                        item.convert2DataBean(item.data);
                        item.dataFromWhere = 1;
                        mlist.add(item);
                    }
                } while (cursor.moveToNext());
            }
            this.page = page;
            // A page of 20 or more rows means another page may follow, e.g. 20 gives true and 19
            // gives false.
            hasMore = (count<20)?false:true;
            cursor.close();
        }else {
            hasMore = false;
        }
        loading=false;
        // Sent through uiHandler so the list is handed to ShowDataHandler rather than used on the
        // worker thread.
        msg= uiHandler.obtainMessage();
        msg.what=4;
        msg.obj=mlist;
        msg.arg1=page;
        uiHandler.sendMessage(msg);
    }

    final void loadPageAsync(final int userId, final int lineType, final int page) {
        // Runs DataLoadTask on a new plain thread for each call, with no pooling or cancelling of
        // earlier loads.
        new Thread(new DataLoadTask(this, userId, lineType, page)).start();
    }

    Handler uiHandler = new ShowDataHandler(this);
}
