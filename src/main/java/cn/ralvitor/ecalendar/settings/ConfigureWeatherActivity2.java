/*
 * Lets the user set up a second weather widget. A seek bar tints a 4x2 preview drawn over the
 * wallpaper, and save stores the style and alpha under the widget id, then pushes widget_weather2
 * to it with RESULT_OK. onCreate reads the widget id and gets prefs before building the views, and
 * onClick relies on both. Save calls updateWidget before finish(), so the OK result is set in
 * time.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.longshi.R;

public class ConfigureWeatherActivity2 extends Activity  implements OnClickListener {
	/**
	 * Left at 0 when the intent has no extras, and INVALID_APPWIDGET_ID when the extras lack the
	 * id.
	 */
	private int appWidgetId;
	private Context context;
	private AlarmHelper prefs;
	private ImageView imgBg;
	private ImageView imgBg2x1;
	ImageView imgBg4x2;
	private ImageView imgBg4x3;
	private ImageView imgBg4x4;
	private ImageButton backButton;
	private ImageButton saveButton;
	private SeekBar seekBar;
	TextView numText;
	/**
	 * Written by the seek bar callback, which setProgress(100) in initViews triggers through the
	 * listener.
	 */
	int alpha = 255;
	/**
	 * Never changed in this class, so the first character of the saved string is always "1".
	 */
	private int style = 1;
	@Override
	public void onClick(View v) {
		if(v == saveButton){
			// String concatenation, not a sum: style 1 and alpha 80 give "180".
			prefs.putString("widget" + appWidgetId, ""+style+alpha);
			updateWidget();
			finish();
		}else if(v == backButton){
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = ConfigureWeatherActivity2.this;
		Bundle extras = getIntent().getExtras();
		// A cancel result is set only on this path, so with no extras nothing is set until save
		// runs.
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		// Must be ready before any click, because save writes through it.
		prefs = AlarmHelper.getInstance(context);
		setContentView(R.layout.configure_activity2);
		initViews();
	}
	
	private void initViews() {
        imgBg = (ImageView) findViewById(R.id.img_bg);
        imgBg.setVisibility(View.GONE);
        imgBg2x1 = (ImageView)findViewById(R.id.img_bg2x1);
        imgBg2x1.setVisibility(View.GONE);
        imgBg4x2 = (ImageView)findViewById(R.id.img_bg4x2);
        // Of the preview frames in the shared layout, only the 4x2 one is shown.
        imgBg4x2.setVisibility(View.VISIBLE);
        imgBg4x3 = (ImageView)findViewById(R.id.img_bg4x3);
        imgBg4x3.setVisibility(View.GONE);
        imgBg4x4 = (ImageView)findViewById(R.id.img_bg4x4);
        imgBg4x4.setVisibility(View.GONE);
        
        imgBg4x2.setImageResource(R.drawable.widget_b_10);
        ImageView imgBg4x2Pre = (ImageView)findViewById(R.id.img_bg4x2_preview);
        // The preview image uses the widget_4_2_old drawable.
        imgBg4x2Pre.setImageResource(R.drawable.widget_4_2_old);
        
        
        backButton = (ImageButton) findViewById(R.id.btn_widgetset_back);
        saveButton = (ImageButton) findViewById(R.id.btn_widgetset_save);
        
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        numText = (TextView) findViewById(R.id.tv_widgetset_num);
        
        seekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
        // The lambda copies each alpha the listener reports into the field that save persists.
        seekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(numText, imgBg4x2, a -> alpha = a));
        
        ImageView imgBg = (ImageView) findViewById(R.id.img_widgetset_bg);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);            
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        imgBg.setImageDrawable(wallpaperDrawable);
        
        // Comes last, so the already attached listener handles the starting position.
        seekBar.setProgress(100);
    }


	/**
	 * Sends a blank widget_weather2 RemoteViews to the stored id and broadcasts the widget's
	 * action. It then sets RESULT_OK with the id; it must run before finish() for that result to
	 * reach the host.
	 */
	public void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather2);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar.longshi_ACTION_ETOUCH_WIDGETWEATHER2_STARDIALOG");
        setResult(RESULT_OK, resultValue);
    }

}
