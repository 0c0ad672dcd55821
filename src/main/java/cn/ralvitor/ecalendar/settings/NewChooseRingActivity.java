/*
 * Lets the user pick a ring from two lists, system rings read from the internal media store and
 * audio files from external storage, shown as the two pages of a ViewPager with matching tab
 * buttons. onCreate reads the intent extras, builds the views and asks for storage permission. The
 * permission callback fills the system list and posts to the main-thread handler, which binds both
 * adapters and loads the local list. Row taps and per-row play buttons share one MediaPlayer for
 * previews. On finish, isSystemTab picks the page and systemSelected or localSelected picks the
 * row whose path saveSelection stores; index 0 of either list is the default entry with an empty
 * path.
 */
package cn.ralvitor.ecalendar.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewChooseRingActivity extends EFragmentActivity implements
        View.OnClickListener {
    /**
     * Both lists are created in code in initViews rather than inflated, and TabPagerAdapter
     * attaches them as page 0 and page 1.
     */
    ListView systemMusicList, localMusicList;
    /**
     * Each loader adds the default entry first, so a real file never sits at index 0, and
     * RingAdapter hides the size text there.
     */
    List<RingItem> systemRingList = new ArrayList<RingItem>(), localRingList = new ArrayList<RingItem>();
    RingAdapter systemAdapter;
    RingAdapter localAdapter;
    MediaPlayer player;
    ProgressDialog progressDialog;
    SettingsManager settingsPrefs;
    AlarmHelper alarmPrefs;
    private RingItem tempRing = null;
    /**
     * Chooses which page's selection the finish button saves; readIntentExtras seeds it from the
     * incoming path and switchTab updates it on every page change.
     */
    boolean isSystemTab = true;
    /**
     * Row positions into systemRingList and localRingList. Starting at 0 means the default entry
     * is chosen unless matchSelected finds the incoming file while a list is scanned.
     */
    int systemSelected = 0;
    int localSelected = 0;
    private BroadcastReceiver sdcardReceiver;
    private ViewPager viewPager;
    private LinearLayout[] tabButtons = new LinearLayout[2];
    private TextView[] tabTitles = new TextView[2];
    private ImageView[] tabIcons = new ImageView[2];
    private TextView selectedTitle;
    private ImageView selectedIcon;
    private LinearLayout rootLayout;
    private Button finishButton;
    private Button backButton;
    /**
     * Set by playPreview and cleared by the completion listener or when a tap stops playback; row
     * handlers check it together with player.isPlaying().
     */
    boolean isPlayingPreview = false;
    private int themeColor;
    /**
     * Bare file name of the incoming path, compared by matchSelected with each scanned file name;
     * e.g. "/storage/emulated/0/Ring/a.mp3" gives "a.mp3".
     */
    private String selectedFileName = "";
    /**
     * Stays true until the first scanned file whose name equals selectedFileName, so only one list
     * gets the preselection; readIntentExtras turns it off when the path is empty or the file does
     * not exist.
     */
    private boolean pendingSelection = true;
    /**
     * Names the screen that opened this one; saveSelection writes only for the two names it
     * checks.
     */
    private String comeFrom;
    /**
     * Message code the handler treats as no external storage, binding a local list that holds only
     * the default entry.
     */
    private final int emptyMessageCode = 0x000a;

    /**
     * Builds the tabs, both lists and the shared MediaPlayer. It must run after readIntentExtras,
     * because it opens the page chosen by isSystemTab; the list adapters are bound later by the
     * handler or the permission callback.
     */
    private void initViews() {
        this.progressDialog = new ProgressDialog(this);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_newChoose_root);
        this.applyTheme(rootLayout);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        tabButtons[0] = (LinearLayout) findViewById(R.id.button1);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1] = (LinearLayout) findViewById(R.id.button2);
        tabButtons[1].setOnClickListener(this);
        tabTitles[0] = (TextView) findViewById(R.id.tv_sys);
        tabTitles[1] = (TextView) findViewById(R.id.tv_local);
        tabIcons[0] = (ImageView) findViewById(R.id.iv_1);
        tabIcons[1] = (ImageView) findViewById(R.id.iv_2);
        this.backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        systemMusicList = new ListView(this);
        systemMusicList.setDivider(new ColorDrawable(0x1a000000));
        systemMusicList.setDividerHeight(1);
        systemMusicList.setVerticalScrollBarEnabled(false);
        systemMusicList.setCacheColorHint(Color.alpha(255));
        systemMusicList.setFadingEdgeLength(0);
        systemMusicList.setSelector(R.color.trans);
        localMusicList = new ListView(this);
        localMusicList.setDivider(new ColorDrawable(0x1a000000));
        localMusicList.setDividerHeight(1);
        localMusicList.setVerticalScrollBarEnabled(false);
        localMusicList.setCacheColorHint(Color.alpha(255));
        localMusicList.setFadingEdgeLength(0);
        localMusicList.setSelector(R.color.trans);
        this.finishButton = (Button) findViewById(R.id.btn_selectMusic_finish);
        this.finishButton.setOnClickListener(this);
        systemMusicList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Re-tapping the selected row does nothing. On a new row, a running
                        // preview is only stopped; the new row's preview starts only if nothing
                        // was playing.
                        if (systemSelected != position) {
                            systemSelected = position;
                            ((RingAdapter) parent.getAdapter())
                                    .notifyDataSetChanged();
                            // 试听效果设置
                            if (player.isPlaying() || isPlayingPreview) {
                                player.stop();
                                isPlayingPreview = false;
                            } else {
                                playPreview(systemRingList.get(systemSelected).path);
                            }
                        }
                    }

                });

        localMusicList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Same rule as the system list, applied to localSelected and
                        // localRingList.
                        if (localSelected != position) {
                            localSelected = position;
                            ((RingAdapter) parent.getAdapter())
                                    .notifyDataSetChanged();
                            if (player.isPlaying() || isPlayingPreview) {
                                player.stop();
                                isPlayingPreview = false;
                            } else {
                                playPreview(localRingList.get(localSelected).path);
                            }
                        }
                    }

                });

        // One player serves every preview. It is created after the listeners that use it, which
        // works because those only fire on taps after onCreate returns.
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Refreshing both lists redraws their icons and checkboxes once playback ends.
                isPlayingPreview = false;
                ((RingAdapter) systemMusicList.getAdapter())
                        .notifyDataSetChanged();
                ((RingAdapter) localMusicList.getAdapter())
                        .notifyDataSetChanged();
            }
        });

        // Highlights the starting tab before the pager is set up. Afterwards onPageSelected calls
        // switchTab for swipes and for tab-button taps alike, since those taps only move the
        // pager.
        switchTab(isSystemTab ? 0 : 1);

        // The adapter only supplies the two prebuilt lists; setCurrentItem opens the page matching
        // isSystemTab, e.g. page 1 when the incoming path was on external storage.
        TabPagerAdapter adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(isSystemTab ? 0 : 1);
        viewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int p) {
                        switchTab(p);
                    }
                });
    }

    /**
     * Reads selectedPath and activityComeFrom, treating a missing extra as an empty string. An
     * empty path or a missing file turns pendingSelection off; otherwise the path picks the
     * starting tab and supplies the file name to match.
     */
    private void readIntentExtras() {
        String selectedPath = "";

        if (this.getIntent().getStringExtra("selectedPath") == null)
            selectedPath = "";
        else
            selectedPath = this.getIntent().getStringExtra("selectedPath");

        if (this.getIntent().getStringExtra("activityComeFrom") == null)
            comeFrom = "";
        else
            comeFrom = this.getIntent().getStringExtra("activityComeFrom");

        if (selectedPath.equals("")) {
            pendingSelection = false;
        } else {
            File f = new File(selectedPath);
            if (!f.exists()) {
                pendingSelection = false;
            } else {
                // Any path containing "/sdcard" or "/storage" opens the local tab, e.g.
                // "/storage/emulated/0/Music/a.mp3" gives local and "a.mp3", while
                // "/system/media/audio/ringtones/b.ogg" opens the system tab.
                isSystemTab = !(selectedPath.contains("/sdcard") || selectedPath
                        .contains("/storage"));
                selectedFileName = selectedPath.substring(
                        selectedPath.lastIndexOf("/") + 1,
                        selectedPath.length());
            }
        }
    }

    /**
     * Tab buttons only move the pager and leave switchTab to onPageSelected; back goes through
     * exitActivity; the finish button saves the visible page's selection and closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v == this.tabButtons[0]) {
            viewPager.setCurrentItem(0);
        } else if (v == this.tabButtons[1]) {
            viewPager.setCurrentItem(1);
        }

        if (v == backButton) {
            exitActivity();
        }

        // Only the list of the visible page counts, whatever is selected on the other page.
        if (v.getId() == R.id.btn_selectMusic_finish) {
            String selectedPath = "", selectedTitle = "";
            if (this.isSystemTab) {
                // Index 0 is the default entry, saved as an empty path and an empty title.
                if (this.systemSelected == 0) {
                    selectedPath = "";
                    saveSelection("", "");
                    finish();
                } else {
                    RingItem selectedRingItem = systemRingList
                            .get(systemSelected);
                    selectedPath = selectedRingItem.path;
                    File musicFile = new File(selectedPath);
                    // The file is checked again, since it may have gone since the scan; a missing
                    // file shows a toast and is saved as empty, the same as the default.
                    if (musicFile.exists()) {
                        selectedPath = musicFile.getAbsolutePath();
                        selectedTitle = selectedRingItem.title;
                    } else {
                        CalendarUtils.showToast(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.musicPathError));
                        selectedPath = "";
                        selectedTitle = "";
                    }
                    saveSelection(selectedPath, selectedTitle);
                    finish();
                }
            } else {
                if (this.localSelected == 0) {
                    selectedPath = "";
                    saveSelection("", "");
                    finish();
                } else {
                    RingItem selectedRingItem = localRingList
                            .get(localSelected);
                    selectedPath = selectedRingItem.path;

                    File musicFile = new File(selectedPath);
                    if (musicFile.exists()) {
                        selectedPath = musicFile.getAbsolutePath();
                        selectedTitle = selectedRingItem.title;
                    } else {
                        CalendarUtils.showToast(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.musicPathError));
                        selectedPath = "";
                        selectedTitle = "";
                    }
                    saveSelection(selectedPath, selectedTitle);
                    finish();
                }
            }
        }
    }

    /**
     * The preference singletons and theme color are read before the views, readIntentExtras runs
     * before initViews, and initViews runs before the permission request, whose callback fills the
     * lists that initViews created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchoose_ring_activity);
        settingsPrefs = SettingsManager.getInstance(this);
        alarmPrefs = AlarmHelper.getInstance(this);
        themeColor = settingsPrefs.getThemeColor();
        readIntentExtras();
        initViews();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.getSysMusic));
        // The handler's message 0 dismisses this dialog once the permission is granted. When it
        // is refused, the dialog is dismissed after the system rings are bound.
        progressDialog.show();
        requestStoragePermission();
        // Reacts to an app-defined broadcast about storage changes by resetting the local
        // selection to the default entry and rescanning the local list.
        sdcardReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("cn.ralvitor.ecalendar.longshi_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_SDCARD_CHANGE"
                        .equals(action)) {
                    localSelected = 0;
                    localRingList.clear();
                    loadLocalRingData();
                    if (localAdapter != null) {
                        localAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter sdcardFilter = new IntentFilter(
                "cn.ralvitor.ecalendar.longshi_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_SDCARD_CHANGE");
        registerReceiver(sdcardReceiver, sdcardFilter);
    }

    /**
     * Releases the shared player when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /**
     * Stops a running preview when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        super.onPause();
    }

    /**
     * The receiver registered in onCreate is unregistered in this onExitPrepare hook, not in
     * onDestroy.
     */
    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();
        unregisterReceiver(sdcardReceiver);
    }

    /**
     * Serves the two prebuilt lists as pages 0 and 1; the identity check in isViewFromObject works
     * because instantiateItem returns the view itself.
     */
    class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Neither destroyItem overload detaches anything, so both lists stay in the pager and a
         * later instantiateItem may find its list already added.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView v;
            if (position == 0) {
                v = (ListView) systemMusicList;
            } else {
                v = (ListView) localMusicList;
            }
            // Adding a view that already has a parent throws, so on failure the list is removed
            // and added again.
            try {
                ((ViewPager) container).addView(v);
            } catch (Exception e) {
                ((ViewPager) container).removeView(v);
                ((ViewPager) container).addView(v);
            }

            return v;
        }
    }

    /**
     * One row: shown title, preformatted size text and file path. The default entry has empty size
     * and path.
     */
    public class RingItem {
        public String title;
        public String sizeText;
        public String path;

        public RingItem(String title, String fileName, String sizeText,
                        String path) {
            super();
            this.title = title;
            this.sizeText = sizeText;
            this.path = path;
        }

        public RingItem() {

        }
    }

    /**
     * Mode 0 binds to systemSelected and systemRingList, and any other mode binds to localSelected
     * and localRingList. Rows read these activity fields directly, so notifyDataSetChanged is
     * enough to move the check mark.
     */
    public class RingAdapter extends BaseAdapter {
        List<RingItem> mlist;
        int mode;
        int lastIndex = -1;

        public RingAdapter(List<RingItem> list, int mode) {
            mlist = list;
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mlist.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            ViewHolder holder;
            // Inflates only when no recycled row is given; otherwise the child views come from the
            // holder in the tag.
            if (arg1 == null) {
                holder = new ViewHolder();
                arg1 = getLayoutInflater().inflate(R.layout.choose_ring_item,
                        null);
                holder.icon = (ImageView) arg1.findViewById(R.id.icon_imageView1);
                holder.fileNameView = (TextView) arg1
                        .findViewById(R.id.filename_textview);
                holder.sizeView = (TextView) arg1.findViewById(R.id.textView1);
                holder.playButton = (Button) arg1.findViewById(R.id.btn_play);
                holder.checkBox = (CheckBox) arg1.findViewById(R.id.ckb_music);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }
            RingItem ri = mlist.get(arg0);
            holder.fileNameView.setText(ri.title);
            holder.sizeView.setText(ri.sizeText);

            // Row 0 is the default entry, which has no size.
            if (arg0 == 0) {
                holder.sizeView.setVisibility(View.GONE);
            } else {
                holder.sizeView.setVisibility(View.VISIBLE);
            }

            int lastSelected = lastIndex;

            // Stops any preview, selects this row, then plays its path. Paths starting with http
            // or ftp, in any case, show a toast instead, and the row still stays selected.
            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (player.isPlaying() || isPlayingPreview) {
                        player.stop();
                        isPlayingPreview = false;
                    }
                    RingItem ringItem;
                    if (mode == 0) {
                        systemSelected = arg0;
                        ringItem = systemRingList.get(arg0);
                    } else {
                        localSelected = arg0;
                        ringItem = localRingList.get(arg0);
                    }
                    if (ringItem.path.toLowerCase().startsWith("http")
                            || ringItem.path.toLowerCase().startsWith("ftp")
                            || ringItem.path.toLowerCase().startsWith("https")) {
                        CalendarUtils.showToast(NewChooseRingActivity.this,
                                getResources().getString(R.string.musicPathError));
                        notifyDataSetChanged();
                    } else {
                        playPreview(ringItem.path);
                        notifyDataSetChanged();
                    }
                }
            });
            // Checkbox and icon mirror the selection field for this adapter's mode; they are set
            // on every bind because rows are recycled.
            if (mode == 0) { // system
                if (systemSelected == arg0) {
                    holder.checkBox.setChecked(true);
                    holder.icon.setImageResource(R.drawable.ic_music_on);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.icon.setImageResource(R.drawable.ic_music_normal);
                }
            } else {
                if (localSelected == arg0) {
                    holder.checkBox.setChecked(true);
                    holder.icon.setImageResource(R.drawable.ic_music_on);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.icon.setImageResource(R.drawable.ic_music_normal);
                }
            }

            return arg1;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView fileNameView;
            public TextView sizeView;
            public Button playButton;
            public CheckBox checkBox;
        }
    }

    /**
     * Bound to the main looper, so adapter binding and dialog dismissal run on the UI thread
     * whichever thread sends the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent after the system list is loaded with permission granted: binds the system
                // list, rebuilds the local list from scratch and binds it, then closes the
                // progress dialog.
                case 0:
                    systemAdapter = new RingAdapter(systemRingList, 0);
                    systemMusicList.setAdapter(systemAdapter);
                    localRingList.clear();
                    loadLocalRingData();
                    localAdapter = new RingAdapter(localRingList, 1);
                    localMusicList.setAdapter(localAdapter);
                    progressDialog.dismiss();
                    break;
                // Sent by loadLocalRingData when storage is not mounted; the local list then holds
                // only the default entry.
                case emptyMessageCode:
                    // 无外部存储时只显示默认铃声
                    localAdapter = new RingAdapter(localRingList, 1);
                    localMusicList.setAdapter(localAdapter);
                    break;
            }
        }
    };

    /**
     * Appends the default entry, then every external audio file whose name ends in a known audio
     * suffix. Callers clear localRingList first, so the default stays at index 0.
     */
    public void loadLocalRingData() {
        tempRing = new RingItem(getResources().getString(
                R.string.useDefaultRing), getResources().getString(
                R.string.useDefaultRing), "", "");
        localRingList.add(tempRing);
        // Without mounted storage the scan is skipped and the handler binds the one-entry list.
        if (!isSdCardMounted()) {
            handler.sendEmptyMessage(emptyMessageCode);
            return;
        }
        ContentResolver mContentResolver = this.getContentResolver();
        // 查询外部存储的音频
        Cursor mLocalCursor = mContentResolver
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                        null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (mLocalCursor != null) {
            while (mLocalCursor.moveToNext()) {
                String path = mLocalCursor.getString(mLocalCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String displayName = mLocalCursor
                        .getString(mLocalCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long size = mLocalCursor.getLong(mLocalCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                tempRing = new RingItem();
                tempRing.path = path;

                String fileNameFormat = path.substring(path.lastIndexOf("/") + 1, path.length());
                String[] commonSuffix = getResources().getStringArray(
                        R.array.fileEndingAudio);
                // Files whose name lacks a suffix from R.array.fileEndingAudio are skipped before
                // anything else is filled in.
                if (!hasAudioSuffix(fileNameFormat, commonSuffix)) {
                    tempRing = null;
                    continue;
                }
                // The title is the file name without its extension, cut further at "[mqms" when
                // present, e.g. "song[mqms2].mp3" gives "song" and "tune.mp3" gives "tune".
                if (fileNameFormat.contains("[mqms")) {
                    tempRing.title = fileNameFormat.substring(0,
                            fileNameFormat.lastIndexOf(".")).substring(0,
                            fileNameFormat.lastIndexOf("[mqms"));
                } else {
                    tempRing.title = fileNameFormat.substring(0,
                            fileNameFormat.lastIndexOf("."));
                }

                // Under 1000 bytes the size is shown in bytes, under 1000 KiB in KiB with two
                // truncated decimals, otherwise in MiB. E.g. 500 gives "500B", 1000 gives "0.97K",
                // 1500 gives "1.46K" (476*100/1024 = 46), and 2000000 gives "1.90M".
                String sizeText = "0B";
                if ((size / 1000) < 1) {
                    sizeText = size + "B";
                } else if ((size / 1024) < 1000) {
                    sizeText = (size / 1024) + "." + String.format(Locale.US, "%02d", (size % 1024) * 100 / 1024)
                            + "K";
                } else {
                    sizeText = size / 1024 / 1024 + "." + String.format(Locale.US, "%02d", size % (1024 * 1024)
                            * 100 / (1024 * 1024)) + "M";
                }
                tempRing.sizeText = sizeText;

                // The list size before adding equals the index the new item takes, e.g. the first
                // file after the default entry is recorded as 1.
                matchSelected(fileNameFormat, localRingList.size(), 1);
                localRingList.add(tempRing);
            }
            mLocalCursor.close();
        }
    }

    /**
     * 从系统固化的媒体库读取系统铃声
     */
    public void loadInternalRings() {
        // Same scan for internal rings, excluding paths under /system/media/audio/ui. Callers
        // clear systemRingList first, so the default stays at index 0.
        tempRing = new RingItem(getResources().getString(
                R.string.useDefaultRing), getResources().getString(
                R.string.useDefaultRing), "", "");
        systemRingList.add(tempRing);
        String sortOrder = MediaStore.Audio.Media.DEFAULT_SORT_ORDER;
        // 扫描内部存储
        // 获得内部存储铃声的 基于 ContentProvider的查询URI
        Cursor mInnerCursor = getContentResolver()
                .query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null,
                        "_data not like '/system/media/audio/ui%'", null, sortOrder);

        // A null cursor leaves only the default entry.
        if (mInnerCursor != null) {
            mInnerCursor.moveToFirst(); // 游标移至第一条记录
            while (!mInnerCursor.isAfterLast()) { // 判断游标是否在 记录结尾
                String path = mInnerCursor.getString(mInnerCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String displayName = mInnerCursor
                        .getString(mInnerCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                long size = mInnerCursor.getLong(mInnerCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                tempRing = new RingItem();
                tempRing.path = path;
                String fileNameFormat = path.substring(path.lastIndexOf("/") + 1,
                        path.length());
                String[] commonSuffix = getResources().getStringArray(
                        R.array.fileEndingAudio);
                if (!hasAudioSuffix(fileNameFormat, commonSuffix)) {
                    tempRing = null;
                    // The cursor must be advanced before continue, or the loop would read the same
                    // row forever.
                    mInnerCursor.moveToNext();
                    continue;
                }
                // Unlike the local scan, the title here is the media store's TITLE column.
                tempRing.title = displayName;
                String sizeText = "0B";
                if ((size / 1000) < 1) {
                    sizeText = size + "B";
                } else if ((size / 1024) < 1000) {
                    sizeText = (size / 1024) + "." + String.format(Locale.US, "%02d", (size % 1024) * 100 / 1024)
                            + "K";
                } else {
                    sizeText = size / 1024 / 1024 + "." + String.format(Locale.US, "%02d", size % (1024 * 1024)
                            * 100 / (1024 * 1024)) + "M";
                }
                tempRing.sizeText = sizeText;
                // Both permission paths scan system rings before any local file, so when a name
                // appears in both, the system list gets the preselection.
                matchSelected(fileNameFormat, systemRingList.size(), 0);
                systemRingList.add(tempRing);
                mInnerCursor.moveToNext();
            }
            mInnerCursor.close();
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and every other state count as
     * absent.
     */
    public boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /** 检查外部存储权限 */
    public void requestStoragePermission() {
        // When the permission is granted, the system list is cleared and reloaded, then message 0
        // hands over to the handler. When it is refused, a toast is shown, the system rings are
        // bound, the local list holds only the default entry and the dialog is dismissed.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(grant -> {
                    if (grant) {
                        systemRingList.clear();
                        loadInternalRings();
                        handler.sendEmptyMessage(0);
                    } else {
                        CalendarUtils.showToast(this.getApplicationContext(), "请开启存储权限");
                        systemRingList.clear();
                        loadInternalRings();
                        systemAdapter = new RingAdapter(systemRingList, 0);
                        systemMusicList.setAdapter(systemAdapter);
                        localRingList.clear();
                        localRingList.add(new RingItem(getResources().getString(
                                R.string.useDefaultRing), getResources().getString(
                                R.string.useDefaultRing), "", ""));
                        localAdapter = new RingAdapter(localRingList, 1);
                        localMusicList.setAdapter(localAdapter);
                        progressDialog.dismiss();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * reset() returns the reused player to its idle state so a new data source can be set;
     * prepare() then loads synchronously before start().
     */
    private void playPreview(String Path) {
        isPlayingPreview = true;
        try {
            player.reset();
            player.setDataSource(Path);
            player.prepare();
            player.start();
        } catch (IOException ex) {

        }
    }

    /**
     * Records the page and calls setGestureEnabled(true) only on page 0. It greys the previous
     * tab's title (0xff999999), hides its indicator and paints the new tab with the theme color.
     * Position must be 0 or 1 to index the tab arrays.
     */
    private void switchTab(int position) {
        if (position == 0) {// 切换到系统铃声TAB
            isSystemTab = true;
            this.setGestureEnabled(true);
        } else if (position == 1) {
            isSystemTab = false;
            this.setGestureEnabled(false);
        }
        if (this.selectedIcon != null) {
            this.selectedIcon.setVisibility(View.INVISIBLE);
        }
        if (this.selectedTitle != null) {
            this.selectedTitle.setTextColor(0xff999999);
        }

        tabIcons[position].setVisibility(View.VISIBLE);
        tabIcons[position].setBackgroundColor(themeColor);
        tabTitles[position].setTextColor(themeColor);
        this.selectedIcon = tabIcons[position];
        this.selectedTitle = tabTitles[position];
    }

    /**
     * Case-sensitive endsWith against each suffix in turn; an empty array matches nothing.
     */
    private boolean hasAudioSuffix(String fileName, String[] suffixes) {
        for (String suffix : suffixes) {
            if (fileName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * While a preselection is pending and the name matches, stores listSizeBefore as the selection
     * of the list given by selectionTarget (0 system, else local) and ends the search, so later
     * equal names are ignored.
     */
    private void matchSelected(String fileName, int listSizeBefore,
                               int selectionTarget) {
        if (!pendingSelection) {
            return;
        }
        if (fileName.equals(selectedFileName)) {
            if (selectionTarget == 0) {
                systemSelected = listSizeBefore;
            } else {
                localSelected = listSizeBefore;
            }
            pendingSelection = false;
        }
    }


    /**
     * Save the selected ringtone path/title to shared preferences
     *
     * @param path  file path of selected ringtone
     * @param title display title of selected ringtone
     */
    private void saveSelection(String path, String title) {
        // Writes to the remind settings or the alarm settings according to comeFrom; any other
        // origin, including an empty one, saves nothing. The default choice arrives as an empty
        // path and title.
        if (this.comeFrom.equals("RemindSettingActivity")) {
            settingsPrefs.setRemindRingPath(path);
            settingsPrefs.setRemindRingName(title);
        } else if (this.comeFrom.equals("AlarmSettingActivity")) {
            alarmPrefs.setAlarmRingPath(path);
            alarmPrefs.setAlarmRingName(title);
        }
    }
}
