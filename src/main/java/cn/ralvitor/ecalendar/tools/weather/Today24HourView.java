/*
 * Draws a horizontally scrolling hourly forecast: a smooth temperature curve, weather icons, hour
 * labels and a floating label for the selected hour. setData turns each hour into an HourForecast
 * with a point and an icon, then computeCurves precomputes one pair of Bezier control points for
 * each gap between neighbouring points. onDraw walks the items in order. drawCurve keeps
 * tempBarPath open from one icon item to the next, then fills it as a shaded bar.
 * setScrollPosition maps an outside scroll value to an x position and a selected index;
 * getTempBarY interpolates the curve's height at that x so the label follows the curve.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherHourBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.WeatherIconUtil;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class Today24HourView extends View {
	/**
	 * Number of real hours; hourItems holds two more items than this after setData.
	 */
	private int pointCount = 24;
	private int itemWidth = 80;
	private int bottomPadding = 60;
	private int bottomY;
	private Paint linePaint;
	private Paint fillPaint;
	private TextPaint textPaint;
	private List<HourForecast> hourItems = new ArrayList<>();
	private WeathersBean weathers;
	private int graphHeight;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Starts at 1 so that getScrollBarX can divide by it before setScrollPosition is first called;
	 * a range of 0 would throw ArithmeticException.
	 */
	private int scrollRange = 1;
	private int scrollOffset = 0;
	private int selectedIndex = 0;
	
	public Today24HourView(Context context) {
		this(context, null);
	}
	private int parseHour(String time) {
		// Takes the two characters just before the last two, so a time ending in "1430" gives 14.
		return Integer.parseInt(time.substring(time.length() - 4, time.length() - 2));
	}

	private void initDimensions() {
		itemWidth = CalendarUtils.dip2px(getContext(), 32);
		// Each hour gets one slot of itemWidth, plus 100 px of extra width.
		viewWidth = pointCount * itemWidth + 100;
		viewHeight = CalendarUtils.dip2px(getContext(), 122);
		bottomPadding = CalendarUtils.dip2px(getContext(), 29);
		bottomY = CalendarUtils.dip2px(getContext(), 30);
		// The curve lies between bottomY (highest temperature) and graphHeight (lowest
		// temperature), above the icon band and the hour labels.
		graphHeight = viewHeight - bottomPadding - bottomY;
		initPaints();
	}
	public Today24HourView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Expects at least one bean: an empty list makes hourBeans.get(-1) throw. maxTemp and minTemp
	 * must be set before computePoint runs, which is why they are assigned before the loop.
	 */
	public void setData(ArrayList<WeatherHourBean> hourBeans, final WeathersBean weathers, int maxTemp, int minTemp) {
		this.weathers = weathers;
		pointCount = hourBeans.size();
		viewWidth = pointCount * itemWidth + 100;
		hourItems = new ArrayList<>();
		this.maxTemp = maxTemp;
		this.minTemp = minTemp;
		// Builds one item more than there are beans. The last item reuses the last bean but sits
		// one slot to the right, so the curve stays flat across the final slot.
		for (int i = 0; i < hourBeans.size() + 1; i++) {
			WeatherHourBean bean;
			
			if (i < hourBeans.size()){
				bean =  hourBeans.get(i);
			}else {
				bean = hourBeans.get(hourBeans.size() - 1);
			}
			// x is the left edge of slot i; for example, i = 3 with itemWidth 64 gives x = 192.
			int start = 0 + (i * itemWidth);
			int end = start + itemWidth - 1;
			Point point = computePoint(start, end, Integer.valueOf(bean.wthr));
			HourForecast hourItem = new HourForecast();
			hourItem.timeLabel = formatHour(bean.time);
			hourItem.temperature = Integer.valueOf(bean.wthr);
			hourItem.point = point;
			boolean isDaytime = isDaytime(parseHour(bean.time));
			hourItem.iconRes = WeatherIconUtil.ICON_RES_IDS[WeatherIconUtil
					.getIconIndex(bean.type, "", isDaytime)];
			
			// An item whose type and day/night state match the previous bean gets -1, so an icon
			// appears only where a run of equal weather starts. The extra last item compares its
			// bean with itself, so it always gets -1.
			if (i > 0){
				WeatherHourBean lastBean = hourBeans.get(i - 1);
				if (bean.type == lastBean.type && isDaytime == isDaytime(parseHour(lastBean.time))){
					hourItem.iconRes = -1;
				}
			}
			hourItem.description = bean.type_desc;
			hourItems.add(hourItem);
		}
		hourItems.add(hourItems.get(hourItems.size() - 1));// 末尾重复最后一个点，作为曲线终点
		computeCurves();
		invalidate();
	}

	private String formatHour(String hourStr) {
		String ret = hourStr.substring(hourStr.length() - 4, hourStr.length() - 2);
		if (ret.length() <= 1) {
			ret = "0" + ret + ":00";
		} else {
			ret = ret + ":00";
		}

		return ret;
	}

	private int previousIconIndex(int position) {
		// Returns the nearest earlier item that has an icon, or -1 when there is none (for
		// example, at item 0).
		for (int index = position - 1; index >= 0; index--) {
			if (hourItems.get(index).iconRes != -1) {
				return index;
			}
		}
		return -1;
	}
	
	private void drawSelectedLabel(Canvas canvas, int index) {

		HourForecast hourItem = hourItems.get(index);
		// onDraw calls this for every index, but it only draws for selectedIndex.
		if (selectedIndex == index) {

			int bottomY = getTempBarY() + 10;
			String tempDescStr = hourItem.description;
			// Descriptions longer than three characters are cut to three, with ".." appended.
			if (tempDescStr.length() > 3) {
				tempDescStr = tempDescStr.substring(0, 3) + "..";
			}

			String tempStr = hourItem.temperature + "°";
			tempStr += tempDescStr;
			int tempWidth = measureText(textPaint, tempStr);
			int tempRectWidth = CalendarUtils.dip2px(getContext(), 51);

			// The background is at least 51dp wide and grows to the text width plus 6dp when the
			// text is wider.
			if (tempWidth > tempRectWidth) {
				tempRectWidth = tempWidth + CalendarUtils.dip2px(getContext(), 6);
			}
			Drawable labelBg = ContextCompat.getDrawable(getContext(), R.drawable.icon_hour_24_float);
			// The background starts at the scroll x and spans from 29dp to 4dp above a point 10 px
			// below the curve, so it floats just over the curve.
			labelBg.setBounds(getScrollBarX(), 
					bottomY - CalendarUtils.dip2px(getContext(), 29), 
					getScrollBarX() + tempRectWidth, 
					bottomY - CalendarUtils.dip2px(getContext(), 4)
					);
			
			labelBg.draw(canvas);
			
			int rectWidth = CalendarUtils.dip2px(getContext(), 51);
			
			Rect temprect = new Rect(getScrollBarX(), bottomY - CalendarUtils.dip2px(getContext(), 29), getScrollBarX() + rectWidth, bottomY - CalendarUtils.dip2px(getContext(), 4));
			
			Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
			// Centres the text vertically between the rectangle's top and bottom, using the font's
			// top and bottom metrics. Only the vertical extent of temprect is used.
			int baseline = (temprect.bottom + temprect.top - fontMetrics.bottom - fontMetrics.top) / 2;
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(getContext().getResources().getColor(R.color.color_222222));
			// 左右留白使文字在背景中水平居中
			int padding = (tempRectWidth - tempWidth) / 2;

			canvas.drawText(hourItem.temperature + "°" + tempDescStr, getScrollBarX() + padding, baseline, textPaint);
		}
	}
	

	
	private int nextIconIndex(int position) {
		// Returns the next item that has an icon, or the last item when none follows, so the final
		// run of weather ends at the curve's end.
		for (int nextIndex = position + 1; nextIndex < hourItems.size(); nextIndex++) {
			if (hourItems.get(nextIndex).iconRes != -1) {
				return nextIndex;
			}
		}
		return hourItems.size() - 1;
	}
	
	private void drawHourLabel(Canvas canvas, int index) {
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// Centres the hour label vertically in the bottom band, between viewHeight - bottomPadding
		// and viewHeight.
		int baseline = (viewHeight - bottomPadding + viewHeight - fontMetrics.bottom - fontMetrics.top) / 2;
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(getContext().getResources().getColor(R.color.white_80));
		canvas.drawText(hourItems.get(index).timeLabel, 
				hourItems.get(index).point.x, 
				baseline, textPaint);

	}
	
	private boolean isDaytime(int hour) {
		// Only the hour parts of sunrise and sunset are compared. With sunrise "06:12" and sunset
		// "18:40", hours 6 to 17 count as daytime. Without an entry for today, every hour counts
		// as night.
		WeatherBean todayWeatherBean = getTodayWeather(weathers);
		if (todayWeatherBean != null){
			String sunriseStr = todayWeatherBean.sunrise;
			String sunsetStr = todayWeatherBean.sunset;
			sunriseStr = sunriseStr.split(":")[0];
			sunsetStr = sunsetStr.split(":")[0];
			int sunrise = Integer.parseInt(sunriseStr);
			int sunset = Integer.parseInt(sunsetStr);
			if (hour >= sunrise && hour < sunset){
				return true;
			}
		}
		return false;
	}
	
	private WeatherBean getTodayWeather(WeathersBean weathers) {
		int todayPosition = weathers.getTodayPosition();
		if (todayPosition > -1 && todayPosition < weathers.weatherList.size()) {
			return weathers.weatherList.get(todayPosition);
		}
		return null;
	}
	
	private Point computePoint(int left, int right, int degree) {
		double top = bottomY;
		double bottom = graphHeight;
		// Maps minTemp to graphHeight and maxTemp to bottomY. With minTemp 21, maxTemp 26 and 25
		// degrees, y sits 4/5 of the way up from graphHeight towards bottomY.
		double y = (double) graphHeight 
				- 1.0 * (degree - minTemp) / (maxTemp - minTemp) * (bottom - top);
		return new Point(left, (int) y);
	}
	
	private int maxTemp = 26;
	private int minTemp = 21;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hourItems == null || hourItems.isEmpty()) {
			return;
		}
		
		// The items must be visited in ascending order, because drawCurve carries tempBarPath from
		// one call to the next.
		for (int i = 0; i < hourItems.size(); i++) {
			Point point = hourItems.get(i).point;
			drawCurve(canvas, i);
			if (hourItems.get(i).iconRes != -1) {
				int nextIconIndex = nextIconIndex(i);
				Point obj1 = hourItems.get(nextIconIndex).point;
				Drawable dr = ContextCompat.getDrawable(getContext(), hourItems.get(i).iconRes);
				// The icon is centred horizontally between this item and the next item with an
				// icon, which is the middle of its run. It sits 24dp to 4dp above the hour-label
				// band.
				dr.setBounds(((obj1.x + point.x) / 2) - CalendarUtils.dip2px(getContext(), 10), 
						viewHeight - bottomPadding - CalendarUtils.dip2px(getContext(), 24), 
						((obj1.x + point.x) / 2) + CalendarUtils.dip2px(getContext(), 10), 
						viewHeight - bottomPadding - CalendarUtils.dip2px(getContext(), 4));
				
				
				dr.draw(canvas);
			}
			
			// 绘制时间
			if (i % 2 == 0 && i < pointCount) {
				drawHourLabel(canvas, i);
			}
		}
		// The selected label is drawn in a second pass so that it lies above every curve, bar and
		// icon.
		for (int i = 0; i < hourItems.size(); i++) {
			drawSelectedLabel(canvas, i);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; the view always requests exactly viewWidth by
		// viewHeight.
		super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight,
				MeasureSpec.EXACTLY));
	}

	public Today24HourView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions();
	}
	
	private void initPaints() {
		linePaint = new Paint();
		linePaint.setColor(Color.WHITE);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		
		linePaint.setStrokeWidth(CalendarUtils.dip2px(getContext(), 1));
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		
		textPaint = new TextPaint();
		textPaint.setTextSize(CalendarUtils.dip2px(getContext(), 14));
		textPaint.setColor(getContext().getResources().getColor(R.color.color_222222));
		textPaint.setAntiAlias(true);

	}

	private int measureText(Paint pParam, String pString) {
		// Sums each character's width after truncating it to an int, so the total can be slightly
		// less than the real text width.
		int iRet = 0;
		int len = pString.length();
		float widths[] = new float[len];
		pParam.getTextWidths(pString, widths);
		for (int j = 0; j < len; j++) {
			iRet += (int) (widths[j]);
		}
		return iRet;
	}
	/**
	 * Index i holds the control points for the segment from item i to item i + 1. fillPath is
	 * reused for each stroked segment. tempBarPath spans several drawCurve calls.
	 */
	private ArrayList<BezierCurve> bezierCurves = new ArrayList<>();
	private Path fillPath = new Path();
	private Path tempBarPath = new Path();
	/**
	 * Strokes the segment to the next item. At an icon item or at the last item, it also closes
	 * and fills the bar that has been accumulating since the previous icon item, then starts a new
	 * bar at this point.
	 */
	private void drawCurve(Canvas canvas, int pos) {

		Point point = hourItems.get(pos).point;
			
		if (pos < hourItems.size() - 1) {
			
			
			fillPath.reset();
			fillPath.moveTo(point.x, point.y);
			fillPath.cubicTo(bezierCurves.get(pos).startControl.x,
					bezierCurves.get(pos).startControl.y, bezierCurves.get(pos).endControl.x,
					bezierCurves.get(pos).endControl.y, hourItems.get(pos + 1).point.x,
					hourItems.get(pos + 1).point.y);
			canvas.drawPath(fillPath, linePaint);
			
		}
		// Ending each bar 2dp short leaves a visible gap between neighbouring bars; the bar at the
		// last item gets no gap.
		int offset = CalendarUtils.dip2px(getContext(), 2);
		
		if (hourItems.get(pos).iconRes != -1 || pos == hourItems.size() - 1) {
			int last_icon = previousIconIndex(pos);
			if (pos == hourItems.size() - 1){
				offset = 0;
			}
			if (last_icon > -1) {
				// The bar is closed by going down to the band's top at this x, then left to the
				// previous icon's x; close() then returns to the curve's start point.
				tempBarPath.lineTo(point.x - offset, viewHeight - bottomPadding);
				tempBarPath.lineTo(hourItems.get(last_icon).point.x, viewHeight - bottomPadding);
				
				tempBarPath.close();
				
				// Because && binds tighter than ||, the bar is dim unless selectedIndex lies from
				// last_icon up to just before pos. Being the last item also counts as highlighted.
				if (selectedIndex < last_icon || selectedIndex >= pos
						&& selectedIndex != hourItems.size() - 1)  {
					fillPaint.setColor(getContext().getResources().getColor(R.color.white_10));
				} else {

					fillPaint.setColor(getContext().getResources().getColor(R.color.white_20));
				}
				
				canvas.drawPath(tempBarPath, fillPaint);
				
			}
			if (pos != hourItems.size() - 1) {
				tempBarPath.reset();
				tempBarPath.moveTo(point.x, point.y);
			}
		}
		if (pos !=  hourItems.size() - 1) {
			int offset2 = pos +1;
			if (offset2 == hourItems.size() -1) {
				offset = 0;
			}
			// Each segment is added to the open bar, ending 2dp short unless the next item is the
			// last one.
			tempBarPath.cubicTo(
					bezierCurves.get(pos).startControl.x,
					bezierCurves.get(pos).startControl.y,
					bezierCurves.get(pos).endControl.x,
					bezierCurves.get(pos).endControl.y,
					hourItems.get(pos + 1).point.x - offset,
					hourItems.get(pos + 1).point.y);
		}
	}
	
	private void computeCurves() {

		try {
			// Produces one curve for each neighbouring pair, i.e. hourItems.size() - 1 curves. Any
			// index error, such as one caused by too few items, is caught and printed, which can
			// leave the list shorter than drawCurve needs.
			bezierCurves.clear();
			for (int pos = 0; pos < hourItems.size() - 1; pos++) {
				if (pos == 0) {
					// The first segment has no point before it, so item 0 is passed as both the
					// previous point and the start point.
					BezierCurve curve = makeCurve(hourItems.get(0).point.x,
							hourItems.get(0).point.y, hourItems.get(pos).point.x,
							hourItems.get(pos).point.y, hourItems.get(pos + 1).point.x,
							hourItems.get(pos + 1).point.y,
							hourItems.get(pos + 2).point.x,
							hourItems.get(pos + 2).point.y);
					
					bezierCurves.add(curve);
				} else if (pos == hourItems.size() - 1 - 1) {
					// The last segment has no point after it, so it uses a point at the last x and
					// half the view height.
					BezierCurve curve = makeCurve(hourItems.get(pos - 1).point.x,
							hourItems.get(pos - 1).point.y, hourItems.get(pos).point.x,
							hourItems.get(pos).point.y, hourItems.get(pos + 1).point.x,
							hourItems.get(pos + 1).point.y,
							hourItems.get(pos + 1).point.x, getHeight() / 2);
					bezierCurves.add(curve);
				} else {
					BezierCurve curve = makeCurve(hourItems.get(pos - 1).point.x,
							hourItems.get(pos - 1).point.y, hourItems.get(pos).point.x,
							hourItems.get(pos).point.y, hourItems.get(pos + 1).point.x,
							hourItems.get(pos + 1).point.y,
							hourItems.get(pos + 2).point.x,
							hourItems.get(pos + 2).point.y);
					bezierCurves.add(curve);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据相邻四个点计算 (x1, y1) 到 (x2, y2) 这一段三次贝塞尔曲线的两个控制点
	 */
	private BezierCurve makeCurve(float x0, float y0, float x1, float y1,
			float x2, float y2, float x3, float y3) 
	{
		
		// Each control point equals its end point, moved 0.6 of the way from its base point
		// towards the midpoint of the middle segment. At the first segment len01 is 0, so ratio1
		// is 0 and the start control lies 0.6 of the way from item 0 to midpoint 12.
		BezierCurve curve = new BezierCurve();
		
		// 三段线段的中点
		float midX01 = (x0 + x1) / 2.0F;
		float midY01 = (y0 + y1) / 2.0F;
		float midX12 = (x1 + x2) / 2.0F;
		float midY12 = (y1 + y2) / 2.0F;
		float midX23 = (x2 + x3) / 2.0F;
		float midY23 = (y2 + y3) / 2.0F;

		// 三段线段的长度
		float dx01 = x1 - x0;
		float dy01 = y1 - y0;
		float len01 = (float) Math.sqrt(dx01 * dx01 + dy01 * dy01);
		float dx12 = x2 - x1;
		float dy12 = y2 - y1;
		float len12 = (float) Math.sqrt(dx12 * dx12 + dy12 * dy12);
		float dx23 = x3 - x2;
		float dy23 = y3 - y2;
		float len23 = (float) Math.sqrt(dx23 * dx23 + dy23 * dy23);

		// 按长度比例在中点连线上取基点
		float ratio1 = len01 / (len01 + len12);
		// Each ratio gives a neighbouring segment's share of the combined length. If both lengths
		// are 0, the ratio is NaN.
		float ratio2 = len12 / (len23 + len12);
		float baseX1 = midX01 + (midX12 - midX01) * ratio1;
		float baseY1 = midY01 + (midY12 - midY01) * ratio1;
		float baseX2 = (midX23 - midX12) * ratio2 + midX12;
		float baseY2 = (midY23 - midY12) * ratio2 + midY12;

		float zoomFactor = 0.6f;
		
		//控制点坐标
		curve.startControl.x = (int) ((midX12 - baseX1) * zoomFactor + baseX1 + x1 - baseX1);
		// The + baseY1 and - baseY1 terms cancel out, which leaves y1 + (midY12 - baseY1) *
		// zoomFactor; the other three coordinates work the same way.
		curve.startControl.y = (int) ((midY12 - baseY1) * zoomFactor + baseY1 + y1 - baseY1);

		curve.endControl.x = (int) ((midX12 - baseX2) * zoomFactor + baseX2 + x2 - baseX2);
		curve.endControl.y = (int) ((midY12 - baseY2) * zoomFactor + baseY2 + y2 - baseY2);

		return curve;
	}
	
	private class ControlPoint {
		int x;
		int y;
	}
	
	private class BezierCurve {
		ControlPoint startControl = new ControlPoint();
		ControlPoint endControl = new ControlPoint();
	}
	
	public void setScrollPosition(int scrollX, int range) {
		// scrollOffset must be set before indexAtScroll runs, because that method reads the
		// position through getScrollBarX and not from its argument.
		scrollRange = range;
		scrollOffset = scrollX;
		selectedIndex = indexAtScroll(scrollX);
		invalidate();
	}
	
	private int indexAtScroll(int scrollX) {
		// Returns the slot that contains the scroll x. For x = 736 and itemWidth 64 this is slot
		// 11; anything past the end clamps to pointCount - 1.
		int limitX = getScrollBarX();
		int total = 0;
		for (int i = 0; i < pointCount; i++) {
			total = total + itemWidth;
			
			if (limitX < total) {
				return i;
			}
		}
		return pointCount - 1;
	}
	
	private int getScrollBarX() {
		// Scales the scroll fraction to the span from the first point to the last one. With 24
		// points, itemWidth 64 and a fraction of 500/1000, this gives 23 * 64 / 2 = 736.
		return (pointCount - 1) * itemWidth * scrollOffset / scrollRange;
	}
	
	private int getTempBarY() {
		// Interpolates linearly between the point of the slot that contains the scroll x and the
		// next point. At x = 736, slot 11 starts at 704, so y lies halfway between points 11 and
		// 12. In the last slot it returns that point's y.
		int offsetX = getScrollBarX();
		Point temp1 = null;
		Point temp2 = null;
		int rightMargin = 0;
		int index = 0;
		for (; index < pointCount; index++) {
			rightMargin = rightMargin + itemWidth;
			if (offsetX < rightMargin) {
				temp1 = hourItems.get(index).point;
				break;
			}
		}
		
		if ((index + 1) < pointCount && (temp1 != null)) {
			temp2 = hourItems.get(index + 1).point;
		} else {
			return hourItems.get(pointCount - 1).point.y;
		}
		return (int) (temp1.y + (offsetX - temp1.x) * 1.0 / itemWidth * (temp2.y - temp1.y));
	}
	
}
