/*
 * Shows the notes of one group in either a pull-to-refresh list or a staggered waterfall grid, and
 * covers them with a gesture-password or lock view when one is required. onCreate inflates the
 * root view once, reads the stored view mode and calls initViews, which builds only the current
 * mode's view, counts notes and asks NoteRequester for page 1. NoteRequester and the waterfall
 * adapter are both given messageHandler. refreshViews rebuilds the adapters and list footers from
 * the shared notes list, and refreshAdapters updates the adapters in place. The flags loading,
 * hasMoreData, emptyFooterShown and loadingFooterShown are shared state that these methods read
 * and change.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.AppTheme;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.GesturePasswordView;
import cn.ralvitor.ecalendar.common.ListHeaderView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoteHelper;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.locked.PasswordLockView;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshStaggeredGridView;
import cn.ralvitor.ecalendar.waterfallview.StaggeredGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment whose own click handler serves the group header, the list/waterfall toggle button and
 * the empty-waterfall panel.
 */
public class NoteBookFragment extends Fragment implements OnClickListener {	
	/**
	 * Both adapters are created again on every refreshViews call and are null until then, so code
	 * that runs before that call must check for null.
	 */
	NoteListAdapter listAdapter = null;
	NoteWaterfallAdapter waterfallAdapter = null;
	public AppTheme noteCallback;
	/**
	 * Set together with labelName from the extras returned by the group picker (request code 105).
	 */
	public int catId = -1;
	public String labelName="\u9ed8\u8ba4\u5206\u7c7b";
	/**
	 * Stays -1 until setNoteGroup runs; it is passed to note queries, page requests and as the
	 * catid extra for new notes.
	 */
	private int groupId = -1;

    public RelativeLayout titleLayout;
    private LinearLayout listContainer;
    private LinearLayout waterfallContainer;
    private LinearLayout passwordContainer;
    RelativeLayout dataContainer;
    private LoadingViewBottom footerLoadingView=null;
    LoadingViewBottom waterfallLoadingView;
    PullToRefreshStaggeredGridView waterfallRefreshView;
    ListHeaderView listHeaderView;
	private StaggeredGridView waterfallView;
	private LinearLayout emptyWaterfallLayout;
	private RelativeLayout groupLayout;
	TextView groupNameText;
	private LinearLayout addNoteLayout;
	private View noDataView;
	// List View
	PullToRefreshListView listRefreshView;
	private ListView listView;
	

	EcalendarNoteBookGroupBean noteGroup;
	private NoteRequester noteRequester;
	private View rootView;
	private PreferenceStore settings;
	
	/**
	 * The list only reports how many footers it has, not which ones, so these two flags record
	 * whether the no-data view or the loading view is attached; every add or remove checks the
	 * footer count and the matching flag together.
	 */
	private boolean emptyFooterShown = false;
	private boolean loadingFooterShown = false;
	/**
	 * One list shared by both adapters; setNoteGroup clears it before the new group is loaded.
	 */
	ArrayList<NoteData> notes = new ArrayList<NoteData>();
	int pageNo = 1;
	boolean loading=false;
	boolean hasMoreData = false;
	int totalNoteCount=0;
	int noteCount = 0;
	int lockedCount = 0;
	int syncCount=0;
	boolean pendingReload = false;
	ImageButton noteTypeButton;
	// 1: list, 2: waterfall
	int viewMode = 1;
	protected ApplicationManager appManager = null;
	NoteHelper noteHelper;
	RefreshListener refreshListener;
	PasswordLockView lockView;
	/**
	 * Each is set when its cover view is added and cleared when it is removed, so onCreateView
	 * does not add the same cover twice.
	 */
	boolean passwordShown=false;
	boolean lockShown=false;
	SettingsManager passwordManager;
	GesturePasswordView gesturePasswordView = null;
	boolean postedTaskEnabled = true;
	Runnable postedTask = new PostedTask(this);
	boolean deferredTaskEnabled = true;
	Runnable deferredTask = new DeferredTask(this);
	boolean listScrollEnabled = true;
	
	
	/**
	 * Builds a first-load request (refresh false, empty keyword) for the current group. While
	 * loading is true, further calls return without a request.
	 */
	void loadNotes(int page){
		if(loading)
			return;
		loading = true;
		NoteRequest request = new NoteRequest();
		request.groupId = groupId;
		request.page = page;
		request.refresh = false;
		request.keyword = "";
		noteRequester.request(request);
	}
	/**
	 * Only text is read. A null text leaves the label unchanged, and a text longer than 9
	 * characters is cut to its first 9 plus "...", so a 12-character name shows as 9 characters
	 * and the ellipsis.
	 */
	final void setTitleText(Bitmap icon, String text, String secondryText, int align){
		if(text != null){
			String tmp=text;
			if(text.length()>9)
				tmp=text.substring(0, 9)+"...";
			groupNameText.setText(tmp);
		}
	}
	
