package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ActionListDialog;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.DayInfo;
import cn.ralvitor.ecalendar.model.Reminder;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

import java.util.Calendar;

public class TodoDetailActivity extends EFragmentActivity implements View.OnClickListener {
    DayInfo todoItem = new DayInfo();
    /**
     * Copied from the "id" extra in onCreate and not changed later. -1 skips loadTodoData and
     * leaves the more menu with share only.
     */
    int todoId = -1;
    private Button backButton;
    private Button moreButton;
    private LinearLayout bottomLayout;
    TextView selectDateText;
    TextView selectTimeText;
    TextView titleText;
    private TextView headerTitle;
    SettingsManager settingsManager;
    LayoutInflater inflater;
    String yearText;
    String monthText;
    String dayText;
    String deleteText;
    String shareText;
    String[] menuItems;
    private LinearLayout layoutIsDone;
    private LinearLayout layoutIsRing;
    private LinearLayout layoutSelectDateTime;
    LinearLayout layoutRingTime;
    private LinearLayout layoutHead;
    View layoutWait;
    ImageView doneImage;
    private ImageView ringImage;
    ListView listView;
    ImageView importantImage;
    Button editButton;
    TodoListAdapter adapter;
    private ActionListDialog actionListDialog;
    /**
     * From the "index" extra, default -1. It is returned unchanged in the save result intent.
     */
    int index;
    private boolean fromFastAdd = false;
    int isNormal = 1;
    /**
     * Picked date and time, with a 1-based month. Every Calendar.set call subtracts 1, so selMonth
     * 1 becomes Calendar month 0, January.
     */
    int selYear, selMonth, selDate, selMinute, selHour;
    // While set, changes to the todo are not written back.
    boolean updateLocked;
    private boolean modified = false;
    private boolean localData = true;
    boolean needSave = true;
    private String initialContent = "";
    String extraData = "";
    /**
     * From the "isAdC7" extra. It routes reads and writes to the ad variants of NoticeDao, hides
     * the edit button, ignores title taps and drops delete from the menu.
     */
    private boolean isAd = false;
    /**
     * Cleared in onClick before the delayed ring, date and time runnables are posted.
     */
    boolean isClickable = true;
    boolean hasChanges = false;
    /**
     * Receives what 7 and 8 from the update methods, plus the plain codes 0, 2, 3 and 4 sent from
     * onClick and loadTodoData.
     */
    Handler handler = new TodoDetailHandler(this);
    AdapterView.OnItemClickListener menuItemClickListener = new MoreMenuItemClickListener(this);
    ConfirmDialog confirmDialog;
    ShareHelper shareDialog;

