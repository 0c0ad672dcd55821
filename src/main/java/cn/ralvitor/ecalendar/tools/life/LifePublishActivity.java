/*
 * Collects text, pictures and a location into a publish screen that doubles as a feedback form.
 * onCreate reads the intent extra "flag" into mode and "from" into fromSource. initViews then sets
 * the title and hint by mode, and initPictures builds the picture grid over the pictures list and
 * starts location updates. Picture picks and deletions come back through onActivityResult, which
 * either hands new paths to a background thread or trims the list and sends msgRefresh to
 * mHandler. Back presses go through confirmExit, and onExitPrepare posts a MessageRefreshEvent
 * when needRefresh is set.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bus.event.MessageRefreshEvent;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.MediaUploader;
import cn.ralvitor.ecalendar.tools.notebook.LifeMessageCache;
import cn.ralvitor.ecalendar.tools.notebook.NotebookManager;
import cn.ralvitor.ecalendar.tools.notebook.RecordPicturesHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LifePublishActivity extends EFragmentActivity {
    Context context;
    LoadingView loadingView;
    TextView addressView;
    SettingsManager appManager2;
    RelativeLayout addressLayout;
    String addressText;
    Button submitButton;
    EditText contentEdit;
    ImageView okImage;
    String sourceText = "";
    String extraText = "";
    LinearLayout pictureLayout;
    RecordPicturesHelper picturesView;
    /**
     * Message code sent to mHandler once deletions have changed the pictures list.
     */
    private final int msgRefresh = 10;
    /**
     * Request codes told apart in onActivityResult: requestPictures returns newly chosen paths,
     * requestDelete returns positions to remove.
     */
    private final int requestPictures = 1000;
    private final int requestDelete = 1005;
    /**
     * Begins with the empty placeholder added in initPictures, so the real picture count is size
     * minus one, as confirmExit checks.
     */
    ArrayList<String> pictures = new ArrayList<>();
    private final int columnCount = 5;
    private final int maxPictures = 9;
    String cityName;
    int maxWidth = 320;
    boolean isSubmitting = false;
    boolean isEnabled = true;
    NotebookManager notebookManager;
    LifeMessageCache notebookHelper;
    boolean needRefresh = false;
    private String[] hintArray;
    MediaUploader manager;
    int mode = 0;
    int fromSource = 0;
    private LifePublishRelativeLayout rootLayout;
    private TextView titleView;
    /**
     * One listener instance is shared by submitButton, okImage and addressLayout.
     */
    private View.OnClickListener clickListener = new ActivityClickListener(this);

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return false;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; any other result code leaves the pictures list
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestPictures) {
                ArrayList<String> strings = data.getStringArrayListExtra("pictures");
                ArrayList<Integer> degrees = data.getIntegerArrayListExtra("orientation");
                int width = data.getIntExtra("actionType", 0);
                handlePictures(strings, degrees, width);
            } else if (requestCode == requestDelete) {
                ArrayList<Integer> list = data.getIntegerArrayListExtra("positionArray");
                if (list != null && list.size() > 0) {
                    int p = list.size();
                    // Positions are removed one at a time in the order received, and each removal
                    // shifts later entries down. For example, positions [2, 1] on ["a","b","c",""]
                    // first give ["a","b",""] and then ["a",""].
                    for (int i = 0; i < p; i++) {
                        pictures.remove(list.get(i).intValue());
                    }

                    // The refresh message is sent only when at least one position arrived.
                    mHandler.sendEmptyMessage(msgRefresh);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 selects the publish title and a random hint, 1 the feedback title and hint; any other
        // value sets neither in initViews.
        mode = getIntent().getIntExtra("flag", 0);
        fromSource = getIntent().getIntExtra("from", 0);
        setContentView(R.layout.life_publish_activity);
        context = getApplicationContext();
        appManager2 = SettingsManager.getInstance(context);
        manager = new MediaUploader(context);
        hintArray = getResources().getStringArray(R.array.life_publish_arr);
        // initViews reads mode and hintArray, and initPictures uses the pictureLayout that
        // initViews looks up, so these calls must keep this order.
        initViews();
        initPictures();
        applyTheme(rootLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that a draft with content prompts before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.button1);
        submitButton.setOnClickListener(clickListener);
        okImage = (ImageView) findViewById(R.id.btn_ok);
        okImage.setOnClickListener(clickListener);
        contentEdit = (EditText) findViewById(R.id.editText_content);
        CalendarUtils.showSoftInput(contentEdit);
        rootLayout = (LifePublishRelativeLayout) findViewById(R.id.ll_root);
        rootLayout.setResizeableScrollViewListener(new ResizeListener(this));
        pictureLayout = (LinearLayout) findViewById(R.id.ll_detials_picture);
        pictureLayout.setVisibility(View.GONE);
        addressView = (TextView) findViewById(R.id.text_address);
        titleView = (TextView) findViewById(R.id.tv_title);
        addressLayout = (RelativeLayout) findViewById(R.id.ll_address);
        addressLayout.setVisibility(View.GONE);
        addressLayout.setOnClickListener(clickListener);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // A null listener still marks the view clickable, so while it is shown it takes taps
        // instead of passing them to the views beneath.
        loadingView.setOnClickListener(null);

        if (mode == 0) {
            titleView.setText(getString(R.string.life_publish_title));
            // Picks an index from 0 to 9; for example, Math.random() of 0.57 gives 5.
            // life_publish_arr therefore needs at least ten entries.
            int pos = (int) (10 * Math.random());
            contentEdit.setHint(hintArray[pos]);
        } else if (mode == 1) {
            titleView.setText(getString(R.string.settings_feedback_title));
            contentEdit.setHint(R.string.settings_feedback_edit_hint);
            notebookManager = NotebookManager.getInstance();
        }
    }

    final void startUpload() {
        new UploadThread(this).start();
    }

    private void initPictures() {
        // The empty entry is a placeholder slot and is not counted as a picture
        pictures.add("");

        pictureLayout.removeAllViews();
        picturesView = new RecordPicturesHelper(this);
        // Five columns and a limit of nine, with this same list instance handed to the helper.
        picturesView.setup(columnCount, pictures, maxPictures, true);
        picturesView.setRecordsPicturesListener(recordsListener);
        pictureLayout.addView(picturesView.getRecordsPicturesView());

        // Location updates are keyed by this class name, and their results go to eventListener.
        LocationHelper.getInstance(context).startLocation(LifePublishActivity.class.getName(), eventListener);
    }

    final void confirmExit() {
        // Subtracting one discounts the placeholder. Blank or whitespace-only text with only [""]
        // in the list exits at once; anything else asks first.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && pictures.size() - 1 <= 0) {
            exitActivity();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(getResources().getString(R.string.wenxintishi));
            dialog.setMessage(getResources().getString(R.string.is_exit_edit));
            dialog.setPositiveButton(getResources().getString(R.string.menu_exit), new ExitConfirmListener(this));
            dialog.setNegativeButton(getResources().getString(R.string.manager_continue), null);
            dialog.show();
        }
    }

    @Override
    protected void onExitPrepare() {
        if (needRefresh) {
            EventBus.getDefault().post(new MessageRefreshEvent());
        }

        CalendarUtils.hideSoftInput(contentEdit);

        super.onExitPrepare();
    }

    public void startWorker() {
        new WorkerThread(this).start();
    }

    private void handlePictures(ArrayList<String> paths, ArrayList<Integer> degrees, int actionType) {
        // Null or empty selections start no thread. Otherwise the paths and their orientation
        // degrees are processed off the main thread.
        if (paths != null && paths.size() > 0) {
            new HandlePicturesThread(this, paths, degrees).start();
        }
    }

    /**
     * These field initializers run at construction, before onCreate, so mHandler, recordsListener
     * and eventListener already exist when initPictures registers them.
     */
    Handler mHandler = new MessageHandler(this);

    RecordPicturesHelper.RecordPicturesListener recordsListener = new PicturesListener(this);

    LocationHelper.LocationListener eventListener = new LocationListener(this);
}
