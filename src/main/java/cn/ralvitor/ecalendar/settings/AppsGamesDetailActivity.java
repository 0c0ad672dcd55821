/*
 * Shows one app or game from the game center and lets the user install, upgrade or open it. The
 * GamesBean arrives as a string in the AppsGamesData extra, and its fields fill the text, the icon
 * and a row of screenshot views. Comparing the installed package's versionCode with the bean's
 * vercode sets needsDownload, which decides whether a tap downloads through DownloadMarketService
 * or starts the launch intent. The download listener is registered at the end of initViews and
 * cleared in onDestroy. installApk hands a finished apk to the system installer and records it in
 * DownloadRecordDb.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.helper.AlarmHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.fenvilix.sdk.PeacockManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadQueue;
import jallalor.mobi.market.download.DownloadRecordDb;
import jallalor.mobi.market.download.DownloadTask;

public class AppsGamesDetailActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private TextView titleText, nameText, sizeText, shortDescText, descText;
	private Button backButton;
	private ImageLoader imageLoader;
    GamesBean game = new GamesBean();
	ProgressBar installProgressBar;
	TextView installProgressText;
	RelativeLayout installLayout;
	/**
	 * True means a tap downloads. It is set false only when the package is installed, so
	 * launchIntent is non-null whenever this is false.
	 */
	private boolean needsDownload = true;
	Intent launchIntent;
	String downloadUrl = "", tempText = "", tempUrl = "";
	private LinearLayout imagesLayout;
	ImageView imageViews[];
	int imageWidth;
	private ETNetworkImageView iconImage;

	/**
	 * Every bitmap stored here is recycled, and the map cleared, in onDestroy.
	 */
	HashMap<ImageView, Bitmap> bitmapCache = new HashMap<>();
	/**
	 * Maps each screenshot URL to its index in imageViews; a URL that appears twice keeps only its
	 * last index.
	 */
	HashMap<String, Integer> imageIndexByUrl = new HashMap<>();
	
	ImageLoader.ImageLoadListener imageLoadListener = new ScreenshotLoadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appsgamesdetail);
		// 240 dp converted to pixels for this device's density.
		imageWidth = CalendarUtils.dipToPx(this.getApplicationContext(), 240f);
		initViews();
	}

	@Override
	protected void onDestroy() {
		DownloadMarketService.setListener(null);
		// The service's listener is reset to null before the image loader is released and the
		// cached bitmaps are recycled.
		imageLoader.release();
		recycleBitmaps();
		super.onDestroy();
	}
	
	private void recycleBitmaps() {
		for (Map.Entry<ImageView, Bitmap> entry : bitmapCache.entrySet()) {
			Bitmap bitmap = entry.getValue();
			// Null entries and bitmaps that are already recycled are skipped.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.appsgamesRootLayout);
		applyTheme(rootLayout);
		titleText = (TextView) findViewById(R.id.apptitle);
		nameText = (TextView) findViewById(R.id.appname);
		sizeText = (TextView) findViewById(R.id.appsize);
		shortDescText = (TextView) findViewById(R.id.appShortDesc);
		descText = (TextView) findViewById(R.id.appdesc);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		installLayout = (RelativeLayout) findViewById(R.id.layout_appinstall);
		installLayout.setOnClickListener(this);
		installProgressBar = (ProgressBar) findViewById(R.id.install_progressBar);
		installProgressText = (TextView) findViewById(R.id.install_progress);
		iconImage = (ETNetworkImageView) findViewById(R.id.appicon);
		
		game.stringToBean( getIntent().getStringExtra("AppsGamesData"));
		
		// Trimmed because the URL's last path segment later becomes the download title.
		downloadUrl = game.actionUrl.trim();
		
		titleText.setText(game.title);
		nameText.setText(game.title);
		sizeText.setText(game.size);
		if(TextUtils.isEmpty(game.desc)){
		    shortDescText.setVisibility(View.GONE);
		}else{
		    shortDescText.setVisibility(View.VISIBLE);
		    shortDescText.setText(game.desc);
		}
		descText.setText(game.details);
		iconImage.loadImage(game.icon, -1);
		
		
		imagesLayout = (LinearLayout) findViewById(R.id.appscrollimages);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		// A null images field makes split throw; the catch then leaves the screenshot row empty
		// instead of failing the whole screen.
		try {
			imagesLayout.setVisibility(View.VISIBLE);
			String images[] = game.images.split(",");
			int l = images.length;
			imageViews = new ImageView[l];
			for (int i = 0; i < l; i++) {
				imageViews[i] = new ImageView(this);
				imageViews[i].setImageResource(R.drawable.note_pic_loading);
				imageIndexByUrl.put(images[i], i);
				imageLoader.loadImage(images[i], imageLoadListener);
				imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
				imagesLayout.addView(imageViews[i]);
				
				imageViews[i].setOnClickListener(new ScreenshotClickListener(this, images, i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		launchIntent = getPackageManager().getLaunchIntentForPackage(game.pkg);
		// No launch intent means the package is not installed, so the button offers install.
		if (launchIntent == null) {
			installProgressText.setText(this.getApplicationContext().getResources().getString(R.string.apps_install));
			needsDownload = true;
		} else {
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(game.pkg, 0);
				// For example, an installed versionCode of 12 with vercode "15" shows upgrade,
				// while a vercode of "12" or lower shows open.
				if (packageInfo.versionCode < Integer.valueOf(game.vercode)) {
					installProgressText.setText(this.getApplicationContext().getResources().getString(R.string.apps_upgrade));
					needsDownload = true;
				} else {
					installProgressText.setText(this.getApplicationContext().getResources().getString(R.string.apps_open));
					needsDownload = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				installProgressText.setText(this.getApplicationContext().getResources().getString(R.string.apps_open));
				needsDownload = false;
				e.printStackTrace();
			} catch (NumberFormatException e) {
				installProgressText.setText(this.getApplicationContext().getResources().getString(R.string.apps_open));
				needsDownload = false;
				CalendarUtils.log("e", "NumberFormatException", "AppsGamesDetailActivity App: " + game.title + ", vercode: " + game.vercode);	// 容错，vercode无法解析
			}
		}
		
		DownloadMarketService.setListener(downloadListener);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.layout_appinstall) {
			if (needsDownload) {
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					PeacockManager.getInstance(getApplicationContext(), AppConstants.DEFAULT_PEACOCK_KEY)
							.addAdUGCToDB(getApplicationContext(), game.id, 2, null);	// PeacockSdk下载量打点

					// For example, a URL ending in /files/game.apk gives the title game.apk. A URL
					// with no slash gives lastIndexOf -1, so the whole URL is used.
					String title = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
					DownloadMarketService.enqueueDownload(this.getApplicationContext(), title, false, "", downloadUrl, "");
				} else {
					CalendarUtils.showToast(this, R.string.netException);
				}
			} else {
				// launchIntent is non-null here, because needsDownload is false only when a launch
				// intent was found.
				startActivity(launchIntent);
			}
		}
	}
	
	// 下载进度监听
	DownloadMarketService.DownloadListener downloadListener = new DownloadProgressListener(this);
	
	// 安装下载的apk
	final void installApk(String path, String url) {
		// Paths that do not end in .apk, in any letter case, are ignored.
		if (path.toLowerCase().endsWith(".apk")) {
		    // On Android 8.0 and later without install permission, the permission request is
		    // started and this call returns without installing anything.
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()){
		        AlarmHelper.requestInstallPermission(this);
		        return;
			}
			Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), "cn.ralvitor.ecalendar.longshi.fileProvider", new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
			
			// The package name is read from the archive itself. If the archive cannot be parsed,
			// nothing is recorded; otherwise the URL, package name, the queued task's name and
			// icon, and the current time are stored.
			PackageInfo info = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);  
			if (info != null) {
				String pkg = info.packageName;
				// 记录安装包信息到数据库
				DownloadRecordDb adDB = DownloadRecordDb.getInstance(this);
				DownloadTask task = DownloadQueue.getTask(url);
				adDB.insertRecord(url, pkg, task.appName, task.iconUrl, System.currentTimeMillis(), 0L);
			}			
		}
	}
	
    View.OnClickListener imageClickListener = new CloseClickListener(this);

}
