/*
 * Picks an address for a task, either from a keyword search in a chosen city or from the
 * recent-places history, and returns it to the caller. Searches run on SearchThread and results
 * come back through the SearchHandler, which holds this activity. confirmSelection stores the
 * choice at the front of historyPlaces, saves that list to ContactDatabase, and finishes with a
 * JSON "location" extra. The city comes from a request-1 child activity and is saved in
 * SettingsManager as JSON with "city" and "citycode" keys; onCreate reads the same keys back.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import cn.ralvitor.ecalendar.manager.CalendarHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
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

/**
 * 选择地址的类
 *
 */
public class TaskPlaceSelectActivity extends EActivity {

	TaskPlaceSelectActivity activity;
	private ResizeRelativeLayout rootLayout;
	Button recentButton;
	Button cityButton; //显示成功选择的城市
	Button searchButton;
	EditText keywordEdit; //搜索输入框
	private Button clearSearchButton;

	RelativeLayout cityAndSearchLayout; //城市按钮和搜索输入框布局
	ListView resultList;
	private InputMethodManager inputMethodManager;
	View footView = null; //搜索结果listView的footView
	LinearLayout moreLayout; //listView的footView的布局
	TextView moreText;
	ProgressBar moreProgress;

	String cityName; // 城市名
	/**
	 * onCreate replaces this default with the "locationcitycode" extra, which getStringExtra
	 * returns as null when absent. Without a keyword, the saved city's code replaces it again.
	 */
	String cityCode = "025"; // 城市编码 默认南京

	ProgressDialog progressDialog;
	TextView cityText;
	SearchTask searchTask;
	/**
	 * Set by parseAddresses to the last parsed element's coordinates, and by confirmSelection to
	 * the chosen result or to 0.
	 */
	double pointX = 0;
	double pointY = 0;
	String selectedAddress = "";
	private SettingsManager settingsManager = null;
	String selectedName = "";

	/**
	 * Holds the current search results; confirmSelection reads its items by list position.
	 */
	ContactRecord searchResults;

	/**
	 * Recent places, kept newest first. historyMap is keyed by address and used to skip places
	 * already in the history.
	 */
	ContactRecord historyPlaces;

	HashMap<String, String> historyMap;
	PendingTask pendingTask;

	int pageIndex = 0;
	int currentPage = 1;
	boolean loadingMore = false;
	boolean keyboardShown = false;
	String keyword = "";
	View extraFooterView;

	/**
	 * With no network only a toast is shown and no thread starts. Otherwise SearchThread runs with
	 * the page index; onCreate asks for page 1.
	 */
	void searchAddress(String keyword, String cityCode, int index) {
		CalendarUtils.logDebug("d", "TaskPlaceSelectActivity", "searchAddressByKey->keyword:"+keyword+" citycode:"+cityCode+" page:"+index);
		if (!CalendarHelper.isNetworkAvailable(activity)) {
			CalendarUtils.showToast(activity, R.string.checknet);
		} else {
			new SearchThread(this, index, keyword, cityCode).start();
		}
	}

