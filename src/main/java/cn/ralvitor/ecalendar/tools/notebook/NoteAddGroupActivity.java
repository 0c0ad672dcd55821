/*
 * Lets the user create a note group or edit an existing one, chosen by whether the intent's
 * "noteGroupId" is other than -1. In edit mode the stored row is loaded into groupBean, and its
 * name and image are kept as originalName and originalImage. Those two values decide both whether
 * leaving needs confirmation and whether updateGroup writes anything. Save validates the trimmed
 * name and then calls saveNewGroup or updateGroup; both write through EventDbManager, set the sync
 * flag in SettingsManager and exit. A cover picture comes from DealImageActivity under request
 * code 4.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.record.RecordChangeEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class NoteAddGroupActivity extends EFragmentActivity implements View.OnClickListener {

    EditText groupNameEdit;
    ETNetworkImageView groupImageView;
    /**
     * True when the intent named an existing group; it selects the title, the change test, whether
     * the duplicate-name check applies and which save path runs.
     */
    boolean isEditing = false;
    private SettingsManager preferences;
    /**
     * The group being created or edited; loadGroup fills every column in edit mode, while in add
     * mode only the name, time and any picked image are set before the insert.
     */
    private EcalendarNoteBookGroupBean groupBean = new EcalendarNoteBookGroupBean();
    /**
     * Copies of the loaded name and image, compared with the current values to detect edits; they
     * stay empty in add mode and when no row is found.
     */
    private String originalName = "";
    private String originalImage = "";
    private TextView titleView;
    /**
     * Receives message 3 with the current image path after a group is loaded or the picker
     * returns.
     */
    Handler handler = new AddGroupHandler(this);

    /**
     * Asks whether to save or give up unsaved edits; the isFinishing check keeps the dialog from
     * opening on an activity that is already closing.
     */
    private void showDiscardDialog() {
        if (isFinishing()) return;
        ConfirmDialog abandonDialog = new ConfirmDialog(NoteAddGroupActivity.this);
        abandonDialog.setTitle(R.string.notice);
        abandonDialog.setMessage(getResources().getString(R.string.addNoteGroup_0));
        abandonDialog.setPositiveButton(R.string.note_save, new SaveClickListener(this));
        abandonDialog.setNegativeButton(R.string.giveUp, new GiveUpClickListener(this));
        abandonDialog.show();
    }

    /**
     * Request code 4 is what onActivityResult matches to read the chosen picture paths back from
     * the "pictures" extra.
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, DealImageActivity.class);
        intent.putExtra("actionType", 5);
        intent.putExtra("only", true);
        startActivityForResult(intent, 4);
    }

    /**
     * Looks up the views and makes this activity the click listener of back, save and the picture
     * area, which onClick tells apart by view id; onCreate runs it before anything reads titleView
     * or groupNameEdit.
     */
    private void initViews() {
        preferences = SettingsManager.getInstance(this);
        titleView = (TextView) findViewById(R.id.textView_date);

        applyTheme((RelativeLayout) findViewById(R.id.ll_noteaddgroup_main));
        Button backBtn = (Button) findViewById(R.id.btn_noteaddgroup_back);

        ImageView saveBtn = (ImageView) findViewById(R.id.btn_noteaddgroup_save);

        groupNameEdit = (EditText) findViewById(R.id.edt_noteaddgroup_groupName);

        LinearLayout selectPicLayout = (LinearLayout) findViewById(R.id.ll_noteaddgroup_selectPic);

        groupImageView = (ETNetworkImageView) findViewById(R.id.iv_noteaddgroup);


        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        selectPicLayout.setOnClickListener(this);
    }

    /**
     * Inserts the group, then adopts the row id returned by insertGroup as its id; both the
     * EventBus notice and the "catid" result extra carry that id.
     */
    final void saveNewGroup() {
        Calendar calendar = Calendar.getInstance();
        EventDbManager eventDbManager = EventDbManager.getInstance(NoteAddGroupActivity.this);
        // This uses the trimmed text, as the save button checks the trimmed length. The cut below
        // keeps the first 10 characters.
        groupBean.labelName = groupNameEdit.getText().toString().trim();
        if (groupBean.labelName.length() > 10) {
            groupBean.labelName = groupBean.labelName.substring(0, 10);
        }
        groupBean.time = calendar.getTimeInMillis();
        int id = (int) eventDbManager.insertGroup(groupBean);
        groupBean.id = id;
        groupBean.isSync = 0;
        groupBean.flag = 5;
        SynService.startSync(NoteAddGroupActivity.this);
        Toast.makeText(this, getResources().getString(R.string.addNoteGroup_2),
                Toast.LENGTH_LONG).show();
        // Code 3 is used for the new group here, while updateGroup posts code 1 for an edited one.
        de.greenrobot.event.EventBus.getDefault().post(new RecordChangeEvent(groupBean.id, 3, groupBean.labelName));
        Intent intent = new Intent();
        intent.putExtra("catid", groupBean.id);
        setResult(RESULT_OK, intent);
        preferences.setSyncFlag(true);
        exitActivity();
    }

    /**
     * In edit mode any difference from the loaded name or image counts, and the name is compared
     * untrimmed, so editing "Work" to "Work " returns true. In add mode only non-blank text
     * counts; a picked image alone does not.
     */
    private boolean hasChanges() {
        if (isEditing) {
            if (!originalName.equals(groupNameEdit.getText().toString()) || !groupBean.image.equals(originalImage)) {
                return true;
            }
        } else {
            if (!groupNameEdit.getText().toString().trim().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the edit or add title and puts groupBean's name into the field with the cursor after
     * its last character; in the shown flow it runs right after loadGroup.
     */
    private void refreshTitleAndName() {
        if (isEditing) {
            titleView.setText(getString(R.string.editNoteGroup));
        } else {
            titleView.setText(getString(R.string.note_group_add));
        }
        groupNameEdit.setText(groupBean.labelName);
        groupNameEdit.setSelection(groupNameEdit.getText().toString().length());
    }

    /**
     * Trims and cuts the name as saveNewGroup does. It writes the row, returns RESULT_OK and posts
     * an event only when the name or image differs from what was loaded; otherwise the caller gets
     * RESULT_CANCELED. Example: a group loaded as "Work" and saved as "  Work  " trims back to
     * "Work", so with the same image nothing is written.
     */
    final void updateGroup() {
        Calendar calendar = Calendar.getInstance();
        EventDbManager eventDbManager = EventDbManager.getInstance(NoteAddGroupActivity.this);
        groupBean.labelName = groupNameEdit.getText().toString().trim();
        if (groupBean.labelName.length() > 10) {
            groupBean.labelName = groupBean.labelName.substring(0, 10);
        }
        groupBean.time = calendar.getTimeInMillis();
        groupBean.isSync = 0;
        groupBean.flag = 6;
        if (groupBean.labelName != null && !groupBean.labelName.equals(originalName)
                || groupBean.image != null && !groupBean.image.equals(originalImage)) {
            eventDbManager.updateGroup(groupBean);
            setResult(RESULT_OK);
            Toast.makeText(this, getResources().getString(R.string.addNoteGroup_1), Toast.LENGTH_LONG).show();
            de.greenrobot.event.EventBus.getDefault().post(new RecordChangeEvent(groupBean.id, 1, groupBean.labelName));
        } else {
            setResult(RESULT_CANCELED);
        }
        // A group without a server sid, null or empty, starts a sync even when nothing changed;
        // one that has a sid syncs only when the name or image changed.
        if (groupBean.sid == null || groupBean.sid.equals("")) {
            SynService.startSync(NoteAddGroupActivity.this);
        } else {
            if (!groupBean.labelName.equals(originalName) || !groupBean.image.equals(originalImage)) {
                SynService.startSync(NoteAddGroupActivity.this);
            }
        }
        preferences.setSyncFlag(true);
        preferences.setRefreshFlag(true);
        exitActivity();
    }

    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();
        CalendarUtils.hideKeyboard(groupNameEdit);
    }

    /**
     * Only request code 4 with RESULT_OK is handled: the first returned path becomes the group
     * image, and a null intent or an empty or missing list clears it to an empty string. A
     * cancelled picker leaves the image unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                if (data != null) {
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("pictures");
                    if (imagePaths != null && imagePaths.size() > 0) {
                        groupBean.image = imagePaths.get(0);
                        handler.obtainMessage(3, groupBean.image).sendToTarget();
                    } else {
                        groupBean.image = "";
                        handler.obtainMessage(3, groupBean.image).sendToTarget();
                    }
                } else {
                    groupBean.image = "";
                    handler.obtainMessage(3, groupBean.image).sendToTarget();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_noteaddgroup_back:
                if (hasChanges()) {
                    showDiscardDialog();
                } else {
                    setResult(RESULT_CANCELED);
                    exitActivity();
                }
                CalendarUtils.hideKeyboard(groupNameEdit);
                break;
            case R.id.btn_noteaddgroup_save: {
                // compose the edit data, return result
                String groupName = groupNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    groupNameEdit.setError(Html.fromHtml("<font color=\"#000000\">"
                            + getResources().getString(R.string.canNotNull) + "</font>"));
                    groupNameEdit.requestFocus();
                    return;
                }
                // The 10-character limit applies after trimming and matches the cut in
                // saveNewGroup and updateGroup.
                if (groupName.length() > 10) {
                    groupNameEdit.setError(Html.fromHtml("<font color=\"#000000\">"
                            + getResources().getString(R.string.limit_fenleiwords_length) + "</font>"));
                    groupNameEdit.requestFocus();
                    return;
                }
                // Duplicate names are rejected only when adding; an edited group's name is not
                // checked against other groups.
                if (isGroupNameExists(groupName) && !isEditing) {
                    groupNameEdit.setError(Html.fromHtml("<font color=\"#000000\">"
                            + getResources().getString(R.string.fenlei_has_exist) + "</font>"));
                    groupNameEdit.requestFocus();
                    return;
                }
                if (isEditing) {
                    updateGroup();
                } else {
                    saveNewGroup();
                }
                CalendarUtils.hideKeyboard(groupNameEdit);

            }
            break;
            case R.id.ll_noteaddgroup_selectPic: {
                CalendarUtils.hideKeyboard(groupNameEdit);
                openImagePicker();
            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_addgroup_activity);
        initViews();
        Intent intent = getIntent();
        int groupId = intent.getIntExtra("noteGroupId", -1);
        if (groupId != -1) {
            isEditing = true;
            loadGroup(groupId);
            refreshTitleAndName();
        } else {
            titleView.setText(getString(R.string.note_group_add));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With unsaved changes the back key opens the dialog and is consumed; otherwise the activity
     * exits and the event still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 实现自定义的onKeyDown操作
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasChanges()) {
                showDiscardDialog();
                return true;
            } else {
                setResult(RESULT_CANCELED);
                exitActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads columns 0 to 6 by position as id, sid, flag, isSync, labelName, image and time, so the
     * query's column order must match. If no row comes back the bean keeps its defaults, and
     * message 3 is sent either way with whatever image it holds.
     */
    private void loadGroup(int groupid) {
        EventDbManager dbmanager = EventDbManager.getInstance(NoteAddGroupActivity.this);
        Cursor c = dbmanager.queryGroupById(groupid);

        if (c != null && c.moveToFirst()) {
            groupBean.id = c.getInt(0);
            groupBean.sid = c.getString(1);
            groupBean.flag = c.getInt(2);
            groupBean.isSync = c.getInt(3);
            groupBean.labelName = c.getString(4);
            groupBean.image = c.getString(5);
            groupBean.time = c.getLong(6);
            originalName = groupBean.labelName;
            originalImage = groupBean.image;
        }
        if (c != null)
            c.close();
        handler.obtainMessage(3, groupBean.image).sendToTarget();
    }

    @Override
    public boolean isCustomBehaviorEnabled() {
        return true;
    }

    /**
     * Walks the rows from queryGroupByName and returns true on the first exact, case-sensitive
     * labelName match; a null cursor or no rows gives false.
     */
    private boolean isGroupNameExists(String name) {
        EventDbManager dbmanager = EventDbManager.getInstance(NoteAddGroupActivity.this);
        Cursor c = dbmanager.queryGroupByName(name);
        boolean isExist = false;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String noteName = c.getString(c.getColumnIndex("labelName"));
                    if (noteName.equals(name)) {
                        isExist = true;
                    }
                } while (c.moveToNext() && isExist == false);
            }
            c.close();
        }
        return isExist;
    }



}
