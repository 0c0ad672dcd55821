/*
 * Lets the user edit a task's place. onCreate fills the address field from the JSON "location"
 * extra, starts network location and begins loading place history on a background thread. Locating
 * failures, and a "location" result returned for request 1989, are posted as messages to the
 * shared handler rather than acted on here. Location updates go to locationListener until
 * onDestroy stops the client, and parsePlaces turns a JSON array response into ContactBean items.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ContactBean;
import cn.ralvitor.ecalendar.model.ContactRecord;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskPlaceEditActivity extends EActivity {

	private ResizeLayout resizeLayout;
	LinearLayout searchHistoryLayout;
	LinearLayout submitLayout;
	Button submitHistoryButton;
	private Button searchButton;
	private Button okButton;
	TextView gpsText;
	TextView gpsRetryText;
	ListView historyList;
	View footView;
	TaskPlaceEditActivity activity;
	PlaceHelper helper;

	EditText addressEdit;
	String addressText;
	String locationJson;
	private InputMethodManager inputMethodManager;
	ProgressDialog progressDialog;

	String cityName = "";
	String updateType = "";
	String cityCode = "025";
	LocationClient locationClient = null;
	private LocationListener locationListener = new LocationListener(this);

	boolean locating = false;

	String address = "";
	/**
	 * Coordinates read from the incoming "x" and "y" keys. Each stays 0 when its key is missing or
	 * the JSON cannot be parsed.
	 */
	double pointX = 0;
	double pointY = 0;

	double coordE = 0;
	double coordF = 0;

	double coordG = 0;
	double coordH = 0;

	ContactRecord placeCache = new ContactRecord();
	boolean searchEnabled = true;

	/**
	 * parsePlaces overwrites these for every element, so afterwards they hold the last parsed
	 * place's coordinates; for a two-element array, the second one's.
	 */
	private double resultX = 0.0;
	private double resultY = 0.0;

	HashMap<String, String> historyMap = new HashMap<>();
	Handler handler = new PlaceEditHandler(this);

	/**
	 * Location starts only when the network is reported available. With no network, message 3 is
	 * posted and a check-network toast is shown. Any exception during client setup also posts
	 * message 3 instead of propagating.
	 */
	void startLocation() {
		if (CalendarHelper.isNetworkAvailable(activity)) {
			try {
				locationClient = new LocationClient(this);
				locationClient.registerLocationListener(locationListener);
				LocationClientOption option = new LocationClientOption();
				// GPS is off, results include address details, coordinates use the bd09ll type,
				// and a 999 ms scan span makes the client report repeatedly until onDestroy stops
				// it.
				option.setOpenGps(false);
				option.setAddrType("all");// 返回的定位结果包含地址信息
				option.setCoorType("bd09ll");
				option.setScanSpan(999); // 设置定时定位的时间间隔。单位ms
				locationClient.setLocOption(option);
				locationClient.start();
			} catch (Exception e) {
				handler.obtainMessage(3).sendToTarget();
			}

		} else {
			handler.obtainMessage(3).sendToTarget();
			CalendarUtils.showToast(activity, getResources().getText(R.string.checknet).toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. For request 1989 the returned "location" string is kept in
		// locationJson and also sent as the object of message 1011, so the handler applies it.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1989) {
				locationJson = data.getStringExtra("location");
				handler.obtainMessage(1011, locationJson).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_place_edit);
		activity = this;
		// The footer is inflated with no parent and gets its own click listener; it is added to
		// historyList as a footer below.
		footView = activity.getLayoutInflater().inflate(R.layout.select_place_footview1, null);
		footView.setOnClickListener(new FooterClickListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		resizeLayout = (ResizeLayout) findViewById(R.id.linearLayout_task_select_position);
		submitLayout = (LinearLayout) findViewById(R.id.ll_task_beizhu_insert_submit);
		searchHistoryLayout = (LinearLayout) findViewById(R.id.ll_position_search_history);
		historyList = (ListView) findViewById(R.id.listview_history);
		historyList.addFooterView(footView);
		gpsText = (TextView) findViewById(R.id.btn_task_place_gps);
		gpsRetryText = (TextView) findViewById(R.id.btn_task_place_gps_retry);
		// Each clickable view gets a separate ButtonClickListener built by createClickListener.
		gpsText.setOnClickListener(createClickListener());
		gpsRetryText.setOnClickListener(createClickListener());
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(createClickListener());
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(createClickListener());
		submitHistoryButton = (Button) findViewById(R.id.btn_position_submit_history);
		submitHistoryButton.setOnClickListener(createClickListener());
		addressEdit = (EditText) findViewById(R.id.editText_task_beizhu_insert1);
		addressEdit.addTextChangedListener(new AddressWatcher(this));
		addressEdit.setOnClickListener(createClickListener());
		// A missing "address" key gives an empty field and missing "x"/"y" give 0. Malformed JSON
		// clears the field. The local address variable shadows the field of the same name, so the
		// field keeps "".
		String jsonStr = getIntent().getStringExtra("location");
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				String address = json.has("address") ? json.getString("address") : "";
				pointX = json.has("x") ? json.getDouble("x") : 0;
				pointY = json.has("y") ? json.getDouble("y") : 0;
				addressEdit.setText(address);
				// Puts the cursor after the prefilled text; for "Main St" the selection is 7.
				addressEdit.setSelection(addressEdit.getText().toString().length());
			} catch (JSONException e) {
				addressEdit.setText("");
				e.printStackTrace();
			}
		} else {
			addressEdit.setText("");
		}
		// Snapshot of the initial trimmed text, taken after either branch has set the field.
		addressText = addressEdit.getText().toString().trim();
		resizeLayout.setOnResizeListener(new ResizeListener(this));
		historyList.setOnItemClickListener(new HistoryItemListener(this));
		// Views and listeners are wired before locating starts and before the history thread runs,
		// so their callbacks find initialised views.
		startLocation();
		loadLocationHistory(activity);
		setupRootView(resizeLayout);
	}

	private View.OnClickListener createClickListener() {
		return new ButtonClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// A failure while stopping the client is only logged, so super.onDestroy always runs.
		try {
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			CalendarUtils.log("e", "TaskEditPlaceActivity", e.toString());
		}
		super.onDestroy();
	}

	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	final void showKeyboard() {
		inputMethodManager.showSoftInputFromInputMethod(addressEdit.getWindowToken(), 0);
	}

	/**
	 * Returns null if the response is not a JSON array. If an element is not an object, the list
	 * built so far is returned. For example, an array of two valid objects yields two ContactBeans
	 * in array order.
	 */
	public ArrayList<ContactBean> parsePlaces(String response) {
		ArrayList<ContactBean> places = null;
		try {
			JSONArray array = new JSONArray(response);
			int size = array.length();
			places = new ArrayList<>(size);
			for (int index = 0; index < size; index++) {
				ContactBean place = new ContactBean();
				JSONObject object = array.getJSONObject(index);
				place.parseJson(object);
				resultX = place.x;
				resultY = place.y;
				places.add(place);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return places;
	}

	/**
	 * Each call starts a new LoadHistoryThread, and nothing here stops an earlier one.
	 */
	public void loadLocationHistory(Context context) {
		new LoadHistoryThread(this, context).start();
	}
}
