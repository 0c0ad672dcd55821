/*
 * Shows the games of one category in a list, taking the category name and key from the launching
 * intent and using empty strings when either is missing. onCreate creates the single-thread
 * executor and the PeacockManager, then initViews wires up the list, its footer and its listeners
 * and requests page 1. Each loadPage call starts a new PageLoadThread for the given page. The
 * handler, scroll listener, item listener and load thread all receive this activity, so they can
 * reach its package-visible fields such as games, isLoading and currentPage. onPause stops the
 * manager's UGC thread and onResume starts it again.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AGamesListInCatActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private Button backButton;
	private TextView titleView;
	ListView listView;
	LoadingView loadingView;
	GamesAdapter adapter;
	Activity activity;

	private String catName;// 分类名称
	String catKey;// 分类标记
	int pageOffset = 0;
	int currentPage = 1;
	ArrayList<GamesBean> games = new ArrayList<GamesBean>();

	private AbsListView.OnScrollListener scrollListener = new GamesScrollListener(this);

	boolean isLoading = false;

	int gameCount = 0;

	View footerView;

	private final int minPage = 0;
	private final int maxPage = 1;

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		initRootLayout(rootLayout);
		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		loadingView.setBackground(R.drawable.blank);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(catName);
		listView = (ListView) findViewById(R.id.listView1);
		// Uses the activity field, so onCreate must assign that field before it calls initViews.
		footerView = new LoadingViewBottom(activity);
		footerView.setVisibility(View.INVISIBLE);
		// The footer starts invisible and is added while the list still has no adapter set.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new GameItemClickListener(this));
		loadPage(1);
	}

	public void loadPage(int i) {
		Thread loadThread = new PageLoadThread(this, i);
		loadThread.start();
	}

	Handler handler;

	private ExecutorService executor;

	PeacockManager peacockManager;

	HashMap<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();

	public AGamesListInCatActivity() {
		// The handler is created in the constructor, before onCreate runs, so it already exists
		// when initViews starts the first load thread.
		handler = new LoadHandler(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			closeActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamecenter_gamelistincat_activity);
		catName = getIntent().getStringExtra("catName");
		if (catName == null)
			catName = "";
		catKey = getIntent().getStringExtra("catKey");
		if (catKey == null)
			catKey = "";
		executor = Executors.newSingleThreadExecutor();
		peacockManager = PeacockManager.getInstance(this, AppConstants.PEACOCK_APP_KEY);
		activity = this;
		initViews();
	}

	@Override
	public void onPause() {
		peacockManager.stopUGCThread();
		// Checked states are dropped on every pause, so they do not survive leaving the screen.
		checkedItems.clear();
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		peacockManager.startUGCThread(getApplicationContext());
		// Guarded because onCreate never assigns adapter, so it can still be null when the
		// activity first resumes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
