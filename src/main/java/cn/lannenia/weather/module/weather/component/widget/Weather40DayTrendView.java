/*
 * Draws a trend chart of daily high temperatures with one column per day, a precipitation row,
 * date labels and a draggable selection that shows a tooltip for one day. setWeatherData copies
 * the list and runs computeScale then computePoints, which turn each bean's high into a screen
 * point. Those points go into the shared points list, which is parallel by index to weatherList.
 * onSizeChanged reruns the same pair once the measured height is known. onDraw paints axes, the
 * smoothed line, the selection marker and the tooltip in that order, and touch events move
 * selectedPoint and request a redraw.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * des:40天温度变化折线图
 */
public class Weather40DayTrendView extends View {

    /**
     * Holds the view's own copy of the data; index i here matches index i in points.
     */
    private List<WeatherBean> weatherList = new ArrayList<>();

    /**
     * Rebuilt by computePoints on each data or size change; the drawing and touch code read only
     * these coordinates, not the beans.
     */
    private List<PointF> points = new ArrayList<>();

    private Context context;

    //垂直(Y轴)放大比例
    private double scale;
    // 数据区间最大值、最小值
    private int maxHigh, minHigh;

    // 默认选中点
    private PointF selectedPoint = null;

    // 折线画笔
    private Paint linePaint;
    // 底部列圆点画笔
    private Paint dotPaint;
    // 虚线画笔
    private Paint dashPaint;
    // 格线画笔
    private Paint gridPaint;
    // 文字画笔
    private Paint textPaint, tooltipTextPaint;
    // 弹窗背景画笔
    private Paint tooltipBgPaint;
    private Path linePath;
    private Path tooltipPath;

    // 最大X, 计算弹窗位置使用
    private int maxX;

    /**
     * Reused on every draw so drawTooltip allocates no rectangle per frame.
     */
    private RectF tooltipRect;

    // 水平分割线之间的像素高度
    private int baseHeight;

    /**
     * Decoded once in init and drawn centred on their anchor point: the star on the selected
     * point, rain and snow in the bottom row.
     */
    private Bitmap starBitmap, rainBitmap, snowBitmap;

    /**
     * One value serves as margin on all four sides and also as the gap between the bottom grid
     * line and the precipitation row.
     */
    private int padding;
    private int viewHeight;
    private float dotRadius;

    /**
     * 每个数据点所用的像素点个数,
     */
    private int columnWidth;

    /**
     * 触摸事件
     */
    private float touchSlop, downX, downY;

    public Weather40DayTrendView(Context context) {
        this(context, null);
    }