	/**
	 * Sizes the layout to the full screen width and the screen height less 113 dp; on a 1920 px
	 * tall screen with a density of 2.0 the height is 1920 - 226 = 1694 px.
	 */
	private void resizeLayout(LinearLayout layout){
        DisplayMetrics dm= getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels - CalendarUtils.dipToPx(this.getActivity(), 113.0F);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
		layout.setLayoutParams(params);
	}
	
	/**
	 * Fills timeString, dateString and text for each note in place. The branch order decides the
	 * label: a different year gives a full year-month-day date, then today, then yesterday,
	 * otherwise month-day only.
	 */
	void fillNoteLabels(ArrayList<NoteData> notes){
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to compare with the notes' 1-based smonth.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		// Moving back one day also rolls month and year, so yesterday is right across month ends.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		int yesterdayYear = cal.get(Calendar.YEAR);
		int yesterdayMonth = cal.get(Calendar.MONTH) + 1;
		int yesterdayDay = cal.get(Calendar.DAY_OF_MONTH);
		
		for(int i=0;i<notes.size();i++){
			notes.get(i).timeString = CalendarUtils.twoDigits(notes.get(i).shour)+":"+CalendarUtils.twoDigits(notes.get(i).sminute);
			// This test comes before the yesterday test, so on the first day of a year a note from
			// the last day of the previous year gets the full date rather than the yesterday
			// label.
			if(notes.get(i).syear != year){
				notes.get(i).dateString = notes.get(i).syear+"-"+CalendarUtils.twoDigits(notes.get(i).smonth)+"-"+CalendarUtils.twoDigits(notes.get(i).sdate);
			}
			else if(notes.get(i).syear == year && notes.get(i).smonth == month && notes.get(i).sdate == day){
				notes.get(i).dateString = getResources().getString(R.string.today);
			}
			else if(notes.get(i).syear == yesterdayYear && notes.get(i).smonth == yesterdayMonth && notes.get(i).sdate == yesterdayDay){
				notes.get(i).dateString = getResources().getString(R.string.yesterday);
			}else
				notes.get(i).dateString = CalendarUtils.twoDigits(notes.get(i).smonth)+"-"+CalendarUtils.twoDigits(notes.get(i).sdate);
			notes.get(i).text = getNoteSummary(notes.get(i));
		}
	}
	/**
	 * remove true detaches the no-data footer and turns list scrolling back on; false sizes the
	 * add-note panel, attaches that footer and turns scrolling off. Each branch runs only when the
	 * count and the flag agree, so a repeated call does nothing.
	 */
	final void setEmptyFooter(boolean remove){
		if(remove){
			if(listView.getFooterViewsCount() > 0 && emptyFooterShown){
				emptyFooterShown = false;
				listView.removeFooterView(noDataView);
				listView.setAdapter(listAdapter);
            	listView.setVerticalScrollBarEnabled(true);
            	listScrollEnabled = true;
			}
		}else{
			if(listView.getFooterViewsCount() < 1 && !emptyFooterShown){
				resizeLayout(addNoteLayout);
				emptyFooterShown = true;
				listView.addFooterView(noDataView);
				listView.setAdapter(listAdapter);
            	listView.setVerticalScrollBarEnabled(false);
            	listScrollEnabled = false;
			}
		}
	}
	OnTouchListener listTouchListener = new ListTouchListener(this);
	
