/*
 * Shows the calendar personalization menu: five rows, each with a circular image, that open skin,
 * show-type or weather-notification screens. initViews binds the views once and shows a badge
 * count taken from the launching intent. onResume applies the theme and reloads the background,
 * show type, logo and skin name on every return to the front, so settings changed in the opened
 * screens appear here. Tapping the first row hides the badge.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.settings.skin.DiySkinActivity;
import cn.ralvitor.eloader.image.ETImageView.DisplayMode;

public class CustomCalendarSettingActivity extends EFragmentActivity implements OnClickListener {
	private LinearLayout rootLayout;
	private Button backButton;
	/**
	 * Indexed to match imageViews: row 0 with the background, row 1 with the show type, row 2 with
	 * the logo.
	 */
	private View layoutSelects[] = new View[5];
	private ETNetworkImageView imageViews[] = new ETNetworkImageView[5];
	private TextView showTypeText, widgetNameText, personalizeNumText;

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		layoutSelects[0] = findViewById(R.id.layout_select0);
		layoutSelects[1] = findViewById(R.id.layout_select1);
		layoutSelects[2] = findViewById(R.id.layout_select2);
		layoutSelects[3] = findViewById(R.id.layout_select3);
		layoutSelects[4] = findViewById(R.id.layout_select4);

		layoutSelects[0].setOnClickListener(this);
		layoutSelects[1].setOnClickListener(this);
		layoutSelects[2].setOnClickListener(this);
		layoutSelects[3].setOnClickListener(this);
		layoutSelects[4].setOnClickListener(this);

		imageViews[0] = (ETNetworkImageView) findViewById(R.id.imageView0);
		imageViews[0].setDisplayMode(DisplayMode.CIRCLE);
		imageViews[1] = (ETNetworkImageView) findViewById(R.id.imageView1);
		imageViews[1].setDisplayMode(DisplayMode.CIRCLE);
		imageViews[2] = (ETNetworkImageView) findViewById(R.id.imageView2);
		imageViews[2].setDisplayMode(DisplayMode.CIRCLE);
		imageViews[3] = (ETNetworkImageView) findViewById(R.id.imageView3);
		imageViews[3].setDisplayMode(DisplayMode.CIRCLE);
		imageViews[4] = (ETNetworkImageView) findViewById(R.id.imageView4);
		imageViews[4].setDisplayMode(DisplayMode.CIRCLE);

		showTypeText = (TextView) findViewById(R.id.tv_calendar_show_type);
		widgetNameText = (TextView) findViewById(R.id.tv_widgetname);
		personalizeNumText = (TextView) findViewById(R.id.tv_Personlize_num);
		// The extra must be present and numeric, because Integer.parseInt throws on null or
		// non-digit text.
		String personlizeNum = getIntent().getStringExtra("personlize_num");
		int num = Integer.parseInt(personlizeNum);
		if (num > 0) {
			personalizeNumText.setVisibility(View.VISIBLE);
			// Counts above 99 are capped: "150" shows "99+", "7" shows "7", and 0 or below hides
			// the badge.
			if (num > 99) {
				personalizeNumText.setText("99+");
			} else {
				personalizeNumText.setText(personlizeNum);
			}
		} else {
			personalizeNumText.setVisibility(View.GONE);
		}
	}

	private void updateBackground() {
		// Uses the DIY background bitmap when one exists, otherwise the default background
		// resource.
		Bitmap diyBg = BackgroundHelper.getDiyBackgroundBitmap();
		if (diyBg != null) {
			imageViews[0].setImageBitmap(Bitmap.createBitmap(diyBg));
		} else {
			imageViews[0].setImageResource(BackgroundHelper.getDefaultBackgroundRes());
		}
	}
	
	private void updateLogoAndName(){
		String diyLogoPath = SettingsManager.getInstance(this).getDiyLogoPath();
		// With no DIY logo path the default logo is shown; otherwise the image loads from the
		// path, with default_logo passed as the second argument.
		if (TextUtils.isEmpty(diyLogoPath)) {
			imageViews[2].setImageResource(R.drawable.default_logo);
		} else {
			imageViews[2].loadImage(diyLogoPath, R.drawable.default_logo);
		}
		// Holds the skin name despite the variable name, and falls back to the more_skin_0 string
		// when it is empty.
		String localCityName = SettingsManager.getInstance(this).getSkinName();
		if (TextUtils.isEmpty(localCityName)) {
			widgetNameText.setText(R.string.more_skin_0);
		} else {
			widgetNameText.setText(localCityName);
		}
	}

	public void updateShowType() {
		// Value 1 maps to the classical image and calendar_show_type_2; any other value maps to
		// the half-screen image and calendar_show_type_1.
		int showType = CalendarStyleHelper.getShowType();
		if (showType == 1) {
			imageViews[1].setImageResource(R.drawable.calender_classsical);
			showTypeText.setText(getString(R.string.calendar_show_type_2));
		} else {
			imageViews[1].setImageResource(R.drawable.calender_halfscreen);
			showTypeText.setText(getString(R.string.calendar_show_type_1));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == layoutSelects[0]) {
			// Rows 0 and 2 both open DiySkinActivity, with type 0 and type 1; row 1 opens it with
			// no type extra.
			Intent intent = new Intent(this, DiySkinActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			// The badge is hidden only on this screen; the count from the intent is not changed.
			personalizeNumText.setVisibility(View.GONE);
		} else if (v == layoutSelects[1]) {
			Intent intent = new Intent(this, DiySkinActivity.class);
			startActivity(intent);
		} else if (v == layoutSelects[2]) {
			Intent intent = new Intent(this, DiySkinActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		} else if (v == layoutSelects[3]) {
			Intent intent = new Intent(this, WeatherNotificationSettingActivity.class);
			startActivity(intent);
		} else if (v == layoutSelects[4]) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customcalendarsetting);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyTheme(rootLayout);
		updateBackground();
		updateShowType();
		updateLogoAndName();
	}
}
