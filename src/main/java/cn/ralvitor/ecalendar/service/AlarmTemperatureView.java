/*
 * Draws a four-day temperature chart: faint grid lines, a high curve and a low curve, a marker and
 * °C label at each point, and a day label and weather icon for each column. setTemperature must
 * run first. It stores the list, works out the grid geometry and a temperature scale from the
 * highs and lows, writes each point's pixel position into the beans' draw_* fields, builds the
 * paths and invalidates. onDraw only reads those stored positions and paths. Readings of 1000 or
 * more are treated as absent in both methods.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class AlarmTemperatureView extends View{
	private Context context;
	private Paint paint;
	private Path highTrendPath;
	private Path lowTrendPath;
	private Path highStartPath;
	private Path lowStartPath;
	private Bitmap dayBitmap;
	private Bitmap nightBitmap;
	private Bitmap greyBitmap;
	private int textSize = 15;
	private boolean useLargeText = false;
	/**
	 * setTemperature keeps the caller's list itself, so the draw_* values it writes end up in the
	 * caller's beans.
	 */
	private ArrayList<TemperatureBean> temperatures = new ArrayList<>();
	private float marginLeft = 10;
	private float topOffset = 0;
	private float columnWidth = 10;
	private float rowHeight = 10f;
	/**
	 * Gaps between the maxDays columns: four points need three gaps.
	 */
	private int segmentCount = 3;
	/**
	 * Number of grid lines: the scale puts the lowest reading on the fourth line (index 3) and the
	 * highest on the second (index 1).
	 */
	private int gridRows = 5;
	/**
	 * degreePerRow and minTemp are recomputed by every setTemperature call; minTemp is the value
	 * that lands on the fourth line.
	 */
	private float degreePerRow = 2;
	private float minTemp = 15;

	DisplayMetrics displayMetrics;
	private int screenWidth;

	private final int baseHeightDp = 180;

	private int chartHeight;
	private int iconWidth = 40;
	float textOffset = 20;
	private int iconHeight = 40;
	private int labelOffset = 30;
	private final int maxDays = 4;


	
	public AlarmTemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// Chart height is 180 dp in pixels, and the sizes below are scaled from dp by the screen
		// density in the same way.
		chartHeight = (int) (displayMetrics.density * baseHeightDp);
		iconWidth *= displayMetrics.density;
		iconHeight *= displayMetrics.density;
		labelOffset *= displayMetrics.density;
		marginLeft *= displayMetrics.density;
		
		// Point markers: grey for the first column, night for lows and day for highs.
		dayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p_day);
		nightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p_night);
		greyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p_grey);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Style and width are reset on each draw because the end of this method leaves the paint
		// in fill mode with text settings.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor( Color.argb(34, 255, 255, 255));
		paint.setStrokeWidth(1);
		// Until setTemperature runs, topOffset and rowHeight keep their defaults, so the grid sits
		// at the top with 10 px rows.
		for(int i=0;i<gridRows;i++){
			canvas.drawLine(marginLeft, topOffset + rowHeight * i, screenWidth - marginLeft, topOffset + rowHeight * i, paint);
		}
		
		// Lines are drawn before the markers so the markers cover the line ends: white for the
		// first-to-second-day start segments, then blue for the low trend and amber for the high
		// trend.
		paint.setStrokeWidth(CalendarUtils.dipToPx(getContext(), 2f));
		if(lowStartPath != null){
			paint.setColor(Color.argb(255, 255, 255, 255));
			canvas.drawPath(lowStartPath, paint);
		}
		if( lowTrendPath!= null ){
			paint.setColor(Color.rgb(0, 204, 255));
			canvas.drawPath(lowTrendPath, paint);
		}
		if( highStartPath != null ){
			paint.setColor(Color.rgb(255, 255, 255));
			canvas.drawPath( highStartPath, paint );
		}
		if( highTrendPath!= null ){
			paint.setColor(Color.rgb(255, 204, 51));
			canvas.drawPath( highTrendPath , paint );
		}
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		
		if(useLargeText ){
			textSize  = CalendarUtils.dipToPx(context, 18f);
		}else{
			textSize = CalendarUtils.dipToPx(context, 12f);
		}
		paint.setTextSize(textSize);
		
		// With no data only a notice is drawn, because the labels and icons below need positions
		// that setTemperature has stored.
		if(temperatures.size() == 0){
			canvas.drawText("暂无天气数据.", screenWidth/3 + (displayMetrics.density * 15 ), chartHeight / 2 , paint);
			super.onDraw(canvas);
			return;
		}
		for(int i=0; i<temperatures.size()&&i<maxDays; i++){
			if(temperatures.get(i).low < 1000){
				if(i == 0){
					canvas.drawBitmap(greyBitmap, temperatures.get(i).draw_low_x - greyBitmap.getHeight()/2, temperatures.get(i).draw_low_y - greyBitmap.getWidth()/2, null);
				}else{
					canvas.drawBitmap(nightBitmap, temperatures.get(i).draw_low_x - nightBitmap.getHeight()/2, temperatures.get(i).draw_low_y - nightBitmap.getWidth()/2, null);
				}
				// Low labels sit textOffset below their point and high labels half that above
				// theirs, so a day's two labels stay apart.
				canvas.drawText(temperatures.get(i).low+"°C", temperatures.get(i).draw_low_x-15f , temperatures.get(i).draw_low_y+textOffset,  paint);
			}
			if(temperatures.get(i).high < 1000){
				if(i == 0){
					canvas.drawBitmap(greyBitmap, temperatures.get(i).draw_high_x - greyBitmap.getHeight()/2, temperatures.get(i).draw_high_y - greyBitmap.getWidth()/2, null);
				}else{
					canvas.drawBitmap(dayBitmap, temperatures.get(i).draw_high_x - nightBitmap.getHeight()/2, temperatures.get(i).draw_high_y - nightBitmap.getWidth()/2, null);
				}
				canvas.drawText(temperatures.get(i).high+"°C", temperatures.get(i).draw_high_x-15f , temperatures.get(i).draw_high_y-textOffset/2,  paint);
			}
			
			switch (i) {
			case 0:
				// Day labels use baseline y = textSize, in the band above the grid, and columns 0
				// to 3 each get their own label.
				canvas.drawText("昨天", temperatures.get(i).draw_high_x-labelOffset+CalendarUtils.dipToPx(context, 18f), textSize,  paint);
				break;
			case 1:
				canvas.drawText("今天", temperatures.get(i).draw_high_x-labelOffset+CalendarUtils.dipToPx(context, 18f), textSize,  paint);
				break;
			case 2:
				canvas.drawText("明天", temperatures.get(i).draw_high_x-labelOffset+CalendarUtils.dipToPx(context, 18f), textSize,  paint);
				break;
			case 3:
				canvas.drawText("后天", temperatures.get(i).draw_high_x-labelOffset+CalendarUtils.dipToPx(context, 18f), textSize,  paint);
				break;
			default:
				break;
			}
			Bitmap icons = WeatherIconUtil.getWeatherIcon(context, temperatures.get(i).weatherTypeResId, iconWidth, iconHeight);
			// The icon's x comes from the low point's column, and its y is fixed at 20 dp, also
			// inside the top band.
			canvas.drawBitmap(icons, temperatures.get(i).draw_low_x-labelOffset+iconWidth/4,  CalendarUtils.dipToPx(context, 20f), null);

		}

		super.onDraw(canvas);
	}
	public void setTemperature(ArrayList<TemperatureBean> temperatures){
		// A null argument keeps the previous list, but its positions and paths are still rebuilt.
		if(temperatures!=null)
			this.temperatures = temperatures;
		// Example: a 1080 px wide screen at density 3 gives marginLeft 30 and labelOffset 90, so
		// (1080 − 240) / 3 = 280 px per column, and x runs 120, 400, 680, 960.
		columnWidth = (screenWidth - (labelOffset+marginLeft )*2 ) / segmentCount;
		// The top third of the chart is kept for labels and icons; the grid fills the rest,
		// leaving textOffset at the bottom for the low labels.
		topOffset = chartHeight / 3 + 5;
		rowHeight = (chartHeight - topOffset - 5 - textOffset) / (gridRows-1);
		// These start values are replaced by the first valid reading; with no valid readings the
		// scale comes out negative, but then no y is computed.
		float max = -50, min= 50;
		for(TemperatureBean t : this.temperatures){
			if(t.high < 1000 && t.high > max){
				max = t.high;
			}
			if(t.low < 1000 && t.low < min){
				min = t.low;
			}
		}
		minTemp = min;
		// The span from lowest to highest covers two rows. Example: highs up to 30 and lows down
		// to 20 give 5 degrees per row, so 20 lands on the fourth line, 30 on the second and 25 on
		// the third.
		degreePerRow = (max - min) / (gridRows - 3);
		// Equal highs and lows all map to row 3 whatever the scale, so any non-zero scale will do.
		if(degreePerRow == 0){
			degreePerRow = 1;
		}

		// Paths are rebuilt from scratch on each call, and onDraw skips any that stay null.
		highTrendPath = null;
		lowTrendPath = null;
		lowStartPath = null;
		highStartPath = null;;
		// Points from index 1 onward go into the trend path, and indices 0 and 1 go into the start
		// path. A path's first valid point uses moveTo and later ones lineTo, so a missing reading
		// joins its neighbours directly.
		for(int i=0;i<this.temperatures.size() && i<maxDays;i++){
			float x;
			float y ;
			x = marginLeft + labelOffset + (columnWidth * i);
			
			// x is written even when the reading is absent, because onDraw places the labels and
			// icons from it.
			this.temperatures.get(i).draw_low_x = x;
			if(this.temperatures.get(i).low < 1000){
				y  = topOffset + (rowHeight * (gridRows -2)) - ((this.temperatures.get(i).low - minTemp) / degreePerRow ) * rowHeight;
				this.temperatures.get(i).draw_low_y = y;
				if (i>=1) {
					if(lowTrendPath == null){
						lowTrendPath = new Path();
						lowTrendPath.moveTo(x, y);
					}else{
						lowTrendPath.lineTo(x, y);
					}
				}
				if(i<=1){
					if(lowStartPath == null){
						lowStartPath = new Path();
						lowStartPath.moveTo(x, y);
					}else{
						lowStartPath.lineTo(x, y);
					}
				}
				
			}
			
			this.temperatures.get(i).draw_high_x = x;
			if(this.temperatures.get(i).high < 1000){
				y = topOffset + (rowHeight * (gridRows -2)) - ((this.temperatures.get(i).high - minTemp) / degreePerRow ) * rowHeight;
				this.temperatures.get(i).draw_high_y = y;
				if (i>=1) {
					if(highTrendPath == null){
						highTrendPath = new Path();
						highTrendPath.moveTo(x, y);
					}else{
						highTrendPath.lineTo(x, y);
					}
				}
				if(i<=1){
					if(highStartPath == null){
						highStartPath = new Path();
						highStartPath.moveTo(x, y);
					}else{
						highStartPath.lineTo(x, y);
					}
				}
			}

		}
		invalidate();
	}
}