	/**
	 * Returns null for a response that is not a JSON array, or the list built so far if an element
	 * fails. pointX and pointY end with the last element's coordinates.
	 */
	ArrayList<ContactBean> parseAddresses(String response) {
		ArrayList<ContactBean> places = null;
		try {
			JSONArray array = new JSONArray(response);
			int size = array.length();
			places = new ArrayList<>(size);
			for (int index = 0; index < size; index++) {
				ContactBean place = new ContactBean();
				JSONObject object = array.getJSONObject(index);
				place.parseJson(object);
				pointX = place.x;
				pointY = place.y;
				places.add(place);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return places;
	}

	/**
	 * With useKeyword true, which is ignored and the trimmed search text is used. Empty text
	 * clears the coordinates and address, so the history list is reversed twice and stays
	 * unchanged. With useKeyword false, which must be a valid index into searchResults.items.
	 */
	final void confirmSelection(boolean useKeyword, int which) {
		String address1 = "";
		ContactDatabase database = ContactDatabase.getInstance(activity);
		if (useKeyword) {
			Collections.reverse(historyPlaces.items);
			if (!"".equals(keywordEdit.getText().toString().trim())) {
				//选择搜索框的内容
				ContactBean historyPlace = new ContactBean();
				historyPlace.address = keywordEdit.getText().toString().trim();
				selectedAddress = keywordEdit.getText().toString().trim();

				// Reverse, append, then the reverse after the branch puts the new entry first. For
				// example, [A, B] becomes [B, A], then [B, A, C], then [C, A, B].
				// An address already present in historyMap is not added again.
				if (!historyMap.containsKey(historyPlace.address)) {
					historyPlaces.items.add(historyPlace);
				}
			} else {
				pointX = 0;
				pointY = 0;
				selectedAddress = "";
			}
		} else {
			ContactBean place = searchResults.items.get(which);
			pointX = place.x;
			pointY = place.y;
			selectedAddress = place.address;
			address1 = place.detailAddress;
			Collections.reverse(historyPlaces.items);
			// A place whose address is already a key is not added. When the key is absent, the map
			// lookup gives null, the equals check is false, and the place is added.
			if (!historyMap.containsKey(place.address) && !place.detailAddress.equals(historyMap.get(place.address))) {
				historyPlaces.items.add(place);
			}
		}
		// Restores newest-first order in both branches before the list is saved with the current
		// time as its timestamp.
		Collections.reverse(historyPlaces.items);
		// 把最近使用表中的地址加到数据库
		database.saveRecord(historyPlaces.getKey(), historyPlaces.getData(), new Date().getTime());
		try {
			JSONObject json = new JSONObject();
			// A typed address is always sent with 0,0 coordinates. A search result sends its own
			// coordinates plus its detailAddress as "address1".
			if (useKeyword) {
				json.put("x", 0.0);
				json.put("y", 0.0);
			} else {
				json.put("x", pointX);
				json.put("y", pointY);
			}
			json.put("address", selectedAddress);
			json.put("mapPicPath", "");
			json.put("address1", address1);
			Intent i = new Intent();
			i.putExtra("location", json.toString());
			CalendarUtils.logDebug("e","TaskPlaceSelectActivity","发送location-543->"+json.toString());
			// The result is set only if building the JSON succeeds. The activity finishes either
			// way, so on failure the caller receives no RESULT_OK.
			activity.setResult(RESULT_OK, i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hideKeyboard();
		activity.finish();
	}

	final View.OnClickListener createFooterListener() {
		return new FooterButtonListener(this);
	}
	/**
	 * Field initialisers run before onCreate, so these listeners and the handler already exist
	 * when initViews attaches them.
	 */
	private View.OnClickListener clickListener = new ButtonListener(this);
	Handler handler = new SearchHandler(this);

	/**
	 * 初始化view
	 */
	private void initViews() {
		rootLayout = (ResizeRelativeLayout) findViewById(R.id.relativeLayout_bg);
		setupRootView(rootLayout);
		cityAndSearchLayout = (RelativeLayout) findViewById(R.id.relativeLayout_selectPlace_cityAndSearch);
		footView = activity.getLayoutInflater().inflate(R.layout.select_place_footview, null);
		moreLayout = (LinearLayout) footView.findViewById(R.id.linearLayout_footView_more);
		moreText = (TextView) footView.findViewById(R.id.textView_footView_more);
		moreProgress = (ProgressBar) footView.findViewById(R.id.progressBar_footView_more);
		// The footer starts in its idle state, with the text visible and the progress bar hidden.
		moreText.setVisibility(View.VISIBLE);
		moreProgress.setVisibility(View.GONE);
		cityText = (TextView) findViewById(R.id.textView1);
		recentButton = (Button) findViewById(R.id.button1);
		cityButton = (Button) findViewById(R.id.button_city);

		moreLayout.setOnClickListener(clickListener);
		recentButton.setOnClickListener(clickListener);
		cityButton.setOnClickListener(clickListener);

		resultList = (ListView) findViewById(R.id.listView1);
		keywordEdit = (EditText) findViewById(R.id.editText1);
		clearSearchButton = (Button) findViewById(R.id.button2);
		searchButton = (Button) findViewById(R.id.button_searchPlace);
		searchButton.setOnClickListener(clickListener);
		clearSearchButton.setOnClickListener(clickListener);

		// The clear button starts hidden even when onCreate later fills the search box from the
		// intent.
		clearSearchButton.setVisibility(View.INVISIBLE);

		resultList.setOnItemClickListener(new ResultItemListener(this));
		// Keyboard show and hide events reach KeyboardStateListener through the resizing root
		// layout.
		rootLayout.setOnkbdStateListener(new KeyboardStateListener(this));
		resultList.setOnScrollListener(new ScrollListener(this));
	}

	private void loadRecentPlaces() {
		new LoadRecentThread(this).start();
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
	}

	/**
	 * 切换键盘
	 */
	private void toggleKeyboard() {
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 is handled. The city is saved with the same "city"
		// and "citycode" keys onCreate reads back. The result list is then cleared, since its
		// results were searched in the previous city.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			cityCode = data.getStringExtra("cityCode");
			cityName = data.getStringExtra("cityName");
			cityText.setText(getResources().getString(R.string.currentcity) + ":" + cityName);
			cityButton.setText(cityName);
			try {
				JSONObject json = new JSONObject();
				json.put("city",cityName);
				json.put("citycode",cityCode);
				settingsManager.setSelectedCity(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resultList.setAdapter(null);
			toggleKeyboard();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_place_activity_new);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		activity = this;
		historyPlaces = new ContactRecord();
		searchResults = new ContactRecord();
		historyMap = new HashMap<>();
		// This resource default is overwritten by the "locationcityname" extra a few lines later.
		cityName = getResources().getString(R.string.nanjing);

		settingsManager = SettingsManager.getInstance(activity);

		keyword = getIntent().getStringExtra("locationkeyword");
		cityName = getIntent().getStringExtra("locationcityname");
		cityCode = getIntent().getStringExtra("locationcitycode");

		CalendarUtils.logDebug("d","TaskPlaceSelectActivity","获取的值->keyWord:"+keyword+" cityName:"+cityName+" cityCode:"+cityCode);


		// initViews must run before the intent values are applied, because they use cityButton and
		// keywordEdit.
		initViews();
		if(!TextUtils.isEmpty(cityName)){
			cityButton.setText(cityName);
		}
		// When a keyword is supplied, page 1 is searched at once and the history is not loaded.
		// Otherwise recent places load, the keyboard is toggled, and a saved city overrides the
		// button text and the intent's cityCode.
		if(!TextUtils.isEmpty(keyword)){
			keywordEdit.setText(keyword);
			keywordEdit.setSelection(keywordEdit.getText().toString().length());
			searchAddress(keyword, cityCode, 1);
		} else {
			loadRecentPlaces();
			toggleKeyboard();
			String cityInfo = settingsManager.getSelectedCity();
			if (!TextUtils.isEmpty(cityInfo)) {
				try {
					JSONObject cityInfoJson = new JSONObject(cityInfo);
					cityButton.setText(cityInfoJson.getString("city"));
					cityCode = cityInfoJson.getString("citycode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// This footer is inflated and given a click listener here, but this code does not attach
		// it to any list.
		extraFooterView = activity.getLayoutInflater().inflate(R.layout.select_place_footview1, null);
		extraFooterView.setOnClickListener(createFooterListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