    /**
     * page selects the change: 1 done, 2 important, 3 delete, 4 ring, and 0 (the save button) only
     * rewrites. action is the new value for pages 1, 2 and 4. While info.id is -1, page and action
     * are ignored and the item is inserted as it stands.
     */
    private void updateTodoItem(DayInfo info, int page, int action) {
        NoticeDao instance = NoticeDao.getInstance(this);
        // Reset on every call, before the updateLocked check, so even a locked call leaves isSyn
        // at 0.
        info.isSyn = 0;
        if (!updateLocked) {
            if (info.id == -1) {
                info.data = info.buildData();
                Calendar instance2 = Calendar.getInstance();
                int year = instance2.get(Calendar.YEAR);
                int month = instance2.get(Calendar.MONTH) + 1;
                int date = instance2.get(Calendar.DAY_OF_MONTH);
                int hour = instance2.get(Calendar.HOUR_OF_DAY);
                int minute = instance2.get(Calendar.MINUTE);
                info.syear = year;
                info.smonth = month;
                info.sdate = date;
                info.shour = hour;
                info.sminute = minute;
                info.nyear = year;
                info.nmonth = month;
                info.ndate = date;
                info.nhour = hour;
                info.nminute = minute;
                instance2.set(year, month - 1, date, hour, minute);
                info.time = instance2.getTimeInMillis();
                // 5 marks an insert, 6 an update and 7 a delete. This flag is what ReminderManager
                // receives below.
                info.flag = 5;
                // insertTodo returns a long row id, narrowed to int here. The id is stored in info
                // before the handler message and the sync call use it.
                info.id = (int) instance.insertTodo(info);
            } else {
                info.flag = 6;
                if (page == 1) {
                    info.isDone = action;
                    if (this.todoItem.isDone == 0) {
                        for (Reminder reminder : this.todoItem.reminders) {
                            reminder.isDone = 0;
                        }
                    } else {
                        for (Reminder reminder2 : this.todoItem.reminders) {
                            reminder2.isDone = 1;
                        }
                    }
                } else if (page == 2) {
                    info.important = action;
                } else if (page == 3) {
                    info.flag = 7;
                } else if (page == 4) {
                    info.isRing = action;
                }
                // Ad records always go through updateAdTodo, whatever the page, including page 3.
                if (this.isAd) {
                    info.isSyn = 0;
                    info.data = info.buildData();
                    instance.updateAdTodo(info);
                } else if (page == 3) {
                    // A row with no sid is removed outright. A row with a sid stays, and only its
                    // flag changes to 7 through updateFlag.
                    if (TextUtils.isEmpty(info.sid)) {
                        instance.deleteTodo(info.id);
                    } else {
                        instance.updateFlag(info.id, 7, 0);
                    }
                } else {
                    info.isSyn = 0;
                    info.data = info.buildData();
                    instance.updateTodo(info);
                }
            }
            // Sent on the insert path and the update path alike. The handler gets the item and the
            // page and action that were applied.
            Message message = Message.obtain();
            message.what = 7;
            message.obj = info;
            message.arg1 = page;
            message.arg2 = action;
            this.handler.sendMessage(message);
            // Runs after the database write, so ReminderManager and SynService work from the
            // stored state of this id.
            ReminderManager.getInstance(this).updateReminder(info.flag, info.id);
            SynService.startSyncLegacy(this, info.id);
        }
    }

    private void updateSubItem(Reminder reminder, int page, int action) {
        NoticeDao instance = NoticeDao.getInstance(this);
        if (!updateLocked) {
            if (todoItem.id == -1) {
                todoItem.data = todoItem.buildData();
                Calendar instance2 = Calendar.getInstance();
                int year = instance2.get(Calendar.YEAR);
                int month = instance2.get(Calendar.MONTH) + 1;
                int date = instance2.get(Calendar.DAY_OF_MONTH);
                int hour = instance2.get(Calendar.HOUR_OF_DAY);
                int minute = instance2.get(Calendar.MINUTE);
                todoItem.syear = year;
                todoItem.smonth = month;
                todoItem.sdate = date;
                todoItem.shour = hour;
                todoItem.sminute = minute;
                todoItem.nyear = year;
                todoItem.nmonth = month;
                todoItem.ndate = date;
                todoItem.nhour = hour;
                todoItem.nminute = minute;
                instance2.set(year, month - 1, date, hour, minute);
                todoItem.time = instance2.getTimeInMillis();
                todoItem.flag = 5;
                todoItem.id = (int) instance.insertTodo(todoItem);
            } else {
                todoItem.flag = 6;
                if (page == 1) {
                    reminder.isDone = action;
                    if (reminder.isDone == 0) {
                        todoItem.isDone = 0;
                    } else {
                        // The todo is done only when every sub item is done.
                        int product = 1;
                        for (Reminder reminder3 : todoItem.reminders) {
                            product = reminder3.isDone * product;
                        }
                        todoItem.isDone = product <= 0 ? 0 : 1;
                    }
                }
                if (page == 3) {
                    if (TextUtils.isEmpty(todoItem.sid)) {
                        instance.deleteTodo(todoItem.id);
                    } else {
                        instance.updateFlag(todoItem.id, 7, 0);
                    }
                } else {
                    todoItem.isSyn = 0;
                    todoItem.data = todoItem.buildData();
                    instance.updateTodo(todoItem);
                }
            }
            Message message = Message.obtain();
            message.what = 8;
            message.obj = reminder;
            message.arg1 = page;
            message.arg2 = action;
            handler.sendMessage(message);
            ReminderManager.getInstance(this).updateReminder(todoItem.flag, todoItem.id);
            SynService.startSyncLegacy(this, todoItem.id);
        }
    }