    public Weather40DayTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather40DayTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes come from dp2px, so every pixel value below scales with screen density.
     */
    private void init(Context context) {
        this.context = context;
        dotRadius = dp2px(context, 3f);
        baseHeight = dp2px(context, 34f);
        padding = dp2px(context, 34f);
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_highlight_trend_star);
        rainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_raining_trend_water);
        snowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_snow_water);
        // Columns are sized from the full screen width rather than the view width, split into 40
        // slots. For example, a 1080 px screen with padding 102 px (34dp at density 3) gives (1080
        // - 204) / 40 = 21 px after integer division.
        columnWidth = (ScreenUtils.getScreenWidth(this.context) - padding * 2) / 40;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePath = new Path();
        tooltipPath = new Path();
        tooltipRect = new RectF();
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context,R.color.color_44CBFF));
        linePaint.setStrokeWidth(dp2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(context,R.color.color_999999));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dashes are 2dp long with 5dp gaps.
        float[] dashPattern = {dp2px(context, 2f), dp2px(context, 5f)};
        DashPathEffect dashEffect = new DashPathEffect(dashPattern, 0);
        dashPaint.setPathEffect(dashEffect);
        dashPaint.setColor(ContextCompat.getColor(context,R.color.color_999999));
        dashPaint.setStrokeWidth(dp2px(context, 0.5f));
        dashPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ContextCompat.getColor(context,R.color.color_EBEBEB));
        gridPaint.setStrokeWidth(dp2px(context, .5f));
        gridPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(context, 12f));
        textPaint.setColor(ContextCompat.getColor(context,R.color.color_333333));
        textPaint.setTextAlign(Paint.Align.CENTER);

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setTextSize(dp2px(context, 10f));
        tooltipTextPaint.setColor(ContextCompat.getColor(context,R.color.color_white));
        tooltipTextPaint.setTextAlign(Paint.Align.LEFT);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(ContextCompat.getColor(context,R.color.color_44CBFF));
        tooltipBgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // In any mode other than EXACTLY, the drawing uses three grid rows plus padding above and below.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            // An exact height is still raised to at least two grid rows.
            viewHeight = Math.max(heightSpecSize, baseHeight * 2);
        } else {
            viewHeight = baseHeight * 3 + padding * 2;
        }
        // The right edge the tooltip may reach; drawTooltip clamps against it.
        maxX = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px);
    }

    /**
     * The scale and points depend on viewHeight, so they are recomputed here; data set before the
     * first layout is placed again once the size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxX = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px);
        computeScale();
        computePoints();
    }

    /**
     * 计算垂直放大比例
     */
    private void computeScale() {
        if (weatherList.isEmpty()) {
            return;
        }
        // Sentinel start values; the first bean always replaces high and low.
        int high = Integer.MIN_VALUE;
        int low = 99999;
        // Both the maximum and the minimum are taken over the high field, so the chart's range is
        // the spread of daily highs.
        for (WeatherBean weather : weatherList) {
            int maxH = weather.high;
            int minL = weather.high;

            if (maxH > high) {
                maxHigh = maxH;
                high = maxH;
            }
            if (minL < low) {
                minHigh = minL;
                low = minL;
            }
        }
        // Half the spread is mapped onto one baseHeight, so the full range spans two grid rows.
        // For example, highs from 20 to 30 give n1 = 5; with baseHeight 102 px, scale = 20.4 px
        // per degree.
        double n1 = (maxHigh - minHigh) * 1.0f / 2;
        // If all highs are equal, the scale stays 0 and every point lies on the bottom grid line.
        if (n1 == 0) {
            scale = 0;
            return;
        }
        // Both steps round up to two decimals. For example, a spread of 7 gives n1 = 3.5 and 102 /
        // 3.5 = 29.1428..., which becomes 29.15, so the top point can sit a fraction of a pixel
        // above the top line.
        n1 = new BigDecimal(n1).setScale(2, BigDecimal.ROUND_UP).doubleValue();
        double n2 = baseHeight * 1.0f / n1;
        n2 = new BigDecimal(n2).setScale(2, BigDecimal.ROUND_UP).doubleValue();
        scale = n2;
    }

    /**
     * 计算点应该在的位置
     */
    private void computePoints() {
        // Cleared first so that an empty list leaves no stale points to draw.
        points.clear();
        if (weatherList.isEmpty()) {
            return;
        }
        // 横坐标从padding开始, 每列间隔columnWidth
        for (int i = 0; i < weatherList.size(); i++) {
            // 从数据到图像坐标y的缩放比例, 因为计算的是距离顶部的距离, 所以图形在手机上应该倒置过来
            float baseValue = weatherList.get(i).high;
            // The y of the lowest grid line, where minHigh is drawn. With viewHeight 510,
            // baseHeight 102 and padding 102, it is 306; maxHigh then lands at 306 - 20.4 * 10 =
            // 102, the top grid line.
            int ruler = viewHeight - baseHeight - padding;
            float y = (float) (ruler - scale * (baseValue - minHigh));
            float x = padding + columnWidth * i;
            PointF p = new PointF(x, y);
            points.add(p);
        }
        for (int i = 0, size = points.size(); i < size; i++) {
            // The default selection is the point at index size/2 - 1, for example index 19 of 40.
            // With a single point no index matches, so selectedPoint stays null.
            if (i + 1 == points.size() / 2) {
                selectedPoint = points.get(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: later calls paint over earlier ones, so the tooltip ends on top of the
        // line and the star.
        drawAxes(canvas);
        drawCurve(canvas);
        drawSelection(canvas);
        drawTooltip(canvas);
    }

    /**
     * 绘制: 坐标轴, 横向分割线, 底部数据点, 底部时间
     */
    private void drawAxes(Canvas canvas) {
        if (weatherList.isEmpty()) {
            return;
        }
        canvas.save();
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // 水平分割线
        for (int i = 0; i < 3; i++) {
            // The three dashed lines are at ruler, ruler - baseHeight and ruler - 2 * baseHeight,
            // matching the minHigh and maxHigh labels drawn below.
            float y = viewHeight - (i + 1) * baseHeight - padding;
            // The lines end at the x of the 40th column, whatever the list size.
            canvas.drawLine(padding, y, padding + columnWidth * 39, y, dashPaint);
        }
        // 降水图标/圆点的纵坐标
        float dateCY = viewHeight - padding + dotRadius;
        textPaint.setColor(ContextCompat.getColor(context,R.color.color_333333));
        // Each column gets a vertical grid line and a bottom marker: prep 1 draws the rain icon,
        // prep 2 the snow icon, and any other value a dot.
        for (int i = 0; i < points.size(); i++) {
            WeatherBean weather = weatherList.get(i);
            PointF p = points.get(i);
            // 竖直分割线
            canvas.drawLine(p.x, padding, p.x, viewHeight - padding, gridPaint);
            final int prepId = weather.prep;
            if (prepId == 1) {
                //雨
                canvas.drawBitmap(rainBitmap, p.x - rainBitmap.getWidth() / 2f, dateCY - rainBitmap.getHeight() / 2f, null);
            } else if (prepId == 2) {
                //雪
                canvas.drawBitmap(snowBitmap, p.x - snowBitmap.getWidth() / 2f, dateCY - snowBitmap.getHeight() / 2f, null);
            } else {
                //其他, 点
                canvas.drawCircle(p.x, dateCY, dotRadius, dotPaint);
            }

            // Dates appear under indices 0, 9, 19, 29 and 39, that is the 1st, 10th, 20th, 30th
            // and 40th days. Subtracting half of ascent plus descent centres the text vertically
            // on the target y.
            if (i == 0 || ((i + 1) % 10 == 0)) {
                String text = DateUtils.formatAxisDate(weather.date);
                canvas.drawText(text, 0, text.length(), p.x, viewHeight - padding / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2
                        , textPaint);
            }
        }
        // Axis labels are centred in the left padding.
        float labelCX = padding / 2f;
        // 纵向坐标
        if (!points.isEmpty()) {
            final String title = context.getString(R.string.weather_rain_snow);
            // The title sits on the precipitation row, the min label on the bottom grid line, and
            // the max label two rows higher, at lab2CY - 2 * padding. That matches the grid only
            // because padding and baseHeight are both 34dp.
            float lab1CY = viewHeight - padding;
            textPaint.setColor(ContextCompat.getColor(context,R.color.color_666666));
            canvas.drawText(title, 0, title.length(), labelCX, lab1CY - (fontMetrics.ascent + fontMetrics.descent) / 2
                    , textPaint);
            String label1 = minHigh + "°";
            float lab2CY = lab1CY - padding;
            textPaint.setColor(ContextCompat.getColor(context,R.color.color_333333));
            canvas.drawText(label1, 0, label1.length(), labelCX, lab2CY - (fontMetrics.ascent + fontMetrics.descent) / 2
                    , textPaint);
            String label2 = maxHigh + "°";
            float lab3CY = lab2CY - padding * 2;
            canvas.drawText(label2, 0, label2.length(), labelCX, lab3CY - (fontMetrics.ascent + fontMetrics.descent) / 2
                    , textPaint);
        }
        canvas.restore();
    }

    /**
     * 绘制 Cubic 曲线
     */
    private void drawCurve(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        canvas.save();
        linePath.reset();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                linePath.moveTo(points.get(i).x, points.get(i).y);
            }
            if (i != points.size() - 1) {
                // Both control points sit at the horizontal midpoint, one at each end's y. Each
                // segment therefore leaves and enters its data points flat and never rises above
                // or dips below the two values it joins.
                linePath.cubicTo((points.get(i).x + points.get(i + 1).x) / 2f, points.get(i).y,
                        (points.get(i).x + points.get(i + 1).x) / 2, points.get(i + 1).y,
                        points.get(i + 1).x, points.get(i + 1).y);
            }
        }
        canvas.drawPath(linePath, linePaint);
        canvas.restore();
    }

    /**
     * 绘制选择线
     */
    private void drawSelection(Canvas canvas) {
        canvas.save();
        // With no selection, neither the indicator nor the star is drawn.
        if (selectedPoint == null) {
            return;
        }
        float selectedPointX = selectedPoint.x;
        float selectedPointY = selectedPoint.y;

        float indicatorStartY = padding ;
        float indicatorStopY = viewHeight - padding;
        canvas.drawLine(selectedPointX, indicatorStartY, selectedPointX, indicatorStopY, linePaint);

        canvas.drawBitmap(starBitmap, selectedPointX - starBitmap.getWidth() / 2f, selectedPointY - starBitmap.getHeight() / 2f, null);
        canvas.restore();
    }

    /**
     * 绘制tooltip弹层
     */
    private void drawTooltip(Canvas canvas) {
        canvas.save();
        tooltipPath.reset();
        if (selectedPoint == null || points.isEmpty()) {
            return;
        }
        // The selected PointF is mapped back to its bean through its position in points, which
        // keeps the two lists parallel.
        int idx = points.indexOf(selectedPoint);
        if (weatherList.isEmpty() || idx < 0 || idx >= weatherList.size()) {
            return;
        }
        WeatherBean weather = weatherList.get(idx);
        String dayWeather = weather.getDayWeather();
        String descText;
        if (StringUtils.isEqual(weather.getDayWeather(), weather.getNightWeather())) {
            descText = dayWeather;
        } else {
            //拼接字符串显示
            descText = weather.getDayWeather() + "转" + weather.getNightWeather();
        }

        String idxText = DateUtils.formatTooltipDate(weather.date);
        String weatherText = descText;//天气描述
        String highLowText = "最高" + weather.high + "°";//最高温度

        String tooltipText = idxText + " " + weatherText + "  " + highLowText;
        // The 16dp added to the measured width gives 8dp of space on each side, matching the 8dp
        // text offset below.
        int width = measureText(tooltipTextPaint, tooltipText) + dp2px(context, 16f);
        tooltipRect.left = selectedPoint.x - width / 2f;
        tooltipRect.right = selectedPoint.x + width / 2f;
        tooltipRect.top = dp2px(context, 15f);
        tooltipRect.bottom = dp2px(context, 39f);
        // The box is first pulled left so it ends at maxX, then pushed right to start at padding.
        // If both apply, the left clamp wins.
        if (tooltipRect.right > maxX) {
            tooltipRect.left = maxX - width;
            tooltipRect.right = maxX;
        }
        if (tooltipRect.left < padding) {
            tooltipRect.left = padding;
            tooltipRect.right = padding + width;
        }
        tooltipPath.moveTo(tooltipRect.left, tooltipRect.top);
        tooltipPath.addRoundRect(tooltipRect, dp2px(context, 12f), dp2px(context, 12f), Path.Direction.CW);
        canvas.drawPath(tooltipPath, tooltipBgPaint);
        //计算基础基线
        Paint.FontMetrics fontMetrics = tooltipTextPaint.getFontMetrics();
        int baseline = tooltipText.length();
        // The box runs from 15dp to 39dp, so bottom minus 12dp is its vertical middle; the
        // font-metrics term centres the glyphs on that line.
        canvas.drawText(tooltipText, 0, baseline, tooltipRect.left + dp2px(context, 8f), tooltipRect.bottom - dp2px(context, 12f) - (fontMetrics.ascent + fontMetrics.descent) / 2, tooltipTextPaint);
        canvas.restore();
    }

    /**
     * The result is truncated toward zero by the int cast.
     */
    public int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sums the rounded-up width of each character, so the result can exceed Paint.measureText by
     * up to a pixel per character; null or empty text gives 0.
     */
    public int measureText(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the view receiving the whole gesture after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                selectNearestPoint(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // A horizontal drag beyond the touch slop takes over selection, and dy may exceed
                // dx by up to 80 px. Otherwise the parent is allowed to intercept, for example to
                // scroll vertically.
                if (dx > touchSlop  && dx > dy  - 80f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectNearestPoint(event.getX());
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    /**
     * 手指滑动时, 选择最近的点,
     */
    private void selectNearestPoint(float x) {
        // A point matches only within 5dp of x, and the first match in index order wins. With 21
        // px columns and a 15 px window at density 3, neighbouring windows overlap and the lower
        // index is chosen. With no match the selection and the display stay unchanged.
        if (points.isEmpty()) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            PointF pi = points.get(i);
            if (pi != null && Math.abs(x - pi.x) < dp2px(context, 5)) {
                selectedPoint = points.get(i);
                invalidate();
                break;
            }
        }
    }

    /**
     * Null or empty input is ignored, so the chart keeps showing its previous data.
     */
    public void setWeatherData(List<WeatherBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // This clears the previously stored list, which is the view's own copy of the caller's
        // list.
        weatherList.clear();
        points.clear();
        selectedPoint = null;
        // The copy keeps later additions or removals in the caller's list from changing the chart;
        // the beans themselves are shared.
        weatherList = new ArrayList<>(list);
        // Before the first layout, viewHeight is 0 and these points are provisional; onSizeChanged
        // computes them again with the real height.
        computeScale();
        computePoints();
        invalidate();
    }
}
