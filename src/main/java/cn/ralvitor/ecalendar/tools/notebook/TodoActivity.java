package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Calendar;

public class TodoActivity extends EActivity implements OnClickListener {
	private LayoutInflater inflater;
	private Button backButton;
	private Button completeButton;
	private Button addNoticeButton;

	private LinearLayout contentLayout;
	ScrollView scrollView;

	private Context context;
	TodoItemView activeItem;

	EcalendarTableNoteBook note;
	

	private int initYear;
	private int initMonth;
	private int initDay;

	private boolean isEdit = false;
	/**
	 * The lists passed in for editing, kept to detect whether anything changed; either may be
	 * null.
	 */
	private ArrayList<String> originalContents = null;
	private ArrayList<String> originalCheckeds = null;

	private ArrayList<TodoItemView> itemViews = new ArrayList<TodoItemView>();
	/**
	 * Created on first use by showNewItem and placed after the regular items; its text only counts
	 * while it is visible.
	 */
	NewTodoItemView newItemView = null;

	private int catId = -1;
	boolean fromFastAdd = false;
	String timeText = "";
	private String[] monthNames = null;
	SettingsManager dataManager;

	@Override
	public boolean allowSwipeBack() {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			break;
		case R.id.btn_addnotice:
			// When the entry row shows text, that text becomes a regular item and the row is
			// cleared for the next one; an empty or hidden entry row is just shown.
			if (newItemView != null && newItemView.getVisibility() != View.GONE) {
				String content = newItemView.getContent();
				if (!TextUtils.isEmpty(content)) {
					addItem(newItemView.getCheckBox(), content);
					newItemView.setContent("");
					newItemView.setCheckBox(false);
				}
			} else {
				showNewItem(false, "");
			}
			showKeyboard();
			break;
		case R.id.btn_complete:
			hideKeyboard();
			Intent retIntent = new Intent();
			// Nothing to keep means no items and no visible, non-empty entry row. An edit then
			// returns RESULT_OK with an intent carrying no lists, while a new list is cancelled.
			if ((itemViews == null || itemViews.size() <= 0) && (newItemView == null || newItemView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(newItemView.getContent()))) {
				if (isEdit) {
					this.setResult(RESULT_OK, retIntent);
				} else {
					this.setResult(RESULT_CANCELED);
				}
				this.finish();
			} else {
				ArrayList<String> contents = new ArrayList<String>();
				ArrayList<String> checkeds = new ArrayList<String>();
				if (itemViews != null) {
					for (int i = 0; i < itemViews.size(); i++) {
						String tempContent = itemViews.get(i).getContent();
						// Items with empty text are dropped together with their check state, so
						// contents and checkeds stay the same length and aligned by index.
						if (!TextUtils.isEmpty(tempContent)) {
							contents.add(tempContent);
							checkeds.add(itemViews.get(i).getCheckBox() ? "checked" : "check");
						}
					}
				}
				if (newItemView != null && newItemView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(newItemView.getContent())) {
					contents.add(newItemView.getContent());
					checkeds.add(newItemView.getCheckBox() ? "checked" : "check");
				}
				if (contents.size() > 0) {
					// An edit whose lists match the originals is cancelled rather than returned.
					if (isEdit && !isChanged(contents, checkeds)) {
						this.setResult(RESULT_CANCELED);
					} else {
						if (fromFastAdd) {
							saveTodoList(contents, checkeds);
							this.setResult(RESULT_OK);
						} else {
							retIntent.putStringArrayListExtra("contents", contents);
							retIntent.putStringArrayListExtra("checkeds", checkeds);
							this.setResult(RESULT_OK, retIntent);
						}

					}
				} else {
					// Every item was empty, so this is handled like the nothing-to-keep case
					// above.
					if (isEdit) {
						this.setResult(RESULT_OK, retIntent);
					} else {
						this.setResult(RESULT_CANCELED);
					}

				}
				this.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebook_todo_activity);
		context = getApplicationContext();
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEdit", false);
		originalContents = intent.getStringArrayListExtra("contents");
		originalCheckeds = intent.getStringArrayListExtra("checkeds");
		dataManager = SettingsManager.getInstance(this);
		monthNames = getResources().getStringArray(R.array.month_english);
		fromFastAdd = getIntent().getBooleanExtra("isFromFastAdd", false);
		// A value of 0 marks a missing year, month or day; if any one is 0, today's date is used
		// instead.
		initYear = getIntent().getIntExtra("year", 0);
		initMonth = getIntent().getIntExtra("month", 0);
		initDay = getIntent().getIntExtra("date", 0);
		catId = getIntent().getIntExtra("catid", -1);
		if (fromFastAdd) {
			note = new EcalendarTableNoteBook();
			Calendar c = Calendar.getInstance();
			if (initYear == 0 || initMonth == 0 || initDay == 0) {

				note.syear = c.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12.
				note.smonth = c.get(Calendar.MONTH)+1;
				note.sdate = c.get(Calendar.DAY_OF_MONTH);

			} else {

				note.syear = initYear;
				note.smonth = initMonth;
				note.sdate = initDay;
			}
			saveDate(note.syear, note.smonth, note.sdate);
		}
		initViews();

	}
	private void saveDate(int year, int month, int day) {
		timeText = dataManager.getTimeText();
		note.timeString = timeText;
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}.start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 returns edited text for activeItem; empty text removes that item instead.
		if (resultCode == RESULT_OK && requestCode == 3 && data != null) {
			String tempString = data.getStringExtra("content");
			if (activeItem != null) {
				if (!TextUtils.isEmpty(tempString)) {
					activeItem.setContent(tempString);
				} else {
					removeItem(activeItem);
					activeItem = null;
				}
			}
		}
	}
	/**
	 * Stores the note with flag 5 and isSyn 0 and keeps the id returned by the insert, which the
	 * sync service then receives; notifyDataChanged, the broadcast and setDataChanged signal that
	 * the notes changed.
	 */
	private void saveNote(EcalendarTableNoteBook note) {

		NoticeDao dao = NoticeDao.getInstance(this);

		note.flag = 5;
		note.isSyn = 0;
		note.data = note.beanToJsonString();
		note.id = (int) dao.insert(note);
		ApplicationManager.notifyDataChanged();
		sendBroadcast(new Intent("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		SettingsManager.getInstance(this).setDataChanged(true);
		SynService.startSyncLegacy(TodoActivity.this, note.id);
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// This handler is passed to each item view on construction: what 1 removes the item in
			// obj, what 2 appends an empty item, and other values are ignored.
			switch (msg.what) {
			case 1:
				removeItem((TodoItemView) msg.obj);
				break;
			case 2:
				addItem(false, "");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Removes the view from both the layout and itemViews, which must stay in step because addItem
	 * uses the list size as an insert index.
	 */
	private void removeItem(TodoItemView view) {
		contentLayout.removeView(view);
		itemViews.remove(view);
	}

	private void saveTodoList(ArrayList<String> contents, ArrayList<String> checkeds) {
		Calendar c = Calendar.getInstance();
		// Uses the same date rule as onCreate; the hour and minute always come from the current
		// time.
		if (initYear == 0 || initMonth == 0 || initDay == 0) {

			note.syear = c.get(Calendar.YEAR);
			note.smonth = c.get(Calendar.MONTH)+1;
			note.sdate = c.get(Calendar.DAY_OF_MONTH);

		} else {

			note.syear = initYear;
			note.smonth = initMonth;
			note.sdate = initDay;

		}
		note.shour = c.get(Calendar.HOUR_OF_DAY);
		note.sminute = c.get(Calendar.MINUTE);
		// The month goes back to 0-based for Calendar, e.g. a stored month 3 becomes Calendar
		// month 2.
		c.set(note.syear, note.smonth-1, note.sdate, note.shour, note.sminute);
		note.time = c.getTimeInMillis();
		note.title = CalendarUtils.buildTodoText(contents, checkeds);
		CalendarUtils.log("i", "devuser", "TodoActivity nb.title:"+note.title);
		note.catId = catId;
		note.data = note.beanToJsonString();
		saveNote(note);
	}

	private void addItem(boolean isSelected, String content) {
		TodoItemView item = new TodoItemView(this, context, handler);
		item.setContent(content);
		item.setCheckBox(isSelected);
		// Inserting at itemViews.size() puts the item after the existing items but before the
		// entry row and footer, e.g. with two items the third goes to child index 2.
		contentLayout.addView(item, itemViews.size(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		itemViews.add(item);
		// The 100 ms delay gives layout time to include the new child before scrolling to the
		// bottom.
		scrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);

	}

	private void showNewItem(boolean isSelected, String content) {
		if (newItemView == null) {
			newItemView = new NewTodoItemView(context, handler);
			// Added at the index after the current items, so it sits below them and above the
			// footer.
			contentLayout.addView(newItemView, itemViews.size(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		newItemView.setContent(content);
		newItemView.setCheckBox(isSelected);
		newItemView.setVisibility(View.VISIBLE);
	}

	private boolean isChanged(ArrayList<String> contents, ArrayList<String> checkeds) {
		boolean result = false;
		// Without originals nothing counts as changed. Otherwise any size difference, or any
		// differing text or check state at the same index, is a change.
		if (originalContents == null || originalCheckeds == null) {
			result = false;
		} else if (contents.size() == originalContents.size() && checkeds.size() == originalCheckeds.size()) {
			for (int i = 0; i < contents.size(); i++) {
				if (!contents.get(i).equals(originalContents.get(i))) {
					result = true;
					break;
				}
				if (!checkeds.get(i).equals(originalCheckeds.get(i))) {
					result = true;
					break;
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Save writes the list as a note when opened from fast add, otherwise returns it in the result
	 * intent, with RESULT_OK; give up returns RESULT_CANCELED. Both finish the activity.
	 */
	private void confirmSave(final ArrayList<String> contents, final ArrayList<String> checkeds) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitle(R.string.notice);
		confirmDialog.setMessage(getResources().getString(R.string.save_todo));
		confirmDialog.setPositiveButton(getString(R.string.note_save), new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fromFastAdd) {
					saveTodoList(contents, checkeds);
					TodoActivity.this.setResult(RESULT_OK);
				} else {
					Intent retIntent = new Intent();
					if (contents != null) {
						retIntent.putStringArrayListExtra("contents", contents);
						retIntent.putStringArrayListExtra("checkeds", checkeds);
					}
					TodoActivity.this.setResult(RESULT_OK, retIntent);
				}
				finish();
			}
		});
		confirmDialog.setNegativeButton(getResources().getString(R.string.giveUp), new OnClickListener() {

			@Override
			public void onClick(View v) {
				TodoActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
		});
		confirmDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the complete button, but instead of finishing at once it opens confirmSave
		// whenever there is something to return, and returns true so the back press is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ArrayList<String> contents = new ArrayList<String>();
			ArrayList<String> checkeds = new ArrayList<String>();
			if ((itemViews == null || itemViews.size() <= 0) && (newItemView == null || newItemView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(newItemView.getContent()))) {
				if (isEdit) {
					// An edit emptied to nothing still asks; saving then returns RESULT_OK with no
					// lists.
					confirmSave(null, null);
					return true;
				} else {
					this.setResult(RESULT_CANCELED);
				}
			} else {
				if (itemViews != null) {
					for (int i = 0; i < itemViews.size(); i++) {
						String tempContent = itemViews.get(i).getContent();
						if (!TextUtils.isEmpty(tempContent)) {
							contents.add(tempContent);
							checkeds.add(itemViews.get(i).getCheckBox() ? "checked" : "check");
						}
					}
				}
				if (newItemView != null && newItemView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(newItemView.getContent())) {
					contents.add(newItemView.getContent());
					checkeds.add(newItemView.getCheckBox() ? "checked" : "check");
				}
				if (contents.size() > 0) {
					if (isEdit && !isChanged(contents, checkeds)) {
						this.setResult(RESULT_CANCELED);
					} else {
						confirmSave(contents, checkeds);
						return true;
					}
				} else {
					if (isEdit) {
						confirmSave(null, null);
						return true;
					} else {
						this.setResult(RESULT_CANCELED);
					}
				}
			}
		}
		// When no dialog is shown, super runs, so default back handling follows the result set above.
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_root);
		initRootView(mainLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		completeButton = (Button) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);

		// A new list opens with an empty entry row. An edit rebuilds its items from the two intent
		// lists, reading checkeds at the same index, so checkeds must be at least as long as
		// contents.
		if (!isEdit) {
			showNewItem(false, "");
		} else if (originalContents != null && originalCheckeds != null) {
			for (int i = 0; i < originalContents.size(); i++) {
				addItem("checked".equals(originalCheckeds.get(i)), originalContents.get(i));
			}
		}

		inflater = getLayoutInflater();
		View footerView = inflater.inflate(R.layout.activity_waterdrug_footer, null);
		addNoticeButton = (Button) footerView.findViewById(R.id.btn_addnotice);
		addNoticeButton.setOnClickListener(this);
		// The footer is appended last, so it stays below every item and the entry row.
		contentLayout.addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard only when isActive() reports false.
		if (!imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Hides the keyboard using contentLayout's window token.
			imm.hideSoftInputFromWindow(contentLayout.getWindowToken(), 0);
		}
	}
}