    // Lets the sub item list listener update an entry.
    static void callUpdateSubItem(TodoDetailActivity activity, Reminder reminder, int page, int action) {
        // Static so listener classes holding the activity can reach the private method.
        activity.updateSubItem(reminder, page, action);
    }

    @Override
    public boolean isOverlayEnabled() {
        return false;
    }

    @Override
    public boolean isTransparentStatus() {
        return false;
    }

    private void initViews() {
        // Looks up every view and registers this activity as the click listener. Clicks are
        // dispatched by view id in onClick.
        setupRootView((RelativeLayout) findViewById(R.id.rl_root));
        layoutHead = (LinearLayout) findViewById(R.id.layout_head);
        layoutWait = findViewById(R.id.layout_wait);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.moreButton = (Button) findViewById(R.id.btn_more);
        this.moreButton.setOnClickListener(this);
        // headerTitle and titleText are found by the same id, R.id.tv_title. A non-empty content
        // extra therefore replaces the header string set on the next line, and a tap on it opens
        // the edit screen.
        this.headerTitle = (TextView) findViewById(R.id.tv_title);
        this.headerTitle.setText(getString(R.string.manager_login_daiban));
        this.editButton = (Button) findViewById(R.id.btn_edit);
        this.editButton.setOnClickListener(this);
        this.bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.layoutIsDone = (LinearLayout) findViewById(R.id.layout_isDone);
        this.layoutIsDone.setOnClickListener(this);
        this.layoutSelectDateTime = (LinearLayout) findViewById(R.id.layout_selectdatetime);
        this.doneImage = (ImageView) findViewById(R.id.iv_isDone);
        this.importantImage = (ImageView) findViewById(R.id.iv_important);
        this.importantImage.setOnClickListener(this);
        this.ringImage = (ImageView) findViewById(R.id.iv_isRing);
        this.ringImage.setOnClickListener(this);
        this.layoutIsRing = (LinearLayout) findViewById(R.id.layout_isRing);
        this.layoutIsRing.setOnClickListener(this);
        this.layoutRingTime = (LinearLayout) findViewById(R.id.layout_ringtime);
        this.selectDateText = (TextView) findViewById(R.id.tv_selectdate);
        this.selectDateText.setOnClickListener(this);
        this.selectTimeText = (TextView) findViewById(R.id.tv_selecttime);
        this.selectTimeText.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleText.setOnClickListener(this);
        if (!TextUtils.isEmpty(this.initialContent)) {
            this.titleText.setText(this.initialContent);
        }
        this.listView = (ListView) findViewById(R.id.listView);
        // The argument is an ARGB int. 16777215 is 0x00FFFFFF, whose alpha byte is zero, so the
        // divider draws nothing.
        this.listView.setDivider(new ColorDrawable(16777215));
        // Taps on the sub item list go to SubItemClickListener, which holds this activity.
        this.listView.setOnItemClickListener(new SubItemClickListener(this));
    }

