/*
 * Configuration screen for a month app widget. It reads the widget id from the launching intent
 * and shows a 4x3 preview over the current wallpaper, with a seek bar that picks a background
 * alpha. onCreate presets a cancelled result, then initViews builds the preview and wires the
 * controls. On save, onClick stores the style and alpha under a per-widget key before updateWidget
 * pushes the layout, broadcasts an update and returns an OK result.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.widget.myWidget_Month;

public class ConfigureMonthActivity extends Activity implements View.OnClickListener{
	private Context context;
	private int widgetId;
	private AlarmHelper settings;

	private ImageView imgBg;
	private ImageView imgBg2x1;
	private ImageView imgBg4x2;
	ImageView imgBg4x3;
	private ImageView imgBg4x4;
	private ImageButton backButton;
	private ImageButton saveButton;
	private SeekBar seekBar;
	TextView numText;

	/**
	 * Background alpha saved with the style; starts at 255 and is overwritten by the seek bar
	 * listener's callback each time it reports a value.
	 */
	int alpha = 255;
	/**
	 * Fixed style number written in front of the alpha in the saved string.
	 */
	private int styleId = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id extra yields INVALID_APPWIDGET_ID; with no extras at all, widgetId
            // keeps its default 0.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // A cancelled result carrying the id is set up front, so leaving by the back button or
            // the back key reports cancellation to the widget host, which then does not place the
            // widget.
            setResult(RESULT_CANCELED, resultValue);
        }

		settings = AlarmHelper.getInstance(context);

		setContentView(R.layout.configure_activity2);
		initViews();
	}
	
	private void initViews()
	{
		imgBg = (ImageView) findViewById(R.id.img_bg);
		// The layout is shared by several widget sizes, so only the 4x3 frame is shown and the
		// other frames are hidden.
		imgBg.setVisibility(View.GONE);
		imgBg2x1 = (ImageView) findViewById(R.id.img_bg2x1);
		imgBg2x1.setVisibility(View.GONE);
		imgBg4x2 = (ImageView) findViewById(R.id.img_bg4x2);
		imgBg4x2.setVisibility(View.GONE);
		imgBg4x3 = (ImageView) findViewById(R.id.img_bg4x3);
		imgBg4x3.setVisibility(View.VISIBLE);
		imgBg4x4 = (ImageView) findViewById(R.id.img_bg4x4);
		imgBg4x4.setVisibility(View.GONE);
		
		imgBg4x3.setImageResource(R.drawable.widget_b_10);
		ImageView preview = (ImageView) findViewById(R.id.img_bg4x3_preview);
		preview.setVisibility(View.VISIBLE);
		preview.setImageResource(R.drawable.widget_4_3);
		
		backButton = (ImageButton) findViewById(R.id.btn_widgetset_back);
		saveButton = (ImageButton) findViewById(R.id.btn_widgetset_save);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		numText = (TextView) findViewById(R.id.tv_widgetset_num);

		seekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		// The listener gets the percentage label and the 4x3 frame, and its callback copies each
		// reported alpha into the field read on save.
		seekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(numText, imgBg4x3, a -> alpha = a));
		
		ImageView imgbg_WallPaper = (ImageView) findViewById(R.id.img_widgetset_bg);
		WallpaperManager wallpaperManager =  WallpaperManager.getInstance(this);
		imgbg_WallPaper.setImageDrawable(wallpaperManager.getDrawable());
		// Runs after the listener is attached, so a change to 100 here goes through the listener
		// as well as the bar.
		seekBar.setProgress(100);
	}
	
	/**
	 * Pushes a fresh widget_month layout to this widget id, then broadcasts the month widget's
	 * update action, returns RESULT_OK with the id and closes the screen.
	 */
	public void updateWidget()
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_month);
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
		
		Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        
        BroadcastHelper.sendBroadcast(this, myWidget_Month.UPDATE_ACTION);
        setResult(RESULT_OK, resultValue);
		
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The key is "widget" plus the id, and the value is string concatenation, not a sum,
			// because it starts from an empty string: style 1 with alpha 200 is stored as "1200".
			settings.putString("widget" + widgetId, "" + styleId + alpha);
			updateWidget();
			finish();
		} else if (v == backButton) {
			finish();
		}
	}

}
