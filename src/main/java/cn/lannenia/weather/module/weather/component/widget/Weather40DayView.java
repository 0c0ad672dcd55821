/*
 * Draws a 40-day chart of daily highs with a rain/snow row, date labels, and a selection line with
 * a tooltip that follows horizontal drags. setWeatherData copies the list, then computeScale
 * derives minTemp, maxTemp and yScale, and computePoints turns each entry into a PointF at the
 * same index. Point positions depend on viewHeight, which onMeasure sets, so onSizeChanged runs
 * both computations again. onDraw paints in a fixed order (grid and labels, curve, selection line,
 * tooltip), so each layer covers the one before it. selectedPoint always refers to one of the
 * objects in points.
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
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : Weather40DayView
 */
public class Weather40DayView extends View {

    /**
     * Kept from the constructor for resource, color and dimension lookups while drawing.
     */
    private Context context;
    /**
     * 相邻竖直网格线的间距
     */
    private int columnWidth;
    /**
     * Equal to gridStep, so the plot's margins and its grid rows are the same height.
     */
    private int padding;
    /**
     * Right edge used to keep the tooltip on screen; set in onMeasure and onSizeChanged.
     */
    private int maxWidth;

    private int gridStep;
    /** 绘制曲线画笔 **/
    private Paint curvePaint;

    /** 绘制圆点画笔 **/
    private Paint dotPaint;

    /** 绘制虚线画笔 **/
    private Paint dashPaint;
    /** 绘制网格画笔 **/
    private Paint gridPaint;
    /** 绘制文字画笔 **/
    private Paint labelPaint;

    /** 绘制浮动view 文字画笔 **/
    private Paint tooltipTextPaint;
    /** 绘制浮动view 背景画笔 **/
    private Paint tooltipBgPaint;
    /** 用于绘制曲线的path **/
    private Path curvePath;

    /** hover背景 **/
    private Path tooltipPath;
    /** hover背景 Rect **/
    private RectF tooltipRect;
    /**
     * Highest and lowest of the daily highs, set by computeScale and drawn as the axis labels.
     */
    private int maxTemp;
    private int minTemp;
    /**
     * Touch-down position, compared against later move events to decide who owns the gesture.
     */
    private float downX;

    private float downY;
    private float touchSlop;

    /**
     * Radius of the dot drawn on days with no rain or snow; also offsets the rain row below the
     * plot's bottom line.
     */
    private float dotRadius;
    /** 选中点的高亮图标 **/
    private Bitmap highlightBitmap;
    /** 雨的图标 **/
    private Bitmap rainIcon;

    /** 雪的图标 **/
    private Bitmap snowIcon;
    private List<WeatherBean> weatherList = new ArrayList<>();  //绑定的额数据
    /**
     * One point per entry of weatherList at the same index; drawing code reads both lists with one
     * index, so they must be rebuilt together.
     */
    private final List<PointF> points = new ArrayList<>();   // 曲线的转折点 点所在的位置

    private PointF selectedPoint = null;

    private int viewHeight;  //view 的高度

    /**
     * Multiplied by (high - minTemp) to get the point's height above the minTemp line.
     */
    private double yScale;//y轴方向的刻度大小（像素数/单位温度）


    public Weather40DayView(Context context) {
        this(context, null);
    }

    public Weather40DayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather40DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // dp2px truncates, so at density 3 this gives 7 px, not 7.5.
        dotRadius = dp2px(context, 2.5F);
        gridStep = dp2px(context, 38);
        padding = gridStep;

        highlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_highlight_star);
        rainIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_raining_water);
        snowIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_snow_water);


        // Uses the screen width rather than the view width, so columns assume a full-width view.
        // Example: a 1080 px screen with 114 px padding gives (1080 - 228) / 40 = 21 px, since
        // integer division drops the .3.
        columnWidth = (DensityUtils.getInstance().getScreenWidth() - padding * 2) / (40);    //一共有40个间距
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 移动多少像素才被识别为滚动
        curvePath = new Path();
        tooltipPath = new Path();
        tooltipRect = new RectF();
        initPaints();
    }

    private void initPaints() {
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        curvePaint.setColor(ContextCompat.getColor(context, R.color.color_4999F9));
        curvePaint.setStrokeWidth(dp2px(context, 1.5F));
        curvePaint.setStyle(Paint.Style.STROKE);


        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dotPaint.setColor(ContextCompat.getColor(context, R.color.color_666666));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] pathEffects = new float[]{dp2px(context, 2), dp2px(context, 5)};


        DashPathEffect dash = new DashPathEffect(pathEffects, 0);
        dashPaint.setPathEffect(dash);
        dashPaint.setColor(ContextCompat.getColor(context, R.color.color_666666));
        dashPaint.setStrokeWidth(dp2px(context, .5f));
        dashPaint.setStyle(Paint.Style.STROKE);


        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.color_666666));
        gridPaint.setStrokeWidth(dp2px(context, 0.5F));

        gridPaint.setStyle(Paint.Style.STROKE);


        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dp2px(context, 11));
        labelPaint.setColor(ContextCompat.getColor(context, R.color.color_40_white));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setTextSize(dp2px(context, 10));
        tooltipTextPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
        tooltipTextPaint.setTextAlign(Paint.Align.LEFT);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(ContextCompat.getColor(context, R.color.color_2488FF));
        tooltipBgPaint.setStyle(Paint.Style.FILL);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGridAndLabels(canvas);
        drawCurve(canvas);
        drawSelectionLine(canvas);
        drawTooltip(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The plot needs padding below the rain row, three grid steps above it and padding above
        // the top line, where the vertical lines start. The measured size itself still comes from
        // super.onMeasure; viewHeight only drives drawing.
        int minHeight = gridStep * 3 + padding * 2;
        // An EXACTLY height smaller than that is raised. Every other mode uses that height,
        // whatever size the parent offers.
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = Math.max(heightSize, minHeight);
        } else {
            viewHeight = minHeight;
        }
        maxWidth = DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px);
        // viewHeight is only known after measuring, so points computed in setWeatherData before
        // layout are rebuilt here with the real height.
        computeScale();
        computePoints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tap selects straight away, and no drag is needed.
                downX = event.getX();
                downY = event.getY();
                selectNearestPoint(event.getX());
                break;

            case MotionEvent.ACTION_MOVE:

                float moveDetalX = Math.abs(event.getX() - downX);
                float moveDetalY = Math.abs(event.getY() - downY);
                // Claims the gesture when horizontal travel passes the touch slop and is not more
                // than 80 px less than vertical travel. Example: dx 30, dy 100 gives 30 > 20, so
                // the chart keeps the drag. Otherwise the parent may intercept and scroll.
                if (moveDetalX > touchSlop && moveDetalX > moveDetalY - 80) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectNearestPoint(event.getX());
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
        }

        // Always consumes the event, so the view keeps getting the move events of a gesture it was
        // sent the down of.
        return true;
    }

    private void computeScale() {
        if (weatherList.isEmpty()) {
            return;
        }
        // The loop updates maxTemp and minTemp alongside the locals; the first entry always sets
        // maxTemp, because any int beats Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        int min = 99999;

        for (WeatherBean wdb : weatherList) {
            int temp = wdb.high;
            if (temp > max) {
                max = temp;
                maxTemp = temp;
            }
            if (temp < min) {
                min = temp;
                minTemp = temp;
            }
        }
        // Scale is gridStep divided by half the temperature range, so the full range spans exactly
        // two grid steps. Example: highs from 20 to 30 give 10 / 2 = 5.00, and 114 / 5 = 22.8 px
        // per degree. Both steps round up to two decimals. Equal highs give scale 0: every point
        // lies on the minTemp line.
        int tempPX = gridStep;//曲线图有效高度为两栏，温差除以２
        int tempNum = maxTemp - minTemp;
        double yScaleD = tempNum * 1f / 2;
        BigDecimal bigDecimal = new BigDecimal(yScaleD);
        yScaleD = bigDecimal.setScale(2, BigDecimal.ROUND_UP).doubleValue();
        double yScales = yScaleD == 0 ? 0 : tempPX * 1f / yScaleD;
        BigDecimal bigDecimalS = new BigDecimal(yScales);
        yScale = bigDecimalS.setScale(2, BigDecimal.ROUND_UP).doubleValue();

    }

    private void drawGridAndLabels(Canvas canvas) {
        if (weatherList.isEmpty()) {
            return;
        }
        canvas.save();
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();//得到文字的上下边缘的高度
        for (int i = 0; i < 3; i++) {
            // With gridStep = padding = 114 and viewHeight 570, the three dashed lines fall at 342
            // (minTemp line), 228 and 114 (maxTemp line).
            int lineY = viewHeight - gridStep * (i + 1) - padding;//从左到右的线的y值
            // Lines end at the 40th column's x, padding + 39 * columnWidth, where the last point
            // sits.
            canvas.drawLine(padding, lineY, padding + columnWidth * 39, lineY, dashPaint);//画横向虚线
        }
        // The rain/snow row sits just below the bottom end of the vertical lines.
        float rainY = viewHeight - padding + dotRadius;
        // Loops over points but reads weatherList with the same index, which relies on
        // computePoints creating one point per entry.
        for (int i = 0; i < points.size(); i++) {
            WeatherBean wdbb;
            wdbb = weatherList.get(i);
            float lineX = points.get(i).x;//竖线的X坐标
            canvas.drawLine(lineX, padding, lineX, (viewHeight - padding), gridPaint);//画竖线,从上到下
            if (wdbb.prep == 1) {// 下雨
                canvas.drawBitmap(rainIcon,
                        lineX - rainIcon.getWidth() / 2f,
                        rainY - rainIcon.getHeight() / 2f, null);
            } else if (wdbb.prep == 2) { // 下雪
                canvas.drawBitmap(snowIcon,
                        lineX - snowIcon.getWidth() / 2f,
                        rainY - snowIcon.getHeight() / 2f, null);
            } else {  // 无雨
                canvas.drawCircle(lineX, rainY, dotRadius, dotPaint);
            }
            // Labels appear at indexes 0, 9, 19, 29 and 39, the 1st, 10th, 20th, 30th and 40th
            // days.
            if (i == 0 || (i + 1) % 10 == 0) {   //每达到10显示日期刻度
                String log = DateUtils.formatAxisDate(wdbb.date);
                // Subtracting (ascent + descent) / 2 shifts the baseline so the text is vertically
                // centered on the given y; the same trick is used for every label here.
                canvas.drawText(log, 0, log.length(), lineX, viewHeight - (padding / 2f) - (fontMetrics.ascent + fontMetrics.descent) / 2, labelPaint);
            }
        }
        //起点
        float x = padding / 2f;
        if (points.isEmpty()) {
            canvas.restore();
            return;
        }
        String text = context.getString(R.string.weather_rain_snow);
        // Axis captions are centered at padding / 2, in the left margin, level with the row they
        // name.
        float y1 = (viewHeight - padding);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.color_999999));
        canvas.drawText(text, 0, text.length(), x, y1 - (fontMetrics.ascent + fontMetrics.descent) / 2, labelPaint);

        String text1 = minTemp + "°";
        // viewHeight - 2 * padding equals the y that computePoints gives minTemp, because gridStep
        // equals padding.
        float y2 = (viewHeight - padding - padding);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.color_999999));
        canvas.drawText(text1, 0, text1.length(), x, y2 - (fontMetrics.ascent + fontMetrics.descent) / 2, labelPaint);
        String text2 = maxTemp + "°";
        // Two more paddings up equals the y of maxTemp, since yScale makes the full range span two
        // grid steps.
        float y3 = y2 - padding * 2;
        canvas.drawText(text2, 0, text2.length(), x, y3 - (fontMetrics.ascent + fontMetrics.descent) / 2, labelPaint);
        canvas.restore();
    }

    private void drawCurve(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        canvas.save();
        curvePath.reset();

        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                curvePath.moveTo(points.get(i).x, points.get(i).y);
            }

            if (i != points.size() - 1) {

                // Both control points sit at the midpoint x, one at each end's height, so each
                // segment leaves and enters its points level and stays between the two heights.
                curvePath.cubicTo((points.get(i).x + points.get(i + 1).x) / 2, points.get(i).y, (points.get(i).x + points.get(i + 1).x) / 2, points.get(i + 1).y, points.get(i + 1).x, points.get(i + 1).y);
            }
        }
        canvas.drawPath(curvePath, curvePaint);
        canvas.restore();
    }

    private void drawSelectionLine(Canvas canvas) {
        canvas.save();
        if (selectedPoint == null) {
            return;
        }
        float x = selectedPoint.x;
        float y = selectedPoint.y;

        // The selection line uses the curve paint and spans the same height as the grid's vertical
        // lines.
        canvas.drawLine(x, padding, x, (viewHeight - padding), curvePaint);//画竖线,从上到下
        canvas.drawBitmap(highlightBitmap, x - highlightBitmap.getWidth() / 2f, y - highlightBitmap.getHeight() / 2f, null);
        canvas.restore();
    }

    private void drawTooltip(Canvas canvas) {
        canvas.save();
        tooltipPath.reset();
        if (selectedPoint == null) {
            return;
        }
        if (points.isEmpty()) {
            return;

        }
        // Works only while selectedPoint is still an element of points; after a rebuild the index
        // checks below stop the draw.
        int index = points.indexOf(selectedPoint);
        if (weatherList.isEmpty()) {
            return;
        }
        if (index < 0) {
            return;
        }
        if (index >= weatherList.size()) {
            return;
        }
        WeatherBean wdb = weatherList.get(index);
        String weather = wdb.getDayWeather();
        // Shows the day weather alone when day and night match, otherwise day 转 night.
        boolean isSame = StringUtils.isEqual(wdb.getDayWeather(), wdb.getNightWeather());
        if (!isSame) {
            weather = wdb.getDayWeather() + "转" + wdb.getNightWeather();
        }
        String tooltipText = DateUtils.formatTooltipDate(wdb.date) + " " + weather + "  最高" + wdb.high + "°";
        int tipStrW = measureTextWidth(tooltipTextPaint, tooltipText);

        // 8 dp on each side of the text; the text starts 8 dp in from the left edge.
        int tipWidth = tipStrW + dp2px(context, 16);

        tooltipRect.left = selectedPoint.x - (tipWidth / 2f);
        tooltipRect.right = selectedPoint.x + (tipWidth / 2f);

        // The box runs from 15 dp to 39 dp: 24 dp tall, so the 12 dp corner radius makes both ends
        // fully round.
        tooltipRect.top = dp2px(context, 15);
        tooltipRect.bottom = dp2px(context, 39);

        // Right clamp first, then left clamp, so a tooltip wider than maxWidth - padding keeps its
        // left edge at padding. Example: x 1000, width 300, maxWidth 942 gives left 642, right
        // 942.
        if (tooltipRect.right > maxWidth) {
            tooltipRect.left = maxWidth - tipWidth;
            tooltipRect.right = maxWidth;
        }
        if (tooltipRect.left < padding) {
            tooltipRect.left = padding;
            tooltipRect.right = padding + tipWidth;
        }

        tooltipPath.moveTo(tooltipRect.left, tooltipRect.top);
        tooltipPath.addRoundRect(tooltipRect, dp2px(context, 12), dp2px(context, 12), Path.Direction.CW);
        canvas.drawPath(tooltipPath, tooltipBgPaint);

        Paint.FontMetrics fontMetrics = tooltipTextPaint.getFontMetrics();
        // Baseline 12 dp above the bottom, centered as above, so the text sits on the box's middle
        // line at 27 dp.
        canvas.drawText(tooltipText, 0, tooltipText.length(), tooltipRect.left + dp2px(context, 8), tooltipRect.bottom - dp2px(context, 12) - (fontMetrics.ascent + fontMetrics.descent) / 2, tooltipTextPaint);
        canvas.restore();
    }

    private void computePoints() {
        points.clear();
        if (weatherList.isEmpty()) {
            return;
        }

        for (int i = 0; i < weatherList.size(); i++) {
            float temperature = weatherList.get(i).high;
            // Example: high 25, minTemp 20, yScale 22.8 with viewHeight 570 and gridStep 114 gives
            // 570 - 228 - 114 = 228, the middle dashed line.
            float y = (float) (viewHeight - gridStep - padding - yScale * (temperature - minTemp));
            float x = padding + i * columnWidth;
            PointF point = new PointF(x, y);
            points.add(point);
        }
        for (int i = 0; i < points.size(); i++) {
            // Selects index size / 2 - 1 by default, 19 for 40 days; a single entry gives 0 / 2 =
            // 0, which never matches, so nothing is selected.
            if (i + 1 == points.size() / 2) {
                selectedPoint = points.get(i);
            }
        }
    }

    private void selectNearestPoint(float touchX) {
        if (points.isEmpty()) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (point == null) {
                continue;
            }

            // Takes the first point within 5 dp of the touch, so where two ranges overlap the
            // lower index wins; a touch between ranges leaves the selection unchanged.
            if (Math.abs(touchX - point.x) < dp2px(context,5)) {
                selectedPoint = points.get(i);
                invalidate();
                break;
            }

        }
    }

    public int dp2px(Context context, float dpVal) {
        // The cast truncates toward zero rather than rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 测量字符串宽度
     */
    public int measureTextWidth(Paint paint, String strValue) {
        int strWdith = 0;
        if (strValue != null && strValue.length() > 0) {
            int stringCount = strValue.length();
            float[] fitWidth = new float[stringCount];

            paint.getTextWidths(strValue, fitWidth);

            for (int i = 0; i < stringCount; i++) {
                // Each character's width is rounded up before adding, so the sum is never less
                // than the unrounded total.
                strWdith += (int) Math.ceil(fitWidth[i]);
            }
        }
        return strWdith;
    }

    /**
     * 设置40天天气数据
     *
     * @param weathers
     */
    public void setWeatherData(List<WeatherBean> weathers) {
        // Null or empty input is ignored, and the chart keeps showing the previous data.
        if (weathers == null || weathers.isEmpty()) return;
        weatherList.clear();
        points.clear();
        // Cleared so computePoints can set the default middle selection for the new data.
        selectedPoint = null;
        // Keeps a copy, so a caller that refills and passes the same list again keeps its data.
        weatherList = new ArrayList<>(weathers);
        computeScale();
        computePoints();
        invalidate();
    }

}
