/*
 * Shows one post's detail screen: a list header with the author, the body, the like, unlike and
 * share counts, an ad slot and alert views, and a list of replies below it. The post arrives
 * either as a JSON string in the intent, which parsePostJson reads before a msgShowPost message
 * goes to uiHandler, or by id through LoadPostTask. Like, unlike, comment, report, vote, share and
 * load work runs on separate task objects that are each built with this activity. Parsed data is
 * kept in the shared postContent and replyItems fields, which bindPostContent, updateStatsViews
 * and ReplyAdapter then read. Choosing a notebook through openNoteBook leads to onActivityResult,
 * which stores the post as a local note, and onExitPrepare posts the collected stat changes on the
 * EventBus.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.customviews.ETIconTextView;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.common.customviews.KeyboardListenRelativeLayout;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.bus.event.ThreadUpdateEvent;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.LoginManager;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.weather.WeatherStorage;
import cn.ralvitor.eloader.image.ETImageView;
import cn.fenvilix.sdk.PeacockManager;
import de.greenrobot.event.EventBus;
import base.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields have package visibility. The listener and task classes that take this activity as an
 * argument are referenced without imports, so they sit in this package and can reach those fields.
 */
public class LifeDetailsActivity extends EFragmentActivity {
	
	Context appContext;
	/**
	 * Loaded from a string-array resource in onCreate, and initViews picks one entry at random as
	 * the hint for commentInput.
	 */
	String[] commentHints;
	/**
	 * Also loaded in onCreate, and one random entry becomes the text of shareTipView in the
	 * header.
	 */
	private String[] shareTips;
	String[] menuItems;
	
	private String zanText;
	private String caiText;
	
	/**
	 * These are the what codes for messages on uiHandler. This class sends msgShowPost itself,
	 * right after it parses the intent's JSON.
	 */
	private final int msgShowPost = 1;
	private final int msgLoadFailed = 2;
	private final int msgLikeDone = 3;
	private final int msgUnlikeDone = 4;
	private final int msgShowReplies = 5;
	private final int msgRepliesFailed = 6;
	private final int msgCommentDone = 7;
	private final int msgCommentFailed = 8;
	private final int msgReportDone = 9;
	private final int msgShareDone = 10;
	/**
	 * Request codes for startActivityForResult. onActivityResult only acts on requestNoteBook when
	 * the result is RESULT_OK.
	 */
	private final int requestNoteBook = 100;
	private final int requestViewPhoto = 102;
	
	/**
	 * The post id from the intent. onCreate replaces a missing value with an empty string, so the
	 * tasks and cache lookups that receive it never get null.
	 */
	String tid = null;
	/**
	 * Optional post JSON from the intent. When it is non-empty, the post is parsed locally and no
	 * LoadPostTask is started.
	 */
	private String objString = null;
	
	private boolean showKeyboard = false;
	
	
	ActionMenu loginHelper;
	ListDialog dialogHelper;
	ShareDialog shareHelper;
	
	private RelativeLayout rootRelativeLayout;
	private RelativeLayout rootLayout;
	/**
	 * Created during field initialisation with this activity, so it exists before onCreate sends
	 * it the msgShowPost message.
	 */
	Handler uiHandler = new LifeDetailsHandler(this);
	
	
	PullToRefreshRelativeLayout pullRefreshLayout;
	KeyboardListenRelativeLayout keyboardLayout;
	ListView listView;
	ReplyAdapter replyAdapter;
	View headerView, keyboardView;
	private TextView nickView, cityView, timeView, titleView;
	TextView replyButton, footerView;
	TextView commentTextView;
	private LifeUrlTextView descView;
	EditText commentInput;
	private ETNetworkImageView avatarView;
	LinearLayout pictureLayout, webViewLayout, gdtLayout, shareLayout;
	private LinearLayout titleLayout, remindLayout;
	ETWebView webView;
	/**
	 * The one mutable holder for the post being shown. parsePostJson fills it, and
	 * bindPostContent, updateStatsViews, ReplyAdapter and onActivityResult read it.
	 */
	PostContent postContent = new PostContent();
	/**
	 * Backs ReplyAdapter. getCount returns its size, and getView indexes it by list position.
	 */
	ArrayList<ReplyItem> replyItems = new ArrayList<ReplyItem>();
	
	ImageView backTopButton, moreButton;
	LoadingViewBottom bottomLoading;
	LoadingView loadingView;
	SyncManager userManager;
	SettingsManager configManager;
	/**
	 * Turns the post's create_time in epoch milliseconds into month-day and hour:minute text for
	 * the header.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * Picture sizes in pixels, worked out from the screen width in onCreate and used by
	 * bindPostContent for posts with one or two images.
	 */
	int	imageMaxSize, imageOneSize, imageTwoSize;
	
	LinearLayout actionLayout1, actionLayout2;
	private TextView shareTipView, zanView, caiView, shareView, commentsView, numView;
	private ETIconTextView zanIcon, caiIcon;
	private ImageView wxShareView, wxMomentsView, weiboView, copyLinkView, moreShareView;
	
	GdtAd gdtAd;
	
	Button btnSubmit;
	
	/**
	 * showFooter starts true and becomes false whenever the intent carries an is_feedback extra.
	 */
	boolean hasMore = true,showFooter = true;
	int replyCurrentPage = 0;
	int replyMaxPageCount = 0;
	int firstVisiblePosition;
	int visibleItemCount;
	private boolean fromActionBar;
	/**
	 * Both are set by parsePostJson: the summary for RTEXT posts, and the content field for all
	 * other posts.
	 */
	private String originalText = "";
	String displayText = "";
	
