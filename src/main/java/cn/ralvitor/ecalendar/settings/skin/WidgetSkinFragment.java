/*
 * Lists widget skins from the server, page by page, and marks each one as not downloaded, needing
 * an update or downloaded. The status comes from comparing the server vercode with the version in
 * the local widgetSettings.xml. Each load, skin task and download starts its own thread instead of
 * sharing an executor. fetchSkinList always sends message 23 with the page in arg1 to the handler
 * when it ends. If page 1 yields no skins, it scans SKIN_DIR for installed ones instead.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.lannenia.wlweather.config.ApiConfig;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarHelper;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.model.PageInfo;
import cn.ralvitor.ecalendar.widget.data.WidgetSkinInfo;
import cn.ralvitor.ecalendar.longshi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import jallalor.mobi.market.download.DownloadMarketService.DownloadListener;

public class WidgetSkinFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	Handler handler = new SkinHandler(this);
	LayoutInflater layoutInflater;
	SettingsManager settings;
	ListView listView;
	SkinAdapter skinAdapter;
	LinearLayout loadingLayout;
	LinearLayout noDataLayout;
	private Button noDataButton;
	private Button localButton;
	/**
	 * Shorter and longer screen side, independent of orientation; both are passed to
	 * WidgetSkinLoader.
	 */
	int screenShort;
	int screenLong;
	/**
	 * Set by loadSkins to drop overlapping page loads.
	 */
	boolean loading;
	boolean pending = false;
	/**
	 * Set when page 1 fell back to the local directory scan.
	 */
	boolean localScanned = false;
	/**
	 * Holds page and total from the last response, each defaulting to 1 when absent.
	 */
	PageInfo pageInfo = new PageInfo();
	ArrayList<SkinItem> skins = new ArrayList<SkinItem>();
	DownloadListener downloadListener = new SkinDownloadListener(this);
	ImageLoader skinManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = getActivity().getLayoutInflater();
		// Inflated once here so that onCreateView can return the same view each time; initViews
		// must run after this because it looks up children of rootView.
		rootView = layoutInflater.inflate(R.layout.view_skinsetting, null);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.layout_loading);
		initViews();
		loadSkins(1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detach from any earlier container, since a view can have only one parent.
		ViewGroup forParent = (ViewGroup) rootView.getParent();
		if (forParent != null) {
			forParent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * Returns 0 when the package lookup fails.
	 */
	private int getVersionCode(Context context) {
		int code = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Each accepted call starts a fresh thread; calls made while loading is true are ignored.
	 */
	final void loadSkins(final int page) {
		if (!loading) {
			loading = true;
			new Thread(new LoadSkinsTask(this, page)).start();
		}
	}
	
	private void startSkinTask(String reId) {
		new SkinTask(this, reId).start();
	}
	
	private void startSkinLoad(String skinId) {
		new SkinLoadTask(this, skinId).start();
	}
	
	private void initViews() {
		// Swapped when needed so screenShort is the smaller side; for example, a 1080x720
		// landscape display gives short 720 and long 1080.
		DisplayMetrics dm = ApplicationManager.context.getResources().getDisplayMetrics();
		screenShort = dm.widthPixels;
		screenLong = dm.heightPixels;
		if (screenShort > screenLong) {
			int temp = screenShort;
			screenShort = screenLong;
			screenLong = temp;
		}
		settings = SettingsManager.getInstance(getActivity().getApplicationContext());
		skinManager = ImageLoader.getInstance(getActivity().getApplicationContext());
		// If no skin name is saved, or the saved path no longer exists on disk, both settings are
		// reset to the default skin name and an empty path.
		if (TextUtils.isEmpty(settings.getWidgetSkinName()) || !new File(settings.getWidgetSkinPath()).exists()) {
			settings.setWidgetSkinName(ApplicationManager.context.getString(R.string.more_skin_0));
			settings.setWidgetSkinPath("");
		}
		listView = (ListView) rootView.findViewById(R.id.lv_widget_skin);
		localButton = (Button) rootView.findViewById(R.id.btn_local);
		localButton.setOnClickListener(this);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.layout_nodata);
		noDataButton = (Button) rootView.findViewById(R.id.btn_nodata);
		noDataButton.setOnClickListener(this);
		listView.setOnScrollListener(new SkinScrollListener(this));
		listView.setOnItemClickListener(new SkinItemClickListener(this));
		listView.setOnItemLongClickListener(new SkinItemLongClickListener(this));
	}
	
	/**
	 * skins is cleared first, so it holds only this page's results. The Message comes from the
	 * shared pool, with arg1 carrying the page.
	 */
	void fetchSkinList(int page) {
		skins.clear();
		Message message = Message.obtain();
		message.arg1 = page;
		try {
			Hashtable<String, String> requestParams = new Hashtable<String, String>();
			requestParams.put("kind", "2");
			requestParams.put("os_type", "1");
			requestParams.put("versioncode", getVersionCode(getActivity()) + "");
			requestParams.put("page", page + "");
			// The request is synchronous, and its text is parsed at once; a parse error jumps to
			// the catch.
			String response = CalendarHelper.getInstance().request(ApiConfig.baseUrl + "skin/v2/skinlist?",
					requestParams);
			JSONObject rootJson = new JSONObject(response);
			if (rootJson != null) {
				pageInfo.setPage(rootJson.has("page") ? rootJson.getInt("page") : 1);
				pageInfo.setTotal(rootJson.has("total") ? rootJson.getInt("total") : 1);
			}
			if (rootJson != null && rootJson.has("data")) {
				JSONArray skinListJson = rootJson.getJSONArray("data");
				int length = skinListJson.length();
				for (int i = 0; i < length; i++) {
					JSONObject seekObj = skinListJson.getJSONObject(i);
					SkinItem skinItem = new SkinItem();
					skinItem.id = seekObj.has("theme_id") ? seekObj.getString("theme_id") : "";
					// Skips ids that would escape SKIN_DIR; for example, id "/../../x" resolves
					// beside SKIN_DIR and is dropped.
					if (!isInsideDir(AppConstants.SKIN_DIR, AppConstants.SKIN_DIR + "skin_" + skinItem.id)) {
						continue;
					}
					skinItem.reId = seekObj.has("re_id") ? seekObj.getString("re_id") : "";
					skinItem.name = seekObj.has("name") ? seekObj.getString("name") : "";
					skinItem.vercodeName = seekObj.has("vercode_name")?seekObj.getString("vercode_name"):"1.0";
					skinItem.vercode = seekObj.has("vercode") ? seekObj.getInt("vercode") : 0;
					skinItem.url = seekObj.has("url") ? seekObj.getString("url") : "";
					// Only the first icon URL is kept, and an empty array leaves iconUrl unset.
					if (seekObj.has("icon")) {
						JSONArray reIdListJson = seekObj.getJSONArray("icon");
						if (reIdListJson != null && reIdListJson.length() > 0) {
							skinItem.iconUrl = reIdListJson.getString(0);
						}
					}
					// Example: no local file gives -1 and NOT_DOWNLOAD; local 3 against server 5
					// gives UPDATE; local 5 against server 5 gives DOWNLOADED. A missing server
					// vercode reads as 0, so any installed copy counts as downloaded.
					int versionCode = getSkinVersion(skinItem.id);
					if (versionCode == -1) {
						skinItem.status = SkinStatus.NOT_DOWNLOAD;
					} else if (versionCode < skinItem.vercode) {
						skinItem.status = SkinStatus.UPDATE;
					} else {
						skinItem.status = SkinStatus.DOWNLOADED;
					}
					skinItem.dirPath = AppConstants.SKIN_DIR + "skin_" + skinItem.id + "/";
					skins.add(skinItem);
				}
			}
		} catch (Exception e) {
			// Items parsed before the failure stay in skins.
			e.printStackTrace();
		} finally {
			// 第一页获取失败或者没有数据时显示手机内已安装的皮肤
			if (page == 1 && skins.size() == 0) {
				// Only directories named skin_* that contain both logo.png and widgetSettings.xml
				// are listed. The id is the directory name without "skin_", for example "skin_12"
				// gives "12", and iconUrl is the local logo path.
				localScanned = true;
				File skinPath = new File(AppConstants.SKIN_DIR);
				if (skinPath.exists()) {
					for (File skinDir : skinPath.listFiles()) {
						if (skinDir.isDirectory() && skinDir.getName().startsWith("skin_")) {
							File skinIconFile = new File(skinDir.getAbsolutePath() + "/logo.png");
							File skinInfoFile = new File(skinDir.getAbsolutePath() + "/widgetSettings.xml");
							if (skinIconFile.exists() && skinInfoFile.exists()) {
								WidgetSkinLoader mSkinLoader = new WidgetSkinLoader(getActivity().getApplicationContext(),
										skinDir.getAbsolutePath() + "/", screenShort, screenLong);
								WidgetSkinInfo skinInfo = mSkinLoader.load();
								SkinItem skinItem = new SkinItem();
								skinItem.id = skinDir.getName().replace("skin_", "");
								skinItem.name = skinInfo.name;
								skinItem.vercodeName = skinInfo.versionName;
								skinItem.vercode = skinInfo.versionCode;
								skinItem.dirPath = skinDir.getAbsolutePath() + "/";
								skinItem.iconUrl = skinDir.getAbsolutePath() + "/logo.png";
								skinItem.status = SkinStatus.DOWNLOADED;
								skins.add(skinItem);
							}
						}
					}
				}
			}

			// Sent whether the fetch succeeded, failed or fell back, so the handler always learns
			// that the load for arg1's page has ended.
			message.what = 23;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Canonicalizes both paths and appends a separator, so sibling names sharing a prefix do not
	 * match and the base itself is rejected; an IOException yields false.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath() + File.separator;
			String target = new File(path).getCanonicalPath() + File.separator;
			return target.startsWith(base) && !target.equals(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Returns -1 when no widgetSettings.xml exists for the id; otherwise returns the versionCode
	 * read by WidgetSkinLoader.
	 */
	private int getSkinVersion(String skinId) {
		File skinInfoFile = new File(AppConstants.SKIN_DIR + "skin_" + skinId
				+ "/widgetSettings.xml");
		if (skinInfoFile.exists()) {
			WidgetSkinLoader skinLoader = new WidgetSkinLoader(getActivity().getApplicationContext(),
					AppConstants.SKIN_DIR + "skin_" + skinId + "/", screenShort, screenLong);
			WidgetSkinInfo skinInfo = skinLoader.load();
			return skinInfo.versionCode;
		}
		return -1;
	}
	
	/**
	 * Restarts from page 1, and is subject to the same loading guard.
	 */
	public void refreshSkins() {
		loadSkins(1);
	}
	
	/**
	 * Each download runs on its own new thread.
	 */
	public void startSkinDownload(Context context, String skinId, int versionCode) {
		new SkinDownloadTask(this, context, skinId, versionCode).start();
	}
	
	/**
	 * The local button opens SDCardSkinActivity for a result with request code 3; the no-data
	 * button retries page 1.
	 */
	@Override
	public void onClick(View v) {
		if (v == localButton) {
			// 本地
			Intent intent = new Intent(getActivity(), SDCardSkinActivity.class);
			startActivityForResult(intent, 3);
		} else if (v == noDataButton) {
			loadSkins(1);
		}
	}
}
