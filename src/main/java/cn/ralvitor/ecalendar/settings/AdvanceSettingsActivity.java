/*
 * Lets the user toggle status-bar weather and automatic location, and opens the backup and
 * birthday-import screens. Each toggle flips the value stored in SettingsManager, syncs its
 * checkbox, and then sends a broadcast or opens a follow-up screen. initViews runs from onCreate
 * after the layout is set and must fill context and settings before any click arrives, since
 * onClick uses both. A successful birthday import finishes this screen and reopens MainActivity.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;

public class AdvanceSettingsActivity extends EFragmentActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout weatherStatusLayout;
	private CheckBox weatherStatusCheckBox;
	private LinearLayout autoLocationLayout;
	private CheckBox autoLocationCheckBox;
	private LinearLayout backupLayout;
	private SettingsManager settings;
	private LinearLayout importBirthdayLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_setings_activity);
        initViews();
	}
	
	@Override
	public void onClick(View v) {
		if (v == weatherStatusLayout) {
			// Turning status-bar weather on opens its configuration screen; turning it off
			// broadcasts the hide-notification action instead.
			boolean isOpen = !settings.isStatusBarWeatherEnabled();
			settings.setStatusBarWeatherEnabled(isOpen);
			weatherStatusCheckBox.setChecked(isOpen);
			if (isOpen) {
				Intent intent = new Intent(this,ConfigureStatusBarWeatherActivity.class);
				startActivity(intent);
			} else {
				BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CC_ETOUCH_ECALENDAR_viewHideNotification");
			}
		} else if(v == autoLocationLayout){
			boolean openAutoLocation = !settings.isAutoLocationEnabled();
			settings.setAutoLocationEnabled(openAutoLocation);
			// The checkbox is set from the stored value read back, not from the local flag. The
			// notice dialog appears only when auto location ends up on, while the broadcast goes
			// out either way.
			autoLocationCheckBox.setChecked(settings.isAutoLocationEnabled());
			if(autoLocationCheckBox.isChecked()){
				ConfirmDialog confirmDialog = new ConfirmDialog(context);
				confirmDialog.setTitle(R.string.notice);
				confirmDialog.setMessage(getResources().getString(R.string.settings_widgetIsUseAutoLocation_notice));
				confirmDialog.show();
			}
			BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
		} else if(v == backupLayout){
			Intent intent = new Intent(context,BackupAndRecoveryActivity.class);
			startActivity(intent);
		}else if(v == importBirthdayLayout){
			// Build.VERSION.SDK holds the API level as a string; it is parsed and compared with
			// MIN_ANDROID_SDK, which is 5.
			if(Integer.parseInt(Build.VERSION.SDK) >= MIN_ANDROID_SDK){
				Intent intent = new Intent(context,ImportBirthdayActivity.class);
				// The import screen is started for a result under SD_CARD_BACKUP so that
				// onActivityResult can react when it returns.
				startActivityForResult(intent, SD_CARD_BACKUP);
			}else{
				Toast.makeText(context, R.string.import_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initViews(){
		// context is assigned here first because onClick passes it to the dialog and to the
		// intents.
		context = AdvanceSettingsActivity.this;
		settings=SettingsManager.getInstance(context);
		weatherStatusLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_weahterStatus);
		autoLocationLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_autoLocation);
		backupLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_backupAndRecovery);
		importBirthdayLayout = (LinearLayout) findViewById(R.id.LinearLayout_import_birthday);
		weatherStatusLayout.setOnClickListener(this);
		autoLocationLayout.setOnClickListener(this);
		backupLayout.setOnClickListener(this);
		importBirthdayLayout.setOnClickListener(this);
		
		
		weatherStatusCheckBox = (CheckBox)findViewById(R.id.checkBox_settings_weahterStatus);
		autoLocationCheckBox = (CheckBox)findViewById(R.id.checkBox_settings_autoLocation);
		weatherStatusCheckBox.setChecked(settings.isStatusBarWeatherEnabled());
		autoLocationCheckBox.setChecked(settings.isAutoLocationEnabled());
	}
	
	
	private static final int SD_CARD_BACKUP = 1010;
	private static final int MIN_ANDROID_SDK = 5;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SD_CARD_BACKUP:
			// Only RESULT_OK leads anywhere: this screen finishes and MainActivity is started with
			// showImportedBirth set. A cancel, or any other request code, does nothing.
			if(resultCode == RESULT_OK){
				finish();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("showImportedBirth", true);
				startActivity(intent);
			}
			break;
		}

	}
	
	

}
