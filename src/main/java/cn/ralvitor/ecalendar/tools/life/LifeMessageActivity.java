/*
 * Shows a screen with two tabs: the user's own messages and system messages. Own messages come
 * from a cache row and from RequestMessageThread. System messages are rebuilt from every
 * EventDbManager row, whose JSON "data" column is parsed. One MessageAdapter draws rows from
 * either list, depending on currentTab. Worker threads and list controls receive the activity and
 * signal back through uiHandler message codes such as 1008, 2 and 2016. The shared flags (busy,
 * refreshPending, hasMore, useNetworkData) decide which clicks are honoured and when a pull
 * refresh ends. init must run after setContentView so that the views exist.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;
import cn.ralvitor.ecalendar.bus.event.MessageRefreshEvent;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.customviews.KeyboardListenRelativeLayout;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.CheckAppStateReceiver;
import cn.ralvitor.ecalendar.tools.notebook.LifeMessageCache;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.eloader.image.ETImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class LifeMessageActivity extends EFragmentActivity implements
		View.OnClickListener {
	private ResizeLayout rootLayout;
	private Button backButton;
	Button deleteButton;
	private LinearLayout footLayout;
	PullToRefreshListView refreshListView;
	ListView listView;
	View footView;
	MessageAdapter adapter;
	LinearLayout noDataLayout;
	LoadingView loadingView;
	LoadingViewBottom bottomLoadingView;
	
	private TextView myMsgTab;
	private TextView sysMsgTab;
	private TextView myMsgLine;
	private TextView sysMsgLine;
	/**
	 * Holds MY_MSG_MODE or SYS_MSG_MODE; getView picks its data list and row layout from this
	 * value.
	 */
	int currentTab;

	KeyboardListenRelativeLayout replyLayout;
	private Button sendButton;
	EditText replyEditText;

	int pageNumber = 0;
	ArrayList<LifeMessageBean> messages = new ArrayList<LifeMessageBean>();
	/**
	 * When true, updateListView and loadSystemMessages clear it and end the pull-to-refresh
	 * animation.
	 */
	boolean refreshPending = false;
	boolean dialogShowing = false;
	/**
	 * Set by updateListView; tapping the no-data area retries only while this is true.
	 */
	boolean hasMore = false;
	/**
	 * updateListView rebuilds the adapter and the no-data state only while this is true.
	 */
	boolean useNetworkData = true;
	boolean loadFailed = false;

	/**
	 * The send button posts the reply against this bean's postId and commentId.
	 */
	LifeMessageBean replyTarget = new LifeMessageBean();
	private boolean pendingFlag = false;
	/**
	 * While true, delete and send taps return without doing anything.
	 */
	boolean busy = false;
	
	ArrayList<LifeMessageBean> systemMessages = new ArrayList<LifeMessageBean>(); //系统消息；
	EventDbManager messageManager;
	Context appContext;
	TextView noDataText;
	/**
	 * Key looked up in CacheDbManager by loadCachedMessages.
	 */
	String cacheKey = "msgList";
	/**
	 * The two list states are copied from their *Source fields whenever the matching tab is
	 * selected.
	 */
	int sysListState;
	int myListState;
	int sysListStateSource;
	int myListStateSource;
	LifeMessageCache notebookCache;

	/**
	 * Arbitrary codes stored in currentTab; their only use is comparison.
	 */
	private final int MY_MSG_MODE = 2014;
	private final int SYS_MSG_MODE = 2015;
	
	/**
	 * Values of msg_status: 1 shows the unread red dot and 2 hides it.
	 */
	private final int replyStatusOne = 1;
	private final int replyStatusTwo = 2;

	/**
	 * Dispatches on the identity of the clicked view. A click from any view not tested below, such
	 * as footView, falls through and does nothing.
	 */
	@Override
	public void onClick(View v) {


		if (v == backButton) {
			// When the app is not marked as running, MainActivity is started before this screen
			// exits.
			if (CheckAppStateReceiver.isAppRunning) {
				exitActivity();
			} else {
				startActivity(new Intent(this, MainActivity.class));
				exitActivity();
			}
		} else if(v == myMsgTab) {
			// The keyboard is hidden only when leaving the other tab with the reply box open; code
			// 2016 then goes to uiHandler to redraw.
			if(currentTab == SYS_MSG_MODE && replyLayout.getVisibility() == View.VISIBLE){
				CalendarUtils.hideKeyboard(replyEditText);
			}
			
			myMsgTab.setTextColor(AppConstants.themeColor);
			sysMsgTab.setTextColor(getResources().getColor(R.color.gray3));
			myMsgLine.setVisibility(View.VISIBLE);
			sysMsgLine.setVisibility(View.INVISIBLE);
			myListState = myListStateSource;
			currentTab = MY_MSG_MODE;
			uiHandler.sendEmptyMessage(2016);
		} else if(v == sysMsgTab) {
			if(currentTab == MY_MSG_MODE && replyLayout.getVisibility() == View.VISIBLE){
				CalendarUtils.hideKeyboard(replyEditText);
			}
			
			myMsgTab.setTextColor(getResources().getColor(R.color.gray3));
			sysMsgTab.setTextColor(AppConstants.themeColor);
			myMsgLine.setVisibility(View.INVISIBLE);
			sysMsgLine.setVisibility(View.VISIBLE);
			sysListState = sysListStateSource;
			currentTab = SYS_MSG_MODE;
			uiHandler.sendEmptyMessage(2016);
		} else if (v == deleteButton) {//点击编辑
			if (busy)
				return;

			// With an empty own-message list the delete action is ignored. The dialog's cancel
			// button has a null listener, and only DeleteConfirmListener acts.
			if (messages.size() <= 0) {
				// 没有内容，编辑按钮无反应
				return;
			}

			dialogShowing = true;

			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle(getResources().getString(R.string.wenxintishi));
			dialog.setMessage(getResources().getString(
					R.string.life_msgdel_dialog2));
			dialog.setPositiveButton(
					getResources().getString(R.string.manager_continue),
					new DeleteConfirmListener(this));
			dialog.setNegativeButton(
					getResources().getString(R.string.btn_cancel), null);

			dialog.show();
		} else if (v == noDataLayout) {
			// Retry reloads whichever tab is shown. The own-message request uses the same empty
			// page id as init.
			if (!hasMore)
				return;
			useNetworkData = true;
			if(currentTab == MY_MSG_MODE){
				requestMessageList("");
			} else if(currentTab == SYS_MSG_MODE) {
				loadSystemMessages();
			}
		} else if(v == sendButton) {//点击发送
			if(busy) return;
	
			// Input is trimmed, so whitespace-only text gets a toast. The bean's ids are turned
			// into strings by concatenation.
			if(TextUtils.isEmpty(replyEditText.getText().toString().trim())) {
				CalendarUtils.showToast(appContext, getResources().getString(R.string.life_msg_reply_temp));
				return;
			}
			
			String content = replyEditText.getText().toString().trim();
			sendReply(content, replyTarget.postId+"", replyTarget.commentId+"");
		}
	}

	/**
	 * With the app not running, ECalendar is launched with extra -1 and init is deferred 400 ms
	 * through uiHandler. Otherwise init runs at once. The receiver is registered on both paths and
	 * is unregistered in onExitPrepare.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CheckAppStateReceiver.isAppRunning) {
			Intent intent = new Intent(this, ECalendar.class);
			intent.putExtra("startActivityWhenFinish", -1);
			startActivity(intent);

			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LifeMessageActivity.this.init();
				}
			}, 400);
		} else {
			init();
		}
		
		//注册接收系统反馈消息的广播;
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("cn.ralvitor.ecalendar.longshi_ACTION_RECEIVE_SYS_FEEDBACK_MSG");  
		registerReceiver(feedbackReceiver, intentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, and the true return keeps the default back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Order matters: setContentView before bindViews' lookups, and appContext before the database
	 * managers and cache load that use it. The background thread starts last.
	 */
	final void init() {
		setContentView(R.layout.activity_life_message);
		appContext = this;
		
		messageManager = EventDbManager.getInstance(appContext.getApplicationContext());

		bindViews();
		
		loadCachedMessages();
		
		loadSystemMessages();

		requestMessageList("");

		startBackgroundTask();
	}
	
	private void loadCachedMessages() {
		String data = "";
		// Reads column 2 of the first row only. With no cursor or no row, data stays "" when
		// passed to LifeMessageCache.load.
		Cursor cursor = CacheDbManager.getInstance(appContext).queryByKey(cacheKey);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getString(2);
			}
			cursor.close();
		}
		
		LifeMessageListsBean listsBean = LifeMessageCache.getInstance().load(data);
		
		// Code 1008 is posted only for a non-null result holding at least one message.
		if (listsBean != null && listsBean.lifeMessageBeans.size() > 0) {
			uiHandler.obtainMessage(1008, listsBean).sendToTarget();
		}
	}

	/**
	 * Rebuilds systemMessages from scratch on each call, so repeated broadcasts do not duplicate
	 * rows. It runs on the calling thread and touches no adapter.
	 */
	final void loadSystemMessages() {
		systemMessages.clear();

		Cursor cur = messageManager.queryAll();
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					
					JSONObject systemObj = null;
					try {
						systemObj = new JSONObject(cur.getString(cur.getColumnIndex("data")));
						
						LifeMessageBean each = new LifeMessageBean();
						each.sys_id = cur.getString(cur.getColumnIndex("id"));
						each.create_time = cur.getLong(cur.getColumnIndex("time"));

						// The current year is read before setTimeInMillis replaces it. A message
						// from this year gets year 0, so formatDate leaves the year out. MONTH is
						// zero-based, hence the +1.
						Calendar calendar = Calendar.getInstance();
						int nowYear = calendar.get(Calendar.YEAR);
						calendar.setTimeInMillis(each.create_time);
						
						each.timeStr = formatDate(calendar.get(Calendar.YEAR) == nowYear ? 0 : calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH), true)
						+ " "
						+ CalendarUtils.formatTwoDigits(calendar
						.get(Calendar.HOUR_OF_DAY)) + ":"
						+ CalendarUtils.formatTwoDigits(calendar
						.get(Calendar.MINUTE));
						
						each.isSystemMsg = true;
						each.sys_content = systemObj.optString("A");
						each.sys_title = systemObj.optString("B"); 
						// "C" holds a JSON string that is parsed a second time. Rows whose "a"
						// exceeds 3 are dropped. In a do-while, continue jumps to the moveToNext
						// check, so the loop still advances.
						if(systemObj.has("C")) {
							JSONObject systemC = new JSONObject(systemObj.getString("C"));
							each.sys_a = systemC.optInt("a");
							if(each.sys_a > 3) continue;
							each.sys_b = systemC.optString("b");
							each.sys_c = systemC.optString("c");
							each.sys_d = systemC.optString("d");
						}
						
						systemMessages.add(each);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} while(cur.moveToNext());
			}
			cur.close();
			
			// A pending refresh is finished only when the query returned a cursor.
			if (refreshPending) {
				refreshPending = false;
				refreshListView.onRefreshComplete();
			}
		}
	}

	private void bindViews() {
		rootLayout = (ResizeLayout) findViewById(R.id.ll_root);
		applyTheme(rootLayout);

		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_life_msg_delete);
		deleteButton.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// On Android a null click listener still makes the view clickable, so touches on the
		// loading view are consumed there.
		loadingView.setOnClickListener(null);
		bottomLoadingView = new LoadingViewBottom(appContext);
		bottomLoadingView.setBackground(R.drawable.blank);
		
		footView = LayoutInflater.from(appContext).inflate(R.layout.footview_life, null);
		footLayout = (LinearLayout) footView.findViewById(R.id.ll_footview_life);
		footLayout.addView(bottomLoadingView);
		footView.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.list_life_msg);
		listView = refreshListView.getRefreshableView();
		refreshListView.setDisableScrollingWhileRefreshing(false);

		// Each list listener gets the activity so it can reach shared fields such as messages and
		// replyTarget.
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));

		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		noDataLayout.setOnClickListener(this);
		noDataText = (TextView)findViewById(R.id.text_nodata);
		
		
		replyLayout = (KeyboardListenRelativeLayout)findViewById(R.id.rl_reply);
		// The reply box starts hidden. KeyboardStateListener reacts to keyboard changes inside it.
		replyLayout.setVisibility(View.GONE);//回复的输入框页面；
		replyLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
		sendButton = (Button)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		
		//顶部两个选项卡
		myMsgTab = (TextView)findViewById(R.id.tv_myMsg);
		myMsgTab.setTextColor(AppConstants.themeColor);
		myMsgTab.setOnClickListener(this);
		sysMsgTab = (TextView)findViewById(R.id.tv_sysMsg);
		sysMsgTab.setOnClickListener(this);
		myMsgLine = (TextView)findViewById(R.id.tv_line1);
		myMsgLine.setBackgroundColor(AppConstants.themeColor);
		sysMsgLine = (TextView)findViewById(R.id.tv_line2);
		sysMsgLine.setBackgroundColor(AppConstants.themeColor);
		// Initial state matches MY_MSG_MODE: the first tab is highlighted and the second underline
		// is hidden.
		sysMsgLine.setVisibility(View.INVISIBLE);
		currentTab = MY_MSG_MODE;
		
		replyEditText = (EditText)findViewById(R.id.editText_reply);//回复的输入框；
	}

	/**
	 * BackgroundTask runs on a plain new thread, not on the UI thread.
	 */
	final void startBackgroundTask() {
		new Thread(new BackgroundTask(this)).start();
	}

	@Override
	protected void onExitPrepare() {
		// Undoes what onCreate and init set up: hides the keyboard, posts a MessageRefreshEvent on
		// the default EventBus and unregisters the broadcast receiver, then calls the superclass.
		CalendarUtils.hideKeyboard(replyEditText);
		
		EventBus.getDefault().post(new MessageRefreshEvent());
		
		//反注册系统反馈消息的广播;
		unregisterReceiver(feedbackReceiver);
		
		super.onExitPrepare();
	}

	/**
	 * Each call starts a separate RequestMessageThread for the given page id.
	 */
	void requestMessageList(String pageId) {
		new RequestMessageThread(this, pageId).start();
	}

	void sendReply(String content, String postId, String commentId) {
		new SendReplyThread(this, content, postId, commentId).start();
	}

	/**
	 * Touches views, so it must run on the UI thread. It hides both loading indicators and records
	 * hasNext and failure for later clicks. The adapter is created on the first non-empty result;
	 * later results call notifyDataSetChanged on the same list reference.
	 */
	void updateListView(boolean hasNext, boolean failure, String noDataStr) {
		loadingView.setVisibility(View.GONE);
		hasMore = hasNext;
		loadFailed = failure;
		bottomLoadingView.setVisibility(View.GONE);

		if (useNetworkData) {
			// An empty list shows noDataStr and hides the delete button.
			if (messages.size() <= 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
				
				noDataText.setText(noDataStr);
			} else {
				noDataLayout.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);

				if (adapter == null) {
					adapter = new MessageAdapter();
					adapter.setMessages(messages);

					listView.setAdapter(adapter);
				} else {
					adapter.setMessages(messages);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			noDataLayout.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}

		// Ends a pull refresh after the list state has been applied.
		if (refreshPending) {
			refreshPending = false;
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * Starts MessageTaskThread with the two strings and index; results return through the thread,
	 * not through this method.
	 */
	public void startMessageTask(String first, String second, int index) {
		new MessageTaskThread(this, first, second, index).start();
	}

	/**
	 * Child views of one row, kept in the row view's tag so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
		LinearLayout backgroundLayout;
		TextView userNameText;
		ETNetworkImageView coverImage;
		ETNetworkImageView avatarImage;
		TextView contentText;
		TextView toContentText;
		TextView timeText;
		Button replyButton;
		TextView summaryText;
		TextView typeText;
		ImageView redDot;
		LinearLayout detailLayout;
	}

	/**
	 * getCount and getItem use the list given to setMessages, which is always the activity's
	 * messages. getView reads from systemMessages instead when the system tab is shown.
	 */
	public class MessageAdapter extends BaseAdapter {

		private ArrayList<LifeMessageBean> messages;

		public void setMessages(ArrayList<LifeMessageBean> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
		
				return messages.size();
		}

		@Override
		public Object getItem(int id) {
			return messages.get(id);
		}
		
		@Override
		public long getItemId(int id) {
			return id;
		}
		
		/**
		 * One shared field, reassigned on every getView call.
		 */
		private ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if(convertView == null){
				convertView = LayoutInflater.from(LifeMessageActivity.this).inflate(R.layout.life_msg_listview, null);
				holder = new ViewHolder();
				holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.ll_post_detials);
				holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_background);
				holder.redDot = (ImageView)convertView.findViewById(R.id.iamgeView_red);//未读的小红点；
				holder.avatarImage = (ETNetworkImageView)convertView.findViewById(R.id.en_image_user);//用户头像
				
				holder.coverImage = (ETNetworkImageView)convertView.findViewById(R.id.en_image_detials);
				holder.coverImage.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
				holder.coverImage.setImageRoundedPixel(4);
				
				holder.userNameText = (TextView)convertView.findViewById(R.id.text_msg_userName);
				holder.typeText = (TextView)convertView.findViewById(R.id.text_msg_type);
				holder.timeText = (TextView)convertView.findViewById(R.id.text_msg_time);
				holder.contentText = (TextView)convertView.findViewById(R.id.text_msg_detials);
				holder.toContentText = (TextView)convertView.findViewById(R.id.text_tomsg_detials);
				holder.summaryText = (TextView)convertView.findViewById(R.id.text_life_detials);
				holder.replyButton = (Button)convertView.findViewById(R.id.btn_msg_reply);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			/***************设置数据*****************/
			LifeMessageBean thisMsg = new LifeMessageBean();
			// Row views are recycled across both tabs, so each branch sets the visibility of every
			// child it relies on.
			if(currentTab == SYS_MSG_MODE){
				thisMsg = systemMessages.get(position);
				
				//系统消息专用UI;
				holder.detailLayout.setVisibility(View.GONE);
				holder.redDot.setVisibility(View.INVISIBLE);
				holder.coverImage.setVisibility(View.GONE);
				holder.userNameText.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.VISIBLE);
				holder.toContentText.setVisibility(View.GONE);
				holder.summaryText.setVisibility(View.GONE);
				holder.replyButton.setVisibility(View.GONE);
				holder.avatarImage.setVisibility(View.VISIBLE);//用户头像
				holder.typeText.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.VISIBLE);
				
				// An empty URL with R.drawable.icon as the fallback image.
				holder.avatarImage.loadImage("", R.drawable.icon);
				holder.typeText.setText(getResources().getString(R.string.life_msg_type_4)); 

				holder.timeText.setText(thisMsg.timeStr);
				
				String contentText = thisMsg.sys_content;
				// Falls back to sys_title when sys_content is empty.
				if(TextUtils.isEmpty(contentText)) {
					holder.contentText.setText(thisMsg.sys_title);
				} else {
					holder.contentText.setText(contentText);
				}
			} else if(currentTab == MY_MSG_MODE){
				thisMsg = messages.get(position);
				
				//个人消息专用ui
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.coverImage.setVisibility(View.VISIBLE);
				holder.userNameText.setVisibility(View.VISIBLE);
				holder.timeText.setVisibility(View.VISIBLE);
				holder.toContentText.setVisibility(View.VISIBLE);
				holder.summaryText.setVisibility(View.VISIBLE);
				holder.replyButton.setVisibility(View.VISIBLE);
				holder.avatarImage.setVisibility(View.VISIBLE);//用户头像
				holder.typeText.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.VISIBLE);
		
				//消息未读或者阅读
				if(thisMsg.msg_status == replyStatusOne){
					holder.redDot.setVisibility(View.VISIBLE);
				} else if(thisMsg.msg_status == replyStatusTwo){
					holder.redDot.setVisibility(View.INVISIBLE);
				}
				
				holder.avatarImage.loadImage(thisMsg.avatar, R.drawable.person_default);//comment的头像；
				holder.userNameText.setText(thisMsg.nick);//comment的昵称；
				
				// Types 1 and 6 allow a reply and show content. Type 2 hides both the reply button
				// and the content. Type 9 shows content without a reply button. Other types keep
				// the visibilities set above and the previous type text.
				if(thisMsg.msg_type ==1){
					holder.replyButton.setVisibility(View.VISIBLE);
					holder.typeText.setText(getResources().getString(R.string.life_msg_type_1));
					holder.contentText.setVisibility(View.VISIBLE);
				} else if(thisMsg.msg_type ==6){
					holder.replyButton.setVisibility(View.VISIBLE);
					holder.typeText.setText(getResources().getString(R.string.life_msg_type_2));
					holder.contentText.setVisibility(View.VISIBLE);
				} else if(thisMsg.msg_type == 2){
					holder.typeText.setText(getResources().getString(R.string.life_msg_type_3));
					holder.replyButton.setVisibility(View.GONE);
					holder.contentText.setVisibility(View.GONE);
				} else if(thisMsg.msg_type == 9){
					holder.replyButton.setVisibility(View.GONE);
					holder.typeText.setText(getResources().getString(R.string.life_msg_type_4));
					holder.contentText.setVisibility(View.VISIBLE);
				}
				
				
				
				holder.timeText.setText(thisMsg.timeStr);
				// Shows toast when comment is empty.
				holder.contentText.setText(TextUtils.isEmpty(thisMsg.comment) ? thisMsg.toast :thisMsg.comment);
				
				if(TextUtils.isEmpty(thisMsg.toComment)){
					holder.toContentText.setVisibility(View.GONE);
				} else {
					holder.toContentText.setVisibility(View.VISIBLE);//有数据的时候显示；
					// Cleared first because the appends below would otherwise add to the text of a
					// recycled row.
					holder.toContentText.setText("");//每次设置空，防止冲掉；
					if(!TextUtils.isEmpty(thisMsg.toCommentNick)){
						// The nickname is HTML-encoded before going into the font tag, so markup
						// in a nick shows as literal text.
						holder.toContentText.append(Html.fromHtml("<font color='#00a1f2'>@" + TextUtils.htmlEncode(thisMsg.toCommentNick) + ":</font>"));
					}
					holder.toContentText.append(thisMsg.toComment);	
				}
				
				holder.summaryText.setText(thisMsg.postSummary);
				
				if(TextUtils.isEmpty(thisMsg.coverUrl)){
					holder.coverImage.setVisibility(View.GONE);
				} else {
					holder.coverImage.setVisibility(View.VISIBLE);
					holder.coverImage.loadImage(thisMsg.coverUrl,-1);
				}
				
				// A new listener per bind captures this row's position and bean.
				holder.replyButton.setOnClickListener(new ReplyClickListener(position, thisMsg));
			}
			
			return convertView;
		}
		
		/**
		 * Forwards a reply tap to uiHandler as message 2, with arg1 holding the position and obj
		 * holding the bean.
		 */
		class ReplyClickListener implements View.OnClickListener{

			private int position;
			private LifeMessageBean temp;
			
			ReplyClickListener(int position, LifeMessageBean temp){
				this.position = position;
				this.temp = temp;
			}
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = temp;
				msg.what  = 2;
				uiHandler.sendMessage(msg);
			}
			
		}
	}

	/**
	 * Field initializers run during construction, so the handler already exists when onCreate
	 * posts the deferred init.
	 */
	Handler uiHandler = new MessageHandler(this);

	/**
	 * Unboxing a null noLunar throws NullPointerException. In the lunar branch, month and date
	 * index the CnNongLiManager arrays at value minus one, and a zero in either gives "". Year 0
	 * drops the year prefix. For example, (0, 3, 5, true) yields month 3 and day 5 passed through
	 * formatTwoDigits and joined by "-".
	 */
	public String formatDate(int year, int month, int date, Boolean noLunar) {
        String dateStr = "";
        if (noLunar) {
            if (year == 0) {
                dateStr = CalendarUtils.formatTwoDigits(month) + "-" + CalendarUtils.formatTwoDigits(date);
            } else {
                dateStr = year + "-" + CalendarUtils.formatTwoDigits(month) + "-" + CalendarUtils.formatTwoDigits(date);
            }
        } else {
            if (month != 0 && date != 0) {
                if (year == 0) {
                    dateStr = CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
                } else {
                    // The lunar form joins the year with an em dash, not the hyphen used in the
                    // solar form.
                    dateStr = year + "—" + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
                }
            }
        }
        return dateStr;
    }
	
	//收到系统反馈消息的广播后刷新；
	private BroadcastReceiver feedbackReceiver = new BroadcastReceiver(){     
		@Override  
        public void onReceive(Context context, Intent intent) {  
			loadSystemMessages();
		} 
	};  
}
