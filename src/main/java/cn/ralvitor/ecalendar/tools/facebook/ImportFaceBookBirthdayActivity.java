/*
 * Builds a checkable list of birthdays from the user's own profile JSON and from the Graph API
 * friends endpoint. Each birthday is split into month, day and year. Loading and saving each run
 * on their own thread objects, and the friends list and selectedCount are shared with the handler,
 * adapter and listeners. A WebView for the invite dialog exists only after initWebView runs. While
 * it exists, Back navigates or closes it.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * facebook导入生日Activity
 */
public class ImportFaceBookBirthdayActivity extends EFragmentActivity implements View.OnClickListener {
	private WebView 			webView;
	private Button 				saveButton;
	ListView 		 friendList;
	private SyncManager 		appSyncManager;
	private ToggleButton 		selectAllToggle;
	ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
	/**
	 * The user's own profile as JSON. When it is non-empty it becomes the first row of friends.
	 */
	String meJson = "";
	Context  appContext;
	/**
	 * Appended directly after the to= parameter of the invite address in initWebView.
	 */
	String 	 oauthCode    = "";
  
	private String inviteUrl = "https://m.facebook.com/dialog/apprequests?app_id=YOUR_FACEBOOK_APP_ID&message=我正在使用天气万年历管理生日，简单方便，你也快来试试喔&to=";
	private String   redirectUriParam = "&redirect_uri=http://app.example/oauth/facebook_callback";
	private String   authUrl    = "";

	LinearLayout backgroundLayout;
	FriendAdapter adapter;
	FaceBookAuthCallback.AuthListener  imageCallback;

	/**
	 * When true, pressing Back while a WebView exists sets RESULT_OK and finishes the activity.
	 */
	boolean shouldFinishOnBack = false;

	private FaceBookManager faceBookManager;
	private SyncManager syncManager = null;

	ProgressDialog progressDialog;
	ProgressBar progressBar;
	LinearLayout bottomLayout;
	
	/**
	 * The number of checked rows. The toggle sets it to either 0 or friends.size().
	 */
	int selectedCount = 0;
	int importedCount = 0;

