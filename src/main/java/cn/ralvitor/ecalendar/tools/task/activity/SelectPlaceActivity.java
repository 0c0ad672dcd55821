/*
 * Lets the user pick a place in a chosen city and returns it as a JSON "location" extra. onCreate
 * loads settings, wires the views, restores the last chosen city from settings and starts
 * HistoryLoadThread. The search button and the footer call searchPlaces, whose PlaceSearchThread
 * and PlaceHandler work on the package-visible searchResults, flags and adapters. The city button
 * opens ChoiceCityActivity with request code 1, and onActivityResult stores the answer back in
 * settings. Picking a list item or the my-location button ends in finishWithLocation, which saves
 * the updated history before returning the result.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ContactDatabase;
import cn.ralvitor.ecalendar.model.ContactBean;
import cn.ralvitor.ecalendar.model.ContactRecord;
import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlaceActivity extends EActivity implements View.OnClickListener {

	RelativeLayout cityAndSearchLayout;// 城市与搜索栏所在Layout
	LinearLayout footLayout;// 展示更多的条目
	TextView currentCityText;
	Button cityButton;
	EditText keywordEdit;// 输入框
	private ResizeRelativeLayout rootLayout;
	private Button myLocationButton;
	private Button searchButton;
	private Button clearButton;// 清除按钮
	TextView footMoreText;
	ListView placeListView;
	ProgressDialog progressDialog;
	PlaceHistoryAdapter historyAdapter;// 历史记录adapter
	PlaceSearchAdapter searchResultAdapter;// 搜索结果adapter
	Handler handler = new PlaceHandler(this);
	ProgressBar footProgressBar;
	View footView = null;
	InputMethodManager inputMethodManager;

	/**
	 * Used when settings hold no selected city or their JSON cannot be read; replaced by initViews
	 * or by onActivityResult.
	 */
	String cityCode = "025";// 当前城市代码
	ContactRecord searchResults = new ContactRecord();
	ContactRecord historyPlaces = new ContactRecord();
	double latitude = 0;
	double longitude = 0;
	String address = "";
	String selectedPlaceName = "";
	private int pageIndex = 0;
	boolean isLoadingMore = false;
	boolean isSearching = false;
	/**
	 * Page last requested. The search button resets it to 1 and the footer pre-increments it, so
	 * the first footer tap asks for page 2.
	 */
	private int currentPage = 1;// 当前所处的页数

	String keyWord = "";// 搜索关键字
	String cityName;
	SettingsManager settings = null;// 获取一些用户基本信息
	/**
	 * Checked by name in finishWithLocation, so a name already present here is not appended to the
	 * history again.
	 */
	HashMap<String, String> cityHistoryMap = new HashMap<String, String>();// 历史记录条目集合

	final void searchPlaces(String keyWord, String citycode, int pageNum) {// 查找相应条件的地址信息
		new PlaceSearchThread(SelectPlaceActivity.this, pageNum, keyWord,
				citycode).start();
	}

	private void initViews() {
		cityName = getResources().getString(R.string.nanjing);
		cityAndSearchLayout = (RelativeLayout) findViewById(R.id.relativeLayout_selectPlace_cityAndSearch);
		footView = getLayoutInflater().inflate(
				R.layout.select_place_footview, null);
		footLayout = (LinearLayout) footView
				.findViewById(R.id.linearLayout_footView_more);
		footMoreText = (TextView) footView
				.findViewById(R.id.textView_footView_more);
		footProgressBar = (ProgressBar) footView
				.findViewById(R.id.progressBar_footView_more);
		footMoreText.setVisibility(View.VISIBLE);
		footProgressBar.setVisibility(View.GONE);
		currentCityText = (TextView) findViewById(R.id.textView1);
		myLocationButton = (Button) findViewById(R.id.button1);
		cityButton = (Button) findViewById(R.id.button_city);
		footLayout.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		placeListView = (ListView) findViewById(R.id.listView1);
		keywordEdit = (EditText) findViewById(R.id.editText1);
		clearButton = (Button) findViewById(R.id.button2);
		searchButton = (Button) findViewById(R.id.button_searchPlace);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.INVISIBLE);
		if (!"".equals(keyWord)) {
			keywordEdit.setText(keyWord);
		}
		// settings must already be set, which onCreate does before calling initViews. The stored
		// value is the {"city","citycode"} JSON written by onActivityResult; unreadable JSON
		// leaves the defaults.
		String cityResult = settings.getSelectedCity();
		if (!TextUtils.isEmpty(cityResult)) {
			try {
				JSONObject jsonObject = new JSONObject(cityResult);
				cityButton.setText(jsonObject.getString("city"));
				cityCode = jsonObject.getString("citycode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		placeListView.setOnItemClickListener(new PlaceItemClickListener(this));// ListView的ItemClick监听器
		rootLayout.setOnkbdStateListener(new KeyboardStateListener(this));// 界面键盘弹起或收回的监听器
	}

	/**
	 * Returns null when jsonStr is not a JSON array. If a later element fails, the beans parsed so
	 * far are returned. latitude and longitude are overwritten for each element, so after three
	 * places they hold the third one's values.
	 */
	public ArrayList<ContactBean> parsePlaces(String jsonStr) {// 解析地点列表的JSON信息
		ArrayList<ContactBean> places = null;
		ContactBean bean = null;
		try {
			JSONArray array = new JSONArray(jsonStr);
			int size = array.length();
			places = new ArrayList<ContactBean>(size);
			for (int i = 0; i < size; i++) {
				bean = new ContactBean();
				JSONObject obj = array.getJSONObject(i);
				bean.parse(obj);
				latitude = bean.latitude;// 获取当地纬度
				longitude = bean.longitude;// 获取当地经度
				places.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return places;
	}

	public void loadHistory(Context context) {// 加载历史地址列表
		new HistoryLoadThread(this, context).start();
	}

	void finishWithLocation(boolean isCurrentLocation, int position) {// 在选择条目或点击当前地点按钮后，完成当前界面，并回传带地址信息的事件
		ContactDatabase contactDatabase = ContactDatabase
				.getInstance(SelectPlaceActivity.this);
		if (isCurrentLocation) {
			// History is reversed, appended to, then reversed back at the end, so a new entry
			// lands at the front: [A,B] becomes [B,A], then [B,A,C], then [C,A,B]. When nothing is
			// added, the two reversals restore the original order.
			Collections.reverse(historyPlaces.places);// 将历史记录倒序排列
			// An empty keyword adds no history entry and leaves address unchanged.
			if (!"".equals(keywordEdit.getText().toString().trim())) {
				ContactBean bean = new ContactBean();
				bean.name = keywordEdit.getText().toString().trim();
				address = keywordEdit.getText().toString().trim();// 根据搜索关键字来作为选择的地址信息
				if (!cityHistoryMap.containsKey(bean.name)) {// 比较当前bean是否在地址集合中已经有过记录了，避免出现重复历史记录
					historyPlaces.places.add(bean);
				}
			}
		} else {
			// position indexes searchResults.places, so it must come from the current search list.
			ContactBean bean = searchResults.places.get(position);
			latitude = bean.latitude;
			longitude = bean.longitude;
			address = bean.name;
			Collections.reverse(historyPlaces.places);// 将历史记录倒序排列
			// A name already present as a key in cityHistoryMap blocks the append.
			if (!cityHistoryMap.containsKey(bean.name)
					&& !bean.address.equals(cityHistoryMap.get(bean.name))) {// 比较当前bean是否在地址集合中已经有过记录了，避免出现重复历史记录
				historyPlaces.places.add(bean);
			}
		}
		Collections.reverse(historyPlaces.places);// 将历史记录正序排列
		// The whole history list is stored under its record key with the current time on every
		// exit through this method.
		contactDatabase.saveRecord(historyPlaces.getRecordKey(), historyPlaces.toRecordString(),
				new Date().getTime());
		// If building the JSON throws, setResult is skipped and the caller receives the activity's
		// default canceled result.
		try {
			JSONObject obj = new JSONObject();
			// The my-location path sends 0 for both coordinates and only the typed text as the
			// address.
			if (isCurrentLocation) {
				obj.put("x", 0);
				obj.put("y", 0);
			} else {
				obj.put("x", latitude);
				obj.put("y", longitude);
			}
			obj.put("address", address);
			obj.put("mapPicPath", "");
			Intent intent = new Intent();
			intent.putExtra("location", obj.toString());
			setResult(RESULT_OK, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(),
				0);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the ChoiceCityActivity launch from onClick; the reply must carry the
		// cityCode and cityName extras.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			cityCode = data.getStringExtra("cityCode");
			cityName = data.getStringExtra("cityName");
			currentCityText.setText(getResources().getString(
					R.string.currentcity)
					+ ":" + cityName);
			cityButton.setText(cityName);
			try {
				JSONObject cityJson = new JSONObject();
				cityJson.put("city", cityName);
				cityJson.put("citycode", cityCode);
				// Saved in the same {"city","citycode"} shape that initViews reads on the next
				// start.
				settings.setSelectedCity(cityJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Clears the list so results from the previous city are not shown.
			placeListView.setAdapter(null);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void onClick(View view) {
		if (view == myLocationButton) {// 点击我的位置，以输入的关键字作为地址返回
			isSearching = false;
			finishWithLocation(true, -1);
		} else if (view == cityButton) {// 点击城市选择按钮
			Intent i = new Intent(SelectPlaceActivity.this,
					ChoiceCityActivity.class);
			startActivityForResult(i, 1);
		} else if (view == searchButton) {// 点击事件为点击搜索按钮的事件，搜索当前城市的地点集合
			// Empty input shows an error on the box and does not search.
			String addressKey = keywordEdit.getText().toString().trim();
			if (addressKey.equals("")) {
				keywordEdit.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.canNotNull)
						+ "</font>"));
				keywordEdit.requestFocus();
			} else {
				currentPage = 1;
				searchPlaces(addressKey, cityCode, 1);
			}
		} else if (view == clearButton) {

		} else if (view == footLayout) {// 点击页尾按钮，添加加载下一页的信息的逻辑
			// Requests the next page only when no load is flagged as running and the last result
			// reports more pages.
			if (!isLoadingMore && searchResults.hasMore) {
				searchPlaces(keywordEdit.getText().toString().trim(), cityCode,
						++currentPage);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_place_activity_new);

		// settings and rootLayout must both be set before initViews, which uses them.
		settings = SettingsManager.getInstance(SelectPlaceActivity.this);
		keyWord = getIntent().getStringExtra("keyWord");
		rootLayout = (ResizeRelativeLayout) findViewById(R.id.relativeLayout_bg);
		applyTheme(rootLayout);
		initViews();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Passes the application context rather than the activity to the history loader.
		loadHistory(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
