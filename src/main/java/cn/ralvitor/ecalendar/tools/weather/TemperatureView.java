/*
 * Plots up to six days of high and low temperatures as two polylines with day, night or grey icons
 * and degree labels. setTemperatures keeps the list and today's position and calls computeLayout,
 * which scales values into rows, writes drawing coordinates back into each bean and builds past
 * and future paths that meet at today. onDraw redoes the layout whenever the view size differs
 * from the last one used, then strokes the paths and draws from the stored coordinates. A value of
 * 1000 or more counts as missing and is left out everywhere.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class TemperatureView extends ImageView {
	private int textSize = 16;
	private ArrayList<TemperatureBean> temperatures = new ArrayList<TemperatureBean>();
	private float chartWidth = 0;
	private float chartHeight = 0;
	private float chartPadding = 0;
	/**
	 * Half a column: each day's points sit at the middle of its column.
	 */
	private float halfStep = 0;
	private float topMargin = 5;
	private float columnWidth = 10;
	private float rowHeight = 20;
	private int columnCount = 6, rowCount = 7;

	// 每一个区间显示的范围值
	private float valueStep = 2;
	// 最小值偏移量
	private float minValue = 15;

	/**
	 * Taken from the day icon's width and used to centre all three icons.
	 */
	float iconHalfSize = 10.0f;

	float labelOffset = 20f;// 文字偏移量

	float dotRadius = 20f;

	float strokeWidth = 17f;

	private boolean flagC = false;

	private int todayIndex = -1;
	private boolean dataReady = false;
	/**
	 * When true, the date labels are not drawn.
	 */
	private boolean widgetMode = false;

	private final float density = getResources().getDisplayMetrics().density;

	private Path highFuturePath;
	private Path lowFuturePath;
	private Path highPastPath;
	private Path lowPastPath;

	private Paint linePaint;
	private Paint dotPaint;
	private Paint fillPaint;

	private Bitmap dayIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.p_day);
	private Bitmap nightIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.p_night);
	private Bitmap greyIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.p_grey);

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Width is halved in int arithmetic before widening to float.
		iconHalfSize = dayIcon.getWidth() / 2;
		textSize = (int) (12 * density);
		labelOffset = 20 * density;
		dotRadius = 6 * density;
		strokeWidth = dotRadius;
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setDither(true);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(0xA6000000);
		dotPaint.setStrokeJoin(Paint.Join.ROUND);
		dotPaint.setStrokeCap(Paint.Cap.ROUND);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);

	}

	/**
	 * onDraw recomputes the layout again from getWidth and getHeight whenever they differ from
	 * these values.
	 */
	public void setSize(int w, int h) {
		chartWidth = w;
		chartHeight = h;
		computeLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Nothing is drawn until a non-empty list is set.
		if (temperatures.size() <= 0) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// Layout is redone only on a real size change, so the paths are reused across ordinary
		// redraws.
		if (chartWidth != w || chartHeight != h) {
			chartWidth = w;
			chartHeight = h;
			computeLayout();
		}

		// background
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.argb(68, 255, 255, 255));
		linePaint.setStrokeWidth(1);
		linePaint.setAntiAlias(false);

		// dark lines
		linePaint.setAntiAlias(true);
		// All four curves use a 2 dp stroke; past segments are white, future lows cyan and future
		// highs yellow, and since today's point is in both sets of paths the colours meet there.
		linePaint.setStrokeWidth(CalendarUtils.dipToPx(getContext(), 2f));
		if (lowPastPath != null) {
			linePaint.setColor(Color.WHITE);
			canvas.drawPath(lowPastPath, linePaint);
		}

		if (lowFuturePath != null) {
			linePaint.setColor(Color.rgb(0, 204, 255));
			canvas.drawPath(lowFuturePath, linePaint);

		}

		// light lines
		if (highPastPath != null) {
			linePaint.setColor(Color.WHITE);
			canvas.drawPath(highPastPath, linePaint);
		}
		if (highFuturePath != null) {
			linePaint.setColor(Color.rgb(255, 204, 0));
			canvas.drawPath(highFuturePath, linePaint);
		}

		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setTextSize(textSize);

		// At most six days are drawn, one per column; later entries are not drawn but still widen
		// the value range in computeLayout.
		for (int i = 0; i < temperatures.size() && i < 6; i++) {
			if (widgetMode == false) {
				if (i == todayIndex) {
					linePaint.setColor(Color.WHITE);
					// The baseline is topMargin + 6 rows, which computeLayout makes chartHeight -
					// topMargin, plus labelOffset and 8 px.
					canvas.drawText(temperatures.get(i).date,
							temperatures.get(i).draw_high_x - textSize,
							topMargin + rowHeight * (rowCount - 1)
									+ labelOffset + 8f, linePaint);
				} else {
					linePaint.setColor(Color.WHITE);
					canvas.drawText(temperatures.get(i).date,
							temperatures.get(i).draw_high_x - textSize,
							topMargin + rowHeight * (rowCount - 1)
									+ labelOffset + 8f, linePaint);
				}
			}

			if (temperatures.get(i).low < 1000) {
				// Days before today get the grey icon.
				if (i < todayIndex) {
					canvas.drawBitmap(greyIcon, temperatures.get(i).draw_low_x
							- iconHalfSize,
							temperatures.get(i).draw_low_y - iconHalfSize,
							null);
				} else {
					canvas.drawBitmap(nightIcon, temperatures.get(i).draw_low_x
							- iconHalfSize,
							temperatures.get(i).draw_low_y - iconHalfSize,
							null);
				}
				if (i == todayIndex) {
					linePaint.setColor(Color.WHITE);
					// textSize/3*2 is int arithmetic, e.g. 36 and 37 both give 24; lows are
					// labelled labelOffset below the point, highs half that above it.
					canvas.drawText(temperatures.get(i).low + "°",
							temperatures.get(i).draw_low_x - textSize / 3
									* 2, temperatures.get(i).draw_low_y
									+ labelOffset, linePaint);
				} else {
					linePaint.setColor(Color.WHITE);
					canvas.drawText(temperatures.get(i).low + "°",
							temperatures.get(i).draw_low_x - textSize / 3
									* 2, temperatures.get(i).draw_low_y
									+ labelOffset, linePaint);
				}

			}
			if (temperatures.get(i).high < 1000) {

				if (i < todayIndex) {
					canvas.drawBitmap(greyIcon, temperatures.get(i).draw_high_x
							- iconHalfSize,
							temperatures.get(i).draw_high_y - iconHalfSize,
							null);
				} else {
					canvas.drawBitmap(dayIcon, temperatures.get(i).draw_high_x
							- iconHalfSize,
							temperatures.get(i).draw_high_y - iconHalfSize,
							null);
				}

				if (i == todayIndex) {
					linePaint.setColor(Color.WHITE);
					canvas.drawText(temperatures.get(i).high + "°",
							temperatures.get(i).draw_high_x - textSize / 3
									* 2, temperatures.get(i).draw_high_y
									- labelOffset / 2f, linePaint);
				} else {
					linePaint.setColor(Color.WHITE);
					canvas.drawText(temperatures.get(i).high + "°",
							temperatures.get(i).draw_high_x - textSize / 3
									* 2, temperatures.get(i).draw_high_y
									- labelOffset / 2f, linePaint);
				}
			}
		}
	}

	public void setWidgetBoolean(boolean isWidget) {
		this.widgetMode = isWidget;
	}

	private void computeLayout() {
		// With no data or zero height the previous paths and coordinates are kept.
		if (temperatures == null || temperatures.size() == 0
				|| chartHeight == 0) {
			return;
		}
		// calculate column width and row height.
		columnCount = 6;
		columnWidth = chartWidth / columnCount;
		halfStep = columnWidth / 2;
		topMargin = 10 * density;
		rowCount = 7;
		// Six row gaps fill the height between the margins, e.g. 300 px at density 2 gives
		// (300-40)/6, about 43.3 px.
		rowHeight = (chartHeight - 2 * topMargin) / (rowCount - 1);

		float maxValue = -100;
		float minV = 100f;
		// The range covers every valid entry, not only the six that are plotted.
		for (int i = 0; i < temperatures.size(); i++) {
			TemperatureBean b = temperatures.get(i);
			if (b.high < 1000 && b.high > maxValue) {
				maxValue = b.high;
			}
			if (b.low < 1000 && b.low < minV) {
				minV = b.low;
			}

		}
		minValue = minV;
		// Four rows span the range so the minimum lands on row 5 and the maximum on row 1; e.g.
		// min 12 and max 28 give a step of 4, and 20 sits 2 rows above row 5.
		valueStep = (maxValue - minV) / (rowCount - 3);
		// When every valid value is the same, each offset is 0, so any non-zero step puts them on row 5.
		if (valueStep == 0) {
			valueStep = 1;
		}
		// Reset so a series with no valid points leaves no curve from earlier data.
		highFuturePath = null;
		lowFuturePath = null;
		highPastPath = null;
		lowPastPath = null;
		for (int i = 0; i < temperatures.size() && i < 6; i++) {
			float lowx = halfStep + columnWidth * i;
			// The x is stored even for a missing value; its y is left unchanged and onDraw reads
			// it only for valid values.
			temperatures.get(i).draw_low_x = lowx;

			if (temperatures.get(i).low < 1000) {
				float lowy = topMargin
						+ rowHeight
						* (rowCount - 2)
						- (temperatures.get(i).low - minValue) / valueStep
						* rowHeight;

				temperatures.get(i).draw_low_y = lowy;
				// Today belongs to both halves, e.g. todayIndex 2 gives past points 0..2 and
				// future points 2..5; a missing day is skipped and the line joins its neighbours
				// directly.
				if (i >= todayIndex) {
					if (lowFuturePath == null) {
						lowFuturePath = new Path();
						lowFuturePath.moveTo(lowx, lowy);
					} else {
						lowFuturePath.lineTo(lowx, lowy);
					}
				}

				if (i <= todayIndex) {
					if (lowPastPath == null) {
						lowPastPath = new Path();
						lowPastPath.moveTo(lowx, lowy);

					} else {
						lowPastPath.lineTo(lowx, lowy);
					}
				}
			}

			float xhigh = halfStep + columnWidth * i;
			temperatures.get(i).draw_high_x = xhigh;

			if (temperatures.get(i).high < 1000) {
				float highY = topMargin
						+ rowHeight
						* (rowCount - 2)
						- (temperatures.get(i).high - minValue) / valueStep
						* rowHeight;
				temperatures.get(i).draw_high_y = highY;
				if (i >= todayIndex) {
					if (highFuturePath == null) {
						highFuturePath = new Path();
						highFuturePath.moveTo(xhigh, highY);
					} else {
						highFuturePath.lineTo(xhigh, highY);
					}
				}
				if (i <= todayIndex) {
					if (highPastPath == null) {
						highPastPath = new Path();
						highPastPath.moveTo(xhigh, highY);
					} else {
						highPastPath.lineTo(xhigh, highY);
					}
				}
			}
		}
		dataReady = true;
	}

	/**
	 * Stores the caller's list itself, so computeLayout writes coordinates into the caller's
	 * beans; an index of -1 makes every day future, one past the end makes every day past.
	 */
	public void setTemperatures(ArrayList<TemperatureBean> list, int todayIndex) {
		this.temperatures = list;
		this.todayIndex = todayIndex;
		computeLayout();
		invalidate();
	}

}