	private boolean isFeedback = false;
	/**
	 * Becomes true after a note is inserted in onActivityResult. From then on openNoteBook only
	 * shows a toast, so the same post is not saved twice.
	 */
	private boolean hasSaved = false;
	boolean isLoadingMore = false;
	boolean isLikeRunning = false;
	boolean isUnlikeRunning = false;
	String shareImageUrl = "";
	/**
	 * Posted on the EventBus from onExitPrepare, but only when its changeCount is non-zero and its
	 * changeTime is positive.
	 */
	ThreadUpdateEvent statsRecord = new ThreadUpdateEvent();
	
	/**
	 * One instance of each listener is shared by many views. Each clicked view carries its image
	 * index or reply position as its tag.
	 */
	private View.OnClickListener onItemClickListener = new ImageClickListener(this);
	private View.OnClickListener shareClickListener = new ShareClickListener(this);
	private View.OnClickListener clickListener = new MainClickListener(this);
	private View.OnClickListener moreClickListener = new MoreClickListener(this);
	
	// Script that reports the page's scroll height by clicking a "webh:" link
	String scrollHeightJs = "javascript:var a=document.createElement('a');a.href='webh:'+document.body.scrollHeight;setTimeout(function() {var e = document.createEvent('MouseEvents');e.initEvent('click', true, true);a.dispatchEvent(e);}, 100);";
	int pendingPosition = -1;
	private GdtAdListener adListener = new DetailAdListener(this);
	DetailShareListener shareListener = new DetailShareListener(this);
	
