/*
 * Screen that lists festival sets which can be imported into the calendar. onCreate loads the
 * notice database, the settings manager, the stored festival type and the type names from
 * resources. initViews then binds a FestivalListAdapter and a FestivalItemClickListener, both
 * given this activity. The back button finishes the screen.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

public class ImportFestivalActivity extends EActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private Button backButton;
	private ListView listView;
	LayoutInflater inflater;
	NoticeDao calendarDb;
	TypeListAdapter typeAdapter;
	FestivalListAdapter festivalAdapter;
	SettingsManager settings;
	String[] festivalTypes;
	private final String baseUrl = "http://api.example///horoscope///festival///";

	String[] festivalFiles = { "festivals.txt", "hong_kong_holiday.xml",
			"taiwan_holiday.xml" };
	int currentType = 0;
	int selectedIndex = 0;

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.layout_root);
		initRootLayout(rootLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new FestivalItemClickListener(this));
		festivalAdapter = new FestivalListAdapter(this);
		listView.setAdapter(festivalAdapter);
	}

	@Override
	public void onClick(View v) {
		// Back only finishes the activity; no result is set.
		if (v == backButton)
			finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importfestival);
		inflater = getLayoutInflater();
		calendarDb = NoticeDao.getInstance(getApplicationContext());
		settings = SettingsManager.getInstance(ImportFestivalActivity.this);
		// These fields are filled before initViews, so they are already set when the adapter and
		// listener that receive this activity are created.
		currentType = settings.getFestivalType();
		festivalTypes = getResources().getStringArray(
				R.array.system_festival_types);

		initViews();
	}

}