    private void loadTodoData() {
        if (this.todoId != -1) {
            NoticeDao instance = NoticeDao.getInstance(this);
            Cursor queryTodo;
            if (this.isAd) {
                queryTodo = instance.queryAdTodo(this.todoId);
            } else {
                queryTodo = instance.queryTodo(this.todoId);
            }
            if (queryTodo != null && queryTodo.moveToFirst()) {
                int columnIndex = queryTodo.getColumnIndex("id");
                int columnIndex2 = queryTodo.getColumnIndex("sid");
                int columnIndex3 = queryTodo.getColumnIndex("flag");
                int columnIndex4 = queryTodo.getColumnIndex("isSyn");
                int columnIndex5 = queryTodo.getColumnIndex("isRing");
                int columnIndex6 = queryTodo.getColumnIndex("title");
                int columnIndex7 = queryTodo.getColumnIndex("catId");
                int columnIndex8 = queryTodo.getColumnIndex("data");
                int columnIndex9 = queryTodo.getColumnIndex("time");
                int columnIndex10 = queryTodo.getColumnIndex("syear");
                int columnIndex11 = queryTodo.getColumnIndex("smonth");
                int columnIndex12 = queryTodo.getColumnIndex("sdate");
                int columnIndex13 = queryTodo.getColumnIndex("shour");
                int columnIndex14 = queryTodo.getColumnIndex("sminute");
                int columnIndex15 = queryTodo.getColumnIndex("nyear");
                int columnIndex16 = queryTodo.getColumnIndex("nmonth");
                int columnIndex17 = queryTodo.getColumnIndex("ndate");
                int columnIndex18 = queryTodo.getColumnIndex("nhour");
                int columnIndex19 = queryTodo.getColumnIndex("nminute");
                int columnIndex20 = queryTodo.getColumnIndex("isNormal");
                int columnIndex21 = queryTodo.getColumnIndex("otherData");
                if (this.todoItem == null) {
                    this.todoItem = new DayInfo();
                }
                todoItem.id = queryTodo.getInt(columnIndex);
                todoItem.sid = queryTodo.getString(columnIndex2);
                todoItem.flag = queryTodo.getInt(columnIndex3);
                todoItem.isSyn = queryTodo.getInt(columnIndex4);
                todoItem.isRing = queryTodo.getInt(columnIndex5);
                todoItem.title = queryTodo.getString(columnIndex6);
                todoItem.catId = queryTodo.getInt(columnIndex7);
                todoItem.data = queryTodo.getString(columnIndex8);
                todoItem.time = queryTodo.getLong(columnIndex9);
                todoItem.syear = queryTodo.getInt(columnIndex10);
                todoItem.smonth = queryTodo.getInt(columnIndex11);
                todoItem.sdate = queryTodo.getInt(columnIndex12);
                todoItem.shour = queryTodo.getInt(columnIndex13);
                todoItem.sminute = queryTodo.getInt(columnIndex14);
                todoItem.nyear = queryTodo.getInt(columnIndex15);
                todoItem.nmonth = queryTodo.getInt(columnIndex16);
                todoItem.ndate = queryTodo.getInt(columnIndex17);
                todoItem.nhour = queryTodo.getInt(columnIndex18);
                todoItem.nminute = queryTodo.getInt(columnIndex19);
                todoItem.isNormal = queryTodo.getInt(columnIndex20);
                todoItem.otherData = queryTodo.getString(columnIndex21);
                // The picked date and the calendar type start from the stored start fields, so the
                // pickers and the share text open on the saved values.
                if (this.todoId != -1) {
                    this.selYear = todoItem.syear;
                    this.selMonth = todoItem.smonth;
                    this.selDate = todoItem.sdate;
                    this.selHour = todoItem.shour;
                    this.selMinute = todoItem.sminute;
                    this.isNormal = todoItem.isNormal;
                }
                todoItem.parseData(todoItem.data);
                queryTodo.close();
            } else if (queryTodo != null) {
                queryTodo.close();
            }
            this.handler.sendEmptyMessage(0);
            this.handler.sendEmptyMessage(2);
        }
    }

    /**
     * Solar: year 0 drops the year. For example, month 3 and date 7 give "03" + monthText + "07" +
     * dayText; any other year uses CalendarUtils. Lunar: month and date are 1-based indexes into
     * the CnNongLiManager tables, and a 0 in either returns "". isSolar is unboxed, so a null
     * Boolean throws.
     */
    public String formatDate(int year, int month, int date, Boolean isSolar) {
        if (isSolar) {
            if (year == 0) {
                return CalendarUtils.padTwoDigits(month) + monthText + CalendarUtils.padTwoDigits(date) + dayText;
            }
            return CalendarUtils.formatDate(this, year, month, date, true);
        } else if (month != 0 && date != 0) {
            if (year == 0) {
                return CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
            }
            return year + yearText + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
        }
        return "";
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 13 is the request code of the edit screens, so only a confirmed edit reloads the data.
        if (resultCode == RESULT_OK) {
            if (requestCode == 13) {
                loadTodoData();
            }
        }
    }

