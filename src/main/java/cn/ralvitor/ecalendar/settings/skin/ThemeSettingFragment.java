/*
 * Sets up the theme grid screen. onCreate creates a single-thread executor, the adapter and the
 * view. It then queues the installed-theme scan and the theme list load, which run in that order.
 * The static themeStates map is created lazily and outlives any one fragment instance.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.model.ThemeEntry;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jallalor.mobi.market.download.DownloadMarketService.DownloadListener;

public class ThemeSettingFragment extends Fragment{
	private View rootView;
	Activity activity;
	ThemeHelper themeHelper;
	private SettingsManager calendarSettings;
	Handler handler = new ThemeSettingHandler(this);
	LayoutInflater layoutInflater;
	ExecutorService executor;
	ImageLoader skinManager;
	LinearLayout loadingLayout;
	ThemeAdapter adapter;
	GridView gridView;
	ProgressDialog progressDialog;
	String themeDir = AppConstants.THEME_DIR;
	private String tempFilePath = AppConstants.TEMP_DIR + "tempFeng.jpg";
	private Uri tempUri = Uri.parse("file://" + tempFilePath);
	ThemeGridAdapter themeAdapter;

	/**
	 * Static and created only when null, so states recorded by one fragment instance are seen by
	 * later ones.
	 */
	public static HashMap<Integer, Boolean> themeStates = null;
	ArrayList<ThemeEntry> themeItems = new ArrayList<ThemeEntry>();

	private float screenWidth;
	private float screenHeight;
	private boolean pending = false;
	private boolean pendingRefresh = false;
	boolean refreshing = false;
	
	public static String installedThemeAction = "cn.ralvitor.ecalendar.installedTheme.refresh";
	
	/**
	 * One listener instance per fragment, built with a reference back to it.
	 */
	DownloadListener downloadListener = new ThemeDownloadListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		layoutInflater = activity.getLayoutInflater();
		executor = Executors.newSingleThreadExecutor();
		calendarSettings = SettingsManager.getInstance(activity);
		adapter = new ThemeAdapter(activity);
		skinManager = ImageLoader.getInstance(activity);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// initView already queues one installed-theme scan. The call below queues a second one,
		// and loadThemes(true) runs after both on the single worker.
		initView();
		
		try {
			loadInstalledThemes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadThemes(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same inflated view is reused, so it is removed from any previous parent before being
		// returned.
		if ((null != rootView) && (rootView.getParent() != null)) {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			viewGroup.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued tasks still finish, but no new ones are accepted.
		executor.shutdown();
	}

	private void initView(){		
		rootView = layoutInflater.inflate(R.layout.view_themesetting, null);
		if(themeStates == null)
			themeStates = new HashMap<Integer, Boolean>();
		
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.layout_loading);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setOnScrollListener(new ContactItem(this));
		gridView.setOnItemClickListener(new ThemeSettingClickListener(this));
		gridView.setOnItemLongClickListener(new ThemeSettingLongClickListener(this));
		
		try {
			loadInstalledThemes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * refreshing drops repeat calls while a load is pending; isReset is passed through to the
	 * task.
	 */
	final void loadThemes(final boolean isReset){
		if (!refreshing) {
			refreshing = true;
			executor.execute(new ThemeLoadTask(this,isReset));
		}
	}
	
	private void loadInstalledThemes() {
		executor.execute(new InstalledThemesTask(this));
	}
}
