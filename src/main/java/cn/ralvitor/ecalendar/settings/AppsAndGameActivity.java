/*
 * Hosts a two-tab game center backed by the Peacock SDK, where a ViewPager shows a featured page
 * and a recommend page. Tapping a tab header calls selectTab, which restyles both headers and
 * moves the pager. peacockManager is created in onCreate before initViews, because both pages are
 * built with it. Its UGC thread runs from onResume to onPause, and the pages' own onResume and
 * onPause calls are forwarded alongside. Game data loading starts on a separate LoadGamesThread at
 * the end of initViews, and the share button shares a fixed games page address.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.fenvilix.sdk.PeacockManager;

import org.json.JSONObject;

/**
 * 应用游戏软件市场，依赖Peacock sdk
 */
public class AppsAndGameActivity extends EFragmentActivity implements View.OnClickListener {
	Handler handler = new GamesHandler(this);
	private RelativeLayout rootLayout;
	private Button backButton, createButton;
	private TextView titleText;
	private LinearLayout tabLayouts[] = new LinearLayout[2];
	private ImageView tabIcons[] = new ImageView[2];
	private TextView tabTexts[] = new TextView[2];
	private TextView tabLines[] = new TextView[2];
	/**
	 * Holds two entries per tab: index i*2 is the normal icon and i*2+1 the selected one. So tab 1
	 * uses index 2 when idle and index 3 when selected.
	 */
	private int tabIconResIds[] = new int[4];
	/**
	 * Starts at -1 so that the first selectTab call, for any tab, always applies its styling.
	 */
	private int currentTab = -1;
	private ViewPager viewPager;
	PeacockManager peacockManager;
	LoadingView loadingView;
	FeaturedGamesPage featuredPage;
	RecommendGamesPage recommendPage;
	JSONObject peacockData = null;
	
	private final String gamesUrl = "http://games.app.example/peacock/games/index.html";
	private ViewPager.OnPageChangeListener pageChangeListener = new GamesPageChangeListener(this);
	private final int initialTab = 0;





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.GAMES_PEACOCK_KEY);
		initViews();
		
	}

	@Override
	protected void onPause() {
		peacockManager.stopUGCThread();
		// The pages are created in initViews; these checks skip the forwarded call if a page was
		// never created.
		if (featuredPage != null)
			featuredPage.onPause();

		if (recommendPage != null)
			recommendPage.onPause();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		peacockManager.startUGCThread(getApplicationContext());
		
		if (featuredPage != null)
			featuredPage.onResume();

		if (recommendPage != null)
			recommendPage.onResume();
	}

	private void initViews() {
		tabIconResIds = new int[] { R.drawable.gamecenter_jx,
									R.drawable.gamecenter_jx_select,
									R.drawable.gamecenter_tj,
									R.drawable.gamecenter_tj_select };
		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		applyTheme(rootLayout);
		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		backButton = (Button) findViewById(R.id.btn_back);
		createButton = (Button) findViewById(R.id.btn_create);
		backButton.setOnClickListener(this);
		createButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_title);
		String title = getIntent().getStringExtra("title");
		title = TextUtils.isEmpty(title) ? getString(R.string.game_center)
				: title;
		titleText.setText(title);
		
		tabLayouts[0] = (LinearLayout) findViewById(R.id.linearLayout_tab1);
		tabLayouts[1] = (LinearLayout) findViewById(R.id.linearLayout_tab2);
		tabIcons[0] = (ImageView) findViewById(R.id.imageView_tab1);
		tabIcons[1] = (ImageView) findViewById(R.id.imageView_tab2);
		tabTexts[0] = (TextView) findViewById(R.id.textView_tab1);
		tabTexts[1] = (TextView) findViewById(R.id.textView_tab2);
		tabLines[0] = (TextView) findViewById(R.id.textview_line1);
		tabLines[1] = (TextView) findViewById(R.id.textview_line2);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayouts[0].setOnClickListener(this);
		tabLayouts[1].setOnClickListener(this);

		selectTab(initialTab);
		
		featuredPage =  new FeaturedGamesPage(this, peacockManager, viewPager);
		recommendPage = new RecommendGamesPage(this, peacockManager, viewPager);
		
		viewPager.setAdapter(new TabPagerAdapter());
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		loadGames();	// 获取游戏列表内容
	}
	
	// 启动线程加载游戏
	private void loadGames() {
		new LoadGamesThread(this).start();
	}
	
	private void shareGame() {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.setShareContent(getString(R.string.game_center), getString(R.string.game_share), "", gamesUrl);
		shareDialog.initShareItems();		
		shareDialog.show();
	}
	
	public int getCurrentPage() {
		// Returns -1 when the pager has not been looked up yet, otherwise the pager's current item
		// index.
		int currentPage = -1;
		if (viewPager != null) {
			currentPage = viewPager.getCurrentItem();
		}
		return currentPage;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// BackgroundHelper decides whether back simply finishes this screen or instead starts
			// the ECalendar activity.
			if (BackgroundHelper.shouldFinish()) {
				finish();
			} else {
				Intent intent = new Intent(this, ECalendar.class);
				startActivity(intent);
			}
		} else if (v == createButton) {
			shareGame();		// 分享游戏
		} else if (v == tabLayouts[0]) {
			selectTab(0);
		} else if (v == tabLayouts[1]) {
			selectTab(1);
		} else if (v == tabLayouts[2]) {
			selectTab(2);
		}
	}

	void selectTab(int position) {
		// Re-selecting the current tab returns at once, leaving the styling and the pager position
		// untouched.
		if (currentTab == position)
			return;

		currentTab = position;

		// The selected tab gets its selected icon, red text and a red underline. The other tab
		// gets its normal icon, the card_desc1 text color and a transparent underline.
		for (int i = 0; i < 2; i++) {
			if (i == currentTab) {
				tabIcons[i].setImageResource(tabIconResIds[i * 2 + 1]);
				tabTexts[i].setTextColor(getResources().getColor(R.color.red));
				tabLines[i].setBackgroundColor(getResources().getColor(R.color.red));
			} else {
				tabIcons[i].setImageResource(tabIconResIds[i * 2]);
				tabTexts[i].setTextColor(getResources().getColor(R.color.card_desc1));
				tabLines[i].setBackgroundColor(Color.TRANSPARENT);
			}
		}

		viewPager.setCurrentItem(currentTab);
	}

	class TabPagerAdapter extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// Only positions 0 and 1 occur, matching getCount; each maps to the view of its page
			// object.
			if (position == 0) {
				view = featuredPage.getView();
			} else if (position == 1) {
				view = recommendPage.getView();
			}

			// addView throws if the view already has a parent, which can happen because
			// destroyItem never detaches it. The catch detaches the view from this container and
			// adds it again.
			try {
				container.addView(view);
			} catch(Exception e) {
				container.removeView(view);
				container.addView(view);
			}
			
			return view;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page object, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}
	}
	
	
}
