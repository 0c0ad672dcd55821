/*
 * Draws a horizontally scrolling hourly weather strip: a smoothed temperature curve over a
 * gradient fill, weather icons, AQI bars, wind labels, hour labels, and a bubble for the hour
 * under the scroll position. setData turns the hourly forecast list into HourItem entries with
 * pixel positions, blanks the icon and wind of any hour that repeats the hour before, builds one
 * pair of Bézier control points per segment, then relayouts. onDraw walks the items twice, first
 * painting fill bands and the curve, then recolouring the curve and adding icons, AQI, wind and
 * time labels, and finally draws the bubble on top. setScroll maps the host's scroll offset onto
 * an x along the curve, from which the selected hour and the bubble position come. pointRadius,
 * the two reused paths and the paint colours are shared and changed by these helpers, so the order
 * of calls inside onDraw matters.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.common.utils.ColorUtils;
import cn.lannenia.weather.module.weather.model.bean.HourItem;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.weather.module.weather.model.bean.WeathersBean;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Today24HourView extends View {

    private final Context context;
    private Paint linePaint;
    private Paint fillPaint;
    private TextPaint tempTextPaint;
    private TextPaint timeTextPaint;

    /**
     * 绘制的小时数
     */
    private int hourCount = 24;

    /**
     * 每一个时段的宽度
     */
    private int hourWidth = 80;

    /**
     * Width forced in onMeasure: hourCount * hourWidth plus 100 px of slack past the last hour,
     * recomputed by setData.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Height of the bottom strip that holds the time labels; initSizes replaces the default with
     * 29dp.
     */
    private int labelHeight = 60;
    /**
     * Y of maxTemp on the curve; getTempPoint maps the forecast maximum here.
     */
    private int topOffset;
    /**
     * Y of minTemp on the curve, below topOffset; with the dp sizes from initSizes it is 195 - 29
     * - 50 - 12 - 17 - 8 = 79dp, so the curve spans 50dp to 79dp.
     */
    private int bottomLimit;
    private Drawable pointIcon;
    private Drawable hourBackground;
    private Drawable hourBackgroundRevert;
    private Drawable windBackground;
    /**
     * Shared gap width: drawCurveSegment sets it to 0 near the end of the data, and drawAqi and
     * drawWind reset it to 2dp before using it.
     */
    private int pointRadius;
    private int labelSpacing;
    private int iconSpacing;
    private int bottomSpacing;

    /**
     * After setData this holds the data size plus two entries, and the last two entries are the
     * same HourItem object.
     */
    private List<HourItem> hourItems = new ArrayList<>();

    /**
     * Set only by setScroll; scrollMax starts at 1 so getScrollBarX can divide by it before the
     * first setScroll call.
     */
    private int scrollMax = 1;
    private int scrollOffset = 0;

    /**
     * historyCount is the number of leading items that are history; drawColoredCurve paints those
     * segments in the lighter colour.
     */
    private int selectedIndex = 0;
    private int historyCount = 0;

    /**
     * 预报最高温度
     */
    private int maxTemp = 26;

    /**
     * 预报最低温度
     */
    private int minTemp = 21;
    /**
     * Entry i holds the control points of the cubic from hourItems i to i + 1, so it has one entry
     * fewer than hourItems.
     */
    private ArrayList<CurvePair> curvePoints = new ArrayList<>();
    /**
     * Both paths are reused on every frame; fillPath also keeps its contents from one
     * drawCurveSegment call to the next within a frame.
     */
    private Path linePath = new Path();
    private Path fillPath = new Path();
    /**
     * Read by isDayHour through getTodayWeather, which dereferences it, so it must be set before
     * the item loop in setData runs.
     */
    private WeathersBean weathers;

    /**
     * The two control points of one cubic segment, filled in by createCurve.
     */
    private class CurvePair {
        ControlPoint first = new ControlPoint();
        ControlPoint second = new ControlPoint();
    }

    private class ControlPoint {
        int x;
        int y;
    }

    public Today24HourView(Context context) {
        this(context, null);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All sizes are fixed here in pixels from dp values, so only setData changes the view's width
     * later.
     */
    public Today24HourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSizes();
    }

    /**
     * Vertical layout in dp from the top: curve 50 to 79, icons 85 to 105, fill bottom 129, AQI
     * bar 129 to 141, wind strip 149 to 166, time labels 166 to 195.
     */
    private void initSizes() {
        hourWidth = DensityUtils.dp2px(getContext(), 26f);
        // Default width of 24 hours until setData supplies the real count.
        viewWidth = hourCount * hourWidth + 100;
        viewHeight = DensityUtils.dp2px(getContext(), 195f);
        labelHeight = DensityUtils.dp2px(getContext(), 29f);
        topOffset = DensityUtils.dp2px(getContext(), 50f); // 温度曲线顶部偏移
        pointRadius = DensityUtils.dp2px(context, 2f);
        bottomSpacing = DensityUtils.dp2px(context, 8f);
        labelSpacing = DensityUtils.dp2px(context, 17f);
        iconSpacing = DensityUtils.dp2px(context, 12f);
        // Lowest curve y, so the curve stays above the icon row and the AQI and wind strips.
        bottomLimit = viewHeight - labelHeight - topOffset - iconSpacing - labelSpacing - bottomSpacing;
        pointIcon = ContextCompat.getDrawable(context, R.drawable.weather_icon_point_blue1);// 气泡底部的小圆点
        hourBackground = ContextCompat.getDrawable(context, R.drawable.shape_weather_hour_bg);// 气泡背景
        hourBackgroundRevert = ContextCompat.getDrawable(context, R.drawable.shape_weather_hour_bg_revert); // 反向气泡背景
        int color_ECECEC = ContextCompat.getColor(context, R.color.color_ECECEC);
        windBackground = ColorUtils.createGradientDrawable(0, 0, 0, color_ECECEC, color_ECECEC,
                DensityUtils.dp2px(context, 3f), DensityUtils.dp2px(context, 3f), 0, 0); // 风向背景
        initPaints();
    }

    private void initPaints() {
        // 线
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, R.color.color_2488FF));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));

        // 填充
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        Paint aqiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aqiPaint.setAntiAlias(true);
        aqiPaint.setStyle(Paint.Style.FILL);
        aqiPaint.setColor(ContextCompat.getColor(context, R.color.color_FEB04B));

        Paint windPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        windPaint.setAntiAlias(true);
        windPaint.setStyle(Paint.Style.FILL);
        windPaint.setColor(ContextCompat.getColor(context, R.color.color_ECECEC));

        tempTextPaint = new TextPaint();
        tempTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 14));
        tempTextPaint.setColor(getContext().getResources().getColor(R.color.color_222222));
        tempTextPaint.setAntiAlias(true);

        timeTextPaint = new TextPaint();
        timeTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));
        timeTextPaint.setColor(getContext().getResources().getColor(R.color.color_333333));
        timeTextPaint.setAntiAlias(true);

        int color_DDF0FF = ContextCompat.getColor(context, R.color.color_DDF0FF);
        int color_30_white = ContextCompat.getColor(context, R.color.color_30_white);
        // Vertical gradient in view coordinates starting at y = 0; MIRROR reflects it back and
        // forth below the dimension's height.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.common_len_250px), new int[]{color_DDF0FF, color_30_white}, null, Shader.TileMode.MIRROR);
        fillPaint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has filled hourItems.
        if (hourItems == null || hourItems.isEmpty()) {
            return;
        }
        // First pass draws the fill bands and a plain curve for every segment; its line is
        // overdrawn in the second pass.
        for (int j = 0; j < hourItems.size(); j++) {
            drawCurveSegment(canvas, j);
        }

        // Second pass; later draws in this loop cover earlier ones where they overlap.
        for (int i = 0; i < hourItems.size(); i++) {
            drawColoredCurve(canvas, i);
            // Only items that start a new weather type or day/night state carry an icon; the rest
            // have res == -1.
            if (hourItems.get(i).res != -1) {
                // The icon is centred between this item and the next item with an icon, or the
                // last item if none follows.
                int nextValidIndex = findNextValidIndex(i);
                Point start = hourItems.get(i).tempPoint;
                Point end = hourItems.get(nextValidIndex).tempPoint;
                Drawable icon = ContextCompat.getDrawable(getContext(), hourItems.get(i).res);
                if (icon != null) {
                    // 20dp wide around the midpoint, and 44dp to 24dp above the fill bottom
                    // (129dp), so it spans 85dp to 105dp.
                    icon.setBounds((end.x + start.x) / 2 - DensityUtils.dp2px(getContext(), 10),
                            viewHeight - labelHeight - DensityUtils.dp2px(getContext(), 44) - iconSpacing - labelSpacing - bottomSpacing,
                            (end.x + start.x) / 2 + DensityUtils.dp2px(getContext(), 10),
                            viewHeight - labelHeight - DensityUtils.dp2px(getContext(), 24) - iconSpacing - labelSpacing - bottomSpacing);
                    icon.draw(canvas);
                }
            }
            drawAqi(canvas, i);
            drawWind(canvas, i);
            // Labels go on even indices only, and the two padding items at or past hourCount get
            // none.
            if (i % 2 != 0 || i >= hourCount) {
                continue;
            }
            drawTime(canvas, i, hourItems.get(i).history);
        }

        // Drawn last so the bubble sits on top of everything else.
        drawSelectedTemp(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY with the view's own size, so the parent's constraints are ignored
        // and a scrolling container must host the wide content.
        int width = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    /**
     * 设置新的数据
     */
    public void setData(List<WeatherHourFc> newData, WeathersBean mWeathersBean, int mMaxData, int mMinData) {
        // Stored first because isDayHour reads it during the loop below.
        weathers = mWeathersBean;
        // newData must not be empty, since the padding step below reads its last element.
        hourCount = newData.size();
        // 初始化图标实际显示的宽度
        viewWidth = hourCount * hourWidth + 100;
        hourItems = new ArrayList<>();
        int maxData = mMaxData;
        int minData = mMinData;
        maxTemp = maxData;
        minTemp = minData;
        historyCount = 0;
        // Runs one step past the data: the extra step reuses the last forecast, placed one
        // hourWidth to the right, so the curve extends past the last real hour.
        for (int i = 0; i < newData.size() + 1; i++) {
            WeatherHourFc hourFc;
            if (i >= newData.size()) {
                hourFc = newData.get(newData.size() - 1);
            } else {
                hourFc = newData.get(i);
            }
            // Each item sits at the left edge of its slot, e.g. item 3 at x = 3 * hourWidth.
            int startX = i * hourWidth + 0;
            int endX = startX + hourWidth - 1;
            // endX is passed along, but getTempPoint uses only startX for the x.
            Point point = getTempPoint(startX, endX, hourFc.wthr);
            HourItem hourItem = new HourItem();
            hourItem.time = formatTime(hourFc.time);
            if (!StringUtils.isEmpty(hourFc.time) && hourFc.time.length() > 4) {
                // Takes the two characters four and three from the end of the time string and
                // appends "点".
                hourItem.timePoint = StringUtils.formatHour(hourFc.time.substring(hourFc.time.length() - 4, hourFc.time.length() - 2)) + "点";
            }
            hourItem.temperature = hourFc.wthr;
            hourItem.tempPoint = point;
            // Day or night decides which icon variant the weather type maps to.
            boolean isDayHour = isDayHour(parseHour(hourFc.time));
            hourItem.res = WeathersBean.WeatherIcon[WeathersBean.getWeatherIconIdPosition(hourFc.type, "", isDayHour)];
            hourItem.wind = hourFc.wp;
            // For the padding step lastFc is the same object as hourFc, so the type and day/night
            // test below always matches there.
            if (i > 0) {
                WeatherHourFc lastFc = newData.get(i - 1);
                // A repeated weather type in the same day/night state gets res -1, which both
                // hides its icon and keeps drawCurveSegment from starting a new fill band there.
                if (hourFc.type == lastFc.type && isDayHour == isDayHour(parseHour(lastFc.time))) {
                    hourItem.res = -1;
                }
                // A repeated wind value gets an empty label, so drawWind draws one label across
                // the whole run.
                if (StringUtils.isEqual(hourFc.wp, lastFc.wp)) {
                    hourItem.wind = "";
                }
            }
            hourItem.aqi = hourFc.aqi;
            hourItem.aqiLevelName = StringUtils.nullToEmpty(hourFc.aqi_level_name);
            hourItem.typeDesc = hourFc.type_desc;
            hourItem.history = hourFc.history == 1;
            hourItems.add(hourItem);
            // historyCount counts the history hours at the start of the data.
            // drawColoredCurve paints segments below it in the history colour.
            if (historyCount == i && hourFc.isHistory()) {
                // Only counts from the start: with history flags 1,1,0,1 the count stops at 2,
                // because at index 3 historyCount no longer equals i.
                historyCount = i + 1;
            }
        }
        // 用最后一个数据补在后面，防止后面没有曲线
        hourItems.add(hourItems.get(hourItems.size() - 1));
        // Needs the final padding item, because each segment looks two items ahead.
        buildCurves();
        // The width changed with hourCount, so a new measure pass is needed, not only a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 绘制AQI
     */
    private void drawAqi(Canvas canvas, int index) {
        // Resets the paint's typeface, which drawWind then also uses.
        timeTextPaint.setTypeface(Typeface.DEFAULT);
        // drawCurveSegment may have left pointRadius at 0, so the 2dp gap is restored here.
        pointRadius = DensityUtils.dp2px(getContext(), 2.0f);
        int bottomHeight = viewHeight - labelHeight;
        // With the dp sizes this is 195 - 29 - 12 - 17 - 8 = 129dp, the fill bottom, and the bar
        // is iconSpacing (12dp) tall.
        int filter_top = bottomHeight - iconSpacing - labelSpacing - bottomSpacing;
        int filter_bottom = filter_top + iconSpacing;
        // hourItems.size() - 2 equals hourCount, so only real hours get a bar, not the two padding
        // items.
        if (index < hourItems.size() - 2) {
            int aqi_top = filter_top - DensityUtils.dp2px(context, 8f);
            int axis_x = hourItems.get(index).tempPoint.x;
            // Despite its name this is the bar's right edge: one hourWidth on, minus the gap, so
            // neighbouring bars stay separated.
            int axis_y = hourWidth + axis_x - pointRadius;
            int aqiColor = ContextCompat.getColor(context, WeathersBean.getWeatherEnvColorRes(hourItems.get(index).aqi));
            int corner = DensityUtils.dp2px(context, 3f);
            Drawable aqiBg;
            if (selectedIndex == index) {
                // Centre of the bar minus half the text width: (left + right - width) / 2 gives
                // the text's start x.
                int textStartX = axis_x + axis_y - measureText(timeTextPaint, hourItems.get(index).aqiLevelName);
                int textWidth = textStartX / 2;
                // Drawn with baseline 8dp above the bar, so the level name sits just above it.
                canvas.drawText(hourItems.get(index).aqiLevelName, textWidth, aqi_top, timeTextPaint);
                aqiBg = ColorUtils.createGradientDrawable(0, 0, 0, aqiColor, aqiColor, corner, corner, 0, 0);
            } else {
                // Alpha 127 of 255 shows the unselected bars at about half opacity.
                int adjust_aqiColor = ColorUtils.adjustAlpha(aqiColor, 127);
                aqiBg = ColorUtils.createGradientDrawable(0, 0, 0, adjust_aqiColor, adjust_aqiColor, corner, corner, 0, 0);
            }
            aqiBg.setBounds(axis_x, filter_top, axis_y, filter_bottom);
            aqiBg.draw(canvas);
        }
    }

    /**
     * 绘制风向
     */
    private void drawWind(Canvas canvas, int index) {
        pointRadius = DensityUtils.dp2px(getContext(), 2.0f);
        int bottomHeight = viewHeight - labelHeight;
        // The wind strip is labelSpacing tall and ends at the top of the time-label strip: 149dp
        // to 166dp with the default sizes.
        int filter_top = bottomHeight - labelSpacing;
        int filter_bottom = filter_top + labelSpacing;
        Paint.FontMetricsInt fontMetricsInt = timeTextPaint.getFontMetricsInt();
        // Standard baseline for centring text vertically: the midpoint of the strip minus the
        // midpoint of the font's top and bottom offsets.
        int baseline = (filter_top + filter_bottom - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // Only the first item of a run with the same wind has a label, as set in setData.
        if (!StringUtils.isEmpty(hourItems.get(index).wind)) {
            Point point = hourItems.get(index).tempPoint;
            int next_valid_index = findNextWindIndex(index);
            // The background runs from this item to the next item with a label, minus the 2dp gap,
            // so one pill covers the whole run.
            int wind_filter_thicker = hourItems.get(next_valid_index).tempPoint.x;
            int right_spacing = wind_filter_thicker - pointRadius;
            windBackground.setBounds(point.x, filter_top, right_spacing, filter_bottom);
            windBackground.draw(canvas);
            String wind = hourItems.get(index).wind;
            int textWide = measureText(timeTextPaint, wind);
            // Text is centred between the left and right edges of the pill.
            canvas.drawText(wind, (point.x + right_spacing - textWide) / 2f, baseline, timeTextPaint);
        }
    }

    /**
     * 是否在当天日出到日落之间
     */
    private boolean isDayHour(int hour) {
        // E.g. sunrise "06:12" and sunset "18:40" give hours 6 and 18, so hour 17 is day and hour
        // 18 is night; without today's forecast every hour counts as night.
        WeatherBean todayWeather = getTodayWeather(weathers);
        if (todayWeather != null) {
            String sunrise = todayWeather.sunrise;
            String sunset = todayWeather.sunset;
            // Only the part before the first ':' is kept; the minutes are ignored.
            sunrise = sunrise.split(":")[0];
            sunset = sunset.split(":")[0];
            int sunriseHour = Integer.parseInt(sunrise);
            int sunsetHour = Integer.parseInt(sunset);
            if (hour >= sunriseHour && hour < sunsetHour) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the today position is -1 or past the end of forecast15.
     */
    private WeatherBean getTodayWeather(WeathersBean weatherData) {
        WeatherBean todayWeather = null;
        int todayPosition = weatherData.getTodayPosition();
        if (todayPosition > -1 && todayPosition < weatherData.forecast15.size()) {
            todayWeather = weatherData.forecast15.get(todayPosition);
        }
        return todayWeather;
    }

    /**
     * Reads the hour from the two characters four and three from the end; empty input gives 0.
     */
    private int parseHour(String hourTime) {
        if (StringUtils.isEmpty(hourTime)) return 0;
        int length = hourTime.length();
        String hour = hourTime.substring(length - 4, length - 2);
        return Integer.parseInt(hour);
    }

    /**
     * Returns -1 when no earlier item has an icon, which drawCurveSegment takes as "no band to
     * close".
     */
    private int findPrevValidIndex(int index) {
        for (int i = index - 1; i >= 0; i--) {
            if (hourItems.get(i).res != -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Falls back to the last index when no later item has an icon, so the last icon is centred up
     * to the end of the curve.
     */
    private int findNextValidIndex(int index) {
        for (int i = index + 1; i < hourItems.size(); i++) {
            if (hourItems.get(i).res != -1) {
                return i;
            }
        }
        return hourItems.size() - 1;
    }

    /**
     * Same fallback as findNextValidIndex, so the last wind pill reaches the end of the curve.
     */
    private int findNextWindIndex(int index) {
        for (int i = index + 1; i < hourItems.size(); i++) {
            if (!StringUtils.isEmpty(hourItems.get(i).wind)) {
                return i;
            }
        }
        return hourItems.size() - 1;
    }

    /**
     * Linear map of temperature to y: with min 21, max 26 and fc 24 the fraction is 0.6, giving y
     * = bottom - 0.6 * (bottom - top).
     */
    private Point getTempPoint(int startX, int endX, int fc) {
        int top = topOffset;
        int bottom = bottomLimit;
        double y = bottom - 1.0 * (fc - minTemp) / (maxTemp - minTemp) * (bottom - top);
        return new Point(startX, (int) y);
    }

    private int measureText(Paint paint, String str) {
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        // An int accumulator: each += truncates the running sum, so the result can fall a few
        // pixels short of the summed float widths.
        int iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            iRet += widths[j];
        }
        return iRet;
    }

    /**
     * Each segment's control points come from four points: the one before, its two ends, and the
     * one after.
     */
    private void buildCurves() {
        try {
            float test_x0 = 0;
            float test_y0 = 0;
            float test_x1 = 0;
            float test_y1 = 0;
            float test_x2 = 0;
            float test_y2 = 0;
            float test_x3 = 0;
            float test_y3 = 0;
            CurvePair mCurvePair;
            curvePoints.clear();
            // Stops one before the end, giving one CurvePair per pair of neighbouring items.
            for (int i = 0; i < hourItems.size() - 1; i++) {
                if (i == 0) {
                    // The first segment has no point before it, so point 0 stands in for its own
                    // predecessor.
                    test_x0 = hourItems.get(0).tempPoint.x;
                    test_y0 = hourItems.get(0).tempPoint.y;
                    test_x1 = hourItems.get(i).tempPoint.x;
                    test_y1 = hourItems.get(i).tempPoint.y;
                    test_x2 = hourItems.get(i + 1).tempPoint.x;
                    test_y2 = hourItems.get(i + 1).tempPoint.y;
                    test_x3 = hourItems.get(i + 2).tempPoint.x;
                    test_y3 = hourItems.get(i + 2).tempPoint.y;
                    // 放在一个list中，用于画线和画填充的path
                    curvePoints.add(createCurve(test_x0, test_y0, test_x1, test_y1, test_x2, test_y2, test_x3, test_y3));
                } else if (i == hourItems.size() - 1 - 1) {
                    // The final segment has no point after it; its end x is reused with y at half
                    // the view height.
                    test_x0 = hourItems.get(i - 1).tempPoint.x;
                    test_y0 = hourItems.get(i - 1).tempPoint.y;
                    test_x1 = hourItems.get(i).tempPoint.x;
                    test_y1 = hourItems.get(i).tempPoint.y;
                    test_x2 = hourItems.get(i + 1).tempPoint.x;
                    test_y2 = hourItems.get(i + 1).tempPoint.y;
                    test_x3 = hourItems.get(i + 1).tempPoint.x;
                    test_y3 = getHeight() / 2;
                    mCurvePair = createCurve(test_x0, test_y0, test_x1, test_y1, test_x2, test_y2, test_x3, test_y3);
                    // 放在一个list中，用于画线和画填充的路径
                    curvePoints.add(mCurvePair);
                } else {
                    test_x0 = hourItems.get(i - 1).tempPoint.x;
                    test_y0 = hourItems.get(i - 1).tempPoint.y;
                    test_x1 = hourItems.get(i).tempPoint.x;
                    test_y1 = hourItems.get(i).tempPoint.y;
                    test_x2 = hourItems.get(i + 1).tempPoint.x;
                    test_y2 = hourItems.get(i + 1).tempPoint.y;
                    test_x3 = hourItems.get(i + 2).tempPoint.x;
                    test_y3 = hourItems.get(i + 2).tempPoint.y;
                    mCurvePair = createCurve(test_x0, test_y0, test_x1, test_y1, test_x2, test_y2, test_x3, test_y3);
                    // 放在一个list中，用于画线和画填充的路径
                    curvePoints.add(mCurvePair);
                }
            }
        } catch (Exception e) {
            // An exception is only printed, leaving curvePoints holding the segments built before
            // it.
            e.printStackTrace();
        }
    }

    /**
     * 主要的计算公式。根据前后四点，来计算第二点和第三点之间曲线的两个控制点
     */
    private CurvePair createCurve(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        // Worked example: points (0,0), (10,0), (20,10), (30,10) give first = (13,1) and second =
        // (16,8), so the curve leaves and enters with the slope of its neighbours.
        CurvePair mTemp = new CurvePair();
        // Scales how far the control points are pulled from the ends; 0 would make the segment a
        // straight line.
        float mBackFactor = 0.6f;
        float xc1 = (x0 + x1) / 2.0f;
        float yc1 = (y0 + y1) / 2.0f;
        float xc2 = (x1 + x2) / 2.0f;
        float yc2 = (y1 + y2) / 2.0f;
        float xc3 = (x2 + x3) / 2.0f;
        float yc3 = (y2 + y3) / 2.0f;

        float len1 = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        float len2 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        float len3 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));

        // Splits each midpoint line by relative edge length, so a longer edge keeps more of the
        // curvature.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);

        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;

        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;

        // Simplifies to x1 + 0.6 * (xc2 - xm1): the point on the midpoint line, moved onto the
        // segment's start and scaled; the int casts truncate toward zero.
        mTemp.first.x = (int) ((xc2 - xm1) * mBackFactor + xm1 + x1 - xm1);
        mTemp.first.y = (int) ((yc2 - ym1) * mBackFactor + ym1 + y1 - ym1);
        mTemp.second.x = (int) ((xc2 - xm2) * mBackFactor + xm2 + x2 - xm2);
        mTemp.second.y = (int) ((yc2 - ym2) * mBackFactor + ym2 + y2 - ym2);
        return mTemp;
    }

    /**
     * 绘制时间
     */
    private void drawTime(Canvas canvas, int index, boolean isHistory) {
        // History hours get a faded label colour; tempTextPaint keeps this colour until
        // drawSelectedTemp sets white.
        tempTextPaint.setColor(getContext().getResources().getColor(isHistory ? R.color.color_50_333333 : R.color.color_333333));
        Paint.FontMetricsInt fontMetricsInt = tempTextPaint.getFontMetricsInt();
        // Centres the text in the bottom strip, whose vertical midpoint is (viewHeight -
        // labelHeight + viewHeight) / 2.
        int baseline = (2 * viewHeight - labelHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        tempTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(hourItems.get(index).time, hourItems.get(index).tempPoint.x, baseline, tempTextPaint);
    }

    /**
     * 计算滚动的条所在的第几个小时的位置
     */
    private int indexAtScroll(int position) {
        // Works from the current scroll x: returns the first hour whose right edge lies past it,
        // i.e. scroll / hourWidth clamped to hourCount - 1.
        int scroll = getScrollBarX();
        int mPosition = 0;
        for (int i = 0; i < hourCount; i++) {
            mPosition += hourWidth;
            if (scroll < mPosition) {
                return i;
            }
        }
        return hourCount - 1;
    }

    /**
     * 获取滚动条的x值
     * 滚动条的位置
     */
    private int getScrollBarX() {
        // Maps scrollOffset / scrollMax onto the span from the first to the last real hour, e.g.
        // 23 * 78 * 500 / 1000 = 897 px for 24 hours 78 px wide at half scroll.
        return  (hourCount - 1) * hourWidth * (scrollOffset) / scrollMax + 0;
    }

    /**
     * 滚动条所在位置曲线的y值
     */
    private int getTempBarY() {
        // Gives the curve's y under the scroll x by straight-line interpolation between
        // neighbouring hours, not along the Bézier.
        int mIndex = getScrollBarX();
        int mTempY = 0;
        Point point1 = null;
        Point point2;
        int index = 0;
        int i = 0;
        for (; i < hourCount; i++) {
            index += hourWidth;
            if (mIndex < index) {
                point1 = hourItems.get(i).tempPoint;
                break;
            }
        }
        i++;

        if (i < hourCount && point1 != null) {
            point2 = hourItems.get(i).tempPoint;
            // E.g. point1 at x 156, y 300 and point2 at y 330, with hourWidth 78 and scroll x 195:
            // 300 + 0.5 * 30 = 315.
            mTempY = (int) (point1.y + (mIndex - point1.x) * 1.0 / hourWidth * (point2.y - point1.y));
        } else {
            // 定位到最后一个
            mTempY = hourItems.get(hourCount - 1).tempPoint.y;
        }
        return mTempY;
    }

    /**
     * 格式化时间
     */
    private String formatTime(String time) {
        // Empty input gives an empty label; otherwise the same two hour characters as parseHour,
        // followed by ":00".
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        int length = time.length();
        String substring = time.substring(length - 4, length - 2);
        if (substring.length() <= 1) {
            return "0" + substring + ":00";

        }
        return substring + ":00";
    }

    /**
     * 设置滚动位置
     */
    public void setScroll(int scroll, int total) {
        // total is used as a divisor in getScrollBarX, so it must not be zero.
        this.scrollMax = total;
        scrollOffset = scroll;
        // The selected hour is taken from the new offset before the redraw.
        selectedIndex = indexAtScroll(scroll);
        invalidate();
    }

    /**
     * 绘制选中位置的气泡
     */
    private void drawSelectedTemp(Canvas canvas) {
        // Only the entry at selectedIndex produces output.
        for (int i = 0; i < hourItems.size(); i++) {
            if (selectedIndex == i) {
                HourItem hourItem = hourItems.get(i);

                int scroll_bar_y = getTempBarY();
                String type_desc = hourItem.typeDesc;
                // Weather descriptions longer than three characters are cut to three plus "..".
                if (type_desc != null && type_desc.length() > 3) {
                    type_desc = type_desc.substring(0, 3) + "..";
                }
                String content = hourItems.get(i).timePoint + " " + hourItem.temperature + "°" + type_desc;
                int bubble_scroll_text_wide = measureText(tempTextPaint, content);
                // Bubble width is the text width plus 16dp, i.e. 8dp of padding each side, which
                // return_to_center recovers below.
                int bubble_scroll_begin_filter = bubble_scroll_text_wide + DensityUtils.dp2px(getContext(), 16);//气泡背景长短

                int scroll_bar_bottom_begin = getScrollBarX();
                // At the first hour and at the last real hour (size - 3, with two padding items
                // after it) the dot is shifted right by a quarter of its width.
                if (i == 0) {
                    int bottom_icon_wide_quarter = pointIcon.getMinimumWidth() / 4;
                    scroll_bar_bottom_begin = getScrollBarX() + bottom_icon_wide_quarter;
                } else if (i == hourItems.size() - 3) {
                    int bottom_icon_wide_quarter = pointIcon.getMinimumWidth() / 4;
                    scroll_bar_bottom_begin = getScrollBarX() + bottom_icon_wide_quarter;
                }
                pointIcon.setBounds(scroll_bar_bottom_begin - pointIcon.getMinimumWidth() / 2, getTempBarY() - pointIcon.getMinimumHeight() / 2,
                        scroll_bar_bottom_begin + pointIcon.getMinimumWidth() / 2, getTempBarY() + pointIcon.getMinimumHeight() / 2);
                pointIcon.draw(canvas);
                int scroll_bar_height_begin = DensityUtils.dp2px(getContext(), 110);
                int return_to_center = (bubble_scroll_begin_filter - bubble_scroll_text_wide) / 2;
                int center_of_text;
                Drawable draw_front;
                // Near the right end of the scroll range the bubble flips to the left side of the
                // dot, so it stays inside the visible area.
                if (getScrollBarX() < ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 80f)) {
                    // 25dp tall, from 35dp to 10dp above the curve.
                    hourBackground.setBounds(scroll_bar_bottom_begin, scroll_bar_y - DensityUtils.dp2px(getContext(), 35), bubble_scroll_begin_filter + scroll_bar_bottom_begin, scroll_bar_y - DensityUtils.dp2px(getContext(), 10));
                    draw_front = hourBackground;
                    center_of_text = return_to_center + scroll_bar_bottom_begin;
                } else {
                    hourBackgroundRevert.setBounds(scroll_bar_bottom_begin - bubble_scroll_begin_filter, scroll_bar_y - DensityUtils.dp2px(getContext(), 35), scroll_bar_bottom_begin, scroll_bar_y - DensityUtils.dp2px(getContext(), 10));
                    draw_front = hourBackgroundRevert;
                    center_of_text = return_to_center + scroll_bar_bottom_begin - bubble_scroll_begin_filter;
                }
                draw_front.draw(canvas);
                // Only its top and bottom are used, for the baseline below.
                Rect rect = new Rect(scroll_bar_bottom_begin, scroll_bar_y - DensityUtils.dp2px(getContext(), 35), scroll_bar_height_begin + scroll_bar_bottom_begin, scroll_bar_y - DensityUtils.dp2px(getContext(), 10));
                Paint.FontMetricsInt fontMetricsInt = tempTextPaint.getFontMetricsInt();
                // Centres the text in the bubble, then lifts it 3 px.
                int baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2 - 3;
                tempTextPaint.setTextAlign(Paint.Align.LEFT);
                // White text on the bubble; the paint stays white until drawTime resets it on the
                // next frame.
                tempTextPaint.setColor(getContext().getResources().getColor(R.color.color_white));
                canvas.drawText(content, center_of_text, baseline, tempTextPaint);
            }
        }
    }

    /**
     * 绘制温度曲线及填充
     */
    private void drawCurveSegment(Canvas canvas, int index) {
        // Builds the fill as separate bands: fillPath collects cubics from one icon item to the
        // next, then is closed down to the fill bottom and drawn.
        Point point = hourItems.get(index).tempPoint;
        pointRadius = DensityUtils.dp2px(getContext(), 2);
        // A band ends at each item with an icon, and at the final item.
        if (hourItems.get(index).res != -1 || index == hourItems.size() - 1) {
            int prevValidIndex = findPrevValidIndex(index);
            if (index == hourItems.size() - 1) {
                // The last band is closed without a gap, so the fill reaches the end of the curve.
                pointRadius = 0;
            }
            if (prevValidIndex > -1) {
                // Drops to the fill bottom 2dp left of this point, leaving a thin gap between
                // neighbouring bands, then runs back to the band's start.
                fillPath.lineTo(point.x - pointRadius, viewHeight - labelHeight - iconSpacing - labelSpacing - bottomSpacing);
                fillPath.lineTo(hourItems.get(prevValidIndex).tempPoint.x, viewHeight - labelHeight - iconSpacing - labelSpacing - bottomSpacing);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
            }
            // Every item but the last starts a new band at its own point.
            if (index != hourItems.size() - 1) {
                fillPath.reset();
                fillPath.moveTo(point.x, point.y);
            }
        }
        if (index != hourItems.size() - 1) {
            int j = index + 1;
            // The cubic into the final item ends at its exact x, since pointRadius is set to 0.
            if (j == hourItems.size() - 1) {
                pointRadius = 0;
            }
            fillPath.cubicTo(curvePoints.get(index).first.x, curvePoints.get(index).first.y, curvePoints.get(index).second.x, curvePoints.get(index).second.y, hourItems.get(j).tempPoint.x - pointRadius, hourItems.get(j).tempPoint.y);
        }
        // A plain line segment from this item to the next, in linePaint's current colour;
        // drawColoredCurve later paints over it.
        if (index < hourItems.size() - 1) {
            linePath.reset();
            linePath.moveTo(point.x, point.y);
            linePath.cubicTo(curvePoints.get(index).first.x, curvePoints.get(index).first.y, curvePoints.get(index).second.x, curvePoints.get(index).second.y, hourItems.get(index + 1).tempPoint.x, hourItems.get(index + 1).tempPoint.y);
            canvas.drawPath(linePath, linePaint);
        }
    }

    /**
     * 绘制线的颜色值
     */
    private void drawColoredCurve(Canvas canvas, int index) {

        // Redraws the same cubic as drawCurveSegment, now in the history or forecast colour.
        Point point = hourItems.get(index).tempPoint;
        if (index < hourItems.size() - 1) {
            // Segments that start inside the leading history run get the lighter colour; the
            // colour stays on linePaint for the next frame's first pass.
            if (index < historyCount) {
                linePaint.setColor(ContextCompat.getColor(context, R.color.color_A9CBE9));
            } else {
                linePaint.setColor(ContextCompat.getColor(context, R.color.color_2488FF));
            }
            linePath.reset();
            linePath.moveTo(point.x, point.y);
            linePath.cubicTo(curvePoints.get(index).first.x, curvePoints.get(index).first.y, curvePoints.get(index).second.x, curvePoints.get(index).second.y, hourItems.get(index + 1).tempPoint.x, hourItems.get(index + 1).tempPoint.y);
            canvas.drawPath(linePath, linePaint);
        }
    }

}
