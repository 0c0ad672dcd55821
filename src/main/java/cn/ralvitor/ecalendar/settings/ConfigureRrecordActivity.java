/*
 * Configuration screen for a note widget. The user picks a black or white background and a
 * transparency, previewed over the current wallpaper. The seek bar listener receives a lambda that
 * writes a new transparency into alpha, and theme taps swap the preview drawable and record the
 * choice in isBlackTheme. Save stores both under a key built from the widget id, pushes a fresh
 * RemoteViews to that widget, broadcasts a start-dialog action and returns RESULT_OK before
 * finishing. Back finishes without setting a result.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;

public class ConfigureRrecordActivity extends Activity implements View.OnClickListener {
	private Context context;
	private PreferenceStore prefs;
	private LinearLayout blackThemeButton;
	private LinearLayout whiteThemeButton;
	private ImageButton backButton;
	private ImageButton saveButton;
	private ImageView blackImage;
	private ImageView whiteImage;
	ImageView backgroundImage;
	private ImageView bg2x1Image;
	private ImageView bg4x2Image;
	private ImageView bg4x3Image;
	private ImageView bg4x4Image;
	private SeekBar alphaSeekBar;
	TextView alphaText;
	private int widgetId;
	int alpha = 255;
	private int isBlackTheme = 1; // 0为白色 1为黑色

	private void initViews() {
		backgroundImage = (ImageView) findViewById(R.id.img_bg);
		backgroundImage.setVisibility(View.VISIBLE);
		bg2x1Image = (ImageView) findViewById(R.id.img_bg2x1);
		bg2x1Image.setVisibility(View.GONE);
		bg4x2Image = (ImageView) findViewById(R.id.img_bg4x2);
		bg4x2Image.setVisibility(View.GONE);
		bg4x3Image = (ImageView) findViewById(R.id.img_bg4x3);
		bg4x3Image.setVisibility(View.GONE);
		bg4x4Image = (ImageView) findViewById(R.id.img_bg4x4);
		bg4x4Image.setVisibility(View.GONE);
		backgroundImage.setImageResource(R.drawable.widget_b_10);
		((ImageView) findViewById(R.id.img_bg_preview)).setImageResource(R.drawable.widget_note_4_1);
		blackImage = (ImageView) findViewById(R.id.img_widgetset_black);
		whiteImage = (ImageView) findViewById(R.id.img_widgetset_white);
		whiteImage.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(R.id.btn_widgetset_back);
		saveButton = (ImageButton) findViewById(R.id.btn_widgetset_save);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		blackThemeButton = (LinearLayout) findViewById(R.id.ll_widgetset_black);
		blackThemeButton.setOnClickListener(this);
		whiteThemeButton = (LinearLayout) findViewById(R.id.ll_widgetset_white);
		whiteThemeButton.setOnClickListener(this);
		alphaText = (TextView) findViewById(R.id.tv_widgetset_num);
		alphaSeekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		// Only this lambda changes alpha after construction, so theme taps reuse whatever value it
		// last received.
		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(alphaText, backgroundImage, a -> alpha = a));
		ImageView mBgImg = (ImageView) findViewById(R.id.img_widgetset_bg);
		Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
		mBgImg.setImageDrawable(wallpaperDrawable);
		// Set after the listener is attached, so the listener is told about the starting position.
		alphaSeekBar.setProgress(70);
	}

	public void updateWidget() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note_4x1);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);

		// 返回值
		Intent resultValue = new Intent();
		// The result intent carries the widget id, which the widget host expects together with
		// RESULT_OK before it keeps the configured widget.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		String ACTION_STRING = "cn.ralvitor.ecalendar_classics_ACTION_ETOUCH_WIDGETNOTE4X1_STARTDIALOG";
		Intent intent = new Intent(ACTION_STRING);
		sendBroadcast(intent);
		setResult(RESULT_OK, resultValue);
	}

	@Override
	public void onClick(View v) {
		if (v == blackThemeButton) {
			blackImage.setVisibility(View.VISIBLE);
			whiteImage.setVisibility(View.GONE);
			backgroundImage.setImageResource(R.drawable.widget_b_10);
			// Reapplied after the drawable is swapped so the preview keeps the chosen
			// transparency.
			backgroundImage.setAlpha(alpha);
			isBlackTheme = 1;
		} else if (v == whiteThemeButton) {
			blackImage.setVisibility(View.GONE);
			whiteImage.setVisibility(View.VISIBLE);
			backgroundImage.setImageResource(R.drawable.widget_w_10);
			backgroundImage.setAlpha(alpha);
			isBlackTheme = 0;
		} else if (v == saveButton) {
			// The stored value is the theme digit followed by the alpha digits; for example, black
			// with alpha 200 gives "1200".
			prefs.putString("widget" + widgetId, "" + isBlackTheme + (alpha));
			updateWidget();
			finish();
		} else if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras, widgetId stays 0; with extras but no id, it becomes
			// INVALID_APPWIDGET_ID.
			widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// prefs must exist before any save click, and the layout must be set before initViews
		// looks up its views.
		prefs = PreferenceStore.getInstance(context);
		setContentView(R.layout.configure_activity2);
		initViews();
	}

}
