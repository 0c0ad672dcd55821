/*
 * Lets the user pick a place and returns it to the caller through setResult, with the extras name,
 * address, cityKey, lat and lon. onCreate checks both the fine and the coarse location permission.
 * If either is missing, it shows a notice layout and sends a request through PermissionHelper, and
 * onResume checks again so that a later grant, such as one made from the settings screen the
 * notice links to, starts a location request. Location results go to AddressLocationCallback, text
 * edits to PlaceSearchWatcher and list taps to PoiItemClickListener. searchPoi starts a
 * PoiSearchTask whose rows PoiAdapter draws.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.MapPoiBean;
import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

public class AddressSelectActivity extends EFragmentActivity implements View.OnClickListener {
	Context context;
	private Button backButton;
	String latitude = "",longitude = "";
	String cityName = "",cityCode = "025",cityKey = "";
	ListView poiListView;
	MapPoiListBean poiList = new MapPoiListBean();
	PoiAdapter poiAdapter;
	EditText addressEdit;
	Button deleteButton;
	private LinearLayout myAddressLayout;
	TextView addressUserText;
	/**
	 * Empty until set elsewhere; while it is empty, tapping the my-address row requests location
	 * again instead of returning a result.
	 */
	String selectedName = "";
	/**
	 * Set false only by a failed permission check in onCreate; onResume acts only while it is
	 * false, so location is not requested on every resume.
	 */
	boolean hasPermission = true;
	LinearLayout noPermissionLayout;
	private LinearLayout setPermissionLayout;

	TextWatcher textWatcher = new PlaceSearchWatcher(this);

	/**
	 * The keyboard is hidden before any click is handled.
	 */
	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v == backButton) {
			finish();
		} else if (v == myAddressLayout) {
			if (!TextUtils.isEmpty(selectedName)) {
				Intent intent = new Intent();
				intent.putExtra("name", selectedName);
				// The current-location choice returns an empty address string alongside the name,
				// city key and coordinates.
				intent.putExtra("address", "");
				intent.putExtra("cityKey", cityKey);
				intent.putExtra("lat",latitude);
				intent.putExtra("lon",longitude);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				LocationHelper.getInstance(context).requestLocation(AddressSelectActivity.class.getName(), locationCallback);
			}
		} else if (v == deleteButton) {
			addressEdit.setText("");
		} else if (v == setPermissionLayout) {
			Intent intent = new Intent();
			// Opens this app's page in system settings; FLAG_ACTIVITY_NEW_TASK starts it in a new
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_select);
		context = this;
		// initViews must run first because hideKeyboard reads addressEdit's window token.
		initViews();
		hideKeyboard();
		if (!hasLocationPermission()) {
			noPermissionLayout.setVisibility(View.VISIBLE);
			hasPermission = false;
			PermissionHelper.requestPermissions(AddressSelectActivity.this, new PermissionResultCallback(this),
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		}else{
			hasPermission = true;
			noPermissionLayout.setVisibility(View.GONE);
			LocationHelper.getInstance(context).requestLocation(AddressSelectActivity.class.getName(), locationCallback);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasPermission) {
			if (hasLocationPermission()) {
				hasPermission = true;
				noPermissionLayout.setVisibility(View.GONE);
				LocationHelper.getInstance(context).requestLocation(AddressSelectActivity.class.getName(), locationCallback);
			}
		}
	}

	private void initViews() {
		RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_root);
		applyTheme(root);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		addressEdit = (EditText) findViewById(R.id.edit_address);
		addressEdit.addTextChangedListener(textWatcher);
		addressUserText = (TextView) findViewById(R.id.text_address_user);
		deleteButton = (Button) findViewById(R.id.button_delete_position);
		deleteButton.setOnClickListener(this);
		myAddressLayout = (LinearLayout) findViewById(R.id.ll_my_address);
		myAddressLayout.setOnClickListener(this);
		poiListView = (ListView) findViewById(R.id.listView_search_adress);
		poiListView.setOnItemClickListener(new PoiItemClickListener(this));
		noPermissionLayout = (LinearLayout)findViewById(R.id.ll_no_permission);
		setPermissionLayout = (LinearLayout)findViewById(R.id.ll_set_permission);
		setPermissionLayout.setOnClickListener(this);
	}

	Handler mHandler = new AddressHandler(this);

	LocationHelper.LocationCallback locationCallback = new AddressLocationCallback(this);

	/**
	 * Reports granted only when both location permissions are held; if the check throws, the
	 * method falls through and reports them as granted.
	 */
	public boolean hasLocationPermission() {
		try {
			if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
					PermissionChecker.PERMISSION_GRANTED
					&& PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
					PermissionChecker.PERMISSION_GRANTED) {
				return true;
			} else {
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Asks to hide only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(addressEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	class PoiAdapter extends BaseAdapter {
		/**
		 * Must be set through setData with a non-null list before the ListView asks for rows,
		 * because getCount reads its list directly.
		 */
		private MapPoiListBean poiList;

		public void setData(MapPoiListBean list) {
			poiList = list;
		}

		@Override
		public int getCount() {
			return poiList.list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A single holder shared by all getView calls; each call reassigns it from a new row or
		 * from the recycled row's tag before use.
		 */
		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.select_place_activity_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.textView1);
				holder.dateText = (TextView) convertView.findViewById(R.id.textView_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A position past the current list returns the row unchanged, without binding.
			if (position >= poiList.list.size()) {
				return convertView;
			}
			MapPoiBean bean = poiList.list.get(position);
			holder.nameText.setText(bean.PoiName);
			// The address line is hidden only for an exact empty string.
			if ("".equals(bean.poiAddress)) {
				holder.dateText.setVisibility(View.GONE);
			} else {
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(bean.poiAddress);
			}
			return convertView;
		}

	}

	/**
	 * Holds the two text views of a result row; dateText is the one getView fills with the place
	 * address.
	 */
	class ViewHolder {
		TextView nameText;
		TextView dateText;
	}

	/**
	 * Without a network it shows the check-network toast and starts nothing; otherwise it passes
	 * currentIndex, the city key and the query to a new PoiSearchTask and starts it.
	 */
	final void searchPoi(String cityKey, String poiName, int currentIndex) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			CalendarUtils.showToast(this, R.string.checknet);
			return;
		}
		PoiSearchTask task = new PoiSearchTask(this, currentIndex, cityKey, poiName);
		task.start();
	}
}
