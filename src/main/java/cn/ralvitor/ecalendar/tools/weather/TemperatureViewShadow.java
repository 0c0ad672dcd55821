/*
 * Draws a line chart of the "high" values of up to six TemperatureBean entries, with a gradient
 * fill under the line and a bitmap marker on each point. onMeasure reads the view size and calls
 * buildPaths, which maps each value to screen coordinates, stores them back into the beans and
 * rebuilds the stroke and fill paths. onDraw then paints the fills, the strokes on top and the
 * markers last. tempPos splits the points into a white "past" part (before it) and a blue part
 * (from it on); the point at tempPos belongs to both, so the two lines join there. Values of 1000
 * or more get no point.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class TemperatureViewShadow extends View {

	private Paint paint;
	private Path t_curve;
	private Path b_curve;
	private Path guidePath;
	private Path lowGuidePath;
	private int textSize = 16;
	private ArrayList<TemperatureBean> temperatures;
	private float width = 0;
	private float height = 0;
	private float left_padding = 0;
	private float top_padding = 0;
	private float step_x = 10;
	private float step_y = 10;
	/**
	 * Degrees per vertical grid row, recomputed in buildPaths from the spread of the valid values.
	 */
	private float degree_unit = 2;
	private int degree_count = 5;
	private int interval_count = 10;
	private float min_degree = 15;
	float drawable_width = 10;
	float font_interval = 20;
	float top_interval = 14;
	private boolean is_set_data = false;
	private Bitmap dayDrawable;
	private Bitmap nightDrawable;
	private Bitmap greyDrawable;
	/**
	 * The default -1 puts every point in the blue part, so b_curve and b_fillPath stay null.
	 */
	private int tempPos = -1;
	private Path t_fillPath;
	private Path b_fillPath;
	private boolean isPathInited = false;

	private final float density = getResources().getDisplayMetrics().density;

	public TemperatureViewShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		temperatures = new ArrayList<>();
		top_interval = 18 * density;
		dayDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.p_day);
		nightDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.p_night);
		greyDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.p_grey);
		// Half the bitmap width; onDraw subtracts it from both coordinates so each marker is
		// centred on its point.
		drawable_width = dayDrawable.getWidth() / 2;
		textSize = (int) (12 * density);
		font_interval = 16 * density;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (temperatures.size() <= 0) {
			super.onDraw(canvas);
			return;
		}

		// The fills are painted before the strokes so the lines stay visible on top of them.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.argb(68, 255, 255, 255));
		paint.setStrokeWidth(1);
		paint.setAntiAlias(false);
		if (b_fillPath != null) { // 填充已过去部分下方的渐变区域
			paint.setStyle(Paint.Style.FILL);
			// Each gradient runs from the bottom of the view (alpha 0x20) to the top (fully
			// opaque), so the fill fades out downwards.
			LinearGradient linearGradient = new LinearGradient(left_padding, height, left_padding, 0, new int[]{0x20ffffff, 0xffffffff}, null,
					Shader.TileMode.REPEAT); // 线性渐变
			paint.setShader(linearGradient);
			canvas.drawPath(b_fillPath, paint);
		}
		if (t_fillPath != null) {
			paint.setStyle(Paint.Style.FILL);
			LinearGradient linearGradient = new LinearGradient(left_padding, height, left_padding, 0, new int[]{0x2000ccff, 0xff00ccff}, null, Shader.TileMode.REPEAT); //线性渐变
			paint.setShader(linearGradient);
			canvas.drawPath(t_fillPath, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(null);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(CalendarUtils.dip2px(getContext(), 2));
		if (b_curve != null) {
			paint.setColor(0xffffffff);
			canvas.drawPath(b_curve, paint);
		}
		if (t_curve != null) {
			paint.setColor(0xff00ccff);
			canvas.drawPath(t_curve, paint);
		}
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		// The cap of six matches buildPaths, which only assigns draw_high_x and draw_high_y to the
		// first six entries.
		for (int i = 0; i < temperatures.size() && i < 6; i++) {
			if(temperatures.get(i).high<1000) {
				if (i < tempPos){
					canvas.drawBitmap(greyDrawable, temperatures.get(i).draw_high_x - drawable_width, temperatures.get(i).draw_high_y - drawable_width, null);
				}else {

					canvas.drawBitmap(nightDrawable, temperatures.get(i).draw_high_x - drawable_width, temperatures.get(i).draw_high_y - drawable_width, null);

				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// Paths are rebuilt on every measure pass, because step_x and step_y depend on the
		// measured size.
		buildPaths();
		setMeasuredDimension((int) width, (int) height);
	}

	private void buildPaths() {
		if (temperatures == null || temperatures.size() == 0 || height == 0) {
			return;
		}
		left_padding = 18 * density;
		int weather_count = 5;
		interval_count = weather_count;
		// Five steps place the six points from left_padding to width minus top_interval.
		step_x = ((width - left_padding - top_interval) / weather_count);
		top_padding = 10;
		int degree_num = 12;
		degree_count = degree_num;
		// The usable height minus both paddings and the text band is split into 11 steps, which
		// gives 12 rows.
		step_y = ((height - top_padding * 2 - font_interval) / ((degree_count - 1)));

		// 取得最高最低温，以算出当前温差

		float max_degree = 100f;
		// After the loop, real_max_degree holds the highest valid value and max_degree holds the
		// lowest one.
		float real_max_degree = -100f;
		for (int i = 0; i < temperatures.size(); i++) {
			TemperatureBean temperature = temperatures.get(i);
			if (temperature.high < 1000 && temperature.high > real_max_degree)
				real_max_degree = temperature.high;
			if (temperature.high < 1000 && temperature.high < max_degree)
				max_degree = temperature.high;
		}
		min_degree = max_degree;
		// The range is spread over 9 rows; for values from 20 to 29 this gives 1 degree per row.
		// If all values are equal the result is 0, and the floor of 0.01 below prevents a division
		// by zero when the y coordinate is computed.
		degree_unit = (real_max_degree - max_degree) / (degree_count - 3);
		if (degree_unit < 0.01f)
			degree_unit = 0.01f;

		float high_x, high_y;
		t_curve = null;
		b_curve = null;
		guidePath = null;
		lowGuidePath = null;
		t_fillPath = null;
		b_fillPath = null;

		for (int i = 0; i < temperatures.size(); i++) {
			if (i >= 6) {
				break;
			}
			high_x = left_padding + step_x * i;
			temperatures.get(i).draw_high_x = high_x;

			if (temperatures.get(i).high < 1000) {
				// The lowest value lands on row 10 and the highest on row 1. With lows at 20, 1
				// degree per row and a value of 25, the point lands on row 5, at top_padding + 5 *
				// step_y.
				high_y = top_padding + step_y * (degree_count - 2) - (temperatures.get(i).high - min_degree) / degree_unit * step_y;
				temperatures.get(i).draw_high_y = high_y;
				if (i >= tempPos) {
					if (t_curve == null) {
						t_curve = new Path();
						t_curve.moveTo(high_x, high_y);
						t_fillPath = new Path();
						t_fillPath.moveTo(high_x, high_y);
					} else {
						t_curve.lineTo(high_x, high_y);
						t_fillPath.lineTo(high_x, high_y);
					}
				}
				if (i <= tempPos) {
					if (b_curve == null) {
						b_curve = new Path();
						b_curve.moveTo(high_x, high_y);
						b_fillPath = new Path();
						b_fillPath.moveTo(high_x, high_y);
					} else {
						b_curve.lineTo(high_x, high_y);
						b_fillPath.lineTo(high_x, high_y);
					}
				}
			}
		}

		// The past fill runs down to the bottom at tempPos's x, left to the view's edge and back
		// up, so the area reaches x = 0.
		if (b_fillPath != null) {
			b_fillPath.lineTo(left_padding + step_x * tempPos, height - top_padding);
			b_fillPath.lineTo(0, height - top_padding);
			b_fillPath.lineTo(0, temperatures.get(0).draw_high_y);
			b_fillPath.close();
		}

		// The upcoming fill carries the last point's height out to the right edge, then closes
		// along the bottom back to tempPos's x. Math.max keeps that x at left_padding when tempPos
		// is -1.
		if (t_fillPath != null) {
			int lastPos = Math.min(temperatures.size() - 1, 5);
			float last_x = width;
			float last_y = temperatures.get(lastPos).draw_high_y;
			t_fillPath.lineTo(last_x, last_y);
			t_fillPath.lineTo(last_x, height - top_padding);
			t_fillPath.lineTo(left_padding + step_x * Math.max(tempPos, 0), height - top_padding);
			t_fillPath.close();
		}
		isPathInited = true;
	}
}
