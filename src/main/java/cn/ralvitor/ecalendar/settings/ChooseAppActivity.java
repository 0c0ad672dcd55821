/*
 * Lists the installed apps that are user-installed or updated system apps, and returns the picked
 * app's label, package and activity name in the result Intent. onCreate calls initViews, which
 * starts loadApps on a plain thread; that thread fills appList and then posts what 0 so handler
 * attaches the adapter on the UI thread. When no search app is stored yet, initViews saves a
 * default, and leaving the screen returns that label with RESULT_OK instead of RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseAppActivity extends EFragmentActivity {
	ListView listView;
	PackageManager packageManager;
	ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
	ProgressDialog progressDialog;
	private Button backButton;
	private LinearLayout allLayout;
	/**
	 * True only when initViews stored the default entry; it decides the result set by the back
	 * button and the back key.
	 */
	boolean baiduSearchSet = false;

	private void initViews() {
		SettingsManager settingsManager = SettingsManager.getInstance(
				getApplicationContext());
		String appName = settingsManager.getSearchAppName();
		// getSearchAppName must return non-null for this equals call.
		if (appName.equals("")) {
			settingsManager.setSearchApp(getString(R.string.baiduSearch), "baidu", "");
			baiduSearchSet = true;
		}
		allLayout = (LinearLayout) findViewById(R.id.all_linearlayout);
		applyTheme(allLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (baiduSearchSet) {
					Intent intent = new Intent();
					intent.putExtra("appName", getString(R.string.baiduSearch));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});

		listView = (ListView) findViewById(R.id.filder_listView1);
		// The position indexes appList directly. loadApps never sets activityName, so it keeps its
		// "" default.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("appName", appList.get(arg2).appName);
				bundle.putString("packageName", appList.get(arg2).packageName);
				bundle.putString("activityName", appList.get(arg2).activityName);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		loadApps();
	}

	/**
	 * The adapter is created only after the loading thread has finished adding to appList, so the
	 * list reads appList only once it is complete.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				AppAdapter adapter = new AppAdapter();
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		}

	};

	private void loadApps() {
		Thread t = new Thread() {
			public void run() {
				List<PackageInfo> packages = packageManager
						.getInstalledPackages(0);

				for (int i = 0; i < packages.size(); i++) {
					PackageInfo packageInfo = packages.get(i);
					String tmpAppName = packageInfo.packageName;
					int flags = packageInfo.applicationInfo.flags;
					// A non-system app is kept. A system app is kept only if
					// FLAG_UPDATED_SYSTEM_APP is set, so a preinstalled app that was never updated
					// is left out.
					if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0
							|| (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
						AppInfo appInfo = new AppInfo();
						String appLabel = packageInfo.applicationInfo
								.loadLabel(packageManager).toString();
						Drawable icon = packageInfo.applicationInfo
								.loadIcon(packageManager);
						appInfo.appName = appLabel;
						appInfo.packageName = tmpAppName;
						appInfo.appIcon = icon;
						appList.add(appInfo);
					}
				}
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		};
		t.start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_ring_activity);
		packageManager = getPackageManager();
		initViews();
	}

	/**
	 * Sets the result on the down event and then defers to super, whose back handling closes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (baiduSearchSet) {
					Intent intent = new Intent();
					intent.putExtra("appName", getString(R.string.baiduSearch));
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class AppViewHolder {
		public ImageView icon;
		public TextView nameView;
		public TextView subtitleView;
		public CheckBox checkBox;
	}

	public class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return appList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v = null;
			AppViewHolder holder = null;
			if (arg1 == null) {
				holder = new AppViewHolder();
				v = getLayoutInflater().inflate(R.layout.choose_ring_item,
						null);
				holder.icon = (ImageView) v.findViewById(R.id.icon_imageView1);
				holder.nameView = (TextView) v
						.findViewById(R.id.filename_textview);
				holder.subtitleView = (TextView) v.findViewById(R.id.textView1);
				holder.checkBox = (CheckBox) v.findViewById(R.id.ckb_music);
				v.setTag(holder);
			} else {
				v = arg1;
				holder = (AppViewHolder) v.getTag();
			}
			AppInfo appInfo = appList.get(arg0);
			holder.nameView.setText(appInfo.appName);
			holder.subtitleView.setText("");
			if (appInfo.appIcon != null) {
				holder.icon.setImageDrawable(appInfo.appIcon);
			} else {
				holder.icon.setImageResource(R.drawable.icon);
			}
			// The stored package is read for each row, and only the matching app's check box is
			// ticked.
			String appName = SettingsManager.getInstance(
					getApplicationContext()).getSearchAppPackage();
			if (appInfo.packageName.equals(appName)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			return v;
		}

	}

	class AppInfo {
		public String appName = "";
		public Drawable appIcon = null;
		public String packageName = "";
		public String activityName = "";
	}
}