	/**
	 * Only a successful notebook pick is handled. It builds a note stamped with the current time
	 * and filled with the post text, the image paths and the cached weather. The note is
	 * serialized, inserted, and reported to AlarmSyncManager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestNoteBook && resultCode == RESULT_OK){
			EcalendarTableNoteBook ecalendar = new EcalendarTableNoteBook();
			ecalendar.flag = 5;
			ecalendar.isSyn = 0;
			ecalendar.lineType = 1;
			ecalendar.title = postContent.content;
			ecalendar.isRing = 0;
			Calendar c = Calendar.getInstance();
			ecalendar.isNormal = 1;
			ecalendar.syear = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so March comes back as 2 and is stored as 3.
			ecalendar.smonth = c.get(Calendar.MONTH)+1;
			ecalendar.sdate = c.get(Calendar.DATE);
			ecalendar.shour = c.get(Calendar.HOUR_OF_DAY);
			ecalendar.sminute = c.get(Calendar.MINUTE);
			
			// The n* fields copy the s* fields, so both sets describe the same moment of saving.
			ecalendar.nyear = ecalendar.syear;
			ecalendar.nmonth = ecalendar.smonth;
			ecalendar.ndate = ecalendar.sdate;
			ecalendar.nhour = ecalendar.shour;
			ecalendar.nminute = ecalendar.sminute;
			
			ecalendar.advance = 0;
			ecalendar.time = c.getTimeInMillis();
			// The result intent may be null. The category then falls back to 0, as it does when
			// the catid extra is missing.
			ecalendar.catId = data!= null?data.getIntExtra("catid", 0):0;
			ecalendar.sub_catid = 0;
			ecalendar.update_time = System.currentTimeMillis();
			// Only PHOTO posts carry their image URLs into the note. Each URL becomes a media
			// entry with action "A".
			if(postContent.type.equals("PHOTO") && postContent.images != null){
				if (ecalendar.picList == null) {
					ecalendar.picList = new ArrayList<NoteBookMediaBean>();
				}
				for (String image : postContent.images) {
					NoteBookMediaBean pic = new NoteBookMediaBean();
					pic.path = image;
					pic.action  = "A";
					ecalendar.picList.add(pic);
				}
			}
			ecalendar.city = configManager.getCityName();
			// The weather lookup sits in a try block. Any failure while loading or reading the
			// cached forecast only prints the stack trace and leaves the note's temperature and
			// weather fields unset.
			try {
				String mLastCity = configManager.getCityKey();
				if(!TextUtils.isEmpty(mLastCity)){
					WeathersBean	mWeathersBeans = WeatherStorage.loadWeathers(appContext, mLastCity);
					int	mSelTodayPosition = mWeathersBeans.getTodayPosition();
					// The today index is used only when it points inside weatherList, so a
					// negative or out-of-range result skips the weather.
					if(mSelTodayPosition>-1 && mSelTodayPosition<mWeathersBeans.weatherList.size()){
						WeatherBean	mWeathersBeansToDay = mWeathersBeans.weatherList.get(mSelTodayPosition);
						// The day type or the night type is chosen according to whether
						// CalendarUtils judges the current time to be daytime for that forecast
						// entry.
						boolean isDay = CalendarUtils.isDaytime(mWeathersBeansToDay);
						ecalendar.temph = mWeathersBeansToDay.high;
						ecalendar.templ = mWeathersBeansToDay.low;
						ecalendar.weather = isDay ? mWeathersBeansToDay.daytype : mWeathersBeansToDay.nighttype;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// This must run after every field above is assigned, because it serializes the bean as
			// it stands at this point.
			ecalendar.data = ecalendar.beanToJsonString();
			// insertNote returns a long, which is narrowed to int so it can be passed on as the
			// note id.
			int id = (int) EventDbManager.getInstance(appContext).insertNote(ecalendar);
			AlarmSyncManager.getInstance(appContext).notifyDataChanged(id, ecalendar.flag, ecalendar.lineType, ecalendar.sub_catid);
			hasSaved = true;
			CalendarUtils.showToast(appContext, "保存成功");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_details_activity);
		appContext = this.getApplicationContext();
		rootRelativeLayout = (RelativeLayout) findViewById(R.id.ll_root);
		rootRelativeLayout.setOnClickListener(clickListener);
		// Both values come from the screen height, not the width. For a 1920 px tall screen,
		// halfWidth is 1280 and squareSize is 1536. halfWidth becomes the minimum height of the
		// web view container.
		halfWidth = AppConstants.screenHeight*2/3;
		squareSize = (int)(AppConstants.screenHeight*0.8f);
		applyTheme(rootRelativeLayout);
		tid = getIntent().getStringExtra("tid");
		objString = getIntent().getStringExtra("objstring");
		showKeyboard = getIntent().getBooleanExtra("showSoftKeyboard", false);
		// A missing tid becomes an empty string, so later code never has to check it for null.
		if (tid == null) {
			tid = "";
		}
		// If the extra is present at all, the footer is turned off. The feedback flag is set only
		// when its value is 1.
		if(getIntent().hasExtra("is_feedback")){
			isFeedback = getIntent().getIntExtra("is_feedback", 0) == 1;
			showFooter = false;
		}
		
		fromActionBar = getIntent().getBooleanExtra("isFromActionBar", false);
		// For opens from the action bar, the stored click count goes up by one, a broadcast is
		// sent, and the ad click is recorded with the intent's item id (-1 when absent).
		if(fromActionBar){
			int mNumber = AlarmHelper.getInstance(this).getActionBarClickCount();
			AlarmHelper.getInstance(this).setActionBarClickCount(mNumber+1);
			BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_clickedActionBarTodayHot");
			recordAdClick(getIntent().getIntExtra("ad_item_id", -1), getIntent().getStringExtra("callbackData"), getIntent().getStringExtra("third_stats_click"));
		}
		userManager = SyncManager.getInstance(appContext);
		configManager = SettingsManager.getInstance(appContext);
		getResources().getDisplayMetrics();
		commentHints = getResources().getStringArray(R.array.life_comment_arr);
		shareTips = getResources().getStringArray(R.array.life_share_arr);
		
		zanText = appContext.getString(R.string.zan);
		caiText = appContext.getString(R.string.cai);
		
		// Example: a 1080 px screen at density 3 makes 24 dp equal 72 px. That gives imageMaxSize
		// (1008*3/4) = 756, imageOneSize 504, and imageTwoSize (1080-84)/2 = 498.
		imageMaxSize = (AppConstants.screenWidth - CalendarUtils.dip2px(this, 24)) * 3/4;
		imageTwoSize = (AppConstants.screenWidth - CalendarUtils.dip2px(this, 28))/2;
		imageOneSize = (AppConstants.screenWidth - CalendarUtils.dip2px(this, 24))/2;
		
		// Runs last, because it needs commentHints, shareTips and the sizes above, and it may
		// start loading the post at once.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The share dialog is released only if one was created, and this happens before the base
		// class tears down.
		if(shareHelper != null){
			shareHelper.release();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and routed to exitActivity instead of the default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initViews(){
		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		btnSubmit = (Button) findViewById(R.id.button1);
		btnSubmit.setOnClickListener(clickListener);
		
		moreButton = (ImageView)findViewById(R.id.btn_more);
		moreButton.setOnClickListener(clickListener);
		
		keyboardView = findViewById(R.id.v_forkeyboard);
		keyboardView.setOnClickListener(clickListener);
		
		shareView = (TextView) findViewById(R.id.tv_share);
		
		titleView = (TextView) findViewById(R.id.textView1);
		pullRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
		listView = (ListView) findViewById(R.id.listView1);
		pullRefreshLayout.setListView(listView);
		pullRefreshLayout.setOnRefreshListener(new RefreshListener(this));
		commentTextView = (TextView) findViewById(R.id.tv_comment);
		commentTextView.setOnClickListener(clickListener);
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_comment_input);
		keyboardLayout.setFocusable(true);
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
		backTopButton = (ImageView) findViewById(R.id.imageView_backTop);
		backTopButton.setOnClickListener(clickListener);
		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		replyButton = (TextView) findViewById(R.id.button_reply);
		replyButton.setOnClickListener(clickListener);
		
		commentInput = (EditText) findViewById(R.id.editText1);
		// nextInt throws if the resource array is empty, so the hint array must hold at least one
		// entry.
		commentInput.setHint(commentHints[new Random().nextInt(commentHints.length)]);
		
		// Inflated with no parent and added as a list header. It stays INVISIBLE until
		// bindPostContent has data to show.
		headerView = getLayoutInflater().inflate(R.layout.life_details_activity_headview, null);
		nickView = (TextView) headerView.findViewById(R.id.textView_nick);
		cityView = (TextView) headerView.findViewById(R.id.textView_city);
		descView = (LifeUrlTextView) headerView.findViewById(R.id.textView_desc);
		timeView = (TextView) headerView.findViewById(R.id.textView_time);
		avatarView = (ETNetworkImageView) headerView.findViewById(R.id.imageView2);
		avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		pictureLayout = (LinearLayout) headerView.findViewById(R.id.linearLayout_picture);
		
		webViewLayout = (LinearLayout) headerView.findViewById(R.id.linearLayout_webview);
		
		shareTipView = (TextView) headerView.findViewById(R.id.tv_share_tip);
		int p = new Random().nextInt(shareTips.length);
		shareTipView.setText(shareTips[p]);
		
		wxShareView = (ImageView) headerView.findViewById(R.id.iv_wxpy);
		wxMomentsView = (ImageView) headerView.findViewById(R.id.iv_wxpyq);
		weiboView = (ImageView) headerView.findViewById(R.id.iv_weibo);
		copyLinkView = (ImageView) headerView.findViewById(R.id.iv_cplnk);
		moreShareView = (ImageView) headerView.findViewById(R.id.iv_more);
		
		wxShareView.setOnClickListener(shareClickListener);
		wxMomentsView.setOnClickListener(shareClickListener);
		weiboView.setOnClickListener(shareClickListener);
		copyLinkView.setOnClickListener(shareClickListener);
		moreShareView.setOnClickListener(shareClickListener);
		
		numView = (TextView) headerView.findViewById(R.id.tv_num);
		commentsView = (TextView) headerView.findViewById(R.id.tv_comments);
		titleLayout = (LinearLayout)headerView.findViewById(R.id.linearLayout_title);

		actionLayout1 = (LinearLayout) findViewById(R.id.linearLayout_action1);
		actionLayout2 = (LinearLayout) findViewById(R.id.linearLayout_action2);
		zanView = (TextView) findViewById(R.id.tv_zan);
		caiView = (TextView) findViewById(R.id.tv_cai);
		caiIcon = (ETIconTextView) findViewById(R.id.ettv_cai);
		zanIcon = (ETIconTextView) findViewById(R.id.ettv_zan);
		actionLayout1.setOnClickListener(clickListener);
		actionLayout2.setOnClickListener(clickListener);
		
		gdtLayout = (LinearLayout) headerView.findViewById(R.id.linearLayout_gdt);
		
		remindLayout = (LinearLayout)  headerView.findViewById(R.id.linearLayout_remind_me);
		
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		shareLayout.setOnClickListener(clickListener);
		
		headerView.setVisibility(View.INVISIBLE);
		bottomLoading = new LoadingViewBottom(appContext);
		bottomLoading.setBackground(R.drawable.blank);
		
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headerView);
		
		// A blank TextView 30 dp tall that acts only as bottom spacing below the replies.
		footerView = new TextView(this);
		footerView.setHeight(CalendarUtils.dip2px(this, 30));
		listView.addFooterView(footerView);
		
		listView.setOnScrollListener(new ScrollListener(this));
		listView.setOnItemClickListener(new ReplyItemClickListener(this));
		commentInput.setOnKeyListener(new CommentKeyListener(this));
		
		replyAdapter = new ReplyAdapter();
		listView.setAdapter(replyAdapter);
		
		// Local JSON is parsed at once and shown through the handler. Without it, the post is
		// fetched by id, and feedback posts also start a LoadAdFeedbackTask of type 1.
		if(!TextUtils.isEmpty(objString)){
			parsePostJson(objString);
		    Message msg = uiHandler.obtainMessage();
		    msg.what = msgShowPost;
		    uiHandler.sendMessage(msg);
		}else{
			loadPostDetail(tid);
			if(isFeedback){
				loadAdFeedback(LifeDetailsActivity.this, tid, 1);
			}
		}
		
		if(showKeyboard){
			keyboardLayout.setVisibility(View.VISIBLE);
			// Position 0 is the header view, so selecting 2 scrolls past the post toward the
			// replies before the keyboard opens.
			listView.setSelection(2);
			showCommentInput();
		}
	}
	
	/**
	 * Each call starts a new task object. Nothing in this method stops a second start while an
	 * earlier task is still running.
	 */
	final void startLikeTask(){
		new LikeTask(this).start();
	}
	
