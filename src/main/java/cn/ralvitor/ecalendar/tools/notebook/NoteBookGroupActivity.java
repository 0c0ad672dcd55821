/*
 * Lists the note groups and, when the "choose" extra is set, serves as a picker with its own
 * title. onCreate reads the extras, registers with SyncDataStore as an Observer, sets up the views
 * and an ad, and starts a LoadGroupsThread; GroupAdapter renders the shared groups list. The add
 * button opens NoteAddGroupActivity under request code 2, and an OK result for code 1 or 2 reloads
 * the list. Sync notices arriving through update are passed to a new SyncUpdateThread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BaseListAdapter;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ReminderHelper;
import cn.ralvitor.ecalendar.sync.SyncDataStore;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 分类的主显示界面
 */
public class NoteBookGroupActivity extends EFragmentActivity implements Observer, View.OnClickListener {

    Activity activity;
    ListView listView;
    GroupAdapter adapter = null;
    /**
     * Backing list of GroupAdapter, which indexes it directly by position.
     */
    ArrayList<EcalendarNoteBookGroupBean> groups = new ArrayList<>();
    Bitmap bitmap = null;
    /**
     * From the "isAdd" extra; getView uses it to set the last row that gets only the folder icon
     * and no action button: row 0 when true, row 1 when false.
     */
    boolean isAddMode = false;
    /**
     * Falls back to "NOTE" when the "type" extra is missing or empty.
     */
    String noteType = "NOTE";
    ConfirmDialog progressDialog = null;
    private SyncDataStore syncManager;
    private Button addButton;
    private AdManager adManager;
    /**
     * true,用于选择分类
     */
    private boolean isChooseMode = false;
    private Button backButton;
    Handler handler = new GroupListHandler(this);

    /**
     * Sets the choose-mode title from isChooseMode, so onCreate reads that extra first; item taps
     * go to GroupItemClickListener.
     */
    private void initViews() {
        adManager = AdManager.getInstance(getApplicationContext());
        backButton = (Button) findViewById(R.id.Button_back);
        addButton = (Button) findViewById(R.id.Button_add);
        listView = (ListView) findViewById(R.id.listView);
        TextView tv = (TextView) findViewById(R.id.textView_date);

        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        if (isChooseMode) {
            tv.setText(getResources().getString(R.string.choose_book));
        }

        listView.setOnItemClickListener(new GroupItemClickListener(this));
    }

    /**
     * An OK result from the add screen (code 2) calls ReminderHelper.notifyAlarmCreated before
     * reloading; code 1 only reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadGroups(getApplicationContext());
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            ReminderHelper.notifyAlarmCreated(this);
            loadGroups(getApplicationContext());
        }
    }

    /**
     * The buttons are matched by reference against the fields set in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == addButton) {
            Intent intent = new Intent(NoteBookGroupActivity.this, NoteAddGroupActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * The order matters: the extras are read before initViews uses isChooseMode, and initViews
     * creates adManager before initAd is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notebookgroup);
        activity = this;
        noteType = getIntent().getStringExtra("type");
        isChooseMode = getIntent().getBooleanExtra("choose", false);
        if (TextUtils.isEmpty(noteType)) {
            noteType = "NOTE";
        }

        isAddMode = getIntent().getBooleanExtra("isAdd", false);
        syncManager = SyncDataStore.getInstance(NoteBookGroupActivity.this);
        // Paired with deleteObserver in onDestroy.
        syncManager.addObserver(this);

        applyTheme((RelativeLayout) findViewById(R.id.rl_root));
        initViews();

        //显示广告
        PeacockManager peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.PEACOCK_APP_ID);
        adManager.initAd(peacockManager, 1);

        loadGroups(getApplicationContext());

    }

    /**
     * Unregisters from SyncDataStore, then recycles the bitmap if one is held and not yet
     * recycled, and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncManager.deleteObserver(this);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Child views of one row, stored as the row's tag so a recycled row skips the findViewById
     * calls.
     */
    class GroupViewHolder {
        TextView countView;
        TextView titleView;
        ETNetworkImageView photoView;
        ETNetworkImageView coverView;
        ImageView checkView;
    }

