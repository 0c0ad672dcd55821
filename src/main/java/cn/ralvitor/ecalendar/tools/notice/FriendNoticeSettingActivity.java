/*
 * Lets the user create or edit one custom notice row and save it. onCreate either loads the row
 * named by the dataId extra through NoticeDao, or builds a new bean from intent extras that
 * default to the current time. It then binds the views and shows the date/time fragment. The
 * date/time and advance fragments report back through listeners that write into noticeData and
 * post message 10 to uiHandler, which rebuilds weekMask from cycleWeek and redraws every label.
 * The repeat row picks a cycle, and the weekly choice opens a day dialog that edits weekMask and
 * dayItems. On OK, saveNotice packs weekMask back into cycleWeek, works out the next reminder,
 * inserts or updates the row, starts a sync and refreshes the alarm.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableCustomNoticeBean;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.NoticeHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceListener;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekFragment;
import cn.ralvitor.ecalendar.tools.fragment.DateAndWeekListener;
import cn.ralvitor.ecalendar.tools.task.WeekChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class FriendNoticeSettingActivity extends EFragmentActivity implements View.OnClickListener {
	private Button okButton,cancelButton;
	private Context appContext;
	private LinearLayout rootLayout,dateWeekLayout,advanceLayout,recycleLayout;
	private EditText contentEdit;
	private TextView titleView,dateView,weekView;
	TextView recycleView;
	/**
	 * These start as the current date and time from initCalendar. The date picker later overwrites
	 * year, month and day, and adjustRecycleTime uses them as the base date for finding the next
	 * occurrence.
	 */
	private int year, month, day;//初始日期
	private int hour, minute;//初始提醒时间
	private String weekText;
	/**
	 * Taken from the catId extra, or -1 when it is absent. 5007 and 5009 show the repeat row and
	 * unpack cycleWeek, while 5014 only sets the title.
	 */
	private int category=0;
	/**
	 * -1 means a new row: onCreate fills the bean from extras and saveNotice inserts it. Any other
	 * value loads that row, and saveNotice updates it.
	 */
	private int dataId=-1;
	private boolean isNewEvent;
	//notice related
	private boolean isDateTabShown=false;
	/**
	 * Holds the Monday-first index 0..6 of the start date's weekday and is set only when the
	 * repeat row is tapped. The week dialog uses it as the fallback day, so it must be set before
	 * showNoticeDialog runs.
	 */
	int weekdayIndex=-1;
	private DateAndWeekFragment dateWeekFragment;
	private AlarmAdvanceFragment advanceFragment;
	TextView gongliDateView;
    TextView noticeWeekView;
    TextView timeView,advanceTimeView;
	EcalendarTableCustomNoticeBean noticeData;
	CnNongLiManager lunarManager;
	String qiLabel,zhouLabel;
	
	int repeatType=0;
	ArrayList<NoticeWeekItem> dayItems=new ArrayList<NoticeWeekItem>();
	/**
	 * Holds seven ASCII '0' (48) or '1' (49) bytes. Index 0 is the highest of the seven low bits
	 * of cycleWeek and index 6 the lowest, so new String(weekMask) reads as a binary number in
	 * saveNotice.
	 */
	byte[] weekMask=new byte[7];
	String[] noticeNames;
	String[] cycleNames;
	WeekChooseDialog reminderDialog=null;
	boolean isSaving=false;
	ArrayList<String> weekLabels=new ArrayList<String>();
	ArrayList<String> cycleLabels=new ArrayList<String>();
	
	boolean isChecked=false;
	/**
	 * Set on the first OK tap so later taps are ignored while the screen finishes; it is reset
	 * only when title validation fails.
	 */
	boolean isClicking=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_notice);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		appContext=getApplicationContext();
		qiLabel=appContext.getResources().getString(R.string.weather_qi);
		zhouLabel=appContext.getResources().getString(R.string.weather_zhou);
		
		Intent intent = getIntent();
		boolean data = intent.getBooleanExtra("new", false);
		if(data){
			isNewEvent=true;
		}else isNewEvent=false;
		category = intent.getIntExtra("catId", -1);
		dataId = intent.getIntExtra("dataId", -1);
		String contentText = intent.getStringExtra("title");

		// dayItems are the checkable rows of the week dialog, and their positions index weekMask
		// directly.
		dayItems = CalendarUtils.getWeekItems();
		lunarManager=new CnNongLiManager();

		noticeData=new EcalendarTableCustomNoticeBean();
		noticeData.catId=category;

		// Must run after qiLabel, zhouLabel and lunarManager are set, since it reads all three. It
		// must also run before the new-notice branch, which falls back to the year..minute values
		// it fills.
		initCalendar();

		if(dataId!=-1){
			loadNoticeData();
		}else{
			noticeData.syear=intent.getIntExtra("year", year);
			noticeData.smonth= intent.getIntExtra("month", month);
			noticeData.sdate = intent.getIntExtra("date", day);
			noticeData.isNormal=1;
			noticeData.shour=intent.getIntExtra("hour", hour);
			noticeData.sminute=intent.getIntExtra("minute", minute);
			noticeData.title=contentText;
			noticeData.cycle=0;
			// A new notice starts non-repeating (cycle 0) with isNormal 1, and its advance is
			// whatever getAdvanceTime returns for the value 1.
			noticeData.advance= noticeData.getAdvanceTime(1);
		}

		// refreshViews needs the views bound here, including noticeNames for the advance label.
		initViews();
		refreshViews();
	}
	
	/**
	 * Maps an advance in seconds back to the advance fragment's row. With ringing on, 0 gives 1,
	 * 300 gives 2 and so on up to 259200, which gives 7; ringing off or any other value gives 0.
	 * For example, advance 600 with isRing 1 gives 3.
	 */
	private int getAdvanceIndex(long advTime){
		int ret=0;
		if(noticeData.isRing!=0){
			if(advTime==0){
				ret= 1;
			}else if(advTime==5*60){
				ret= 2;
			}else if(advTime==10*60){
				ret= 3;
			}else if(advTime==30*60){
				ret= 4;
			}else if(advTime==60*60){
				ret= 5;
			}else if(advTime==1*24*60*60){
				ret= 6;
			}else if(advTime==3*24*60*60){
				ret= 7;
			}
		}
		return ret;
	}
	
	@SuppressWarnings("deprecation")
	private void initCalendar() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		// Re-sets the date to read its weekday. DAY_OF_WEEK is 1 for Sunday, so Sunday reads
		// weekDays[0].
		calendar.set(year, month - 1, day);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		weekText = lunarManager.weekDays[weekday - 1].replaceAll(qiLabel, zhouLabel);
	}
	
    private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {  
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
    
	private void refreshViews() {
		// The header shows the activity's year/month/day fields, which the picker also updates,
		// while the rows below show noticeData's start.
		dateView.setText(appContext.getString(R.string.today) + " " + month
				+ getString(R.string.str_month) + day + getString(R.string.str_day));
		weekView.setText(weekText);
		
		gongliDateView.setText(noticeData.syear+getString(R.string.str_year)+noticeData.smonth+getString(R.string.str_month)+noticeData.sdate+getString(R.string.str_day));
		
		Calendar calendar = Calendar.getInstance();
		// Month is 1-based in noticeData and 0-based in Calendar.
		calendar.set(noticeData.syear, noticeData.smonth - 1, noticeData.sdate);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		String weekStr = lunarManager.weekDays[weekday - 1];
		noticeWeekView.setText(weekStr.replaceAll(qiLabel, zhouLabel));
		timeView.setText(CalendarUtils.formatTwoDigits(noticeData.shour)+":"+CalendarUtils.formatTwoDigits(noticeData.sminute));
		advanceTimeView.setText(noticeData.getAlarmName(noticeData.advance,noticeNames));

		Resources res = appContext.getResources();
		switch (category) {
			case 5009:
				titleView.setText(res.getText(R.string.meetingnotice));
				recycleLayout.setVisibility(View.VISIBLE);
				// unpack the low 7 bits of the weekly cycle into '0'/'1' characters
				int n=noticeData.cycleWeek;
				// For example, cycleWeek 5 (binary 101) leaves weekMask as "0000101".
				for(int i=0;i<7;i++){
					weekMask[6-i]=(byte) ((n%2)+48);
					n=n>>1;
				}
				// A cycle below 3 posts message 4, which shows the advance row; 3 or more posts
				// message 3, which hides it. Both are handled later on the main looper.
				if(noticeData.cycle<3){
					uiHandler.sendEmptyMessage(4);
				}else uiHandler.sendEmptyMessage(3);
				break;
			case 5007:
				titleView.setText(res.getText(R.string.friendnotice));
				recycleLayout.setVisibility(View.VISIBLE);
				// Same unpacking as the 5009 case.
				n=noticeData.cycleWeek;
				for(int i=0;i<7;i++){
					weekMask[6-i]=(byte) ((n%2)+48);
					n=n>>1;
				}
				if(noticeData.cycle<3){
					uiHandler.sendEmptyMessage(4);
				}else uiHandler.sendEmptyMessage(3);
				break;
			case 5014:
				titleView.setText(res.getText(R.string.customnotice));
				break;
			default:
				break;
		}
		contentEdit.setText(noticeData.title);
		// The cursor goes to the trimmed title's length, which never exceeds the text length. A
		// null or empty title leaves the cursor where it is.
		if(noticeData.title!=null&&noticeData.title.length()>0)contentEdit.setSelection(noticeData.title.trim().length());
	}

	private void initViews() {
		rootLayout=(LinearLayout) findViewById(R.id.LinearLayout_root);
		setupRootView(rootLayout);
		noticeNames=appContext.getResources().getStringArray(R.array.notice_name_arr);
		cycleNames=getResources().getStringArray(R.array.festivalCycles);
		titleView = (TextView) findViewById(R.id.tv_title);
		dateView = (TextView) findViewById(R.id.tv_date);
		weekView = (TextView) findViewById(R.id.tv_week);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		dateWeekLayout = (LinearLayout) findViewById(R.id.ll_date_week);
		dateWeekLayout.setOnClickListener(this);
		advanceLayout=(LinearLayout) findViewById(R.id.ll_notice_advance);
		advanceLayout.setOnClickListener(this);
		gongliDateView = (TextView)findViewById(R.id.tv_notice_gongli_date);
		noticeWeekView = (TextView)findViewById(R.id.tv_notice_week);
		timeView=(TextView)findViewById(R.id.tv_notice_time);
		advanceTimeView=(TextView)findViewById(R.id.tv_notice_advance_time);
		contentEdit= (EditText) findViewById(R.id.et_content);
		recycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
		recycleLayout.setOnClickListener(this);
		recycleView  =(TextView) findViewById(R.id.tv_recycle);
		
		// Both fragments are created once and swapped in the same container, and their listeners
		// write straight into noticeData.
		dateWeekFragment=DateAndWeekFragment.newInstance("FriendFragment");
		dateWeekFragment.setListener(dateListener);
		advanceFragment=AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
		advanceFragment.setListener(advanceListener);
	
		// The date tab is shown first, so isDateTabShown is true once initViews returns.
		showDateFragment();
	}

	private void showDateFragment() {
		// Pushes the current start into the picker before showing it, so switching back from the
		// advance tab shows the latest values.
		dateWeekFragment.setDateTime(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.shour, noticeData.sminute);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.ll_friend_notice, dateWeekFragment);
		// commitAllowingStateLoss lets the swap happen even after the activity state has been
		// saved; the change is then just not part of that saved state.
		ft.commitAllowingStateLoss();
		isDateTabShown=true;
	}
	
	private void showAdvanceFragment() {
		advanceFragment.setAdvanceIndex(getAdvanceIndex(noticeData.advance));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.ll_friend_notice, advanceFragment);
		ft.commitAllowingStateLoss();
		isDateTabShown=false;
	}

	private void loadNoticeData() {
		NoticeDao noticeDao=NoticeDao.getInstance(getApplicationContext());
		Cursor c=noticeDao.queryNotice(dataId);
		// Columns are read by position 0..27, so they must follow the column order of
		// queryNotice's result. With no matching row, noticeData keeps only its catId and the
		// bean's defaults.
		if(c!=null&&c.moveToFirst()){
			noticeData.id=c.getInt(0);
			noticeData.sid=c.getString(1);
			noticeData.flag=c.getInt(2);
			noticeData.isSyn=c.getInt(3);
			noticeData.tx=c.getLong(4);
			noticeData.lineType=c.getInt(5);
			// Strips tags with a non-greedy pattern, so "<b>Hi</b>" becomes "Hi".
			noticeData.title=c.getString(6).replaceAll("<.*?>", "");
			noticeData.note=c.getString(7);
			noticeData.catId=c.getInt(8);
			noticeData.isRing=c.getInt(9);
			noticeData.ring=c.getString(10);
			noticeData.isNormal=c.getInt(11);
			noticeData.syear=c.getInt(12);
			noticeData.smonth=c.getInt(13);
			noticeData.sdate=c.getInt(14);
			noticeData.shour=c.getInt(15);
			noticeData.sminute=c.getInt(16);
			noticeData.nyear=c.getInt(17);
			noticeData.nmonth=c.getInt(18);
			noticeData.ndate=c.getInt(19);
			noticeData.nhour=c.getInt(20);
			noticeData.nminute=c.getInt(21);
			noticeData.advance=c.getLong(22);
			noticeData.cycle=c.getInt(23);
			noticeData.cycleWeek=c.getInt(24);
			noticeData.data=c.getString(25);
			noticeData.otherData=c.getString(26);
			noticeData.time=c.getLong(27);

			// lunar months have at most 30 days
			if(noticeData.isNormal==0&&noticeData.sdate>30){
				noticeData.sdate=30;
			}
			
			// Parses the stored data string back into the bean; saveNotice writes that string with
			// beanToString.
			noticeData.stringToBean(noticeData.data);
		}
		// The cursor is closed whether or not a row was found.
		if(c!=null){
			c.close();
		}
	}
	
	DateAndWeekListener dateListener=new DateAndWeekListener(){

		@Override
		public void onPickerChanged(int year,int month,int day,int hour,int minute,int wDay,int maxDay) {
			// The activity fields follow the picked date too, because adjustRecycleTime and the
			// header use them.
			FriendNoticeSettingActivity.this.year=year;
			FriendNoticeSettingActivity.this.month=month;
			FriendNoticeSettingActivity.this.day=day;
			noticeData.syear=year;
			noticeData.smonth=month;
			noticeData.sdate=day;
			noticeData.shour=hour;
			noticeData.sminute=minute;
			
			// Message 10 rebuilds weekMask and redraws every label from the values just stored.
			uiHandler.sendEmptyMessage(10);
			
		}

	};
	
	AlarmAdvanceListener advanceListener=new AlarmAdvanceListener(){

		@Override
		public void onAdvanceChanged(int advTime) {
			// The fragment's value goes through getAdvanceTime, and the result is stored as the
			// advance in seconds that getAdvanceIndex and adjustRecycleTime compare against.
			noticeData.advance=noticeData.getAdvanceTime(advTime);
			uiHandler.sendEmptyMessage(10);
		}

	};
	
	final void showNoticeDialog(){
		noticeData.cycle=3;		
		repeatType=3;
		if(repeatType!=3){	
			for(int i=0;i<7;i++){
				dayItems.get(i).checked=false;
				weekMask[i]=48;
			}
		}

		reminderDialog = new WeekChooseDialog(this);
		boolean isChecked=false;
		for(int i=0;i<dayItems.size();i++){
			if(dayItems.get(i).checked){
				isChecked=true;
				break;
			}
		}
		// If no day is checked, the start date's weekday is pre-checked so the dialog never opens
		// empty. This relies on weekdayIndex having been set by the repeat-row click.
		if(!isChecked){
			dayItems.get(weekdayIndex).checked=true;
		}
		reminderDialog.setWeekItems(dayItems, createItemClickListener());
		// Confirm and cancel share one listener type, which tells the buttons apart by view id.
		reminderDialog.setConfirmListener(createButtonClickListener());
		reminderDialog.setCancelListener(createButtonClickListener());
		reminderDialog.show();
	}
	
	private AdapterView.OnItemClickListener createItemClickListener() {
		return new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes both the list and weekMask, so the list order must match the
				// weekMask order. The isChecked field ends up true if any day is still checked,
				// and false only when the last one was unticked.
				isChecked=((ListView) parent).isItemChecked(position);
				if(isChecked) weekMask[position]=49;
				else weekMask[position]=48;
				dayItems.get(position).checked=isChecked;
				for(int i=0;i<dayItems.size();i++){
					if(dayItems.get(i).checked){
						isChecked=true;
						break;
					}
				}
			}
		};
	}
	
	private View.OnClickListener createButtonClickListener() {
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_ok) {
					boolean isSelected=false;
					for(int i=0;i<7;i++){
						// Confirming with no day set marks the start date's weekday, so a weekly
						// notice always keeps at least one day in weekMask. The choice lives only
						// in weekMask until saveNotice packs it into cycleWeek, and message 10
						// rewrites weekMask from cycleWeek.
						if(weekMask[i]==49){
							isSelected=true;
							break;
						}
					}
					if(!isSelected){
						weekMask[weekdayIndex]=49;
					}
					reminderDialog.dismiss();
				}else if (v.getId() == R.id.btn_cancel) {
					reminderDialog.dismiss();
				}
				
			}
		};
	}
	
	public void saveNotice(EcalendarTableCustomNoticeBean data){
		NoticeDao noticeDao = NoticeDao.getInstance(this);
		Calendar currentTime=Calendar.getInstance();
		// Reads the seven mask characters as binary: "0000101" gives 5, and the hex round trip
		// returns the same 5.
		data.cycleWeek=Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(weekMask),2)),16);
		data.title=contentEdit.getText().toString().trim();//去除空格
		if(data.title.length()>100){
			data.title=data.title.substring(0, 99);
		}
		data.data=data.beanToString();
		// Solar notices (isNormal 1) get the next reminder from adjustRecycleTime, which writes
		// noticeData rather than the data argument. Other notices use the bean's own
		// getReminderTime.
		if(data.isNormal==1){
			adjustRecycleTime();
		}else data.getReminderTime(data);
		if(dataId==-1){
			// Calendar.set leaves seconds and milliseconds at the current clock's values, so time
			// carries them too.
			currentTime.set(data.syear,data.smonth-1, data.sdate, data.shour, data.sminute);
			data.time=currentTime.getTimeInMillis();
			// The row id returned by the insert is narrowed to int and then used for the sync and
			// the alarm refresh.
			int id=data.id=(int) noticeDao.insertNotice(data);
			SynService.startSyncLegacy(this, id);
		}
		else {
			// An edit marks the row as unsynced with flag 6, and sets time to the start unless the
			// start equals the current minute.
			data.isSyn=0;
			data.flag=6;
			if(data.sminute!=currentTime.get(Calendar.MINUTE)||data.shour!=currentTime.get(Calendar.HOUR_OF_DAY)||data.sdate!=currentTime.get(Calendar.DAY_OF_MONTH)||data.smonth!=currentTime.get(Calendar.MONTH)+1||data.syear!=currentTime.get(Calendar.YEAR)){
				currentTime.set(data.syear,data.smonth-1, data.sdate, data.shour, data.sminute);
				data.time=currentTime.getTimeInMillis();
			}
			noticeDao.updateNotice(data);
			SynService.startSyncLegacy(this, dataId);
		}
		
		// Runs on both paths with the row's flag and id; on an update, data.id comes from the
		// loaded row.
		ReminderManager.getInstance(this).refreshAlarm(data.flag, data.id);
	}

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public boolean isStatusBarTinted() {
		return false;
	}

	public void adjustRecycleTime(){
		if(noticeData.isNormal==1){
			DateCalculator po=new DateCalculator();
			// calculate gets the base date year/month/day plus the notice's start, cycle and
			// cycleWeek. Its result is read as the year at index 1, the 1-based month at index 2
			// and the day at index 3.
			int[]  adjustTime = po.calculate(true,year, month, day,
					false, noticeData.syear, noticeData.smonth, noticeData.sdate,
					noticeData.cycle, noticeData.cycleWeek);
			Calendar newCal = Calendar.getInstance();
			newCal.set(adjustTime[1], adjustTime[2] - 1, adjustTime[3], noticeData.shour, noticeData.sminute);
			// move the alarm time back by the advance interval
			if(noticeData.advance!=0){
				// For example, advance 1800 on an occurrence at 08:10 gives 07:40. An advance of
				// 86400 at 00:30 moves to the previous day, with Calendar rolling the month or
				// year back when needed. Any other nonzero advance leaves the time unchanged.
				if(noticeData.advance==300){
					newCal.add(Calendar.MINUTE,-5);
				}else if(noticeData.advance==600){
					newCal.add(Calendar.MINUTE, -10);
				}else if(noticeData.advance==1800){
					newCal.add(Calendar.MINUTE, -30);
				}else if(noticeData.advance==3600){
					newCal.add(Calendar.MINUTE, -60);
				}else if (noticeData.advance==1*24*60*60) {
					newCal.add(Calendar.DAY_OF_MONTH, -1);
				}else if (noticeData.advance==3*24*60*60) {
					newCal.add(Calendar.DAY_OF_MONTH, -3);
				}
			}
			// The n-fields hold the next reminder after the advance has been applied.
			noticeData.nyear=newCal.get(Calendar.YEAR);
			noticeData.nmonth=newCal.get(Calendar.MONTH) + 1;
			noticeData.ndate=newCal.get(Calendar.DAY_OF_MONTH);
			noticeData.nhour=newCal.get(Calendar.HOUR_OF_DAY);
			noticeData.nminute=newCal.get(Calendar.MINUTE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		// Runs for every click, including tab and repeat-row taps.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.btn_ok:
			if(!isClicking){
				isClicking=true;
				// Checks the untrimmed text, so 100 or more characters are rejected even when some
				// are spaces. The error text is drawn black through an HTML font tag.
				if(contentEdit.getText().toString().length()>=100){
					contentEdit.setError(Html.fromHtml("<font color=\"#000000\">"+getResources().getString(R.string.notice_title_err)+"</font>"));
					contentEdit.requestFocus();
					isClicking=false;
					break;
				}
				saveNotice(noticeData);
				setResult(RESULT_OK);
				// Decided by the "new" extra, not by dataId.
				if(isNewEvent){
					NoticeHelper.notifyNewNotice(this);
				}
				finish();
			}
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.ll_date_week:
			// Each tab swaps the fragment and highlight only when the other tab is showing, so
			// repeated taps on the same tab do nothing.
			if(!isDateTabShown){
				advanceLayout.setBackgroundResource(R.drawable.tab_picker_bg);
	    		dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_sel);
				showDateFragment();
			}
    	break;
		case R.id.ll_notice_advance:
			if(isDateTabShown){
				dateWeekLayout.setBackgroundResource(R.drawable.tab_picker_bg);
	    		advanceLayout.setBackgroundResource(R.drawable.tab_picker_sel);
				showAdvanceFragment();
			}
			break;
			
		case R.id.layout_recycletime: 
			Calendar c=Calendar.getInstance();
			c.set(noticeData.syear,noticeData.smonth-1,noticeData.sdate);
			// convert Calendar's Sunday-first week day into a Monday-first index
			weekdayIndex=c.get(Calendar.DAY_OF_WEEK)-1;
			// For example, Sunday gives 1-1=0, which maps to 6; Wednesday gives 4-1=3, which
			// becomes 2.
			if(weekdayIndex==0){
				weekdayIndex=6;
			}else weekdayIndex--;
			new AlertDialog.Builder(this).setItems(cycleNames, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int position) {
					// Each position picks a cycleWeek value: position 1 keeps the current one and
					// position 6 clears it. cycle is then set to the position itself.
					if(position==0){
						noticeData.cycleWeek=32768;
					} else if(position==1){
						
					} else if (position == 2) {
						noticeData.cycleWeek=0b10000000000;
					} else if (position == 3) {
						noticeData.cycleWeek=0b100000000000000000;
					} else if (position == 4) {
						noticeData.cycleWeek=0b1000000000000000000000000000000;
					} else if (position==5) {
						noticeData.cycleWeek= 0b101010100000000000000000;
					} else if (position == 6) {
						noticeData.cycleWeek=0;
					}
					
					noticeData.cycle=position;
					switch (noticeData.cycle) {
					case 0:
						recycleView .setText(R.string.festivalCycle0);
						break;
					case 1:
						recycleView .setText(R.string.festivalCycle01);
						break;
					case 2:
						recycleView .setText(R.string.festivalCycle1);
						break;
					case 3:
						// The day dialog does not block, so message 10, posted below, is handled
						// while the dialog is open.
						showNoticeDialog();
						recycleView .setText(R.string.festivalCycle2);
						break;
					case 4:
						recycleView .setText(R.string.festivalCycle3);
						break;
					case 5:
						recycleView .setText(R.string.festivalCycle4);
						break;
					case 6:
						recycleView .setText(R.string.festivalCycle5);
						break;
					}
					// Message 10 then applies the new cycle to weekMask, the labels and the
					// advance row.
					uiHandler.sendEmptyMessage(10);
					dialog.dismiss();
				}
			}).show();
			break;
		}
	}
	
	/**
	 * Created along with the activity on the main thread, so its messages run there. Messages 3
	 * and 4 only toggle views, so the re-posts they receive from refreshViews and from message 10
	 * never loop.
	 */
	Handler uiHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 3:
				advanceLayout.setVisibility(View.GONE);
				recycleView .setText(R.string.festivalCycle2);
				break;
			case 4:
				advanceLayout.setVisibility(View.VISIBLE);
				break;
			
			// Every picker, advance or repeat change ends here, with the picked values already in
			// noticeData; the chosen cycle is kept.
			case 10:
				repeatType=noticeData.cycle;
				// Outside weekly repeat every day check is cleared, so a later weekly dialog
				// starts from the fallback day. weekMask is rebuilt from cycleWeek right after in
				// either case.
				if(repeatType!=3){	
					for(int i=0;i<7;i++){
						dayItems.get(i).checked=false;
						weekMask[i]=48;
					}
				}
				int n=noticeData.cycleWeek;
				for(int i=0;i<7;i++){
					weekMask[6-i]=(byte) ((n%2)+48);
					n=n>>1;
				}
				refreshViews();
				if(noticeData.cycle<3){
					uiHandler.sendEmptyMessage(4);
				}else uiHandler.sendEmptyMessage(3);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the screen as a cancel without saving, and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
