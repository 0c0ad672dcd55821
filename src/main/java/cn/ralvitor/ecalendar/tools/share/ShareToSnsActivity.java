/*
 * Lets the user edit and post text, with an optional image, to one of two services chosen by the
 * sendByWhat extra ("SINA" or "TENCENT"). Sending needs a weighted length of at most 140 and an
 * authorized account. Otherwise OauthManagerActivity is launched, and its result either binds the
 * account or starts a LoginThread. SnsShareManager does the sending, and status updates go to
 * shareHandler as numbered messages. A delay time can be picked and is preloaded from earlier
 * delayed shares with the same text. Tapping the image opens a full preview with a delete option.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.MessageDialog;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.oauth.OauthInfo;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ShareToSnsActivity extends EFragmentActivity implements View.OnClickListener {

	EventDbManager localDb;
	private SnsShareManager snsShare;

	String content = null;
	String iconUrl = null;

	Bitmap bitmap = null;

	Toast toast = null;
	private ConfirmDialog confirmDialog;
	Dialog dialog = null;
	boolean alive = true;
	AccountHelper oauthHelper = null;

	EditText contentEdit;
	private FrameLayout contentFrame;
	ImageView pictureView;
	private ImageView previewImage;
	private Button backButton, sendButton;
	Button delayButton;
	private Button deleteButton;
	FrameLayout previewLayout;
	private MessageDialog timePicker;
	private Date delayDate;

	private int delayHour, delayMinute;
	private String contentId = "";

	private SyncManager syncManager = null;
	String sendByWhat = "";
	private String uid = "";

	boolean hasDelay = false;
	private String dateText = "";
	/**
	 * Used as the file name stem for the cache copy in copyImageToCache.
	 */
	long fileStamp;
	String eventId = "";

	private String sendCategory = "";
	/**
	 * True when delayDate holds a stored delay for the current service; the picker then starts
	 * from it.
	 */
	boolean hasDelayTime = false;
	private int shareType = -1;
	
	/**
	 * This class sends ShareHandler the codes 1 (with a message text), 2 and 10.
	 */
	Handler shareHandler = new ShareHandler(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request codes 1 and 2 match the oauthType passed in startOauth. With an existing
			// account token the new authorization is bound to it; without one, a login thread
			// starts with the returned tokens.
			if (requestCode == 1) {//sina login
				HashMap<String, String> map = oauthHelper.getAuthMap(AccountHelper.TYPE_SINA);
				if(!TextUtils.isEmpty(uid)){
					oauthHelper.bindAccount(map, AccountHelper.TYPE_SINA, null);
				}else{
					startLoginThread(1, map.get("Sina_access_token"),map.get("Sina_uid"));
				}
			}else if(requestCode == 2) {//tencent login
				HashMap<String, String> map = oauthHelper.getAuthMap(AccountHelper.TYPE_TENCENT);
				if(!TextUtils.isEmpty(uid)){
					oauthHelper.bindAccount(map, AccountHelper.TYPE_TENCENT, null);
				}else{
					// On the Tencent path the tokens come from OauthInfo rather than the auth map,
					// and no login starts when it is null.
					OauthInfo info = OauthInfo.getInstance(getApplicationContext());
					if (info != null) {
						startLoginThread(2, info.getAccessToken(), info.getUid());
					}
				}
			}
		}else if (resultCode == RESULT_CANCELED) {
			CalendarUtils.debugLog("\u53d6\u6d88\u767b\u5f55\u3001\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDelay:
			// The length check runs on the trimmed text; a length over 140 posts code 10 and keeps
			// the picker closed.
			if (getTextLength(contentEdit.getText().toString().trim()) > 140) {
				shareHandler.sendEmptyMessage(10);
				return;
			}
			showDelayPicker();
			break;
		case R.id.btnSend:
			// content is overwritten with the edited text here, so checkContent below sees the
			// user's version.
			content = contentEdit.getText().toString().trim();
			if (getTextLength(content) > 140) {
				shareHandler.sendEmptyMessage(10);
				return;
			}
			if (!TextUtils.isEmpty(sendByWhat)) {
				if(sendByWhat.equals("SINA")){
					// An unauthorized service triggers startOauth instead, and onActivityResult
					// does not send the post after login.
					if(oauthHelper.isAuthorized(AccountHelper.TYPE_SINA)){
						if (checkContent()) {
							shareHandler.sendEmptyMessage(2);
							snsShare.sendShare(content, sendByWhat, iconUrl, false,"");
						}
					}else{
						startOauth();
					}
				}else if(sendByWhat.equals("TENCENT")){
					if(oauthHelper.isAuthorized(AccountHelper.TYPE_TENCENT)){
						if(checkContent()){
							shareHandler.sendEmptyMessage(2);
							// The download text is appended after the 140 check, so it does not
							// count toward the limit.
							if (shareType == 1) {
								content += getString(R.string.one_key_download) + "http://www.app.example/";
							}
							snsShare.sendShare(content, sendByWhat, iconUrl, false,"");
						}
					}else{
						startOauth();
					}
				}
			}
			break;
		case R.id.button_back:
			finish();
			break;
		case com.umeng.umcrash.R.id.image:
			previewLayout.setVisibility(View.VISIBLE);
			if (bitmap != null) {
				previewImage.setImageBitmap(bitmap);
			}
			break;
		case R.id.button1:
			// Returning while a dialog is showing keeps repeated taps from stacking confirmations.
			if(confirmDialog != null && confirmDialog.isShowing())
				return;
			confirmDialog = new ConfirmDialog(ShareToSnsActivity.this);
			confirmDialog.setTitle(R.string.notice);
			confirmDialog.setMessage("是否删除图片？");
			confirmDialog.setPositiveButton(R.string.btn_ok, new DeletePictureListener(this));
			confirmDialog.setNegativeButton(R.string.btn_cancel, null);
			confirmDialog.show();
			break;
		case R.id.linearLayout1:
			previewLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_sns);
		syncManager = SyncManager.getInstance(this);
		//上一个activity传过来的信息
		content = getIntent().getStringExtra("context");
		iconUrl = getIntent().getStringExtra("icon_url");
		contentId = getIntent().getStringExtra("contentId");
		sendByWhat = getIntent().getStringExtra("sendByWhat");
		shareType = getIntent().getIntExtra("shareTpye",-1);

		// uid holds the sync account token. When it is empty, onActivityResult logs in instead of
		// binding.
		uid = syncManager.getAccountToken();

		//SnsShareManager初始化
		snsShare = SnsShareManager.getInstance(this);

		// Null extras become "" before initViews, which queries by content and tests
		// iconUrl.
		if (content == null) {
			content = "";
		}
		if (iconUrl == null) {
			iconUrl = "";
		}
		initViews();
        //设置文字焦点落在尾部
        contentEdit.setText(content);
        contentEdit.setSelection(contentEdit.getText().toString().length());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		alive = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open preview instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && previewLayout.getVisibility() == View.VISIBLE) {
			previewLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the absolute path of a copy of iconUrl named fileStamp.jpg in the image cache
	 * directory, creating the directory if needed. It returns "" when iconUrl is empty, the source
	 * file is missing or copying throws.
	 */
	final String copyImageToCache() {
		if (TextUtils.isEmpty(iconUrl)) {
			return "";
		}
		File f2 = new File(AppConstants.IMAGE_CACHE_DIR);
		if (!f2.exists()) {
			f2.mkdirs();
		}
		File f = new File(AppConstants.IMAGE_CACHE_DIR + fileStamp + ".jpg");

		File originFile = new File(iconUrl);
		if (!originFile.exists()) {
			return "";
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(originFile);
			fos = new FileOutputStream(f);
			byte[] buf = new byte[1444];
			int len;
			while ((len = fis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			// The finally block still closes both streams after this return.
			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	private void startOauth(){
		// Launches only when the chosen service is not yet authorized. The request code equals
		// oauthType so that onActivityResult can tell the two apart.
		if(sendByWhat.equals("SINA")&& !oauthHelper.isAuthorized(AccountHelper.TYPE_SINA)){
			Intent intent = new Intent(this, OauthManagerActivity.class);
			intent.putExtra("oauthType", 1);
			startActivityForResult(intent, 1);
		}else if(sendByWhat.equals("TENCENT")&& !oauthHelper.isAuthorized(AccountHelper.TYPE_TENCENT)){
			Intent intent = new Intent(this, OauthManagerActivity.class);
			intent.putExtra("oauthType", 2);
			startActivityForResult(intent, 2);
		}
	}
	
	private void showDelayPicker() {
		Calendar c = Calendar.getInstance();
		// Starts from the stored delay if there is one, otherwise five minutes from now; for
		// example, at 23:58 the picker shows 00:03 (hour 0, minute 3).
		if (hasDelayTime) {
			c.setTime(delayDate);
		} else {
			c.add(Calendar.MINUTE, 5);
		}
		delayHour = c.get(Calendar.HOUR_OF_DAY);
		delayMinute = c.get(Calendar.MINUTE);

		// One dialog is reused, but its listener is replaced each time it opens.
		if (timePicker == null) {
			timePicker = new MessageDialog(this);
		}
		timePicker.setMode(2);
		timePicker.setTime(delayHour, delayMinute);
		timePicker.setTitle(R.string.btn_delay);
		timePicker.setListener(new DelayListener(this));
		timePicker.show();
	}



	public void initViews() {

		oauthHelper = new AccountHelper(this);

		delayButton = (Button) findViewById(R.id.btnDelay);
		localDb = EventDbManager.getInstance(getApplicationContext());
		// Delayed shares are looked up by the exact text passed in, so content must be non-null
		// before initViews runs.
		Cursor c = localDb.queryDelayShare(content);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Every row is visited. eventId, dateText and sendCategory end with the last row's
			// values, and the delay shown comes from the last row whose date is set and whose
			// sendCat equals sendByWhat. The date is stored as milliseconds text and shown as
			// HH:mm.
			for (; !c.isAfterLast(); c.moveToNext()) {
				eventId = c.getString(c.getColumnIndexOrThrow("id"));
				dateText = c.getString(c.getColumnIndexOrThrow("date"));
				sendCategory = c.getString(c.getColumnIndexOrThrow("sendCat"));
				SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
				if (!TextUtils.isEmpty(dateText) && sendByWhat != null && sendByWhat.equals(sendCategory)) {
					delayDate = new Date(Long.parseLong(dateText));
					delayButton.setText(sf.format(delayDate));
					hasDelayTime = true;
				}

			}
		} else {
			hasDelayTime = false;
			delayButton.setText(getString(R.string.btn_delay));
		}
		if (c != null) {
			c.close();
		}
		contentEdit = (EditText) findViewById(R.id.edit);
		pictureView = (ImageView) findViewById(com.umeng.umcrash.R.id.image);
		sendButton = (Button) findViewById(R.id.btnSend);
		backButton = (Button) findViewById(R.id.button_back);
		contentFrame = (FrameLayout) findViewById(R.id.frameLayout2);
		applyTheme(contentFrame);

		sendButton.setOnClickListener(this);
		delayButton.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// When a service is given, authorization is requested as soon as the screen opens, not
		// only on sending.
		if(!TextUtils.isEmpty(sendByWhat)){
			startOauth();
		}
		
		if (iconUrl != null && !iconUrl.equals("")) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The image is decoded against half the screen size, for example 540 by 960 on a 1080
			// by 1920 display, and the bitmap is recycled in onDestroy.
			bitmap = new WeatherIconUtil().decodeBitmap(iconUrl, dm.widthPixels / 2, dm.heightPixels / 2);
			pictureView.setImageBitmap(bitmap);
			pictureView.setVisibility(View.VISIBLE);
		}

		previewLayout = (FrameLayout) findViewById(R.id.linearLayout1);
		previewImage = (ImageView) findViewById(R.id.imageView1);
		deleteButton = (Button) findViewById(R.id.button1);
		deleteButton.setOnClickListener(this);
		previewLayout.setOnClickListener(this);

		snsShare.setListener(new ShareListener(this));
	}

	/**
	 * Empty content posts code 1 with the more_share_4 string as its text and blocks sending.
	 */
	public boolean checkContent() {
		if (TextUtils.isEmpty(content)) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = getResources().getString(R.string.more_share_4);
			shareHandler.sendMessage(msg);
			return false;
		}
		return true;

	}

	private void startLoginThread(int login_type,String oauthToken,String oauthTokenSecret) {
		new LoginThread(this,login_type,oauthToken,oauthTokenSecret).start();
	}
	
	/**
	 * Counts characters 1 to 126 as half and all others, including 0 and 127, as one, then rounds
	 * half up. For example, two CJK characters plus "abc" give 2 + 1.5 = 3.5, returned as 4, so
	 * the 140 limit allows up to 280 ASCII characters.
	 */
	private long getTextLength(CharSequence s) {
		double len = 0;
		for (int i = 0; i < s.length(); ++i) {
			char cha = s.charAt(i);
			if (cha > 0 && cha < 127)
				len += 0.5;
			else
				len += 1;
		}
		return Math.round(len);
	}

}
