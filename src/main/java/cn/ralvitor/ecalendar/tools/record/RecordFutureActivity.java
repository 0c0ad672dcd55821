/*
 * Shows a record list filtered by a category id taken from the launching intent, with -2 when the
 * extra is absent, and keeps it current through EventBus, registering in onCreate and
 * unregistering in onDestroy. Tapping the title opens NoteBookGroupActivity to pick another
 * category, and its result updates the id, the title and the list. DataRefreshEvent posts set a
 * needsRefresh flag, and the list refreshes at once while resumed or otherwise in onResume. A
 * RecordChangeEvent for the shown category re-reads the title, and type 2 also resets the category
 * to -2.
 */
package cn.ralvitor.ecalendar.tools.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CategoryUtils;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookGroupActivity;
import de.greenrobot.event.EventBus;

public class RecordFutureActivity extends EFragmentActivity implements View.OnClickListener
{
    /**
     * Called with true after a reload for the matching user (request 10000) or after the gesture
     * password flow returns OK (request 10020).
     */
    public interface ReloadListener
    {
        void onReload(boolean refresh);
    }

    private RecordFutureActivity.ReloadListener reloadListener;
    private RecordListManager recordList = null;
    private SettingsManager settingsManager;
    private LinearLayout listArea = null;
    private RelativeLayout rootLayout;
    private Button backButton;
    private TextView titleView;
    /**
     * -2 is the default both here and for a missing "catid" extra, and RecordChangeEvent type 2
     * resets to it.
     */
    private int categoryId = -2;
    private MainActivity.ListCallback eventListener;
    private String labelText = "";
    protected ApplicationManager appManager = null;
    /**
     * needsRefresh records a pending list refresh. isResumed is true only between onResume and
     * onPause, and it decides whether an event refreshes now or waits.
     */
    private boolean needsRefresh = false;
    private boolean isResumed = false;

    private void initViews()
    {
        settingsManager = SettingsManager.getInstance(getApplicationContext());
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(labelText);
        titleView.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.button1);
        backButton.setOnClickListener(this);
        // The manager is built with the category read in onCreate, so initViews must run after
        // that, and its view is then added to listArea.
        recordList = new RecordListManager(this,true,categoryId);
        recordList.setCallback(eventListener);
        listArea = (LinearLayout) findViewById(R.id.ll_listArea);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        listArea.addView(recordList.getView(),params);
        applyTheme(rootLayout);
    }

    /**
     * True when category is 3, when category is 5 unless subType is 5001, or when subType is 8001
     * in any category. For example, category 5 with subType 5001 gives false, and category 7 with
     * subType 8001 gives true.
     */
    public boolean isRefreshEvent(DataRefreshEvent event)
    {
        int category = event.category;
        return category == 3
                || (category == 5 && event.subType != 5001)
                || event.subType == 8001;
    }

    /**
     * Type 0 is filtered by the same rule as isRefreshEvent. Types 1, 3 and 7 to 10 refresh
     * without a condition, and every other type returns without refreshing.
     */
    public void dispatchEvent(DataRefreshEvent event)
    {
        int type = event.type;
        if (type != 0) {
            if (type != 1 && type != 3) {
                switch (type) {
                case 7:
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    return;
                }
            }
            recordList.refresh("");
        } else {
            int category = event.category;
            if (category == 3 || (category == 5 && event.subType != 5001) || event.subType == 8001) {
                recordList.refresh("");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent)
    {
        CalendarUtils.log("requestCode:" + requestCode + "----resultCode:" + resultCode);
        // Cancelled or failed results skip all handling below.
        if (resultCode == RESULT_OK) {
            // 105 is the category picker started from onClick; a null intent leaves the category
            // and title unchanged.
            if (requestCode == 105) {
                if (intent != null) {
                    categoryId = intent.getIntExtra("catid", -2);
                    CalendarUtils.log("catid:" + categoryId);
                    labelText = intent.getStringExtra("labelName");
                    titleView.setText(labelText);
                    if (recordList != null) {
                        recordList.setCategory(categoryId);
                    }
                }
            } else if (10000 == requestCode) {
                // The reload only happens when the returned uid is non-empty and equals the synced
                // user id.
                String uid = intent.getStringExtra("uid");
                String currentUid = SyncManager.getInstance(ApplicationManager.appContext).getUserId();
                if (!TextUtils.isEmpty(uid) && uid.equals(currentUid)) {
                    ApplicationManager.getInstance().getDataLoader().reload();
                    if (reloadListener != null) {
                        reloadListener.onReload(true);
                    }
                }
            } else if (10010 == requestCode) {
                // 10010 chains into gesture password creation, whose OK result comes back as
                // 10020.
                Intent crateIntent = new Intent(this,CreateGesturePasswordActivity.class);
                startActivityForResult(crateIntent,10020);
            } else if (10020 == requestCode) {
                settingsManager.setPassword("");
                appManager.needsReload = false;
                if (reloadListener != null) {
                    reloadListener.onReload(true);
                }
            }
        }
        super.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton) {
            finish();
        } else if (v == titleView) {
            Intent intent = new Intent(this,NoteBookGroupActivity.class);
            intent.putExtra("type","TASK");
            startActivityForResult(intent,105);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appManager = ApplicationManager.getInstance();
        categoryId = getIntent().getIntExtra("catid", -2); //分类id
        labelText = CategoryUtils.getCategoryName(ApplicationManager.appContext, categoryId, false);

        setContentView(R.layout.activty_future_record);

        initViews();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        if(recordList != null) {
            recordList.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(DataRefreshEvent event)
    {
        CalendarUtils.log(RecordFutureActivity.class.getName() + "---onEvent--接受消息:" + event.type);
        String name = RecordFutureActivity.class.getName();
        // Events posted by this activity itself are ignored and also clear any pending refresh.
        if (event.sender.equals(name)) {
            needsRefresh = false;
            return;
        }
        if (event.type == 0) {
            needsRefresh = isRefreshEvent(event);
        } else if (event.type == 1 || event.type == 3 || (event.type >= 7 && event.type <= 10)) {
            needsRefresh = true;
        }
        // While paused, only the flag is kept, and onResume refreshes once. Each type 0 event
        // overwrites the flag; another type sets it only when dispatchEvent would refresh.
        if (isResumed && needsRefresh) {
            dispatchEvent((event));
            needsRefresh = false;
        }
    }

    @Override
    public void onPause()
    {
        isResumed = false;
        if (recordList != null) {
            recordList.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set after super.onResume so later events refresh directly instead of being deferred.
        isResumed = true;
        if (recordList != null) {
            recordList.resume();
        }

        // Catches up with one refresh however many events arrived while paused.
        if (needsRefresh) {
            recordList.refresh("");
            needsRefresh = false;
        }
    }

    public void onEvent(RecordChangeEvent event)
    {
        // Only changes to the category on screen matter. Type 2 drops back to -2 and resets the
        // list, while other types only re-read the name.
        if (event != null && event.catId == categoryId) {
            if (event.type == 2) {
                categoryId = -2;
                if (recordList != null) {
                    recordList.setCategory(categoryId);
                }
            }
            labelText = CategoryUtils.getCategoryName(this, categoryId, false);
            titleView.setText(labelText);
        }
    }
}
