/*
 * Shows the list of comments addressed to the user: cached data first, then data from the server.
 * onCreate reads the JSON stored under cacheKey from CacheDbManager and, if it holds messages,
 * sends it to CommentHandler as message 1008. It then starts LoadCommentsThread with data version
 * "1". Pull-to-refresh, scrolling, item clicks and long clicks go to separate listener classes.
 * Those classes and the threads share this activity's fields: loading, hasMore, refreshing,
 * pageIndex, deleting and needsRefresh. On exit, a MessageRefreshEvent is posted on EventBus only
 * if needsRefresh has been set.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;
import cn.ralvitor.ecalendar.bus.event.MessageRefreshEvent;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CacheDbManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.notebook.LifeMessageCache;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.eloader.image.ETImageView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class LifeCommentActivity extends EFragmentActivity implements View.OnClickListener {

	private LinearLayout rootLayout;
	private Button backButton;
	private Button deleteButton;
	PullToRefreshListView pullToRefreshListView;
	ListView listView;

	LifeMessageCache messageCache;
	CommentAdapter adapter;
	LoadingView loadingView;
	private LinearLayout footViewContainer; // footview 的容器
	View footView;
	LoadingViewBottom bottomLoadingView;// 底部的加载项，点击或上滑时用
	/**
	 * Starts empty and is never null. CommentAdapter keeps its own list reference, given through
	 * setItems.
	 */
	ArrayList<LifeMessageBean> messages = new ArrayList<>();
	Context context;
	LinearLayout noDataLayout;
	TextView noDataText;

	LifeMessageListsBean messageList;
	boolean loading = false;
	boolean hasMore = false;
	/**
	 * Starts true. Tapping the empty-state view sets it true again before reloading.
	 */
	boolean refreshing = true;
	int pageIndex = 0;

	boolean deleting = false;

	// 判断是否需要刷新我的回复列表
	boolean needsRefresh = false;

	/** 缓存数据的key */
	String cacheKey = "commentList";

	/**
	 * Created with the activity. It receives the cached bean as message 1008 from
	 * loadCachedComments.
	 */
	Handler handler = new CommentHandler(this);

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitActivity();
		}
		else if (v == noDataLayout) {
			// A tap on the empty-state view reloads only while hasMore is true; otherwise it is
			// ignored. The reload passes "0" where onCreate passes "1".
			if (!hasMore) {
				return;
			}
			refreshing = true;
			loadComments("0");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_comment);
		// Set before initViews, which uses it to build the bottom loading view.
		context = this;
		// Inflated before initViews, because initViews finds the footer container inside this view
		// and adds the bottom loading view to it.
		footView = LayoutInflater.from(context).inflate(R.layout.footview_life, null); // 底部加载更多或加载失败

		initViews();
		/** 加载缓存数据 */
		loadCachedComments();
		/** 拉取服务器数据 */
		loadComments("1");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载回复我的消息缓存数据
	 */
	private void loadCachedComments() {
		// The cached JSON is read from column index 2 of the first row. With no cursor or no row,
		// cacheJson stays empty.
		Cursor cursor = CacheDbManager.getInstance(context).queryCache(cacheKey);
		String cacheJson = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				cacheJson = cursor.getString(2);
			}
			// The cursor is closed whenever one was returned, whether or not it had a row.
			cursor.close();
		}
		LifeMessageListsBean bean = LifeMessageCache.getInstance().load(cacheJson);
		// A message is sent only when the parsed bean exists and holds at least one message. An
		// empty cache leaves the screen to the server load.
		if (bean != null && bean.lifeMessageBeans.size() > 0)
			handler.obtainMessage(1008, bean).sendToTarget();
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_comment_delete);
		deleteButton.setVisibility(View.GONE);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setOnClickListener(null);
		bottomLoadingView = new LoadingViewBottom(context);
		bottomLoadingView.setBackground(R.drawable.blank);
		footViewContainer = (LinearLayout) footView.findViewById(R.id.ll_footview_life);
		footViewContainer.addView(bottomLoadingView);
		footView.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_life_comment);
		listView = pullToRefreshListView.getRefreshableView();
		/** 允许在刷新状态响应滚动事件 */
		pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
		pullToRefreshListView.setOnRefreshListener(new CommentRefreshListener(this));

		listView.setOnItemLongClickListener(new CommentLongClickListener(this));

		listView.setOnScrollListener(new CommentScrollListener(this));
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		noDataLayout.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.text_nodata);
	}

	@Override
	protected void onExitPrepare() {
		// The event is posted before the base exit work runs, and only when needsRefresh has been
		// set.
		if (needsRefresh) EventBus.getDefault().post(new MessageRefreshEvent());
		super.onExitPrepare();
	}

	public class CommentAdapter extends BaseAdapter {

		private ArrayList<LifeMessageBean> items;
		/**
		 * Points at the holder of the row currently being bound. It is valid only during one
		 * getView call.
		 */
		private CommentViewHolder viewHolder;

		public void setItems(ArrayList<LifeMessageBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be attached before setItems is
			// called.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LifeCommentActivity.this).inflate(R.layout.life_msg_listview, null);
				viewHolder = new CommentViewHolder();
				viewHolder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.en_image_user);
				viewHolder.coverImage = (ETNetworkImageView) convertView.findViewById(R.id.en_image_detials);
				viewHolder.coverImage.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
				viewHolder.coverImage.setImageRoundedPixel(4);
				viewHolder.nickText = (TextView) convertView.findViewById(R.id.text_msg_userName);
				viewHolder.typeText = (TextView) convertView.findViewById(R.id.text_msg_type);
				viewHolder.typeText.setVisibility(View.GONE);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.text_msg_time);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.text_msg_detials);
				viewHolder.replyQuoteText = (TextView) convertView.findViewById(R.id.text_tomsg_detials);
				viewHolder.summaryText = (TextView) convertView.findViewById(R.id.text_life_detials);
				viewHolder.replyButton = (Button) convertView.findViewById(R.id.btn_msg_reply);
				viewHolder.replyButton.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}

			LifeMessageBean bean = items.get(position);
			viewHolder.avatarImage.loadImage(bean.avatar, R.drawable.person_default);
			viewHolder.nickText.setText(bean.nick);
			viewHolder.timeText.setText(bean.timeStr);
			// When the comment text is empty, the row shows the toast text instead.
			viewHolder.contentText.setText(TextUtils.isEmpty(bean.comment) ? bean.toast : bean.comment);

			if (TextUtils.isEmpty(bean.toComment)) {
				viewHolder.replyQuoteText.setVisibility(View.GONE);
			} else {
				viewHolder.replyQuoteText.setVisibility(View.VISIBLE);
				// Clearing first matters because the quote is built with append. A recycled row
				// would otherwise keep the text of its previous row.
				viewHolder.replyQuoteText.setText("");
				if (!TextUtils.isEmpty(bean.toCommentNick)) {
					// The nick is HTML-escaped before Html.fromHtml, so markup in it shows as
					// text. The nick a<b becomes @a&lt;b: and is shown as "@a<b:" in blue.
					viewHolder.replyQuoteText.append(Html.fromHtml("<font color='#00a1f2'>@" + TextUtils.htmlEncode(bean.toCommentNick) + ":</font>"));
				}
				viewHolder.replyQuoteText.append(bean.toComment);
			}
			viewHolder.summaryText.setText(bean.postSummary);

			// The cover image is hidden when there is no URL. Otherwise it is loaded with -1
			// passed as the placeholder argument.
			if (TextUtils.isEmpty(bean.coverUrl)) {
				viewHolder.coverImage.setVisibility(View.GONE);
			} else {
				viewHolder.coverImage.setVisibility(View.VISIBLE);
				viewHolder.coverImage.loadImage(bean.coverUrl, -1);
			}
			return convertView;
		}

	}

	class CommentViewHolder {
		ETNetworkImageView avatarImage; // 评论信息中用户头像
		TextView nickText; // 评论信息中用户昵称
		TextView typeText; // 评论信息中的点赞或是回复
		TextView timeText; // 评论信息中的发信时间
		TextView contentText; // 用户评论信息
		TextView replyQuoteText; // 回复的信息
		TextView summaryText; // 回复的原信息
		ETNetworkImageView coverImage; // 回复的原信息的相关图片
		Button replyButton; // 回复按钮
	}

	/**
	 * Each call starts a new LoadCommentsThread with only the data version. fetchComments also
	 * passes a page index.
	 */
	private void loadComments(final String dataVersion) {
		new LoadCommentsThread(this, dataVersion).start();
	}

	public void fetchComments(final String dataVersion, final int pageIndex) {
		new FetchCommentsThread(this, dataVersion, pageIndex).start();
	}

}
