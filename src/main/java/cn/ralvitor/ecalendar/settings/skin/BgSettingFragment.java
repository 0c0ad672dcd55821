/*
 * Builds the background-picker screen: onCreate inflates a grid, seeds the list with three
 * built-in backgrounds and queues an online refresh. Network queries, page loads, downloads and
 * file handling are all submitted to one single-thread executor, so they run one at a time in
 * submission order. Results go back through the handler, either as numeric messages or through the
 * post* methods, which wrap work in runnables. queryThemes fills themeItems with one page of
 * results and reuses entries already held in themeCache. If the first page fails, the list is
 * rebuilt from the built-in and cached themes.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.api.ThemeApi;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.model.ThemeItem;
import cn.ralvitor.ecalendar.model.ThemeResult;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class BgSettingFragment extends Fragment{
	private View rootView;
	Activity activity;
	SettingsManager calendarSettings;
	/**
	 * Created with the fragment and shared by every worker task; both sendEmptyMessage calls and
	 * the post* methods go through it.
	 */
	Handler handler = new ThemeHandler(this);
	LayoutInflater layoutInflater;
	ExecutorService executor;
	ImageLoader skinManager;
	LinearLayout loadingLayout;
	BgAdapter adapter;
	GridView gridView;
	ThemeData themeData;
	ProgressDialog progressDialog;
	String themeDir = AppConstants.BG_THEME_DIR;
	private String tempFilePath = AppConstants.TEMP_DIR + "tempFeng.jpg";
	private Uri tempUri = Uri.parse("file://" + tempFilePath);
	
	ThemeResult themeListData = new ThemeResult();
	/**
	 * Keyed by ThemeItem.id; queryThemes adds the cached object rather than the freshly parsed
	 * one, so state held on the cached instance is kept across queries.
	 */
	public HashMap<String, ThemeItem> themeCache = new HashMap<String, ThemeItem>();
	public ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();
	
	boolean refreshing = false;
	/**
	 * Guard for loadThemes: while true, further page requests are dropped instead of queued.
	 */
	boolean loading = false;
	float screenWidth;
	float screenHeight;
	ThemeItem selectedTheme;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		layoutInflater = activity.getLayoutInflater();
		// One worker thread means a download queued after a refresh cannot start until the refresh
		// has finished.
		executor = Executors.newSingleThreadExecutor();
		skinManager = ImageLoader.getInstance(activity);
		calendarSettings = SettingsManager.getInstance(activity);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// initView relies on activity and layoutInflater, which are set above, so it must stay
		// last.
		initView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once in onCreate and returned again on each onCreateView; a view
		// can have only one parent, so it is detached from any old container first to avoid an
		// IllegalStateException on re-attach.
		if ((null != rootView) && (rootView.getParent() != null)) {
			ViewGroup viewGroup = (ViewGroup) rootView.getParent();
			viewGroup.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets already-queued tasks finish but rejects new submissions.
		executor.shutdown();
	}

	private void initView(){
		rootView = layoutInflater.inflate(R.layout.view_themesetting, null);
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.layout_loading);
		gridView = (GridView)rootView.findViewById(R.id.gridView);
		gridView.setOnScrollListener(new ThemeScrollListener(this));
		gridView.setOnItemClickListener(new ThemeClickListener(this));
		gridView.setOnItemLongClickListener(new ThemeLongClickListener(this));
		
		// Cleared first so the three built-in entries appear only once at the head of the list.
		themeListData.themes.clear();
		addSystemThemes();
		
		// The refresh itself runs on the executor; this guard only covers the submission, such as
		// a rejected task.
		try {
			refreshThemes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refreshThemes(){
		executor.execute(new ThemeRefreshTask(this));
	}
	
	/**
	 * Returns at once for a null or empty URL. The image is written as targetDirPath +
	 * "theme.jpg", so the directory path must end with a separator; for example, dirPath themeDir
	 * + "42/" gives ".../42/theme.jpg".
	 */
	final void downloadTheme(final String fileUrl, final String targetDirPath, final int position){
		if(fileUrl == null || (fileUrl != null && fileUrl.equals("")))			
			return;	

		File targetDir = new File(targetDirPath);    
		if (!targetDir.exists()) {    
			targetDir.mkdirs();    
		}		
		File targetFile = new File(targetDirPath + "theme.jpg");
		// The isShutdown check skips work after onDestroy, and the catch covers shutdown happening
		// between the check and execute.
		if(!executor.isShutdown()){
			try{
				executor.execute(new DownloadThemeTask(this, fileUrl, position, targetFile, targetDirPath));
			}catch(RejectedExecutionException exception){
				exception.printStackTrace();
			}
		}

	}
	
	/**
	 * Decodes the saved background only when the file exists and a user token is present;
	 * otherwise it returns null.
	 */
	private Bitmap loadTempBitmap(){
		if(new File(AppConstants.BG_IMAGE_PATH).exists() && !TextUtils.isEmpty(SyncManager.getInstance(activity).getUserToken()))
			return BitmapFactory.decodeFile(AppConstants.BG_IMAGE_PATH);
		return null;
	}
	
	public void addSystemThemes(){
		// The theme_sys array must have at least three entries, or the indexing below throws
		// ArrayIndexOutOfBoundsException.
		String []sysTheme = activity.getResources().getStringArray(R.array.theme_sys);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		
		loadTempBitmap();
		
		// The default background comes first with an empty folder; bg_1 and bg_2 follow, so
		// built-ins always take positions 0 to 2.
		ThemeItem theme0 = new ThemeItem();
		theme0.name = sysTheme[0];
		theme0.drawableId = R.drawable.bg;
		theme0.folder = "";
		theme0.system = true;
		theme0.online = false;
		themeListData.themes.add(theme0);

		ThemeItem theme1 = new ThemeItem();
		theme1.name = sysTheme[1];
		theme1.drawableId = R.drawable.bg_1;
		theme1.folder = "bg_1";
		theme1.system = true;
		theme1.online = false;
		themeListData.themes.add(theme1);
		

		ThemeItem theme2 = new ThemeItem();
		theme2.name = sysTheme[2];
		theme2.drawableId = R.drawable.bg_2;
		theme2.folder = "bg_2";
		theme2.system = true;
		theme2.online = false;
		themeListData.themes.add(theme2);
		
		handler.sendEmptyMessage(18);
	}
	
	/**
	 * Only one page load can be pending at a time; the page number is passed on to the task
	 * unchanged.
	 */
	final void loadThemes(final int page){
		if(!loading){
			loading = true;
			executor.execute(new LoadThemesTask(this, page));
		}
	}
	
	private void handleThemeFile(File file){
		executor.execute(new ThemeFileTask(this, file));
	}
	
	/**
	 * Every line is re-emitted with "\n", so "\r\n" endings become "\n" and non-empty output ends
	 * with a newline. The stream is closed in finally, and after an IOException the text read so
	 * far is returned.
	 */
	public String readStream(InputStream is) {   
    	BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
    	StringBuilder builder = new StringBuilder();
    	String line = null;
    	try {
			while((line = bufferedReader.readLine()) != null){
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return builder.toString();  
	} 
	
	/**
	 * The request is made synchronously. themeItems is cleared first, so on success it holds only
	 * this page's filtered results, not an accumulated list.
	 */
	final void queryThemes(int page) {
		themeItems.clear();
		try {
			SyncManager syncManager = SyncManager.getInstance(activity);
			SettingsManager calendarSettings = SettingsManager.getInstance(activity);
			
			// An empty stored parameter string leaves obj null, so every field below falls back to
			// the local value. For example, stored {"devid":"abc"} sends devid "abc" but takes pkg
			// from getPackageName().
			String analyticsParams = calendarSettings.getRequestParams();
			JSONObject obj = null;
			if(!analyticsParams.equals("")){
				obj = new JSONObject(analyticsParams);
			}
			
			Hashtable<String, String> data = new Hashtable<String, String>();
			// An empty uid is sent as "-1".
			data.put("uid", (syncManager.getUid().equals("") ? "-1" : syncManager.getUid()));
			data.put("rtp", "QueryThemes");
			data.put("dev", "android_phone");
			data.put("devid", (obj != null && obj.has("devid")) ? obj.getString("devid") : calendarSettings.getDeviceId());
			data.put("pkg", (obj != null && obj.has("pkg")) ?  obj.getString("pkg") : activity.getPackageName());
			data.put("track", (obj != null && obj.has("track")) ? obj.getString("track") : getDeviceInfo());
			data.put("vercode", (obj != null && obj.has("vercode")) ? obj.getString("vercode") : getVersionName(activity));
			data.put("resolution", (obj != null && obj.has("resolution")) ? obj.getString("resolution") : "480*800");
			data.put("page", page + "");
			data.put("epid", "YOUR_EPID");
			data.put("didtp", "imei");
			ThemeApi api = new ThemeApi();
			ThemeResult result = api.request(activity, data);
			themeListData.page = result.page;
			themeListData.total = result.total;
			themeListData.count = result.count;
			ArrayList<ThemeItem> list = result.themes;
			
			// The page, total and count fields above are copied before filtering, so they describe
			// the server page and not the filtered list.
			for(int i = 0; i < list.size(); i++){
				ThemeItem item = list.get(i);
				// An id whose path would resolve outside themeDir, or onto themeDir itself, is
				// skipped.
				if(!isInsideDir(themeDir, themeDir + item.id)){
					continue;
				}
				if(themeCache.containsKey(item.id)){
					ThemeItem oldItem = themeCache.get(item.id);
					themeItems.add(oldItem);
				}else{
					// Local paths derive from the id; for example, id "7" gives dirPath themeDir +
					// "7/", iconPath ".../7/themeicon.jpg" and imagePath ".../7/theme.jpg".
					item.dirPath = themeDir + item.id + "/";
					item.iconPath = themeDir + item.id + "/themeicon.jpg";
					item.imagePath = themeDir + item.id + "/theme.jpg";
					item.online = true;
					themeItems.add(item);
				}
			}

			handler.sendEmptyMessage(52);
		}catch (Exception e) {
			if(page == 1){
				themeListData.themes.clear();
				addSystemThemes();
				
				Set<Entry<String, ThemeItem>> set = themeCache.entrySet();
				Iterator<Entry<String, ThemeItem>> iterator = set.iterator();
				while(iterator.hasNext()){
					Map.Entry<String, ThemeItem> entry = (Map.Entry<String, ThemeItem>)iterator.next();
					themeItems.add(entry.getValue());
				}
				handler.sendEmptyMessage(52);
			}
			handler.sendEmptyMessage(100);
			e.printStackTrace();
		}
	}
	
	/**
	 * Canonical paths resolve ".." and symlinks, and the trailing separator stops "/a/bg2" from
	 * matching base "/a/bg". Example: base "/sd/bg" and path "/sd/bg/../x" give "/sd/x/", so the
	 * result is false. An IOException also yields false.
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
	  * Returns "" when versionName is null or empty, or when the lookup throws.
	  */
	 public String getVersionName(Context context) {
		 String versionName = "";
		 try{
			 PackageManager packageManager = context.getPackageManager();
			 PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			 versionName = packageInfo.versionName;
			 if(versionName == null || (versionName != null && versionName.length() <= 0)){
				 return "";
			 }
		 }catch (Exception e) {
		 	e.printStackTrace();
		 }		 
		 return versionName;
	 }
	
	/**
	 * Returns JSON text with os, device and pub_channel. A missing meta-data key gives the string
	 * "null". Null metaData throws inside the try, so the object comes back without pub_channel.
	 */
	public String getDeviceInfo(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("os", "android " + Build.VERSION.RELEASE);
			obj.put("device", Build.MODEL);
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		    String msg = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
		    obj.put("pub_channel", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return obj+"";
	}
	
	/**
	 * Writes only when the file does not exist yet, so an existing file is never overwritten. The
	 * content is the trimmed getContent() of themes[index], encoded as UTF-8, and index must be in
	 * range.
	 */
	final void writeThemeFile(String filePath, int index) throws IOException {    
		File themeFile = new File(filePath);  
        if (!themeFile.exists()) {    
        	themeFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(themeFile, true);    
            try {
                fos.write((themeListData.themes.get(index).getContent().trim()).getBytes("utf-8"));    
            } finally {
                fos.close();    
            }
        }
	}

	/**
	 * Read-only or removed storage both return false; only MEDIA_MOUNTED counts.
	 */
	public boolean isSdCardMounted(){
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}
	
	/**
	 * adapter stays null until assigned, and calls made before then do nothing.
	 */
	public void notifyDataChanged(){
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	public void setThemeData(ThemeData data){
		this.themeData = data;
	}
	
	/**
	 * The post* methods hand a task to the handler's thread, so code on the executor can reach the
	 * UI without touching views directly.
	 */
	public void postThemeEvent(String msg, int op){
		handler.post(new ThemeEventTask(this, op, msg));
	}
	
	public void postThemeStatus(String fileUrl, int op){
		handler.post(new ThemeStatusTask(this, op, fileUrl));
	}
	
	public void postThemeUpdate(String msg, int what){
		handler.post(new ThemeUpdateTask(this, what, msg));
	}

	public void postThemeAction(String actionType, int info){
		handler.post(new ThemeActionTask(this, info, actionType));
	}
}
