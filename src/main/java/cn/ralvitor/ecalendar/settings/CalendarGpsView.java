/*
 * Guide page that finds the user's city by network location and stores it as the current city.
 * Only the one-argument constructor calls init, which fetches the shared stores and starts a Baidu
 * LocationClient that reports to a GpsLocationListener. Progress and failures are posted to the
 * GpsHandler as messages 1, 3 and 4. getCity runs a CityLoadTask on its own thread, parseCities
 * refills cityList from JSON, and setCityInfo saves the chosen city. A tap on the city row opens
 * SelectCityActivity through the hosting GuideActivity.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendarFragment;
import cn.ralvitor.ecalendar.GuideActivity;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.model.City;
import cn.ralvitor.ecalendar.tools.weather.SelectCityActivity;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarGpsView extends RelativeLayout implements View.OnClickListener {
	Context context;

	CalendarHelper networkManager;
	LocationClient locationClient;
	double latitude;
	double longitude;
	String cityName;
	SettingsManager cityStore;
	private PreferenceStore prefs;

	private GpsLocationListener locationListener;

	/**
	 * Initialised with the field, so it already exists when the constructor calls init and
	 * startLocation posts to it.
	 */
	Handler handler = new GpsHandler(this);
	ArrayList<City> cityList = new ArrayList<City>();

	public CalendarGpsView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CalendarGpsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CalendarGpsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	final void parseCities(JSONArray cities) {
		try {
			// The list is cleared first. A JSONException, for example from an element that is not
			// an object, ends the loop and keeps the cities parsed before it.
			cityList.clear();
			for (int i = 0; i < cities.length(); i++) {
				City city = new City();
				JSONObject cityO = cities.getJSONObject(i);
				if (cityO != null) {
					city.fromJson(cityO);
					cityList.add(city);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		locationListener = new GpsLocationListener(this);
		prefs = PreferenceStore.getInstance(context);
		cityStore = SettingsManager.getInstance(context);
		networkManager = CalendarHelper.getInstance();
		startLocation();
	}

	private void startLocation() {
		// Message 1 is sent before the network check, so it comes before message 3 from either
		// failure path.
		handler.obtainMessage(1).sendToTarget();
		if (!CalendarHelper.isNetworkAvailable(context)) {
			handler.obtainMessage(3).sendToTarget();
			CalendarUtils.showToast(context, R.string.checknet);
		} else {
			try {
				locationClient = new LocationClient(context);

				locationClient.registerLocationListener(locationListener);

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(false);// 是否打开gps进行定位
				option.setAddrType("all");
				option.setCoorType("bd09ll");
				option.setScanSpan(999);
				locationClient.setLocOption(option);
				locationClient.start();
			} catch (Exception e) {
				handler.obtainMessage(3).sendToTarget();
			}
		}
	}

	void getCity() {
		CalendarUtils.debugLog("e", "CalendarGpsView", "getCity");
		Thread gpsCityThread = new Thread(new CityLoadTask(this));
		gpsCityThread.start();
	}

	public void stopLocation() {
		try {
			// locationClient stays null when there was no network or construction failed, so the
			// call then does nothing; other errors are only logged.
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			CalendarUtils.log("e", "CalendarGpsView", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout10:
			((GuideActivity) context).startActivityForResult(new Intent(context, SelectCityActivity.class), 2);
			break;

		default:
			break;
		}
	}

	public void setCityInfo(City city) {
		cityStore.saveCity(city.name, city.cityKey);
		ECalendarFragment.needReloadData = true;
		NoticeDao db = NoticeDao.getInstance(context.getApplicationContext());
		Cursor c = db.getCityCursor(city.cityKey);
		// Inserts the city only when no row exists for its key, using an empty third value and the
		// current time in milliseconds; the cursor is closed on both branches.
		if (c == null || c.getCount() <= 0) {
			if (c != null)
				c.close();
			db.insertCity(city.cityKey, city.name, "", new Date().getTime());
		} else {
			c.close();
		}
		handler.obtainMessage(4, city.name).sendToTarget();
	}
}