    /**
     * Builds the text handed to ShareHelper. A 100-character title is cut to its first 80
     * characters plus "...". The time line is added only when isRing is above 0. trim removes the
     * trailing newline.
     */
    final String buildShareText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (todoItem.title.length() >= 1) {
            stringBuffer.append(todoItem.title);
        }
        if (stringBuffer.length() > 80) {
            stringBuffer = new StringBuffer(stringBuffer.substring(0, 80));
            stringBuffer.append("...");
        }
        stringBuffer.append("\n");
        if (todoItem.isRing > 0) {
            stringBuffer.append(formatDate(selYear, selMonth, selDate, isNormal == 1));
            stringBuffer.append(" ");
            stringBuffer.append(CalendarUtils.formatTime(selHour, selMinute));
            stringBuffer.append("\n");
        }
        return stringBuffer.toString().trim();
    }

    /**
     * Uses titleText's window token because the activity's window owns any open keyboard.
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(this.titleText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The dialog, its title and its message are built once. Both buttons get fresh listeners on
     * every show.
     */
    final void showDeleteDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setMessage(getResources().getString(R.string.note_deletenote));
        }
        confirmDialog.setPositiveButton(getString(R.string.delete), new DeleteConfirmListener(this));
        confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new DeleteCancelListener(this));
        confirmDialog.show();
    }

    private void onBirthdayProClick() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                return;
            case R.id.btn_more:
                if (todoId == -1 || isAd) {
                    menuItems = new String[]{shareText};
                } else {
                    menuItems = new String[]{shareText, deleteText};
                }
                actionListDialog = new ActionListDialog(this, menuItems, menuItemClickListener);
                actionListDialog.showAt(this.moreButton);
                return;
            case R.id.tv_title:
                // Request code 13 is the one onActivityResult checks before reloading.
                if (!isAd) {
                    Intent intent = new Intent(this, TodoEditActivity.class);
                    intent.putExtra("id", todoItem.id);
                    startActivityForResult(intent, 13);
                }
                return;
            case R.id.btn_share:
                // Shares the server id, the built text and the shot.jpg path under
                // AppConstants.imagePath. ShareDoneRunnable runs 100 ms later on the handler's
                // thread.
                shareDialog = new ShareHelper(this);
                shareDialog.share(todoItem.sid, buildShareText(), AppConstants.imagePath + "shot.jpg", "");
                shareDialog.show();
                handler.postDelayed(new ShareDoneRunnable(this), 100L);
                return;
            case R.id.btn_delete:
                showDeleteDialog();
                return;
            // Toggles done: 0 becomes 1 and any other value 0. Messages 2 and 0 follow the what 7
            // message already sent by updateTodoItem.
            case R.id.layout_isDone: {
                int action;
                if (todoItem.isDone == 0) {
                    action = 1;
                } else {
                    action = 0;
                }
                updateTodoItem(todoItem, 1, action);
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(0);
                return;
            }
            // The ring, date and time taps clear isClickable and send 3 or 4 at once. Their
            // runnables run 500 ms later.
            case R.id.layout_isRing:
                this.isClickable = false;
                this.handler.sendEmptyMessage(3);
                this.handler.postDelayed(new RingToggleRunnable(this), 500L);
                return;
            case R.id.tv_selectdate:
                this.isClickable = false;
                this.handler.sendEmptyMessage(3);
                this.handler.postDelayed(new SelectDateRunnable(this), 500L);
                return;
            case R.id.tv_selecttime:
                this.isClickable = false;
                this.handler.sendEmptyMessage(4);
                this.handler.postDelayed(new SelectTimeRunnable(this), 500L);
                return;
            case R.id.iv_isRing:
                // Page 4 with action 0 turns the reminder off and writes it at once.
                updateTodoItem(todoItem, 4, 0);
                return;
            case R.id.btn_fragment_birpro:
                onBirthdayProClick();
                return;
            case R.id.btn_bottom_save: {
                if (!needSave) {
                    hideKeyboard();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                hideKeyboard();
                Intent intent = new Intent();
                intent.putExtra("index", index);
                intent.putExtra("action", "save");
                setResult(RESULT_OK, intent);
                updateTodoItem(todoItem, 0, 0);
                return;
            }
            case R.id.btn_wheel_back:
                this.bottomLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.layout_wheel_1:
                this.handler.sendEmptyMessage(3);
                return;
            case R.id.layout_wheel_2:
                this.handler.sendEmptyMessage(4);
                return;
            case R.id.btn_wheel_save: {
                this.todoItem.isRing = 2;
                Calendar instance = Calendar.getInstance();
                this.todoItem.syear = this.selYear;
                this.todoItem.smonth = this.selMonth;
                this.todoItem.sdate = this.selDate;
                this.todoItem.shour = this.selHour;
                this.todoItem.sminute = this.selMinute;
                this.todoItem.nyear = this.selYear;
                this.todoItem.nmonth = this.selMonth;
                this.todoItem.ndate = this.selDate;
                this.todoItem.nhour = this.selHour;
                this.todoItem.nminute = this.selMinute;
                this.todoItem.isNormal = this.isNormal;
                instance.set(this.selYear, this.selMonth - 1, this.selDate, this.selHour, this.selMinute);
                this.todoItem.time = instance.getTimeInMillis();
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.handler.sendEmptyMessage(2);
                return;
            }
            // Same toggle as done, applied to the important field through page 2.
            case R.id.iv_important: {
                int action;
                if (todoItem.important == 0) {
                    action = 1;
                } else {
                    action = 0;
                }
                updateTodoItem(todoItem, 2, action);
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(0);
                return;
            }
            case R.id.btn_edit: {
                Intent intent = new Intent(this, TodoEditActivity.class);
                intent.putExtra("id", todoId);
                startActivityForResult(intent, 13);
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_todo_detail);
        this.inflater = getLayoutInflater();
        this.settingsManager = SettingsManager.getInstance(this);
        this.yearText = getString(R.string.str_year);
        this.monthText = getString(R.string.str_month);
        this.dayText = getString(R.string.str_day);
        this.deleteText = getString(R.string.btn_delete);
        this.shareText = getString(R.string.btn_share);
        // The extras are read before initViews, because initViews uses initialContent and the isAd
        // check below uses editButton.
        Intent intent = getIntent();
        this.todoId = intent.getIntExtra("id", -1);
        this.index = intent.getIntExtra("index", -1);
        this.fromFastAdd = intent.getBooleanExtra("isFromFastAdd", false);
        this.localData = intent.getBooleanExtra("isLocalData", true);
        this.isAd = intent.getBooleanExtra("isAdC7", false);
        if (this.todoId == -1) {
            // Missing fast-add extras default to 0. The lenient Calendar.set then turns month 0 -
            // 1 into December of the year before.
            if (this.fromFastAdd) {
                this.selYear = intent.getIntExtra("year", 0);
                this.selMonth = intent.getIntExtra("month", 0);
                this.selDate = intent.getIntExtra("date", 0);
                this.selHour = intent.getIntExtra("hour", 0);
                this.selMinute = intent.getIntExtra("minute", 0);
            } else {
                Calendar instance = Calendar.getInstance();
                this.selYear = instance.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based, so January gives 0 and is stored as 1.
                this.selMonth = instance.get(Calendar.MONTH) + 1;
                this.selDate = instance.get(Calendar.DAY_OF_MONTH);
                this.selHour = instance.get(Calendar.HOUR_OF_DAY);
                this.selMinute = instance.get(Calendar.MINUTE);
            }
            Calendar instance2 = Calendar.getInstance();
            this.todoItem.syear = this.selYear;
            this.todoItem.smonth = this.selMonth;
            this.todoItem.sdate = this.selDate;
            this.todoItem.shour = this.selHour;
            this.todoItem.sminute = this.selMinute;
            this.todoItem.nyear = this.selYear;
            this.todoItem.nmonth = this.selMonth;
            this.todoItem.ndate = this.selDate;
            this.todoItem.nhour = this.selHour;
            this.todoItem.nminute = this.selMinute;
            this.todoItem.isNormal = this.isNormal;
            instance2.set(this.selYear, this.selMonth - 1, this.selDate, this.selHour, this.selMinute);
            this.todoItem.time = instance2.getTimeInMillis();
        }
        this.initialContent = intent.getStringExtra("content");
        initViews();
        if (this.todoId != -1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (this.isAd) {
            this.editButton.setVisibility(View.GONE);
        }
        loadTodoData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // shareDialog is set only by a share tap, so it is null until the first share.
        if (shareDialog != null) {
            shareDialog.release();
        }
    }

}