	TextView  countView;
	Handler handler = new FaceBookHandler(this);
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when request code 999 comes back with result code 0, which is
        // RESULT_CANCELED.
        if (resultCode == 0 && requestCode == 999) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View v) {
		// Each row's flag is set to match the count. The count becomes 0 when the toggle turns
		// on and friends.size() when it turns off.
		if(v == selectAllToggle){
			if(selectAllToggle.isChecked()){
				for(FriendInfo row:friends){
					row.checked = false;
				}
				selectedCount = 0;
			}else{
				for(FriendInfo row:friends){
					row.checked = true;
				}
				selectedCount = friends.size();
			}
			adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(7);
			
		} else if (v == saveButton){
			// The progress bar becomes visible before the save thread starts.
			progressBar.setVisibility(View.VISIBLE);
			saveBirthdays(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_facebook_birthday_activity);
		
		appContext = getApplicationContext();
		appSyncManager = SyncManager.getInstance(appContext);
		faceBookManager = FaceBookManager.getInstance(appContext);
		syncManager = SyncManager.getInstance(getApplicationContext());
       
		saveButton = (Button) this.findViewById(R.id.Button_save);
		saveButton.setOnClickListener(this);
		
		friendList = (ListView) this.findViewById(R.id.listView1);
		
		backgroundLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_bg);

		bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);
        
        progressBar = (ProgressBar) this.findViewById(R.id.pb_loading);
        progressBar.setVisibility(View.INVISIBLE);
        
		selectAllToggle = (ToggleButton) this.findViewById(R.id.toggleButton1);
		selectAllToggle.setOnClickListener(this);
		
		countView = (TextView) this.findViewById(R.id.tv_count);
		
		imageCallback = new FriendListCallback(this);

		fetchFriends(ImportFaceBookBirthdayActivity.this);
		
		friendList.setOnItemClickListener(new FriendItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		if(webView != null) {
			webView.stopLoading();
		}
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a WebView exists, Back is always consumed and never reaches the default handling.
		// It may finish the activity, and it also steps the page history back when possible.
		if (keyCode == KeyEvent.KEYCODE_BACK && (webView != null)) {
			if (shouldFinishOnBack) {
				setResult(RESULT_OK);
				finish();
			}
			if (webView.canGoBack()) {
				webView.goBack();
			} 
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		super.applyTheme(backgroundLayout);
	}
	/**
	 * Stored as each row view's tag, so reused rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView avatarView;
		ImageView checkView;
		TextView  nameView;
		TextView  birthdayView;
	}
	class FriendAdapter extends BaseAdapter {
		ViewHolder holder;
		ImageLoader imageLoader;
		private LayoutInflater inflater;  
		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int arg0) {
			return friends.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0. Rows are addressed by position only.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null){
				inflater = LayoutInflater.from(ImportFaceBookBirthdayActivity.this);  
				view = inflater.inflate(R.layout.import_facebook_birthday_activity_item, null);  
				holder = new ViewHolder();
				holder.avatarView   = (ImageView) view.findViewById(R.id.imageView1);
				holder.checkView    = (ImageView) view.findViewById(R.id.imageView2);
				holder.nameView     = (TextView)  view.findViewById(R.id.textView1);
				holder.birthdayView = (TextView)  view.findViewById(R.id.textView2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			
			FriendInfo row = friends.get(position);
			
			holder.nameView.setText(row.friendName);
			holder.birthdayView.setText(row.birthday);
			// A download is requested only when the row has no bitmap yet and a picture URL
			// exists. The image view is tagged with that URL before the request is made.
			if(row.avatar == null && !row.pictureUrl.equals("")){
				if(imageLoader == null) {
					imageLoader = ImageLoader.getInstance(ImportFaceBookBirthdayActivity.this);
				}
				holder.avatarView.setTag(row.pictureUrl);
				imageLoader.loadImage(row.pictureUrl, new AvatarLoadCallback(this, row));
				
				// The row is checked again after the request. If it still has no bitmap, the image
				// is cleared so a reused view does not keep a previous friend's picture.
				if(row.avatar != null){
					holder.avatarView.setImageBitmap(row.avatar);
				} else {
					holder.avatarView.setImageBitmap(null);
				}
			} else if(row.avatar != null) {
				holder.avatarView.setImageBitmap(row.avatar);
			}
			
			if(row.checked){
				holder.checkView.setImageResource(R.drawable.check_box_sel);
			} else {
				holder.checkView.setImageResource(R.drawable.check_box_bg);
			}
			return(view);
		}
	}
	
	/**
	 * year, month and day stay 0 when the birthday string has fewer parts.
	 */
	class FriendInfo {
		public Bitmap avatar;
		public String friendId   = "";
		public String friendName = "";
		public String birthday   = "";
		public String pictureUrl = "";
		public boolean checked = false;
		int year;
		int month;
		int day;
	}


	final void initWebView(){
		// Example: when oauthCode is abc, the address ends in to=abc followed by the redirect
		// parameter.
		authUrl = inviteUrl + oauthCode + redirectUriParam;
		webView = (WebView) this.findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		loadAuthUrl(authUrl);
		webView.setWebViewClient(new FaceBookWebViewClient(this));
		webView.setWebChromeClient(new FaceBookChromeClient(this));
	}


	/**
	 * A null or empty address is ignored and the WebView is left unchanged.
	 */
	private void loadAuthUrl(String url) {
		if(url != null && !"".equals(url)){
			webView.loadUrl(url);
		}
	}

	private void saveBirthdays(Context c) {
		new SaveBirthdaysThread(this, c).start();
	}

	private void fetchFriends(Context context) {
		new FetchFriendsThread(this).start();
	}
	
	/**
	 * Parses the own profile and the friends response in separate try blocks, so a bad meJson does
	 * not stop the friends request. Message 2 is sent afterwards whether either step succeeded or
	 * failed.
	 */
	final void fetchFriendsWithToken(Context context,String accessToken){
		
		NetworkUtils iNet = NetworkUtils.getInstance();
		Hashtable<String, String> pairs = new Hashtable<String, String>();
		// The token and the requested fields are both sent as request parameters.
		pairs.put("access_token", accessToken);
		pairs.put("fields","id,name,birthday,picture");
		try {
			if(meJson != null && !meJson.equals("")){
				JSONObject jsonObject = new JSONObject(meJson);
				FriendInfo row = new FriendInfo();
				row.checked = true;
				row.friendId = jsonObject.has("id")?jsonObject.getString("id"):"";
				row.friendName = jsonObject.has("name")?jsonObject.getString("name"):"";
				row.birthday = jsonObject.has("birthday")?jsonObject.getString("birthday"):"";
				if(jsonObject.has("picture")){
					JSONObject pictureObj  = jsonObject.getJSONObject("picture");
					if(pictureObj.has("data")){
						JSONObject dataObj = pictureObj.getJSONObject("data");
						row.pictureUrl  = dataObj.has("url")?dataObj.getString("url"):"";
					}
				}
				// Birthdays are read as month/day/year: 04/15/1990 gives month 4, day 15, year
				// 1990, while 04/15 leaves year at 0. A non-numeric part throws and is caught
				// below, so this row is not added.
				String[] birthdayArray = row.birthday.split("/");
				if(birthdayArray.length>0){
					row.month = Integer.valueOf(birthdayArray[0]);
				}
				if(birthdayArray.length>1){
					row.day = Integer.valueOf(birthdayArray[1]);
				}
				if(birthdayArray.length>2){
					row.year = Integer.valueOf(birthdayArray[2]);
				}
				// The user's own row is added even with an empty birthday, unlike friend rows.
				friends.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String jsonString = iNet.request("https://graph.facebook.com/me/friends",
					pairs);
			JSONObject resultObject = new JSONObject(jsonString);
			if (resultObject.has("data")) {
				JSONArray dataArray = resultObject.getJSONArray("data");
				int len = dataArray.length();
				// An exception on one friend, such as a non-numeric birthday part, leaves the
				// loop. Friends after it are not added, while those before it stay in the list.
				for (int i = 0; i < len; ++i) {
					JSONObject jsonObject = dataArray.getJSONObject(i);
					FriendInfo row = new FriendInfo();
					row.checked = true;
					row.friendId = jsonObject.has("id") ? jsonObject
							.getString("id") : "";
					row.friendName = jsonObject.has("name") ? jsonObject
							.getString("name") : "";
					row.birthday = jsonObject.has("birthday") ? jsonObject
							.getString("birthday") : "";
					// 没有生日的好友不导入
					if (TextUtils.isEmpty(row.birthday))
						continue;
					if (jsonObject.has("picture")) {
						JSONObject pictureObj = jsonObject
								.getJSONObject("picture");
						if (pictureObj.has("data")) {
							JSONObject dataObj = pictureObj
									.getJSONObject("data");
							row.pictureUrl = dataObj.has("url") ? dataObj
									.getString("url") : "";
						}
					}
					if (!row.birthday.equals("")) {
						String[] birthdayArray = row.birthday.split("/");
						if (birthdayArray.length > 0) {
							row.month = Integer.valueOf(birthdayArray[0]);
						}
						if (birthdayArray.length > 1) {
							row.day = Integer.valueOf(birthdayArray[1]);
						}
						if (birthdayArray.length > 2) {
							row.year = Integer.valueOf(birthdayArray[2]);
						}
					}
					friends.add(row);
					// The log shows the parsed parts as year-month-day, so a birthday without a
					// year prints as 0-4-15.
					CalendarUtils.log("name="+row.friendName+" "+row.year+"-"+row.month+"-"+row.day);
				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		handler.sendEmptyMessage(2);
	}
}
