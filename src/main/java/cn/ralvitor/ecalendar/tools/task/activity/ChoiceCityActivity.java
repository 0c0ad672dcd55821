/*
 * Lets the user pick a city. onCreate inflates the layout, applies the theme, wires the back
 * button, search box and list, then starts CityDataThread to load the city data. Typing in the
 * search box goes to CitySearchWatcher and list taps go to CityItemClickListener, and both are
 * handed this activity. The lists, adapter, dialog and handler are package-visible so those
 * helpers can reach them.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;

public class ChoiceCityActivity extends EActivity implements View.OnClickListener {
	ListView cityListView;// 城市
	InputMethodManager inputMethodManager;
	CityAdapter cityAdapter;
	ProgressDialog progressDialog;
	CityItem cityGroup;
	ArrayList<CityItem> allCities = new ArrayList<CityItem>();
	ArrayList<CityItem> filteredCities = new ArrayList<CityItem>();
	Handler handler = new CityHandler(ChoiceCityActivity.this);
	EditText searchEdit;
	private Button backButton;
	private LinearLayout rootLayout;
	
	private void initViews(){
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.listView1);
		searchEdit = (EditText) findViewById(R.id.editText1);
		searchEdit.addTextChangedListener(new CitySearchWatcher(this));
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}

	/**
	 * Each call starts a fresh CityDataThread bound to this activity, so calling it twice runs two
	 * loads.
	 */
	final void startLoadingCityData() {// 开始加载城市信息
		new CityDataThread(ChoiceCityActivity.this).start();
	}

	private void loadCities(final String keyWord) {// 加载相应的城市信息
		new LoadCitiesThread(ChoiceCityActivity.this, keyWord).start();
	}

	/**
	 * Hides the soft keyboard before finishing so it does not stay open over the previous screen.
	 */
	public void onClick(View view) {
		if (view == backButton) {
			inputMethodManager.hideSoftInputFromWindow(
					searchEdit.getWindowToken(), 0);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_activity);
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
		applyTheme(rootLayout);
		initViews();
		// Fetched after initViews. That is enough because it is used only from onClick, which
		// cannot run before onCreate returns.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 加载城市列表
		startLoadingCityData();
	}
}