	final void startCaiTask(){
		new CaiTask(this).start();
	}
	
	final void startCommentTask(){
		new CommentTask(this).start();
	}
	
	final void startReportTask(){
		new ReportTask(this).start();
	}
	
	final void hideCommentInput(){
		
		CalendarUtils.hideSoftInput(commentInput);
		keyboardView.setVisibility(View.GONE);
	}
	
	int halfWidth;
	int squareSize;
	
	/**
	 * Creates the web view once, for rich-text posts. If construction throws, the error is only
	 * printed and webView stays null, which bindPostContent checks before loading.
	 */
	private void initWebView(){
		if(webView == null){
			try{
				webView = new ETWebView(appContext);
				
				webViewLayout.setMinimumHeight(halfWidth);
				webView.setIsNeedLoadRemoveAdJs(true);
				webViewLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				webView.setWebViewClient(new DetailWebViewClient(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counts below 1 hide their label. A non-zero isLike or isUnlike paints the matching icon and
	 * count in the theme colour, and otherwise they use black at alpha 0x44 (68/255). The comment
	 * count is refreshed last.
	 */
	final void updateStatsViews(){
		if(postContent.likeCount < 1){
			zanView.setVisibility(View.GONE);
		}else{
			zanView.setVisibility(View.VISIBLE);
			zanView.setText(CalendarUtils.formatCount(postContent.likeCount));
		}
		if(postContent.unlikeCount < 1){
			caiView.setVisibility(View.GONE);
		}else{
			caiView.setVisibility(View.VISIBLE);
			caiView.setText(CalendarUtils.formatCount(postContent.unlikeCount));
		}
		if(postContent.shareCount < 1){
			shareView.setVisibility(View.GONE);
		}else{
			shareView.setVisibility(View.VISIBLE);
			shareView.setText(CalendarUtils.formatCount(postContent.shareCount));
		}
		
		zanIcon.setTextColor(postContent.isLike == 0 ? Color.argb(0x44, 0, 0, 0) : AppConstants.themeColor);
		caiIcon.setTextColor(postContent.isUnlike == 0 ? Color.argb(0x44, 0, 0, 0) : AppConstants.themeColor);
		
		zanIcon.setText(postContent.isLike == 0 ? "\ue609" : "\ue611");
		caiIcon.setText(postContent.isUnlike == 0 ? "\ue608" : "\ue610");
		
		zanView.setTextColor(postContent.isLike == 0 ? Color.argb(0x44, 0, 0, 0) : AppConstants.themeColor);
		caiView.setTextColor(postContent.isUnlike == 0 ? Color.argb(0x44, 0, 0, 0) : AppConstants.themeColor);
		updateCommentCount();
	}
	
	/**
	 * The number and the "comments" label are shown or hidden together, depending on whether
	 * commentCount is above zero.
	 */
	final void updateCommentCount(){
		if(postContent.commentCount > 0){
			numView.setVisibility(View.VISIBLE);
			commentsView.setVisibility(View.VISIBLE);
			numView.setText(CalendarUtils.formatCount(postContent.commentCount));
		}else{
			numView.setVisibility(View.GONE);
			commentsView.setVisibility(View.GONE);
		}
	}
	
	private void loadReplies(String tid){
		new LoadRepliesTask(this,tid).start();
	}
	
	private void loadPostDetail(String tid){
		new LoadPostTask(this,tid).start();
	}
	
	/**
	 * Opens the notebook picker in choose-and-add mode. The result comes back through
	 * onActivityResult under requestNoteBook.
	 */
	final void openNoteBook(){
		if(hasSaved){
			CalendarUtils.showToast(appContext, "已保存");
		}else{
			Intent mIntent = new Intent(LifeDetailsActivity.this, NoteBookGroupActivity.class);
			mIntent.putExtra("choose", true);
			mIntent.putExtra("isAdd", true);
			startActivityForResult(mIntent, requestNoteBook);
		}
	}
	
	/**
	 * Makes the header visible and fills it by post type. RTEXT renders the content HTML in a web
	 * view, EXT_URL loads extUrl, and every other type shows text plus an image layout. After that
	 * come the stats, the ad slot and the alert views.
	 */
	final void bindPostContent(){
	    headerView.setVisibility(View.VISIBLE);
	    
	    avatarView.loadImage(this.postContent.avatarUrl, R.drawable.person_default);
	    nickView.setText(this.postContent.nick);
	    timeView.setText(this.postContent.createTime);
	    cityView.setText(this.postContent.city);
	    if(this.postContent.type.equals("RTEXT")){
	    	
	    	titleLayout.setVisibility(View.VISIBLE);
	        descView.setVisibility(View.GONE);
	        pictureLayout.setVisibility(View.GONE);
	        webViewLayout.setVisibility(View.VISIBLE);
	        Logger.log("init webview");
	        initWebView();
	        if(webView != null){
	        webView.flagAuthorize2Show = false;
	        webView.isGetTitle = false;
	        // Wraps the stored HTML in a page with a device-width viewport and a rule that shrinks
	        // images to the container width.
	        StringBuffer sb = new StringBuffer();
	        sb.append("<html><head>");
	        sb.append("<meta name=\"viewport\" content=\"initial-scale=1.0,width=device-width\" />");
	        sb.append("<style>img{max-width:100%;height:auto !important;}</style>");
	        sb.append("</head><body>");
	        sb.append(this.postContent.content);
	        sb.append("</body></html>");
	        webView.loadDataWithBaseURL("", sb.toString(),
	                "text/html", "UTF-8", null);
	        }
	        loadingView.setVisibility(View.GONE);
	    }else if(this.postContent.type.equals("EXT_URL")){
	    	titleLayout.setVisibility(View.GONE);
	        descView.setVisibility(View.GONE);
	        pictureLayout.setVisibility(View.GONE);
	        webViewLayout.setVisibility(View.VISIBLE);
	        // The EXT_URL branch creates its own web view, with the external-page clients. If a
	        // web view already exists, it keeps whatever clients it was given when created.
	        if(webView == null){
	        	webView = new ETWebView(appContext);
	        	webViewLayout.setMinimumHeight(halfWidth);
	        	webView.setIsNeedLoadRemoveAdJs(true);
	        	webViewLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		        webView.setWebViewClient(new ExtWebViewClient(LifeDetailsActivity.this));
		        webView.setWebChromeClient(new ExtWebChromeClient(LifeDetailsActivity.this));
	        }
	        webView.flagAuthorize2Show = false;
	        webView.isGetTitle = false;
	        webView.loadUrl(postContent.extUrl);
	    }else{
	    	titleLayout.setVisibility(View.VISIBLE);
	        webViewLayout.setVisibility(View.GONE);
	        // descView gets the text built by LifeTextHelper from the content and goOut. Empty
	        // content hides descView.
	        if(!TextUtils.isEmpty(this.postContent.content)){
	            descView.setVisibility(View.VISIBLE);
	            descView.setText(LifeTextHelper.getInstance().buildText(appContext, this.postContent.content, this.postContent.goOut));
	        }else{
	            descView.setVisibility(View.GONE);
	        }
	        if(this.postContent.images != null && this.postContent.images.length > 0){
	            int length = this.postContent.images.length;
	            // Old image views are removed first, so binding again does not append a second
	            // set.
	            pictureLayout.removeAllViews();
	            pictureLayout.setVisibility(View.VISIBLE);
	            if(length <= 2){
	                pictureLayout.setOrientation(LinearLayout.HORIZONTAL);
	                if(length == 1){
	                	int imageW, imageH;
	                	// When both cover sizes are known, each side is capped at imageMaxSize and
	                	// the other side is then shrunk to keep the aspect ratio. With
	                	// imageMaxSize 756 and a 1000x500 cover, W=756 and H=500. Since 756*500 <
	                	// 500*1000, H becomes 378. A 400x1200 cover ends up 252x756.
	                	if(postContent.coverHeight != 0 && postContent.coverWidth !=0){
	            			imageW = postContent.coverWidth > imageMaxSize ? imageMaxSize : postContent.coverWidth;
	            			imageH = postContent.coverHeight > imageMaxSize ? imageMaxSize : postContent.coverHeight;
	       			
	            			if(postContent.coverWidth > 0 && postContent.coverHeight > 0){
	               				if(imageW * postContent.coverHeight  > imageH * postContent.coverWidth){
	               					imageW = imageH * postContent.coverWidth / postContent.coverHeight;
	               				}else{
	               					imageH = imageW * postContent.coverHeight / postContent.coverWidth;
	               				}
	            			}
	            		}else{
	            			// With no cover size, the single image falls back to a fixed box
	            			// imageOneSize wide and imageMaxSize tall.
	            			imageW = imageOneSize;
	            			imageH = imageMaxSize;
	            		}
	                	
	                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageW, imageH);
	                    params.setMargins(0, 0, CalendarUtils.dip2px(this, 4), 0);
	                    ETNetworkImageView imageView = new ETNetworkImageView(this);
	                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                    imageView.setLayoutParams(params);
	                    pictureLayout.addView(imageView);
	                    imageView.loadImage(this.postContent.images[0], -1);
	                    // The tag carries the image's index, so the shared click listener knows
	                    // which picture was tapped.
	                    imageView.setTag(0);
	                    imageView.setOnClickListener(onItemClickListener);
	                }
	                if(length == 2){
	                	// Two images are laid out side by side as equal squares of imageTwoSize.
	                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageTwoSize, imageTwoSize);
	                    params.setMargins(0, 0, CalendarUtils.dip2px(this, 4), 0);
	                    ETNetworkImageView imageView = new ETNetworkImageView(this);
	                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                    imageView.setLayoutParams(params);
	                    pictureLayout.addView(imageView);
	                    imageView.loadImage(this.postContent.images[0], -1);
	                    imageView.setTag(0);
	                    imageView.setOnClickListener(onItemClickListener);
	                    params = new LinearLayout.LayoutParams(imageTwoSize, imageTwoSize);
	                    imageView = new ETNetworkImageView(this);
	                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                    imageView.setLayoutParams(params);
	                    pictureLayout.addView(imageView);
	                    imageView.loadImage(this.postContent.images[1], -1);
	                    imageView.setTag(1);
	                    imageView.setOnClickListener(onItemClickListener);
	                }
	            }else{
	                pictureLayout.setOrientation(LinearLayout.VERTICAL);
	                // The number of rows is length/3 rounded up. For 7 images that is 2 + 1 = 3
	                // rows, with one image in the last row.
	                int rows = (length / 3) + ((length % 3) != 0 ? 1 : 0);
	                // Three equal cells per row, each with a 1 dp margin on every side. On a 1080
	                // px screen at density 3 that gives (1080-108)/3 = 324 px.
	                final int widthSize = (AppConstants.screenWidth - CalendarUtils.dip2px(this, 36))/3;
	                final int heightSize = length == 1? widthSize * 2 / 3 : widthSize;
	                int paddingSize = CalendarUtils.dip2px(this, 1);
	                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSize, heightSize);
	                params.setMargins(paddingSize, paddingSize, paddingSize, paddingSize);
	                for(int i=0; i<rows; i++){
	                    LinearLayout row = new LinearLayout(this);
	                    row.setOrientation(LinearLayout.HORIZONTAL);
	                    for(int j=0; j<3;j++){
	                    	int index = i * 3 + j;
	                    	// Stops filling a row once the index passes the last image, so the
	                    	// final row may hold only one or two cells.
	                    	if(index >= length){
	                    		break;
	                    	}
	                        ETNetworkImageView imageView = new ETNetworkImageView(this);
	                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                        row.addView(imageView, params);
	                        imageView.loadImage(this.postContent.images[index], -1);
	                        imageView.setTag(index);
	                        imageView.setOnClickListener(onItemClickListener);
	                    }
	                    pictureLayout.addView(row);
	                }
	            }
	        }else{
	            pictureLayout.setVisibility(View.GONE);
	        }
	        
	        loadingView.setVisibility(View.GONE);
	    }
	    updateStatsViews();
	    // The ad layout is hidden when either the post or the intent marks a feedback thread.
	    if(this.postContent.isFeedback == 1 || isFeedback){
	    	gdtLayout.setVisibility(View.GONE);
	    }
	    if(this.postContent.gdtDisplay == 1){
	    	// The ad object is created only once and reused each time the post is bound again.
	    	if(gdtAd == null){
	    		gdtAd = new GdtAd(this, 2, adListener);
	    	}
		    // The TieziDetailAd cache row for this tid decides whether to show the ad. No cursor,
		    // an empty cursor, or an expired row all show it. A fresh row leaves the slot as it
		    // is.
		    Cursor cursor = CacheDbManager.getInstance(appContext).queryCache(tid, "TieziDetailAd");
		    if(cursor == null){
		    	gdtLayout.removeAllViews();
		    	gdtLayout.addView(gdtAd.getView());
			    gdtAd.showAd();
		    }else{
		    	if(cursor.moveToNext()){
		    		// Column 3 of the cache row holds the millisecond timestamp that the expiry
		    		// check compares against.
		    		long time = cursor.getLong(3);
		    		// reload the ad once the cached record is older than 12 hours
		    		if(System.currentTimeMillis() > time + 43200000L){
		    			gdtLayout.removeAllViews();
		    	    	gdtLayout.addView(gdtAd.getView());
			    	    gdtAd.showAd();
		    			// The expired cache entry is cleared right after the ad is shown.
		    			CacheDbManager.getInstance(appContext).clearCache(tid, "TieziDetailAd");
		    		}
		    	}else{
		    		gdtLayout.removeAllViews();
			    	gdtLayout.addView(gdtAd.getView());
				    gdtAd.showAd();
		    	}
		    	// Only a non-null cursor is closed, and this happens after both of its branches.
		    	cursor.close();
		    }
	    }else{
	    	// Dropping gdtAd also stops ReplyAdapter from calling showAd when it binds row 7.
	    	gdtLayout.removeAllViews();
	    	gdtAd = null;
	    }
	    if(postContent.isFeedback == 1){
	    	// Feedback posts always show the comment input bar.
	    	keyboardLayout.setVisibility(View.VISIBLE);
	    }
	    
	    // 添加提醒view
	    try {
	    	// Old alert views are removed first, so a rebind replaces them rather than stacking
	    	// new ones.
	    	remindLayout.removeAllViews();
	    	if(!TextUtils.isEmpty(postContent.alertsArray)){
	    		// Each object in alerts_array becomes an AlertView that also gets the post's share
	    		// link. A JSONException stops the loop and keeps the views already added.
	    		JSONArray jsonArray = new JSONArray(postContent.alertsArray);
	    		for (int i = 0; i < jsonArray.length(); i++) {
	    			JSONObject object = (JSONObject) jsonArray.get(i);
	    			AlertItem alertItem = new AlertItem(object);
	    			AlertView alertView = new AlertView(LifeDetailsActivity.this, alertItem, postContent.shareLink);
	    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    			remindLayout.addView(alertView, params);
				}
	    	}
		} catch (JSONException e) {
		}
	}

	/**
	 * Opens the soft keyboard on commentInput and shows the keyboard overlay view, which
	 * hideCommentInput hides again.
	 */
	final void showCommentInput(){
		CalendarUtils.showSoftInput(commentInput);
		keyboardView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onExitPrepare() {
		// Stat changes are sent only if something changed and a change time was recorded. The
		// keyboard is hidden before the base class prepares to exit.
		if(statsRecord.changeCount != 0 && statsRecord.changeTime > 0){
			EventBus.getDefault().post(statsRecord);
		}
		CalendarUtils.hideSoftInput(commentInput);
		super.onExitPrepare();
	}
	
	/**
	 * Fills postContent from the post JSON. Each opt* call falls back to a default when a key is
	 * missing, but any thrown exception ends parsing, keeping the fields already set and only
	 * printing the error.
	 */
	final void parsePostJson(String json){
		try {
			JSONObject object = new JSONObject(json);
			postContent.type = object.optString("type", "");
			postContent.id = object.optInt("id", 0);
			postContent.content = object.optString("content", "");
			postContent.shareLink = object.optString("share_link", "");
			postContent.goOut = object.optString("go_out", "");
			postContent.city = object.optString("city", "");
			postContent.isFeedback = object.optInt("is_feedback", 0);
			// attachment_address is itself a JSON string. Its "img" array holds the image URLs,
			// and each one is also passed to CalendarUtils.recordUrl.
			String attachment = object.optString("attachment_address", "");
			if(!TextUtils.isEmpty(attachment)){
				JSONArray imageArray = new JSONObject(attachment).optJSONArray("img");
				if(imageArray != null && imageArray.length() > 0){
					int length = imageArray.length();
					postContent.images = new String[length];
					for(int i = 0; i < length; i++){
						postContent.images[i] = imageArray.getString(i);
						CalendarUtils.recordUrl(postContent.images[i]);
					}
				}
			}
			// create_time is read as epoch milliseconds. A missing value becomes 0, which formats
			// as the epoch start in the device's time zone.
			postContent.createTime = dateFormat.format(new Date(object.optLong("create_time", 0L)));
			JSONObject userObject = object.optJSONObject("user");
			if(userObject != null){
				postContent.uid = userObject.optString("uid", "");
				postContent.avatarUrl = userObject.optString("avatar", "");
				postContent.nick = userObject.optString("nick", "");
				postContent.lastUserNick = userObject.optString("last_user_nick", "");
				postContent.lastUserAvatar = userObject.optString("last_user_avatar", "");
			}
			JSONObject coverObject = object.optJSONObject("cover");
			if(coverObject != null){
				postContent.coverUrl = coverObject.optString("url", "");
				postContent.coverWidth = coverObject.optInt("width", 0);
				postContent.coverHeight = coverObject.optInt("height", 0);
			}
			postContent.isLike = object.optInt("is_like", 0);
			postContent.isUnlike = object.optInt("is_unlike", 0);
			JSONObject statsObject = object.optJSONObject("stats");
			if(statsObject != null){
				postContent.likeCount = statsObject.optInt("like", 0);
				postContent.unlikeCount = statsObject.optInt("unlike", 0);
				postContent.shareCount = statsObject.optInt("share", 0);
				postContent.commentCount = statsObject.optInt("comments", 0);
			}
			postContent.isMyPost = object.optInt("is_my_post", 0);
			postContent.gdtDisplay = object.optInt("gdt_display", 0);
			postContent.extUrl = object.optString("ext_url", "");
			postContent.alertsArray = object.optString("alerts_array", "");
			// RTEXT posts use their summary as the display text. Other types use the raw content.
			if(postContent.type.equals("RTEXT")){
				postContent.summary = object.optString("summary", "");
				displayText = postContent.summary;
			}else{
				displayText = object.optString("content", "");
			}
			originalText = displayText;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void voteComment(int position, int vote){
		new VoteAsyncTask(this, position, vote).start();
	}
	
	private void loadAdFeedback(Context context, String tid, int type){
		new LoadAdFeedbackTask(this, context, tid, type).start();
	}
	
	final void shareToPlatform(Context context, String title, String content, String shareLink){
		// With an empty uid, the user gets a login prompt and the login screen, and no share task
		// is started.
		if(StringUtils.isEmpty(LoginManager.getInstance(context).getUid())){
			CalendarUtils.showToast(this, "请先登录");
			startActivity(new Intent(this, RegistAndLoginActivity.class));
			return;
		}
		new ShareToPlatformTask(this, context, title, content, shareLink).start();
	}
	
	private void loadAdStats(int adId){
		new LoadAdStatsTask(this, adId).start();
	}
	
	/**
	 * Sends click event type 1 every time, and type 2 only while the network is connected. A
	 * third-party stats URL, when given, is requested on its own thread.
	 */
	private void recordAdClick(int itemId, String callbackData, String thirdStatsUrl){//record ad click stats
		
		PeacockManager peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockKey);
		peacockManager.addAdUGCZhwnl(appContext, itemId, 1, "zhwnl_daily", callbackData);
		if (NetworkUtils.isNetworkConnected(appContext)) {
			peacockManager.addAdUGCZhwnl(appContext, itemId, 2, "zhwnl_daily", callbackData);
		}
		if (!TextUtils.isEmpty(thirdStatsUrl)) {	
			new Thread(new RecordAdClickTask(LifeDetailsActivity.this, thirdStatsUrl)).start();
		}
		
	}
	
	/**
	 * Holds the post fields with non-null defaults. type starts as "PHOTO", but parsePostJson sets
	 * it to an empty string when the key is missing, and that still falls into bindPostContent's
	 * picture branch.
	 */
	class PostContent{
		int shareCount;
		protected String type = "PHOTO";
		protected String extUrl = "";
		int id = 0;
		String avatarUrl = "";
		String uid = "";
		String nick = "";
		String coverUrl = "";
		String content = "";
		String summary = "";
		String createTime = "";
		String city = "";
		String lastUserNick = "";
		String lastUserAvatar = "";
		String[] images = null;
		String shareLink = "";
		String goOut = "";
		int coverWidth = 0;
		int coverHeight = 0;
		int isMyPost = 0;
		int isLike = 0;
		int isUnlike = 0;
		int isFeedback = 0;
		int likeCount = 0;
		int unlikeCount = 0;
		int commentCount = 0;
		int gdtDisplay = 0;
		String alertsArray = "";
	}
	
	/**
	 * One reply row. When displayNick is non-empty, it and displayAvatar replace nick and avatar
	 * in the row.
	 */
	class ReplyItem{
		int id = 0;
		String avatar = "";
		String nick = "";
		String replyToNick = "";
		String content = "";
		String time = "";
		
		int replyId = 0;
		
		int liked = 0;
		int likeCount = 0;
		String displayNick = "";
		String displayAvatar = "";
	}
	
	/**
	 * getItem and getItemId both just return the position. The reply data is read straight from
	 * replyItems.
	 */
	class ReplyAdapter extends BaseAdapter{
		ReplyViewHolder holder;
		@Override
		public int getCount() {
			return replyItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// New rows are inflated once and keep their child views in a ReplyViewHolder tag.
			// Recycled rows reuse that holder.
			if(convertView == null){
				convertView = LayoutInflater.from(appContext).inflate(R.layout.life_details_activity_item, null);
				holder = new ReplyViewHolder();
				holder.nickView = (TextView) convertView.findViewById(R.id.textView_nick);
				holder.descView = (TextView) convertView.findViewById(R.id.textView_desc);
				holder.timeView = (TextView) convertView.findViewById(R.id.textView_time);
				holder.avatarView = (ETNetworkImageView) convertView.findViewById(R.id.imageView2);
				holder.avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
				holder.moreView = (ImageView) convertView.findViewById(R.id.imageView_more);
				// The shared moreClickListener serves both the more icon and the like area. Their
				// tags are reset to the row position on every bind, so the listener sees the
				// current reply.
				holder.moreView.setOnClickListener(moreClickListener);
				holder.zanNumView = (TextView) convertView.findViewById(R.id.tv_zan_num);
				holder.zanIconView = (ETIconTextView) convertView.findViewById(R.id.ettv_zan);
				holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
				holder.zanLayout.setOnClickListener(moreClickListener);
				convertView.setTag(holder);
			}else{
				holder = (ReplyViewHolder) convertView.getTag();
			}
			try {
				ReplyItem replyItem = replyItems.get(position);
				if(!TextUtils.isEmpty(replyItem.displayNick)){
					holder.nickView.setText(replyItem.displayNick);
					holder.avatarView.loadImage(replyItem.displayAvatar, R.drawable.person_default);
				}else{
					holder.nickView.setText(replyItem.nick);
					holder.avatarView.loadImage(replyItem.avatar, R.drawable.person_default);
				}
				// Like controls become INVISIBLE, not GONE, on feedback posts, so the row layout
				// keeps its size.
				if(postContent.isFeedback == 1){
					holder.zanNumView.setVisibility(View.INVISIBLE);
					holder.zanIconView.setVisibility(View.INVISIBLE);
				}else{
					holder.zanNumView.setVisibility(View.VISIBLE);
					holder.zanIconView.setVisibility(View.VISIBLE);
				}
				// The description is cleared before appending, because a recycled view would
				// otherwise keep the previous reply's text.
				holder.descView.setText("");
				if(!TextUtils.isEmpty(replyItem.replyToNick)){
					// A reply aimed at someone starts with a coloured "@nick:" span built from
					// HTML, followed by the reply text.
					holder.descView.append(Html.fromHtml("<font color='#5cb8e6'>@"+replyItem.replyToNick+":</font>"));
				}
				if(replyItem.likeCount > 0){
					holder.zanNumView.setText(""+replyItem.likeCount);
				}else{
					holder.zanNumView.setText(" ");
				}
				holder.descView.append(replyItem.content);
				holder.timeView.setText(replyItem.time);
				holder.moreView.setTag(position);
				holder.zanLayout.setTag(position);
				// Replies that are not liked use black at alpha 0x32 (50/255), which is lighter
				// than the 0x44 used in the header.
				holder.zanNumView.setTextColor(replyItem.liked == 0 ? Color.argb(0x32, 0, 0, 0) : AppConstants.themeColor);
				holder.zanIconView.setTextColor(replyItem.liked == 0 ? Color.argb(0x32, 0, 0, 0) : AppConstants.themeColor);
				holder.zanIconView.setText(replyItem.liked == 0 ?  "\ue609": "\ue611");
				
				// Binding row 7 calls showAd each time, including when the row scrolls back into
				// view, as long as an ad object exists.
				if(position == 7 && gdtAd != null){
					gdtAd.showAd();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		class ReplyViewHolder{
			TextView nickView, descView, timeView, zanNumView;
			ETNetworkImageView avatarView;
			ImageView moreView;
			ETIconTextView zanIconView;
			LinearLayout zanLayout;
		}
		
	}

}
