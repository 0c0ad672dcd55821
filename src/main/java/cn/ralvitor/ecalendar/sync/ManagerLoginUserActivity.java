package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.bean.SynUGCBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ServerUrls;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.sync.oauth.OauthInfo;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.eloader.image.ETImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLoginUserActivity extends EFragmentActivity implements android.view.View.OnClickListener{
	SyncManager syncManager;
	private LoginManager loginManager;
	/**
	 * Receiving this action clears and reloads the user views and counts, and on the first login
	 * type (0) the user has a name suffix added by the login button.
	 */
	private final String userChangedAction = "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.USER.CHANGED";
	AccountHelper accountHelper = null;
	Dialog dialog = null;// 加载框  
	String userId = "";
	String userAccount = "";
	String userToken = "";
	String userNickname = "";
	String avatarUrl = "";
	private ViewGroup rootLayout;
	LinearLayout contentLayout;
	private ETNetworkImageView userAvatar;
	private TextView nameText;
	private TextView statusText;
	TextView unsynText;
	TextView cloudText;
	private Button loginButton;
	private Button backButton;
	private Button syncButton;
	ProgressBar progressView;
	ProgressBar progressBar;
	private TextView jsText;
	private TextView txText;
	private TextView hdText;
	private TextView dbText;
	private TextView lastSyncText;
	private RelativeLayout jsRow;
	private RelativeLayout txRow;
	private RelativeLayout hdRow;
	private RelativeLayout dbRow;
	SynUGCBean ugcBean;
	SynLoginBean loginBean;
	LinearLayout ugcErrorLayout;
	/**
	 * Filled by updateSummaryCounts from the database's unsynced count and shown in unsynText.
	 */
	int unsynCount = 0;
	/**
	 * Both flags are static, so any screen can set them; onResume reads each one and clears it
	 * after acting on it.
	 */
	public static boolean needsUserRefresh;
	public static boolean needsSyncRefresh;
	/**
	 * Codes for uiHandler: MSG_SYNC_COMPLETE carries the login type in obj, and syncUgcData sends
	 * MSG_ERROR or MSG_NOT_LOGGED.
	 */
	private static final int MSG_SYNC_COMPLETE = 0;
	public final int MSG_ERROR = 11;
	public final int MSG_NOT_LOGGED = 12;
	private UserChangeReceiver userReceiver;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 结果返回
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled third-party login still hides the loading overlay.
		if (resultCode == Activity.RESULT_CANCELED) {
			loadingOverlay.setVisibility(View.GONE);
		}
		if (resultCode == Activity.RESULT_OK) {
			// Request codes follow the login types used by the login button: 1 reads the stored
			// Sina token and uid, 2 reads OauthInfo, and 3 and 4 start their own login threads;
			// result codes other than OK or cancelled do nothing.
			if (requestCode == 1) {
				HashMap<String, String> sinaToken = accountHelper.getAuthInfo(AccountHelper.SINA_ACCOUNT);
				// If no Sina auth info is stored, no login starts and the overlay is left as it
				// is.
				if (sinaToken != null)
					loginThirdParty(1, sinaToken.get("Sina_access_token"),sinaToken.get("Sina_uid"));
			} else if (requestCode == 2) {
				OauthInfo info = OauthInfo.getInstance(getApplicationContext());
				if(info!=null){
					loginThirdParty(2, info.getAccessToken(), info.getOpenId());
				}
			} else if (requestCode == 3) {
				new RenrenLoginThread(this).start();
			} else if (requestCode == 4) {
				new BaiduLoginThread(this).start();
			}
		}

	}
	LinearLayout loadingOverlay;
	TextView loadingText;
	/**
	 * 页面点击事件接口
	 */
	@Override
	public void onClick(View v) {
		// 快捷登录
		if (v == loginButton) {
			// syncing is set by the sync button, so a login summary is refused while a sync
			// request is out.
			if(syncing){
				CalendarUtils.showToast(this, this.getResources().getString(R.string.syn_ing_wait));
				return;
			}
			// Without all three of account, token and id, the nickname is cleared and no message
			// is sent.
			if(TextUtils.isEmpty(userAccount)||TextUtils.isEmpty(userToken)||TextUtils.isEmpty(userId)){
				userNickname = "";
			}else{
				String type = syncManager.getLoginType();
				if(!TextUtils.isEmpty(type)){
					String loginNickname = userNickname;
					// The stored type must be numeric or Integer.valueOf throws. Types 0 to 5
					// append a source note; any other number keeps the bare nickname but still
					// sends the message. For example, type "2" appends the QQ note and sends
					// MSG_SYNC_COMPLETE with obj 2.
					int t = Integer.valueOf(type);
					switch (t) {
					case 0:
						loginNickname += this.getResources().getString(R.string.loginNote_zhwnl);
						break;
					case 1:
						loginNickname += this.getResources().getString(R.string.loginNote_sina);
						break;
					case 2:
						loginNickname += this.getResources().getString(R.string.loginNote_qq);
						break;
					case 3:
						loginNickname += this.getResources().getString(R.string.loginNote_renren);
						break;
					case 4:
						loginNickname += this.getResources().getString(R.string.loginNote_baidu);
						break;
					case 5:
						loginNickname += this.getResources().getString(R.string.loginNote_weixin);
						break;
					}
					// The login type travels in obj and the text in the data bundle under "msg".
					Message msg = uiHandler.obtainMessage(MSG_SYNC_COMPLETE, t);
					Bundle bundle = msg.getData();
					bundle.putString("msg", loginNickname);
					uiHandler.sendMessage(msg);
				}
			}
		}
		// 返回
		else if (v == backButton) {
			// finishOnBack comes from the "isFirstEnter" extra, so only a first entry reports
			// RESULT_OK to the caller.
			if (finishOnBack) setResult(Activity.RESULT_OK);
			finish();
		} 
		//开始同步按钮
		else if (v == syncButton) {
			if(!syncing){
				// syncing is set before the message goes out, so further taps here and on the
				// login button are ignored while it stays true.
				syncing = true;
				sendStopToService();
			}
		}
		else if (v == userAvatar) {
			Intent intent = new Intent(ManagerLoginUserActivity.this,UserInfoSettingsActivity.class);
			startActivity(intent);
		}
		//重新获取UGC
		else if(v == ugcErrorLayout){
			// The spinner is shown before UgcSyncThread starts the UGC fetch again.
			progressView.setVisibility(View.VISIBLE);
			new UgcSyncThread(this).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity);
		// syncManager must be set before bindViews, which marks the manager as entered and enables
		// sync on it.
		syncManager = SyncManager.getInstance(this);
		loginManager = LoginManager.getInstance(getApplicationContext());
		finishOnBack = getIntent().getBooleanExtra("isFirstEnter", false);
		// bindViews must run before applyTheme and refreshUserInfo, which use rootLayout, nameText
		// and the other bound views.
		bindViews();
		// 换肤
		applyTheme(rootLayout);
		userReceiver = new UserChangeReceiver();
		IntentFilter filter = new IntentFilter(userChangedAction);
		IntentFilter filter2 = new IntentFilter("cn.ralvitor.ecalendar.longshi_CN_ETOUCH_USERINFO_CHANGED");
		IntentFilter filter3 = new IntentFilter("cn.ralvitor.ecalendar.longshi_SynService_Complete");
		IntentFilter filter4 = new IntentFilter("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
		// One receiver covers all four actions, so the single unregisterReceiver in onDestroy
		// removes every registration.
		registerReceiver(userReceiver, filter4);
		registerReceiver(userReceiver, filter3);
		registerReceiver(userReceiver, filter);
		registerReceiver(userReceiver, filter2);
		refreshUserInfo();
		// The first count pass reads the database on the calling thread and also parses the cloud
		// totals; refreshCounts then repeats the work on a background thread.
		this.updateSummaryCounts(true);
		this.refreshCounts(true);
		// Opening from a login schedules DelayedRefreshTask 300 ms later.
		if(this.getIntent().getBooleanExtra("fromLogin", false))
			uiHandler.postDelayed(new DelayedRefreshTask(this), 300);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (userReceiver != null)
			unregisterReceiver(userReceiver);
		if(null!=avatarBitmap && !avatarBitmap.isRecycled()){
			avatarBitmap.recycle();
		}
		// The keyboard is hidden using nameText's window token.
		InputMethodManager cloesInput = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		cloesInput.hideSoftInputFromWindow(nameText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// isActive gates the finish broadcast in UserChangeReceiver.
		isActive = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back only sets the result here; super.onKeyDown still handles the key.
	     if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) {
	    	 if(finishOnBack)setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		String currentNickname;
		if(needsUserRefresh){
			// resetUserViews blanks the name, so the shown nickname is saved and put back after
			// the reset.
			currentNickname = nameText.getText().toString();
			resetUserViews();
			nameText.setText(currentNickname);
			needsUserRefresh = false;
		}
		if(needsSyncRefresh){
			// Counts are reloaded in the background with init false, which skips the cloud totals.
			refreshCounts(false);
			needsSyncRefresh = false;
		}
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// bindService is requested only while serviceBound is false; onStop resets the flag after
		// unbinding.
		if(!serviceBound){
			bindService(new Intent(getApplicationContext(), SynService.class), serviceConnection,android.content.Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (serviceMessenger != null) {
			try {
				// Code -2 is sent with no replyTo and goes out before unbindService, while the
				// connection still exists.
				Message msg = Message.obtain(null, -2, 0, 0);
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if(serviceBound){
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}
	
	boolean serviceBound;
	Messenger serviceMessenger = null;
	Messenger replyMessenger = null;
	/**
	 * ServiceConnector is given this activity to work with the service fields above.
	 */
	private ServiceConnection serviceConnection = new ServiceConnector(this);
	
	/**
	 * Shows the default avatar and zero in each count row, shows the never-synced text, and clears
	 * the sync info stored in SyncManager.
	 */
	private void resetUserViews(){
		nameText.setText("");
		userAvatar.setImageResource(R.drawable.person_default);
		jsText.setText(formatSummary(SummaryKind.jishi));
		txText.setText(formatSummary(SummaryKind.tixing));
		hdText.setText(formatSummary(SummaryKind.huodong));
		dbText.setText(formatSummary(SummaryKind.daiban));
		unsynText.setText(formatSummary(SummaryKind.unsyn));
		cloudText.setText(formatSummary(SummaryKind.cloudnum));
		lastSyncText.setText(this.getResources().getString(R.string.noTongbu));
		syncManager.setSyncInfo("");
	}
	
	/**
	 * Filled from getEventCounts; updateSummaryCounts reads indices 0, 2, 4 and 6 only.
	 */
	int[] summaryCounts;
	/** 更新界面 */
	Handler uiHandler = new UiMessageHandler(this);

	/**
	 * Sends code -1 with replyTo set to replyMessenger so the service can answer; it does nothing
	 * when no service messenger is set, and a RemoteException is only printed.
	 */
	final void sendStopToService() {
		if (serviceMessenger != null) {
			Message msg = Message.obtain(null, -1, 0, 0);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Makes a blocking POST and reports only through uiHandler: status 1000 sends MSG_NOT_LOGGED,
	 * and every other case (status 0, any other status, an empty reply or no network) sends
	 * MSG_ERROR.
	 */
	final void syncUgcData(){
		// The request is refused only when both the network check and the Wi-Fi check fail.
		if (!NetworkUtils.isNetworkConnected(this)&&!NetworkUtils.isWifiConnected(this)) {
			uiHandler.sendEmptyMessage(MSG_ERROR);
			return;
		}
		SyncManager syncManager = SyncManager.getInstance(getApplicationContext());
		// 获取ugc数据
		Hashtable<String, String> pairs_UGC_Add = new Hashtable<String, String>();
		// ugcBean is replaced before the request, so an earlier result is dropped even if this one
		// fails.
		ugcBean = new SynUGCBean();
		pairs_UGC_Add.put("app_key", "YOUR_APP_KEY");
		pairs_UGC_Add.put("uid", syncManager.getUid());
		pairs_UGC_Add.put("acctk", syncManager.getAccessToken());
		pairs_UGC_Add.put("up", "ANDROID");
		pairs_UGC_Add.put("device", syncManager.getDevice());
		String resultUgc = NetworkUtils.getInstance().doPost(ServerUrls.URL_UGC, pairs_UGC_Add);
		if (!TextUtils.isEmpty(resultUgc)) {
			ugcBean.stringToBean(resultUgc);
			if (0 == ugcBean.status) {
				uiHandler.sendEmptyMessage(MSG_ERROR);
			} else if (1000 == ugcBean.status) {
				uiHandler.sendEmptyMessage(MSG_NOT_LOGGED);
			} else {
				uiHandler.sendEmptyMessage(MSG_ERROR);
			}
		} else {
			uiHandler.sendEmptyMessage(MSG_ERROR);
		}
	}
	
	/**
	 * Besides finding the views and wiring clicks, this creates accountHelper and builds
	 * loadingOverlay in code; the overlay is not added to any parent here.
	 */
	private void bindViews() {
		accountHelper = new AccountHelper(this);
		rootLayout = (ViewGroup)findViewById(R.id.LinearLayout_root);
		contentLayout = (LinearLayout)findViewById(R.id.linearLayout01);
		nameText = (TextView) findViewById(R.id.textViewmingcheng);
		statusText = (TextView) findViewById(R.id.textViewzhuangtai);
		progressView = (ProgressBar)findViewById(R.id.pb);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		jsText = (TextView)findViewById(R.id.tv_js);
		txText = (TextView)findViewById(R.id.tv_tx);
		hdText = (TextView)findViewById(R.id.tv_hd);
		dbText = (TextView)findViewById(R.id.tv_db);
		unsynText = (TextView)findViewById(R.id.tv_need_syn_num);
		lastSyncText = (TextView)findViewById(R.id.tv_lastTongbuTime);
		cloudText = (TextView)findViewById(R.id.tv_cloud_data);
		jsRow = (RelativeLayout)findViewById(R.id.rl_js);jsRow.setOnClickListener(this);
		txRow = (RelativeLayout)findViewById(R.id.rl_tx);txRow.setOnClickListener(this);
		hdRow = (RelativeLayout)findViewById(R.id.rl_hd);hdRow.setOnClickListener(this);
		dbRow = (RelativeLayout)findViewById(R.id.rl_db);dbRow.setOnClickListener(this);
		ugcErrorLayout = (LinearLayout)findViewById(R.id.tv_getUgcErr);
		userAvatar = (ETNetworkImageView) findViewById(R.id.iv_user_style);
		userAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		loginButton = (Button) findViewById(R.id.button1);
		backButton = (Button) findViewById(R.id.btn_back);
		syncButton = (Button) findViewById(R.id.button_tongbu);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		userAvatar.setOnClickListener(this);
		ugcErrorLayout.setOnClickListener(this);
		syncManager.setManagerEntered(true);
		syncManager.setSyncEnabled(true);
		// The overlay fills its parent with a translucent white background and centres a 100 by
		// 100 spinner above loadingText.
		loadingOverlay = new LinearLayout(this);
		loadingOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		loadingOverlay.setBackgroundColor(getResources().getColor(R.color.white_trans));
		loadingOverlay.setOrientation(LinearLayout.VERTICAL);
		loadingOverlay.setGravity(Gravity.CENTER);
		ProgressBar pb = new ProgressBar(this);
		pb.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.dialog_style_xml_color));
		loadingText = new TextView(this);
		loadingText.setTextSize(16);
		loadingText.setTextColor(getResources().getColor(R.color.blue));
		loadingText.setGravity(Gravity.CENTER);
		
		loadingOverlay.addView(pb);
		loadingOverlay.addView(loadingText);
	}

	boolean syncing = false;
	boolean isActive = true;
	boolean finishOnBack = false;
	Bitmap avatarBitmap = null;
	
	/**
	 * Copies id, uid and token from SyncManager into the fields the login button checks. The
	 * nickname is written only when non-empty, so an older name stays on screen otherwise.
	 */
	final void refreshUserInfo() {

		userId = syncManager.getUserId();
		userAccount = syncManager.getUid();
		userToken = syncManager.getAccessToken();
		contentLayout.setVisibility(View.VISIBLE);
		updateLastSyncTime();
		userNickname = loginManager.getNickname();
		avatarUrl = loginManager.getAvatarUrl();
		CalendarUtils.log("log"+loginManager.getAvatarUrl());
		if(!TextUtils.isEmpty(userNickname))nameText.setText(userNickname);
		if(!TextUtils.isEmpty(avatarUrl)){
			// The default person drawable serves as the placeholder while the URL loads.
			userAvatar.loadImage(avatarUrl, R.drawable.person_default);
		}
		else{
			userAvatar.setImageResource(R.drawable.person_default);
		}
		statusText.setText(this.getResources().getString(R.string.jallalor));
		loginButton.setText(this.getResources().getString(R.string.manager_login_user_1));
	}
	
	/**
	 * A stored time of 0 means no sync yet; any other value is shown after the last-sync label in
	 * the "yyyy-MM-dd HH:mm" pattern, to the minute, in the device time zone.
	 */
	final void updateLastSyncTime(){
		long lastSyncTime = syncManager.getLastSyncTime();
		if(lastSyncTime==0)
			this.lastSyncText.setText(this.getResources().getString(R.string.noTongbu));
		else{
			Date date = new Date(lastSyncTime);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateString = sf.format(date);
			this.lastSyncText.setText(this.getResources().getString(R.string.lastTongbuTime)+dateString);
		}
	}

	/** 刷新日历，提醒，活动，代办数量 */
	private void refreshCounts(final boolean init) {
		EventDbManager dbManager = EventDbManager.getInstance(getApplicationContext());
		// 设置数据库连接
		new Thread(new RefreshCountsThread(this,init)).start();
	}
	
	int noteCount;
	int eventCount;
	int todoCount;
	int festivalNoticeTotal;
	int festivalNoticeCount;
	/**
	 * Always refreshes the four category rows and the unsynced row from the database. With init
	 * false it returns before the cloud JSON is parsed and before dbManager.close is reached.
	 */
	public void updateSummaryCounts(final boolean init){
		long start = System.currentTimeMillis();
		EventDbManager dbManager = EventDbManager.getInstance(getApplicationContext());
		summaryCounts = dbManager.getEventCounts();
		unsynCount = dbManager.getUnsyncedCount();
		jsText.setText(formatSummary(SummaryKind.jishi,summaryCounts[0]));
		hdText.setText(formatSummary(SummaryKind.huodong,summaryCounts[2]));
		txText.setText(formatSummary(SummaryKind.tixing,summaryCounts[4]));
		dbText.setText(formatSummary(SummaryKind.daiban,summaryCounts[6]));
		unsynText.setText(formatSummary(SummaryKind.unsyn,unsynCount));
		if(!init)
			return;
		String cloudNum = syncManager.getCloudCounts(getApplicationContext());
		if(!TextUtils.isEmpty(cloudNum))
			try {
				JSONObject json = new JSONObject(cloudNum);
				// getString throws JSONException on a missing key, which skips the rest of the
				// cloud update. For example, festival "2" and notice "" give 2.
				festivalNoticeTotal = parseIntOrZero(json.getString("festival"))+parseIntOrZero(json.getString("notice"));
				
				// An empty "note" counts as 0; a non-numeric value throws NumberFormatException,
				// which this catch does not handle.
				noteCount=json.getString("note").equals("")?0:Integer.valueOf(json.getString("note"));
				// The ternary is parenthesised, so "rec" is added even when "event" is empty. For
				// example, event "3" with rec 2 gives 5, and event "" with rec 2 gives 2. A
				// missing "rec" counts as 0.
				eventCount=(json.getString("event").equals("")?0:Integer.valueOf(json.getString("event")))+json.optInt("rec");
				festivalNoticeCount = festivalNoticeTotal;
				todoCount=json.getString("todo").equals("")?0:Integer.valueOf(json.getString("todo"));

				cloudText.setText(formatSummary(SummaryKind.cloudnum,noteCount+festivalNoticeCount+eventCount+todoCount));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		dbManager.close();
		CalendarUtils.log((System.currentTimeMillis() - start)+"  "+"init");
	}
	
	public void loadSummaryAsync(final Context context){
		// LoadSummaryThread gets both this activity and the given context.
		new LoadSummaryThread(this,context).start();
	}
	
	/**
	 * Builds the category label, then the count, then the unit suffix; the unsynced row uses its
	 * own prefix and end strings. For example, jishi with 7 gives the notes label, then "7", then
	 * the unit. A kind matching none of the branches returns "0".
	 */
	final String formatSummary(SummaryKind kind,int count){
		String tiao = this.getResources().getString(R.string.tiao);
		if(kind==SummaryKind.jishi)
			return this.getResources().getString(R.string.manager_login_jishi)+count+tiao;
		if(kind==SummaryKind.tixing)
			return this.getResources().getString(R.string.manager_login_tixing)+count+tiao;
		if(kind==SummaryKind.huodong)
			return this.getResources().getString(R.string.manager_login_huodong)+count+tiao;
		if(kind==SummaryKind.daiban)
			return this.getResources().getString(R.string.manager_login_daiban)+count+tiao;
		if(kind==SummaryKind.unsyn)
			return this.getResources().getString(R.string.manager_login_unsyn_pre)+count+this.getResources().getString(R.string.manager_login_unsyn_end);
		if(kind==SummaryKind.cloudnum)
			return this.getResources().getString(R.string.manager_login_clound)+count+tiao;
		else return "0";
	}
	
	/**
	 * resetUserViews uses this shorthand to show a zero count.
	 */
	private String formatSummary(SummaryKind kind){
		return formatSummary(kind,0);
	}

	/**
	 * 登录操作
	 * 
	 * @param type
	 *            (登录账号类型)
	 * @param token
	 *            (access_token)
	 * @param uid
	 *            (返回该用户第三方平台上的唯一编号)
	 */
	
	final void loginThirdParty(int type,String token,String uid) {
		// The login runs on LoginThread with the account type, token and third-party uid.
		new LoginThread(this, type, token, uid).start();
	}

	/**
	 *	接收信息变化的广播和用户退出登录的广播
	 */
	class UserChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CalendarUtils.log("action===>"+ action);
			if(action.equals("cn.ralvitor.ecalendar.longshi_CN_ETOUCH_USERINFO_CHANGED")){
				refreshUserInfo();
			}
			else if(action.equals(userChangedAction)){
				resetUserViews();
				refreshUserInfo();
				if(!TextUtils.isEmpty(syncManager.getUid())){
					refreshCounts(true);
				}
				else{
					refreshCounts(false);
				}
				
			}
			else if(action.equals("cn.ralvitor.ecalendar.longshi_SynService_Complete")){
				refreshCounts(true);
			}
			else if(action.equals("cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY")){
				if(ManagerLoginUserActivity.this.isActive)ManagerLoginUserActivity.this.finish();
			}
		}

	}
	
	/**
	 * Only the empty string maps to 0; null or non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int parseIntOrZero(String s) {
		if ("".equals(s)) {
			return 0;
		} else {
			return Integer.parseInt(s);
		}
	}
	
	/**
	 * Selects which label and suffix formatSummary uses.
	 */
	enum SummaryKind{
		jishi,tixing,huodong,daiban,unsyn,cloudnum;
	}
}
