package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.model.DayInfo;
import cn.ralvitor.ecalendar.model.Reminder;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notice.NoticeCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class MainTodoFragment extends Fragment implements View.OnClickListener{
	ListView listView;
	TodoAdapter adapter;
	
	TextView titleView;
	ImageButton imageButton;
	EditText addEditText;
	
	ConfirmDialog dialog;
	
	ArrayList<DayInfo> todoList = new ArrayList<DayInfo>();
	ArrayList<DayInfo> doneList = new ArrayList<DayInfo>();


	public boolean refreshFlag = false;
	SettingsManager commonSettings;
	
	boolean checked = false;
	
	Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initViews();
		loadTodos();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent!= null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * Matches the category loadTodos queries, so items added here come back on reload.
	 */
	private int todoCatId = 4001;
	private String categoryName = "默认";
	
	/**
	 * The dialog is built once, but the buttons are set again on every call so the delete button
	 * acts on the current obj rather than on the first one shown.
	 */
	private void showDeleteConfirm(DayInfo obj) {
		if (dialog == null) {
			dialog = new ConfirmDialog(activity);
			dialog.setTitle(R.string.notice);
			dialog.setMessage(getResources().getString(R.string.note_deletenote));
		}
		dialog.setPositiveButton(activity.getString(R.string.delete), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				updateTodo(obj, 3, 0);
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	// type: 0 adds a new item, 1 sets the done state, 2 the priority, 3 deletes it
	final void updateTodo(DayInfo obj, int type, int value) {
		// The branch below is chosen by id, not by type: id -1 (set by addTodoFromInput) means the
		// item is not yet stored.
		NoticeDao noticeDao = NoticeDao.getInstance(activity);
		obj.isSyn = 0;
		if (obj.id == -1) {
			obj.data = obj.buildData();
			obj.catId = todoCatId;
			obj.flag = 5;
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
	        // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3; the set call
	        // below subtracts 1 again.
	        int month = c.get(Calendar.MONTH) + 1;
	        int date = c.get(Calendar.DATE);
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);
	        obj.syear = year;
	        obj.smonth = month;
	        obj.sdate = date;
	        obj.shour = hour;
	        obj.sminute = minute;
	        obj.nyear = year;
	        obj.nmonth = month;
	        obj.ndate = date;
	        obj.nhour = hour;
	        obj.nminute = minute;
	        c.set(year, month-1, date, hour, minute);
	        
	        obj.time = c.getTimeInMillis();
	        
			// The row id returned by insert replaces -1, so later updates, deletes and the
			// reminder and sync calls below address this row.
			obj.id = (int) noticeDao.insert(obj);
			todoList.add(obj);
			Collections.sort(todoList, orderComparator);
		}
		else {
			obj.flag = 6;
			if (type == 1) {
				obj.isDone = value;
				// Moving the item between lists keeps the pending/done split, and every reminder
				// gets the same isDone as the item.
				if (obj.isDone == 0) {
					for (Reminder rlt : obj.reminders) {
						rlt.isDone = 0;
					}
					doneList.remove(obj);
					todoList.add(obj);
					Collections.sort(todoList, orderComparator);
				} else {
					for (Reminder rlt : obj.reminders) {
						rlt.isDone = 1;
					}
					todoList.remove(obj);
					doneList.add(obj);
					Collections.sort(doneList, orderComparator);
				}
			} else if (type == 2){
				obj.priority = value;
			} else if (type == 3){
				obj.flag = 7;
			}
			if (type == 3) {
				// An item without sid is deleted outright; otherwise only its flag becomes 7 and
				// the row stays. Neither path touches the lists; the handler removes the item on
				// message 2.
				if (TextUtils.isEmpty(obj.sid)) {
					noticeDao.deleteTodo(obj.id);
				} else {
					noticeDao.updateFlag(obj.id, 7, 0);
				}
			} else {
				obj.isSyn = 0;
				obj.data = obj.buildData();
				noticeDao.update(obj);
			}
		}
		
		// Message 2 carries the item and type; for type 3 the handler drops it from both lists
		// before refreshing.
		Message message = Message.obtain();
		message.what = 2;
		message.obj = obj;
		message.arg1 = type;
		message.arg2 = value;
		uiHandler.sendMessage(message);
		
		// Runs after the database write, so for a new item obj.id is already the inserted id;
		// obj.flag is 5, 6 or 7 as set above.
		ReminderManager.getInstance(activity).update(obj.flag, obj.id);
		SynService.startSyncLegacy(activity, obj.id);
		
		if(noticeListener!=null){
			noticeListener.refresh();
		}
		
	}
	
	View rootView;
	
	View waitLayout;
	LinearLayout noDataLayout;
	LayoutInflater inflater;
	
	/**
	 * Inflated with a null parent because onCreateView returns this root itself; listView,
	 * noDataLayout and waitLayout must exist before loadTodos, whose message 0 uses them.
	 */
	private void initViews() {
		activity = getActivity();
		
		inflater =  activity.getLayoutInflater();
		commonSettings =  SettingsManager.getInstance(activity);		
		
		
		rootView = inflater.inflate(R.layout.view_todo_main, null);
		waitLayout = rootView.findViewById(R.id.layout_wait);
		addEditText = (EditText) rootView.findViewById(R.id.et_add);
		// Always returns true so the editor action is consumed; the keyboard is hidden only when
		// an item was actually added.
		addEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (addTodoFromInput()) {
                	hideKeyboard();
                }
                return true;
            }
        });
		addEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys return false and pass through; Enter key-up returns true without
                // adding, so one press adds one item, on key-down only.
                if (keyCode != KeyEvent.KEYCODE_ENTER)
                    return false;
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                if (addTodoFromInput()) {
                	hideKeyboard();
                }
                return true;
            }
        });

		noDataLayout = (LinearLayout) rootView.findViewById(R.id.iv_nodata);
		listView = (ListView) rootView.findViewById(R.id.listView);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Opens the editor with the item's database id as the "id" extra.
				DayInfo info = (DayInfo) adapter.getItem(arg2);
				
				Intent intent = new Intent(activity, TodoEditActivity.class);
				intent.putExtra("id", info.id);
				startActivity(intent);
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				DayInfo info = (DayInfo) adapter.getItem(arg2);
				showDeleteConfirm(info);
				return true;
			}
		});
	}
	
	/**
	 * Compares only sdate, the day of month: an item dated the 3rd sorts before one dated the 28th
	 * even if its month is later.
	 */
	Comparator<DayInfo> orderComparator = new Comparator<DayInfo>() {
		@Override
		public int compare(DayInfo a, DayInfo b) {
			if (a == null && b == null)
				return 0;
			return a.sdate - b.sdate;
		}
	};

	private void loadTodos() {
		NoticeDao noticeDao = NoticeDao.getInstance(activity);
		// With a null cursor the lists keep their old contents, yet message 0 is still sent below,
		// so the wait layout is hidden either way.
		Cursor c = noticeDao.queryTodos(4001);
		if (c != null) {
			todoList.clear();
			doneList.clear();
			
			// Column indexes are looked up once, before the row loop.
			int idIndex = c.getColumnIndex("id");
			int sidIndex = c.getColumnIndex("sid");
			int flagIndex = c.getColumnIndex("flag");
			int isSynIndex = c.getColumnIndex("isSyn");
			int isRingIndex = c.getColumnIndex("isRing");
			int titleIndex = c.getColumnIndex("title");
			int catIdIndex = c.getColumnIndex("catId");
			int dataIndex = c.getColumnIndex("data");
			int timeIndex = c.getColumnIndex("time");
			int syearIndex = c.getColumnIndex("syear");
			int smonthIndex = c.getColumnIndex("smonth");
			int sdateIndex = c.getColumnIndex("sdate");
			int shourIndex = c.getColumnIndex("shour");
			int sminuteIndex = c.getColumnIndex("sminute");
			int nyearIndex = c.getColumnIndex("nyear");
			int nmonthIndex = c.getColumnIndex("nmonth");
			int ndateIndex = c.getColumnIndex("ndate");
			int nhourIndex = c.getColumnIndex("nhour");
			int nminuteIndex = c.getColumnIndex("nminute");
			int isNormalIndex = c.getColumnIndex("isNormal");
			
			while(c.moveToNext()) {
				DayInfo info = new DayInfo();
				
				info.id = c.getInt(idIndex);
				info.sid = c.getString(sidIndex);
				info.catId = c.getInt(catIdIndex);
				info.flag = c.getInt(flagIndex);
				info.isSyn = c.getInt(isSynIndex);
				info.isRing = c.getInt(isRingIndex);
				info.title = c.getString(titleIndex);
				info.data = c.getString(dataIndex);
				info.time = c.getLong(timeIndex);
				info.syear = c.getInt(syearIndex);
				info.smonth = c.getInt(smonthIndex);
				info.sdate = c.getInt(sdateIndex);
				info.shour = c.getInt(shourIndex);
				info.sminute = c.getInt(sminuteIndex);
				info.nyear = c.getInt(nyearIndex);
				info.nmonth = c.getInt(nmonthIndex);
				info.ndate = c.getInt(ndateIndex);
				info.nhour = c.getInt(nhourIndex);
				info.nminute = c.getInt(nminuteIndex);
				info.isNormal = c.getInt(isNormalIndex);
				
				// isDone is not read from any column, so the split below uses whatever value it
				// has after parseData.
				info.parseData(info.data);
				
				if(info.isDone==0) {
					todoList.add(info);
				} else {
					doneList.add(info);
				} 
			}
			Collections.sort(todoList, orderComparator);
			Collections.sort(doneList, orderComparator);
			c.close();
		}
		uiHandler.sendEmptyMessage(0);
	}
	

	
	/**
	 * Static nested class holding an explicit fragment reference; the no-argument Handler
	 * constructor binds it to the Looper of the thread that creates the fragment. Message 0
	 * follows a load, 1 refreshes, 2 follows updateTodo and 3 shows the wait layout.
	 */
	Handler uiHandler  = new UiHandler(this);
	static class UiHandler extends Handler {
		
		MainTodoFragment parent;
		
		public UiHandler(MainTodoFragment m) {
			parent = m;
		}
		
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// The empty-state layout is shown only when both lists are empty.
				if (parent.todoList.size() + parent.doneList.size() > 0) {
					parent.noDataLayout.setVisibility(View.GONE);
				} else {
					parent.noDataLayout.setVisibility(View.VISIBLE);
				}
				// The adapter is created on the first load because it is bound to the two lists;
				// later loads only notify it.
				if (parent.adapter == null) {
					parent.adapter = new TodoAdapter(parent.activity, parent.todoList, parent.doneList);
					parent.listView.setAdapter(parent.adapter);
				} else {
					parent.adapter.notifyDataSetChanged();
				}
				parent.waitLayout.setVisibility(View.GONE);
				break;
				
			case 1:
				parent.adapter.notifyDataSetChanged();
				parent.waitLayout.setVisibility(View.GONE);
				break;
				
			case 2:
				DayInfo obj = (DayInfo) m.obj;
				int type = m.arg1;
				
				// Deletion leaves the lists here, not in updateTodo.
				if (type == 3) {
					parent.todoList.remove(obj);
					parent.doneList.remove(obj);
				}
				if (parent.todoList.size() + parent.doneList.size() > 0) {
					parent.noDataLayout.setVisibility(View.GONE);
				} else {
					parent.noDataLayout.setVisibility(View.VISIBLE);
				}
				parent.adapter.notifyDataSetChanged();
				parent.waitLayout.setVisibility(View.GONE);
				break;
				
			case 3:
				parent.waitLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}


	/**
	 * Returns true only for non-empty trimmed input: "  milk " becomes the title "milk". The field
	 * is cleared in both cases, so whitespace-only input is also wiped.
	 */
	final boolean addTodoFromInput() {
		boolean hasWord = false;
		String input = addEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(input)) {
			hasWord = true;
			DayInfo obj = new DayInfo();
			obj.id = -1;
			obj.title = input;
			updateTodo(obj, 0, 0);
		}
		addEditText.setText("");
		return hasWord;
	}
	
	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any of the fragment's views would give the window token; listView is used.
		if (inputManager.isActive())
			inputManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			activity.finish();
			break;
		case R.id.btn_add:
			addTodoFromInput();
			break;
		}
	}

	private boolean editing = false;
	boolean busy = false;
	
	/**
	 * Static, so one flag serves every instance; onResume clears it before reloading, so one
	 * request causes one reload.
	 */
	public static boolean needReload = false;
	
	@Override
	public void onResume() {
		super.onResume();
		if(needReload){
			needReload = false;
			reload();
		}
	}

	private NoticeCallback noticeListener;
	public void setNoticeListener(NoticeCallback listener) {
		this.noticeListener = listener;
	}
	
	/**
	 * Refills the same lists in place and ends with message 0, which refreshes the existing
	 * adapter.
	 */
	public void reload(){
		loadTodos();
	}
	
}
