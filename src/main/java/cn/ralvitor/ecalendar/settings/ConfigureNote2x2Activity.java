/*
 * Lets the user bind a note and a background colour to a 2x2 note widget. It is opened either by
 * the widget host with an app widget id, or with "noteId", "widgetID" and "bg" extras for a widget
 * that already exists. Notes come in pages from RecordLoader into refreshList, and a
 * DataRefreshEvent reloads from page 1. Colour buttons change selectedColor, and the caller
 * selects a note by setting editingNoteId. When the screen prepares to exit, the choice is stored
 * under "note" plus the widget id if it differs from the starting values, and updateWidget
 * notifies the widget.
 */
package cn.ralvitor.ecalendar.settings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.record.RecordAdapter;
import cn.ralvitor.ecalendar.tools.record.RecordLoader;
import cn.ralvitor.ecalendar.tools.record.RecordManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConfigureNote2x2Activity extends EFragmentActivity implements View.OnClickListener {
	private Context context;
	private int widgetId;
	private AlarmHelper settings;

	private Button backButton;
	private ImageButton[] colorButtons  = new ImageButton[5];
	private ImageView addButton;
	private LinearLayout noDataLayout;
	
	RecordLoader recordLoader;
	private ListView listView;
	RecordAdapter recordAdapter;
	View footerView;
	
	/**
	 * Note currently bound to the widget; -1 means none yet, and onExitPrepare saves nothing in
	 * that case.
	 */
	int editingNoteId = -1;

	/**
	 * One-based index of the chosen colour button, 1 to 5.
	 */
	private int selectedColor = 1;
	int selectionIndex = 0;
	
	/**
	 * Starting note and colour, kept so onExitPrepare can skip saving when nothing changed.
	 */
	private int initialNoteId = -1;
	private int initialColor = 1;

	/**
	 * Decides whether refreshList shows the loading footer.
	 */
	boolean footerVisible = false;

	RecordManager recordManager;
	
	/**
	 * Set while a full reload is running: later refresh events are dropped, and the next non-null
	 * list replaces the data instead of being appended.
	 */
	private boolean refreshPending = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent(); // gets the previously created intent
		Bundle extras = intent.getExtras();
		
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
				AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		// INVALID_APPWIDGET_ID is 0, so this branch runs both when the id extra is invalid and
		// when there were no extras at all.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
			initialNoteId = intent.getIntExtra("noteId", -1);
			widgetId = intent.getIntExtra("widgetID", -1);
			initialColor = intent.getIntExtra("bg", 1);
			// A "bg" of -1 sends the screen to exitActivity.
			if (initialColor == -1){
				exitActivity();
			}
		}
		
		// Both start equal to the initial values, so an untouched screen counts as unchanged on
		// exit.
		editingNoteId = initialNoteId;
		selectedColor = initialColor;

		context = this;
		settings = AlarmHelper.getInstance(this);

		setContentView(R.layout.configure_note2x2_activity);
		
		RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.rl_note2x2_root);
		applyTheme(rlRoot);
		initViews();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy(){
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
		
	private void initViews(){
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		addButton = (ImageView)findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);

		colorButtons[0] = (ImageButton)findViewById(R.id.btn_widgetnote2x2_color1);
		colorButtons[1] = (ImageButton)findViewById(R.id.btn_widgetnote2x2_color2);
		colorButtons[2] = (ImageButton)findViewById(R.id.btn_widgetnote2x2_color3);
		colorButtons[3] = (ImageButton)findViewById(R.id.btn_widgetnote2x2_color4);
		colorButtons[4] = (ImageButton)findViewById(R.id.btn_widgetnote2x2_color5);

		colorButtons[0].setOnClickListener(this);
		colorButtons[1].setOnClickListener(this);
		colorButtons[2].setOnClickListener(this);
		colorButtons[3].setOnClickListener(this);
		colorButtons[4].setOnClickListener(this);
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int buttonSpace = CalendarUtils.dipToPx(this, 60.0F);
		// Buttons split the screen width minus 60dp: on a 1080px screen where 60dp is 180px, each
		// gets (1080-180)/5 = 180px.
		int buttonSepaating = (screenWidth - buttonSpace) / 5;
		for (int i = 0; i < 5; i++){
			LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams)colorButtons[i].getLayoutParams();
			lyp.width = buttonSepaating;
			colorButtons[i].setLayoutParams(lyp);
		}
		// Marks the button at selectedColor-1 as selected; a value outside 1 to 5 marks none and
		// leaves selectedColor as it is.
		for (int i = 0; i < colorButtons.length; i++){
			if (i == (selectedColor - 1)) {
				colorButtons[i].setImageResource(R.drawable.btn_sel);
				selectedColor = i + 1;
			} else {
				colorButtons[i].setImageResource(R.drawable.blank);
			}
		}
		
		listView = (ListView)findViewById(R.id.lv_widgetnote2x2_list);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		noDataLayout = (LinearLayout) findViewById(R.id.linearLayou_nodata);
		noDataLayout.setOnClickListener(this);
		
		recordManager = RecordManager.getInstance(ApplicationManager.appContext);
		recordLoader = new RecordLoader(getApplicationContext(), new RecordLoadListener(this));

		footerView = new LoadingViewBottom(this);
		// The footer is added before any adapter is set, which older ListView versions require,
		// and stays invisible until refreshList shows it.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.INVISIBLE);
		recordLoader.loadRecords(-2, page);
	}
	
	@Override
	protected void onExitPrepare(){
		// Saves only when a note is chosen and either the note or the colour differs from the
		// starting values.
		if (editingNoteId != -1 && !(editingNoteId == initialNoteId && selectedColor == initialColor)){
			// Colour and note id are concatenated: colour 3 with note 42 is stored as "342".
			settings.putString("note" + widgetId, "" + selectedColor + editingNoteId);
			updateWidget();
		}
		super.onExitPrepare();
	}
	
	/**
	 * Pushes a fresh widget_note_2_2 layout, then broadcasts the 2x2 update action with the widget
	 * id and sets RESULT_OK. When the screen did not start with a note, it also broadcasts a
	 * second action carrying the id.
	 */
	public void updateWidget(){
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_note_2_2);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		Intent updateIntent = new Intent("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

		BroadcastHelper.sendIntentBroadcast(this, updateIntent);

		setResult(RESULT_OK, resultValue);
		if (initialNoteId == -1) {
			Intent dialogIntent = new Intent("cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG");
			dialogIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			BroadcastHelper.sendIntentBroadcast(this, dialogIntent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity();
		}
		else if (v == addButton || (v == noDataLayout)){
			Intent intent = new Intent(this, AddRichNoteActivity.class);
			intent.putExtra("isWidgetAdd", true);
			// Opens the note editor flagged as a widget add, with request code 5.
			startActivityForResult(intent, 5);
		}
		else {
			// Highlights only the clicked colour button and stores its one-based index; every
			// other button shows the blank image.
			for (int i = 0; i < colorButtons.length; i++){
				if (v == colorButtons[i]){
					colorButtons[i].setImageResource(R.drawable.btn_sel);
					selectedColor = i + 1;
				}
				else {
					colorButtons[i].setImageResource(R.drawable.blank);
				}
			}
		}
	}
	
	public void onEvent(DataRefreshEvent event) {
		// Ignores events while a reload is pending; the flag is cleared only when refreshList
		// receives a non-null list.
		if (refreshPending)
		{
			return;
		}
		refreshPending = true;
		if (recordLoader != null) {
			// Resets paging so the reload starts from the first page.
			page = 1;
			
			recordLoader.loadRecords(-2, page);
		}
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key takes the same exitActivity path as the back button and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean needsPasswordLock() {
		return true;
	}

	public void onPause() {
		if (recordLoader != null) {
			recordLoader.pause();
		}
		super.onPause();
	}

	public void onResume() {
		if (recordLoader != null) {
			recordLoader.resume();
		}
		super.onResume();
	}
	
	Handler handler = new RefreshHandler(this);

	/**
	 * The first call builds the adapter around c. Later calls append c, or replace the data when a
	 * reload is pending. An empty list with no pending reload leaves the data untouched, and a
	 * null list never clears the pending flag.
	 */
	void refreshList(List<EcalendarTableDataBean> c){	
		 if (recordAdapter == null) {
			 recordAdapter = new RecordAdapter(listView, c, this, 
			 		new RecordAdapterListener(this));
			 listView.setAdapter(recordAdapter);
		 } else {
			 if (listView.getAdapter()==null){
					listView.setAdapter(recordAdapter);
				}
			 if (c != null && (c.size() != 0 || refreshPending) ){
				 if(refreshPending){
					 recordAdapter.dataList.clear();
				 }
				 recordAdapter.dataList.addAll(c);
				 recordAdapter.notifyDataSetChanged();
				 refreshPending = false;
			 }
			 
		 }
		footerView.setVisibility(footerVisible ? View.VISIBLE : View.INVISIBLE);
		// The no-data panel shows only when an adapter exists and holds no rows.
		if (recordAdapter != null && recordAdapter.dataList.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
		recordManager.setDataChanged(false);
	}

	/**
	 * Page number passed to loadRecords; refresh events set it back to 1.
	 */
	int page = 1;

}