	/**
	 * The pull view has to exist before updateListSyncTime, which writes its labels; the inner
	 * ListView is then taken from it to attach the touch, scroll, click and long-click listeners.
	 */
	private void initListView(){
        listRefreshView = new PullToRefreshListView(getActivity());
        listContainer.addView(listRefreshView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        listRefreshView.setDisableScrollingWhileRefreshing(false);
        updateListSyncTime();        
        listRefreshView.setOnRefreshListener(new ListRefreshListener(this));
        
        listView = listRefreshView.getRefreshableView();
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFastScrollEnabled(true);
		listView.setDivider(null);
		listView.setOnTouchListener(listTouchListener);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
	}
	
	/**
	 * Built on first use: from initViews when waterfall is the stored mode, or from the toggle in
	 * onClick. Items get an 8 dp margin.
	 */
	private void initWaterfallView(){
        waterfallRefreshView = new PullToRefreshStaggeredGridView(getActivity());   
		waterfallContainer.addView(waterfallRefreshView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		waterfallRefreshView.setDisableScrollingWhileRefreshing(false);
		
		waterfallView = waterfallRefreshView.getRefreshableView();
		waterfallView
				.setmItemMargin(CalendarUtils.dipToPx(getActivity(), 8.0F));
		waterfallRefreshView.setOnRefreshListener(new WaterfallRefreshListener(this));
		waterfallView.setOnScrollListener(new WaterfallScrollListener(this));
		
		updateWaterfallSyncTime();
	}
	/**
	 * A last sync time of 0 selects the "no sync" string; any other value is shown as the "last
	 * sync" string followed by the time as yyyy-MM-dd HH:mm. The same second line goes on all
	 * three pull states.
	 */
	private void updateListSyncTime(){
		long lastSyncTime = SyncManager.getInstance(
				getActivity().getApplicationContext()).getLastSyncTime();
        String updateLabel ="";
        if( lastSyncTime == 0 )
        {
        	updateLabel = getResources().getString(R.string.noTongbu);
        }
        else
        {
			Date dt = new Date(lastSyncTime);
			SimpleDateFormat SDF = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
        	updateLabel = getResources().getString(R.string.lastTongbuTime)+SDF.format(dt);
        }

		listRefreshView.setPullLabel("\u4e0b\u62c9\u540c\u6b65",updateLabel);
        listRefreshView.setRefreshingLabel("\u6b63\u5728\u540c\u6b65",updateLabel);
        listRefreshView.setReleaseLabel("\u677e\u5f00\u540c\u6b65",updateLabel);
	}
	/**
	 * Same label logic as updateListSyncTime, applied to the waterfall pull view.
	 */
	private void updateWaterfallSyncTime(){
		long lastSyncTime = SyncManager.getInstance(
				getActivity().getApplicationContext()).getLastSyncTime();
        String updateLabel ="";
        if( lastSyncTime == 0 )
        {
        	updateLabel = getResources().getString(R.string.noTongbu);
        }
        else
        {
			Date dt = new Date(lastSyncTime);
			SimpleDateFormat SDF = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
        	updateLabel = getResources().getString(R.string.lastTongbuTime)+SDF.format(dt);
        }
		waterfallRefreshView.setPullLabel("\u4e0b\u62c9\u540c\u6b65", updateLabel);
		waterfallRefreshView.setRefreshingLabel("\u6b63\u5728\u540c\u6b65", updateLabel);
		waterfallRefreshView.setReleaseLabel("\u677e\u5f00\u540c\u6b65", updateLabel);
	}
	/**
	 * Rebuilds the visible view from notes. In list mode, having notes shows the toggle button,
	 * pads the header on the right only and drops the no-data footer. Having none hides the
	 * button, pads both sides by 10 dp and attaches the no-data footer. The title then comes from
	 * the group or the all-groups string.
	 */
	@SuppressLint("NewApi")
	final void refreshViews(){		
		if(viewMode == 1){
			emptyWaterfallLayout.setVisibility(View.GONE);
			//Layout
			if(notes.size() > 0){				
				noteTypeButton.setVisibility(View.VISIBLE);
				groupLayout.setPadding(0, 0, CalendarUtils.dipToPx(getActivity().getApplicationContext(), 10.0F), 0);
				if(listView.getFooterViewsCount() > 0 && emptyFooterShown){
					emptyFooterShown=false;
					listView.removeFooterView(noDataView);
                	listView.setVerticalScrollBarEnabled(true);
                	if(waterfallView != null && viewMode == 2)
                		waterfallView.setVerticalScrollBarEnabled(true);
                	listScrollEnabled = true;
				}
			}else{
				noteTypeButton.setVisibility(View.GONE);
				groupLayout.setPadding(CalendarUtils.dipToPx(getActivity().getApplicationContext(), 10.0F), 0, CalendarUtils.dipToPx(getActivity().getApplicationContext(), 10.0F), 0);
				// With no notes and no more pages, the loading footer is removed first so that the
				// footer count drops to 0 and the no-data footer below can be attached.
				if(!hasMoreData && listView.getFooterViewsCount() > 0 && loadingFooterShown){
					loadingFooterShown = false;
					listView.removeFooterView(footerLoadingView);
				}
				if(listView.getFooterViewsCount() < 1 && !emptyFooterShown){
					resizeLayout(addNoteLayout);
					listView.addFooterView(noDataView);
					if(waterfallView != null && viewMode == 2)
                		waterfallView.setVerticalScrollBarEnabled(false);
                	listView.setVerticalScrollBarEnabled(false);
                	listScrollEnabled = false;
                	emptyFooterShown = true;
				}
			}
			// Because this test also needs the footer count below 1, the loading footer is not
			// added while the no-data footer is attached.
			if(hasMoreData && listView.getFooterViewsCount() < 1 && !loadingFooterShown){
				listView.addFooterView(footerLoadingView);
				loadingFooterShown = true;
			}else if(!hasMoreData && listView.getFooterViewsCount() > 0 && loadingFooterShown){
				loadingFooterShown = false;
				listView.removeFooterView(footerLoadingView);
			}
			
			//Adapter
			listAdapter = new NoteListAdapter(getActivity(), false);
			listAdapter.setEditMode(false);
			listAdapter.setData(notes);
			listAdapter.notifyDataSetChanged();
			listView.setAdapter(listAdapter);
		}else{
			if(notes.size() > 0){
				emptyWaterfallLayout.setVisibility(View.GONE);
				groupLayout.setPadding(0, 0, CalendarUtils.dipToPx(getActivity().getApplicationContext(), 10.0F), 0);
				noteTypeButton.setVisibility(View.VISIBLE);
			}
			else{
				emptyWaterfallLayout.setVisibility(View.VISIBLE);
				groupLayout.setPadding(CalendarUtils.dipToPx(getActivity().getApplicationContext(), 10.0F), 0, CalendarUtils.dipToPx(getActivity().getApplicationContext(), 10.0F), 0);
				noteTypeButton.setVisibility(View.GONE);
			}
			
			// In waterfall mode the empty state is the separate emptyWaterfallLayout instead of a
			// footer; the list, if it was built earlier, still loses its loading footer once there
			// are no more pages.
			waterfallAdapter = new NoteWaterfallAdapter(getActivity(), messageHandler, noteHelper);
			waterfallAdapter.setEditMode(false);
			waterfallAdapter.setData(notes);
			waterfallView.setAdapter(waterfallAdapter);
			if(listView != null && !hasMoreData && listView.getFooterViewsCount() > 0 && loadingFooterShown){
				listView.removeFooterView(footerLoadingView);
				loadingFooterShown = false;
			}
		}
		if(noteGroup == null)
			groupNameText.setText(getActivity().getResources().getString(R.string.allgroup));
		else
			messageHandler.sendEmptyMessage(5);

	}
	/**
	 * Pushes the current notes into the existing adapters without making new ones and without
	 * touching the no-data footer; a null adapter is skipped. Waterfall mode also sends message
	 * 9002 to messageHandler.
	 */
	final void refreshAdapters(){
		if(viewMode == 1){
			//Adapter
			if(listAdapter != null){
				listAdapter.setEditMode(false);
				listAdapter.setData(notes);
				listAdapter.notifyDataSetChanged();
			}
			if(noteGroup == null)
				groupNameText.setText(getActivity().getResources().getString(R.string.allgroup));
			else
				messageHandler.sendEmptyMessage(5);
			if(!hasMoreData && listView.getFooterViewsCount() > 0 && loadingFooterShown){
				listView.removeFooterView(footerLoadingView);
				loadingFooterShown = false;
			}
		}else{
			messageHandler.sendEmptyMessage(9002);
				
			if(waterfallAdapter != null){
				waterfallAdapter.setEditMode(false);
				waterfallAdapter.setData(notes);
				waterfallAdapter.notifyDataSetChanged();
			}
			if(listView != null && !hasMoreData && listView.getFooterViewsCount() > 0 && loadingFooterShown){
				listView.removeFooterView(footerLoadingView);
				loadingFooterShown = false;
			}
		}

	}
	/**
	 * Created as a field initializer, so it already exists when onCreate passes it to
	 * NoteRequester.
	 */
	Handler messageHandler = new MessageHandler(this);

	/**
	 * A null picList counts as no images. With empty text: images only gives the picture-note
	 * label, voice only gives the voice-note label, and both or neither give "". A note with text
	 * "" and 2 images but no voice entries gets the picture-note label. Non-empty text is passed
	 * to toPlainText.
	 */
	public String getNoteSummary(NoteData data){
		int imageCount = 0;
		if(data.picList == null)
			imageCount = 0;
		else
			imageCount = data.picList.size();
		if(data.text.equals(""))
			if(data.voiceList.size() <= 0 && imageCount > 0)
				return getActivity().getString(R.string.picNote);
			else if(data.voiceList.size() > 0 && imageCount <= 0)
				return getActivity().getString(R.string.voiceNote);
			else
				return "";
		else
			return data.toPlainText(data.text);
	}
	
	
	
	/**
	 * Needs rootView and noteTypeButton from onCreate. Builds the no-data footer view and the
	 * loading footer, then only the current mode's view, so the other one stays null until the
	 * user toggles. The toggle icon shows the mode it will switch to.
	 */
	public void initViews(){	
        groupLayout = (RelativeLayout)rootView.findViewById(R.id.notebook_group);
        groupLayout.setOnClickListener(this);
        groupNameText = (TextView)rootView.findViewById(R.id.notebook_group_name);
        
        noDataView = getActivity().getLayoutInflater().inflate(R.layout.notebook_nodata_view, null);
        addNoteLayout = (LinearLayout)noDataView.findViewById(R.id.addnoteTextView);
        footerLoadingView=new LoadingViewBottom(getActivity());
        footerLoadingView.setBackground(getResources().getColor(R.color.trans));
        footerLoadingView.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
        footerLoadingView.setTextColor(getResources().getColor(R.color.white));
        
        // The add-note panel lives inside the no-data footer, so it can only be tapped while that
        // footer is attached.
        addNoteLayout.setOnClickListener(new AddNoteClickListener(this));

		if(viewMode == 1){
			initListView();
			noteTypeButton.setImageResource(R.drawable.ic_fun_grid);
		}else{
			initWaterfallView();
			noteTypeButton.setImageResource(R.drawable.ic_fun_list);
		}

		countNotes();
		countAllNotes();
		loadNotes(1);
	}
	
	
	
	/**
	 * Clears notes so that page 1 of the new group starts from an empty list, then recounts and
	 * requests it. If a request is already in progress, loadNotes returns without asking for the
	 * new group.
	 */
	public void setNoteGroup(EcalendarNoteBookGroupBean noteGroup){
		this.groupId = noteGroup.id;
		notes.clear();
		this.noteGroup = noteGroup;
		countNotes();
		countAllNotes();
		loadNotes(1);
	}
	public void setNoteCallback(AppTheme callback){
		this.noteCallback=callback;
	}
	public void setRefreshListener(RefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}
	/**
	 * Stops the pull spinner on whichever view is refreshing; load true then asks for page 1.
	 */
	public void finishRefresh(boolean load){
		if(listRefreshView != null && listRefreshView.isRefreshing())
			listRefreshView.onRefreshComplete();
		if(waterfallRefreshView != null && waterfallRefreshView.isRefreshing())
			waterfallRefreshView.onRefreshComplete();
		//Load Data
		if(load)
			loadNotes(1);
	}
	public int getGroupId(){
		return this.groupId;
	}
	/**
	 * INVISIBLE rather than GONE keeps the title's space in the layout.
	 */
	public void setTitleVisible(boolean visisble){
		if(visisble)
			titleLayout.setVisibility(View.VISIBLE);
		else
			titleLayout.setVisibility(View.INVISIBLE);
	}
	public void reloadNotes(){
		countNotes();
		countAllNotes();
		loadNotes(1);
	}
	
	/**
	 * Counts the rows of the cursor for the current group and closes it; a null cursor leaves
	 * noteCount unchanged.
	 */
	public void countNotes(){
		Cursor cursor = NoticeDao.getInstance(getActivity()).queryNotes(groupId, -1);
		if(cursor != null){
			noteCount = cursor.getCount();
			cursor.close();
		}
	}
	
	public void countAllNotes(){
		totalNoteCount = NoticeDao.getInstance(this.getActivity()).getNoteCount();
	}
	
	/**
	 * Only RESULT_OK results are handled. 102 reloads and broadcasts the widget database-change
	 * action. 105 comes from the group picker and switches groups. 10000 turns the lock off only
	 * when the returned uid matches the signed-in uid. 10010 goes on to open gesture-password
	 * creation. 10020 clears the note password and marks the app as unlocked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CalendarUtils.log("requestCode:" + requestCode + "----" + "resultCode:" + resultCode);
		Activity mActivity = this.getActivity();
		if(resultCode == Activity.RESULT_OK){
	        if(requestCode == 102){
	        	reloadNotes();
	        	Intent intent = new Intent("cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
	    		this.getActivity().sendBroadcast(intent);
	        }else if (requestCode==105) {// group picked in the group list
				if(data!=null){
					EcalendarNoteBookGroupBean cityListAdapter=new EcalendarNoteBookGroupBean();
					// If the picker returned no catid, the current group id is kept.
					catId=cityListAdapter.id=data.getIntExtra("catid", getGroupId());
					labelName=cityListAdapter.labelName=data.getStringExtra("labelName");
					setNoteGroup(cityListAdapter);
				}
			}else if(10000 == requestCode)
                {
                	String openUid = data.getStringExtra("uid");
                	// A null or empty returned uid never matches, so the lock stays on.
                	String uid = SyncManager.getInstance(ApplicationManager.appContext).getUid();
                	if ( (!TextUtils.isEmpty(openUid)) && openUid.equals( uid ))
                	{
	                	ApplicationManager.getInstance().getLockManager().disableLock();
	                	refreshListener.onUnlockChanged(true);
                	}
                }
                else if(10010 == requestCode)
               {
                    Intent passwordIntent = new Intent(getActivity(),CreateGesturePasswordActivity.class);
                    // Started through the activity, not the fragment, with request code 10020.
                    getActivity().startActivityForResult(passwordIntent, 10020);
               }
                else if(10020 == requestCode){
                    passwordManager.setNotePassword("");
                    appManager.needUnlock=false;
                    refreshListener.onUnlockChanged(true);
                }
		}
		super.onActivityResult(requestCode, resultCode,data);
		
	}
	/**
	 * The group header opens the picker with request code 105, which onActivityResult handles. The
	 * toggle builds the other view the first time through initWaterfallView or initListView plus
	 * refreshViews. Later toggles only push notes into the existing adapter, then swap visibility
	 * and store the mode.
	 */
	@Override
	public void onClick(View v) {
		if(v == groupLayout){
			Intent notebookGroupIntent = new Intent(getActivity(), NoteBookGroupActivity.class);
			notebookGroupIntent.putExtra("from", 256);
			startActivityForResult(notebookGroupIntent,105);
		}else if(v == noteTypeButton){
			if(viewMode == 1){
				viewMode = 2;
				if(waterfallRefreshView == null){
					initWaterfallView();
					refreshViews();
				}else{
					waterfallAdapter.setData(notes);
					waterfallAdapter.notifyDataSetChanged();
				}
				listRefreshView.setVisibility(View.GONE);
				waterfallRefreshView.setVisibility(View.VISIBLE);
				noteTypeButton.setImageResource(R.drawable.ic_fun_list);
				settings.setNoteViewMode(2);
			}else{
				viewMode = 1;
				if(listRefreshView == null){
					initListView();
					refreshViews();
				}else{
					listAdapter.setData(notes);
					listAdapter.notifyDataSetChanged();
				}

				waterfallRefreshView.setVisibility(View.GONE);
				listRefreshView.setVisibility(View.VISIBLE);
				noteTypeButton.setImageResource(R.drawable.ic_fun_grid);
				settings.setNoteViewMode(1);
			}
		}else if(v == this.emptyWaterfallLayout){
			Intent intent = new Intent(getActivity(), AddRichNoteActivity.class);
			intent.putExtra("catid", this.getGroupId());
			startActivity(intent);
		}
	}
	/**
	 * Order matters: viewMode is read before initViews, which branches on it, and the root view is
	 * inflated here, not in onCreateView, so the same views and loaded data outlive view
	 * recreation. The notes-changed flag is cleared first so that only later changes trigger the
	 * reload in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ApplicationManager.notesChanged = false;
		appManager = (ApplicationManager)getActivity().getApplication();
		noteHelper = new NoteHelper(getActivity());

		settings = PreferenceStore.getInstance(getActivity());
		viewMode = settings.getNoteViewMode();
		passwordManager = SettingsManager.getInstance(getActivity().getApplicationContext());
		
		noteRequester = new NoteRequester(getActivity().getApplicationContext(), messageHandler);
		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notebook,null);
		
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.notebook_title);
		noteTypeButton = (ImageButton)rootView.findViewById(R.id.imbt_note_type);
		waterfallContainer = (LinearLayout)rootView.findViewById(R.id.ll_notebook_waterfall_context);
		listContainer = (LinearLayout)rootView.findViewById(R.id.ll_notebook_list_context);
		passwordContainer = (LinearLayout)rootView.findViewById(R.id.ll_notebook_password);
		dataContainer = (RelativeLayout)rootView.findViewById(R.id.notebook_data_context);
		
		waterfallLoadingView = (LoadingViewBottom)rootView.findViewById(R.id.note_water_loading);
		waterfallLoadingView.setBackground(getResources().getColor(R.color.trans));
		waterfallLoadingView.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
		waterfallLoadingView.setTextColor(getResources().getColor(R.color.white));

		emptyWaterfallLayout = (LinearLayout)rootView.findViewById(R.id.ll_waterfall_nodata);
		emptyWaterfallLayout.setOnClickListener(this);
		
		noteTypeButton.setOnClickListener(this);
		
		initViews();
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	/**
	 * Returns the single rootView after detaching it from any earlier parent, since Android does
	 * not let a view be added to a second parent. A stored note password shows the gesture view;
	 * otherwise a pending unlock with the lock enabled shows the lock view; a lock view still
	 * shown after the lock was turned off is removed. refreshListener must be set before this
	 * runs, because each branch calls it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null)
			parent.removeView(rootView);
        if( !TextUtils.isEmpty(passwordManager.getNotePassword()) && !passwordShown )
        {
            gesturePasswordView = new GesturePasswordView(getActivity(),null);
            gesturePasswordView.setPwdRightCallBack(new PasswordCallback(this));
            passwordShown = true;
            dataContainer.setVisibility(View.INVISIBLE);
            passwordContainer.addView(gesturePasswordView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            refreshListener.onUnlockChanged(false);
        }
        else if( appManager.needUnlock && ApplicationManager.getInstance().getLockManager().isLockEnabled() && !lockShown)
        {
            lockShown = true;
            lockView = new PasswordLockView(getActivity(), null);
            lockView.setPwdRightCallBack(new GestureLockCallback(this));
            dataContainer.setVisibility(View.INVISIBLE);
            passwordContainer.addView(lockView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            refreshListener.onUnlockChanged(false);
        }
        else if(lockView != null && lockShown && !ApplicationManager.getInstance().getLockManager().isLockEnabled()){
            appManager.needUnlock =false;
            ViewGroup lockviewParent = (ViewGroup)lockView.getParent();
            dataContainer.setVisibility(View.VISIBLE);
            lockviewParent.removeView(lockView);
            lockShown=false;
            refreshListener.onUnlockChanged(true);
            ApplicationManager.onUnlocked();
        }
		return rootView;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pauses the requester and stops any pull spinner so neither view is left showing a refresh
	 * while the fragment is away.
	 */
	@Override
	public void onPause() {
		super.onPause();
		noteRequester.pause();
		if(listRefreshView != null && listRefreshView.isRefreshing())
			listRefreshView.onRefreshComplete();
		if(waterfallRefreshView != null && waterfallRefreshView.isRefreshing())
			waterfallRefreshView.onRefreshComplete();
	}
	/**
	 * Resumes the requester, then drops cover views that no longer apply: the gesture view once
	 * the note password is empty, and the lock view once the lock is off or no unlock is pending.
	 * A pending notes-changed flag triggers one reload and is then cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		noteRequester.resume();

        if( TextUtils.isEmpty(passwordManager.getNotePassword())
        	     && gesturePasswordView != null && passwordShown){
            appManager.needUnlock =false;
            ViewGroup lockviewParent = (ViewGroup)gesturePasswordView.getParent();
            dataContainer.setVisibility(View.VISIBLE);
            lockviewParent.removeView(gesturePasswordView);
            gesturePasswordView=null;
            passwordShown=false;
            refreshListener.onUnlockChanged(true);
            ApplicationManager.onUnlocked();
        }
        if(lockShown && 
        		(!ApplicationManager.getInstance().getLockManager().isLockEnabled() || 
    				(ApplicationManager.getInstance().getLockManager().isLockEnabled() && !appManager.needUnlock))){
            // The lock view is removed only while it still has a parent, but lockShown is cleared
            // in every case so that onCreateView can show it again later.
            if(lockView!=null){
                ViewGroup lockviewParent = (ViewGroup)lockView.getParent();
                if(lockviewParent!=null){
                    dataContainer.setVisibility(View.VISIBLE);
                    lockviewParent.removeView(lockView);
                    refreshListener.onUnlockChanged(true);
                    ApplicationManager.onUnlocked();
                    lockView=null;
                }
            }
            lockShown=false;
        }
        if(ApplicationManager.notesChanged){
    		reloadNotes();
    		ApplicationManager.notesChanged=false;
    	}
	}
}