    /**
     * Adapter over the enclosing activity's groups list; getItemId returns the position rather
     * than the group's id.
     */
    class GroupAdapter extends BaseListAdapter {
        Activity activity;
        GroupViewHolder viewHolder;
        private int position;

        public GroupAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows whose group id is -2, and all rows up to the cut-off (0 in add mode, 1 otherwise),
         * get the plain folder icon with no cover. Later rows show their image under the cover
         * view, or the folder when the image is empty. Example: with isAddMode false, rows 0 and 1
         * are plain and row 2 can show a picture.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = activity.getLayoutInflater().inflate(R.layout.notebookgroup_item, null);

                viewHolder = new NoteBookGroupActivity.GroupViewHolder();
                viewHolder.countView = (TextView) view.findViewById(R.id.textView5);
                viewHolder.titleView = (TextView) view.findViewById(R.id.textView4);
                viewHolder.photoView = (ETNetworkImageView) view.findViewById(R.id.imageView3);
                viewHolder.coverView = (ETNetworkImageView) view.findViewById(R.id.imageView4);
                viewHolder.checkView = (ImageView) view.findViewById(R.id.imageView1);

                view.setTag(viewHolder);
            } else {
                viewHolder = (NoteBookGroupActivity.GroupViewHolder) view.getTag();
            }

            EcalendarNoteBookGroupBean bean = groups.get(position);
            final int add = isAddMode ? 0 : 1;
            if (bean != null) {
                if (bean.id == -2) {
                    viewHolder.coverView.setVisibility(View.GONE);
                    viewHolder.photoView.setImageResource(R.drawable.folder_normal);
                } else if (position > add) {
                    if (TextUtils.isEmpty(bean.image)) {
                        viewHolder.coverView.setVisibility(View.GONE);
                        viewHolder.photoView.setImageResource(R.drawable.folder_normal);
                    } else {
                        viewHolder.coverView.setVisibility(View.VISIBLE);
                        viewHolder.photoView.loadImage(bean.image,-1);
                    }

                } else {
                    viewHolder.coverView.setVisibility(View.GONE);
                    viewHolder.photoView.setImageResource(R.drawable.folder_normal);
                }
            }

            if (bean != null && position < groups.size()) {
                // A count of -1 hides the label, 0 shows the empty-group text, and any other value
                // shows the number followed by a suffix string.
                if (bean.noteCount == -1) {
                    viewHolder.countView.setVisibility(View.GONE);
                } else {
                    viewHolder.countView.setVisibility(View.VISIBLE);
                    if (bean.noteCount == 0) {
                        viewHolder.countView.setText(activity.getResources().getString(R.string.group_no_data));
                    } else {
                        String count = String.valueOf(bean.noteCount) + activity.getResources().getString(R.string.tiao);
                        viewHolder.countView.setText(count);
                    }
                }
                viewHolder.titleView.setText(bean.labelName);
                if (position > add) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    // The row position is kept as a string tag on the action button, and a fresh
                    // ItemActionClickListener is attached on every bind.
                    viewHolder.checkView.setTag("" + position);
                    viewHolder.checkView.setOnClickListener(new ItemActionClickListener(this));
                } else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }

                // 默认分类不显示删除和编辑按钮
                if (bean.id == -32) {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    /**
     * Runs on the thread that called notifyObservers, and each notice is handed to its own
     * SyncUpdateThread together with the data it carried.
     */
    @Override
    public void update(Observable observable, Object data) {
        Thread gt = new SyncUpdateThread(this, data);
        gt.start();

    }

    /**
     * Each call starts a separate LoadGroupsThread; it is called from onCreate and
     * onActivityResult.
     */
    private void loadGroups(Context context) {
        Thread gt = new LoadGroupsThread(this, context);
        gt.start();
    }
}
