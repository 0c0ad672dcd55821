/*
 * Edits or creates one recurring reminder for category 5017 or 5018 that can hold several times of
 * day, then stores it. onCreate reads the intent extras and builds a NoticeRecord. A new reminder
 * gets per-category default times, and an existing one is loaded from the database by loadNotice.
 * initViews then builds the list header and footer, and showNotice fills in the message and date.
 * The footer button and header row open wheel pickers, and saving writes the record through
 * NoticeDao, starts a sync for its id and tells ReminderManager. The shared notice field must be
 * filled before initViews and showNotice run.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.NoticeRecord;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.wheel.WheelPickerDialog;

import java.util.Calendar;

public class WaterDrugActivity extends EFragmentActivity implements OnClickListener{
	/**
	 * True when the intent's "new" extra is set; after a successful save it triggers
	 * NoticeHelper.onNoticeAdded.
	 */
	boolean isNewRecord;
	private int categoryId;                          //闹铃分类id
	/**
	 * -1 marks a new reminder: onCreate fills in defaults for it, and saveNotice inserts it
	 * instead of updating.
	 */
	private int dataId;                              //该提醒在数据库中的id
	private String title;
	private String defaultMessage = "";
	NoticeRecord notice;
	private String ringName = "";                    //所使用铃声的名字
	private String[] weekDayNames;

	//变量声明 ==========================================
	boolean saving = false;
	LayoutInflater inflater;
	Handler handler = new NoticeHandler3(this);

	private LinearLayout ringLayout;
	private Button backButton;               //返回按钮
	private Button saveButton;               //保存按钮
	private Button addNoticeButton;
	private TextView titleView;                //标题
	private TextView dateView;
	private TextView todayView;
	private EditText messageEdit;            //闹铃消息

	ListView listView;

	WheelPickerDialog datePicker;
	WheelPickerDialog timePicker;
	NoticeAdapter adapter;

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public boolean isAdEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Needs inflater, weekDayNames and categoryId set beforehand, because the header and footer
	 * are inflated here and showToday indexes the week names.
	 */
	private void initViews(){

		setupRootLayout((LinearLayout)findViewById(R.id.layout_root_waterdrug));
		titleView=(TextView)findViewById(R.id.tv_title);
		todayView=(TextView)findViewById(R.id.tv_title_date);
		showToday();

		backButton = (Button)findViewById(R.id.btn_back);   //初始化返回按钮
		backButton.setOnClickListener(this);
		saveButton = (Button)findViewById(R.id.btn_save);   //初始化保存按钮
		saveButton.setOnClickListener(this);

		listView=(ListView)findViewById(R.id.listview_notice);
		View headerView=inflater.inflate(R.layout.activity_waterdrug_head, null);
		messageEdit=(EditText)headerView.findViewById(R.id.et_message);
		ringLayout=(LinearLayout)headerView.findViewById(R.id.layout_ring);
		ringLayout.setOnClickListener(this);
		dateView=(TextView)headerView.findViewById(R.id.tv_date);
		listView.addHeaderView(headerView);
		View footerView=inflater.inflate(R.layout.activity_waterdrug_footer, null);
		addNoticeButton=(Button)footerView.findViewById(R.id.btn_addnotice);
		addNoticeButton.setOnClickListener(this);
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
			}
		});
		// Any other category, including the -1 default, leaves the hint and title unchanged.
		switch(categoryId){
			case 5017:
				messageEdit.setHint(R.string.drink_notice);
				titleView.setText(CalendarUtils.getCategoryName(WaterDrugActivity.this, 5017));
				break;
			case 5018:
				messageEdit.setHint(R.string.takedrugs_notice);
				titleView.setText(R.string.takedrugs_notice);
				break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();// 是否打开
		if (isOpen) {
			// Uses the message box's window token, so initViews must have run before any click
			// reaches here.
			imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * Reads from notice and writes into views, so it works only after notice is filled and
	 * initViews has run.
	 */
	final void showNotice(){
		//在文本框内设置提醒消息
		if(notice.title!=null&&notice.title.length() > 0){
			messageEdit.setText(notice.title);
			//将焦点移到文本框的末尾
			messageEdit.setSelection(notice.title.trim().length());
		}

		String date=notice.year+"-"+CalendarUtils.formatTwoDigits(notice.month)+"-"+CalendarUtils.formatTwoDigits(notice.date);
		dateView.setText(date);

	}

	private void showToday(){
		Calendar c= Calendar.getInstance();
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DATE);
		// Calendar numbers Sunday 1 through Saturday 7; adding 6 and taking mod 7 maps Sunday to
		// 0, Monday to 1 and Saturday to 6, so weekDayNames must list Sunday first.
		int zhouXday =(c.get(Calendar.DAY_OF_WEEK)+6)%7;
		todayView.setText(getString(R.string.today)+" "+month+getString(R.string.str_month)+day+getString(R.string.str_day)+" "+weekDayNames[zhouXday]);

	}

	/**
	 * 从数据库中读取相应的闹钟，并将信息放在notice对象内
	 */
	private void loadNotice(){
		Cursor cursor = NoticeDao.getInstance(getApplicationContext()).queryById(dataId);
		// When no row matches, notice keeps the values that init gave it in onCreate and ringName
		// stays empty.
		if (cursor != null && cursor.moveToFirst()) {
			notice.id = cursor.getInt(0);
			notice.sid = cursor.getString(1);
			notice.flag = cursor.getInt(2);
			notice.syncState = cursor.getInt(3);
			notice.time = cursor.getLong(4);
			notice.lineType = cursor.getInt(5);
			String contentstr=cursor.getString(6);
			// Non-greedy removal of markup tags, so "<b>tea</b>" becomes "tea" before it reaches
			// the edit box.
			contentstr=contentstr.replaceAll("<.*?>","");
			notice.title = contentstr;
			notice.note = cursor.getString(7);
			notice.catId = cursor.getInt(8);
			notice.ringEnabled = cursor.getInt(9);
			notice.ringUri = cursor.getString(10);
			notice.noticeMode = cursor.getInt(11);
			notice.year = cursor.getInt(12);
			notice.month = cursor.getInt(13);
			notice.date = cursor.getInt(14);
			notice.hour = cursor.getInt(15);
			notice.minute = cursor.getInt(16);
			notice.startYear = cursor.getInt(17);
			notice.startMonth = cursor.getInt(18);
			notice.startDate = cursor.getInt(19);
			notice.cycle = cursor.getInt(23);
			notice.cycleWeek = cursor.getInt(24);
			notice.advance = cursor.getLong(22);
			notice.status = cursor.getInt(23);
			notice.importance = cursor.getInt(24);
			notice.data = cursor.getString(25);
			notice.otherData = cursor.getString(26);
			notice.updateTime=cursor.getLong(27);

			notice.parseData(notice.data);
			//设置使用的铃声的名称
			if (!"".equals(notice.ringUri)) {
				// Keeps the text after the last slash; with no slash, lastIndexOf gives -1, so the
				// whole string is kept.
				ringName = notice.ringUri.substring(notice.ringUri.lastIndexOf("/")+1);
			}
		}
		if(cursor!=null){
			cursor.close();
		}
	}

	/**
	 * Writes into rec itself, so when notice is passed, notice receives the title, flag and new
	 * id.
	 */
	private void saveNotice(NoticeRecord rec){
		int id;
		NoticeDao dao =NoticeDao.getInstance(WaterDrugActivity.this);
		String message=messageEdit.getText().toString().trim();
		// A blank or all-space message falls back to the category name as title; for a category
		// other than 5017 or 5018 the title keeps its earlier value.
		if("".equalsIgnoreCase(message)){
			switch(categoryId){
				case 5017:
					rec.title = CalendarUtils.getCategoryName(WaterDrugActivity.this, 5017);
					break;
				case 5018:
					rec.title = CalendarUtils.getCategoryName(WaterDrugActivity.this, 5018);
					break;
			}
		}else{
			rec.title = message;
		}
		rec.data=rec.buildData();
		rec.refresh();

		// Every save stores flag 6 and sync state 0, overriding the flag 5 that onCreate sets on
		// new records.
		rec.flag=6;
		rec.syncState = 0;
		// For an insert, the returned row id is cast to int and kept in rec.id so ReminderManager
		// below gets the new id; updates reuse the id read by loadNotice.
		if(dataId == -1){
			id = rec.id = (int) dao.insert(rec);
			SynService.startSyncLegacy(WaterDrugActivity.this, id);
		}else{
			dao.update(rec);
			SynService.startSyncLegacy(WaterDrugActivity.this, dataId);
		}
		ReminderManager.getInstance(WaterDrugActivity.this).onNoticeChanged(rec.flag, rec.id);
	}

	@Override
	public void onClick(View v) {
		hideSoftInput();
		Calendar c=Calendar.getInstance();
		if (v == addNoticeButton) {
			// A picker is built only when none is showing, so quick double taps do not stack
			// dialogs; it starts at the current hour and minute, and TimeOkListener handles
			// confirmation.
			if(timePicker==null||!timePicker.isShowing()){
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				timePicker=new WheelPickerDialog(WaterDrugActivity.this,  hour,minute);
				timePicker.initTimeView();
				timePicker.setPositiveButton(getResources().getString(R.string.btn_ok), new TimeOkListener(this));
				timePicker.setNegativeButton(getString(R.string.btn_cancel),null);
				timePicker.show();
			}
		}else if(v==ringLayout){
			// The header row held in ringLayout opens the date picker, seeded with today's date;
			// Calendar.MONTH is zero-based, hence the +1.
			if(datePicker==null||!datePicker.isShowing()){
				datePicker=new WheelPickerDialog(WaterDrugActivity.this,true,c.get(Calendar.YEAR),  c.get(Calendar.MONTH)+1,c.get(Calendar.DATE));
				datePicker.initDateView();
				datePicker.setPositiveButton(getResources().getString(R.string.btn_ok), new DateOkListener(this));
				datePicker.setNegativeButton(getResources().getString(R.string.btn_cancel),null);
				datePicker.show();
			}
		}else if (v == saveButton) {
			// saving blocks a second save; it is reset only on the length error, since a
			// successful save finishes the activity.
			if(!saving){
				saving = true;
				// Text of 100 or more characters, counted before trimming, is rejected with an
				// error shown on the field.
				if(messageEdit.getText().toString().length()>=100){
					messageEdit.setError(Html.fromHtml("<font color=\"#000000\">"+getResources().getString(R.string.notice_title_err)+"</font>"));
					messageEdit.requestFocus();
					saving = false;
				}else{
					saveNotice(notice);
					setResult(Activity.RESULT_OK);
					if(isNewRecord){
						NoticeHelper.onNoticeAdded(this);
					}
					finish();
				}
			}
		}
		else if (v == backButton){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}else if(v.getId()==R.id.btn_deletethis){
			// At least one time must remain, so deletion is refused with a toast when only one is
			// left.
			if(notice.times.size()>=2){
				int index=(Integer)v.getTag();
				// A negative tag index is ignored without any message.
				if(index>=0){
					ConfirmDialog dialog = new ConfirmDialog(WaterDrugActivity.this);
					dialog.setTitle(R.string.notice);
					dialog.setMessage(R.string.sure_to_delete);
					dialog.setPositiveButton(R.string.btn_ok, new DeleteOkListener(this,index));
					dialog.setNegativeButton(R.string.btn_cancel, new DeleteCancelListener(this));
					dialog.show();
				}
			}else{
				CalendarUtils.showToast(getApplicationContext(),R.string.error_thelastrecord);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_waterdrug);
		// initViews inflates the header and footer with this, so it must be set before that call.
		inflater=getLayoutInflater();

		// 获取传过来的参数
		Intent intent = getIntent();
		isNewRecord = intent.getBooleanExtra("new", false);
		// Without a "catId" extra, categoryId is -1, which matches neither category below.
		categoryId = intent.getIntExtra("catId", -1);
		dataId = intent.getIntExtra("dataId", -1);
		title = intent.getStringExtra("title");
		weekDayNames=getResources().getStringArray(R.array.zhouX);
		notice = new NoticeRecord();
		notice.init(0L, 6);
		notice.catId = categoryId;
		if(dataId == -1){
			//新建提醒
			notice.year = intent.getIntExtra("year", notice.year);
			notice.month = intent.getIntExtra("month", notice.month);
			notice.date = intent.getIntExtra("date", notice.date);
			notice.startYear= notice.year;
			notice.startMonth=notice.month;
			notice.startDate=notice.date;
			notice.flag=5;
			notice.syncState=0;
			// 默认提醒时间，以一天中的分钟数表示
			switch(categoryId){
				case 5017:
					notice.title = title;
					notice.times.add(510);
					notice.times.add(630);
					notice.times.add(770);
					notice.times.add(870);
					notice.times.add(1050);
					notice.times.add(1230);
					break;
				case 5018:
					notice.title = title;
					notice.times.add(480);
					notice.times.add(720);
					notice.times.add(1080);
					break;
			}
		}else{
			//编辑提醒，从数据库中加载出来
			loadNotice();
		}
		// Runs after notice is filled and before showNotice, which needs the views created here.
		initViews();

		handler.sendEmptyMessage(0);

		showNotice();

	}


}
