/*
 * Draws a wide, horizontally laid-out chart of 16 days of high and low temperatures as two
 * smoothed curves with dots and degree labels. setWeatherData copies highs and lows into fixed
 * 16-slot arrays. onSizeChanged spaces 16 x positions evenly across the width. Each onDraw maps
 * both series onto one shared vertical scale, then for each series draws labels, a spline curve
 * and dots. The first day of each series is drawn in a faded colour.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Weather15DayView extends View {

    /**
     * Scratch lists for spline knots, cleared and refilled by drawCurvePath for each series.
     */
    List<Integer> xValues;
    List<Integer> yValues;
    private Paint linePaint;
    /**
     * Slots that setWeatherData does not fill keep their previous value, which starts at 0.
     */
    private int[] highTemps = new int[16];
    private int[] lowTemps = new int[16];
    private Paint dotFillPaint; // 点
    private Paint dotRingPaint; // 圆环
    private int highColor;
    private int lowColor;
    private int highFadedColor;
    private int lowFadedColor;
    private Paint labelPaint;
    private int totalWidth;
    private int viewHeight;
    private int viewWidth;
    private float[] xPositions = new float[16];
    private float[] highYPositions = new float[16];
    private float[] lowYPositions = new float[16];
    private Context context;

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather15DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Each day gets a whole-pixel column of one sixth of the screen width less a margin.
        // Example: a 1080 px screen with a 60 px margin gives (1080-60)/6 = 170, so 2720 px in
        // total. onMeasure uses this as the width.
        totalWidth = ((int) ((DensityUtils.getInstance().getScreenWidth() - 1f * context.getResources().getDimensionPixelSize(R.dimen.common_len_46px)) / 6f)) * 16;

        xValues = new LinkedList<>();
        yValues = new LinkedList<>();

        highColor = ContextCompat.getColor(context, R.color.color_FFA342);
        highFadedColor = ContextCompat.getColor(context, R.color.color_50_FFA342);
        lowColor = ContextCompat.getColor(context, R.color.color_2488FF);
        lowFadedColor = ContextCompat.getColor(context, R.color.color_50_2488FF);
        //文字
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(context, 12));
        labelPaint.setFakeBoldText(true);
        labelPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));

        // 初始化点的填充画笔
        dotFillPaint = new Paint();
        dotFillPaint.setAntiAlias(true);
        dotFillPaint.setColor(highColor);

        // 初始化点的外层画笔
        dotRingPaint = new Paint();
        dotRingPaint.setAntiAlias(true);
        dotRingPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
        dotRingPaint.setStyle(Paint.Style.FILL);

        // 初始化线的画笔
        linePaint = new Paint();
        linePaint.setColor(highColor);
        linePaint.setStrokeWidth(dpToPx(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
    }

    /**
     * The result is truncated to an int, so fractional pixels are dropped.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Y positions are recomputed on every draw, so new data and the current height are always
        // reflected.
        computeYPositions();
        drawSeries(canvas, highTemps, highYPositions, 0);
        drawSeries(canvas, lowTemps, lowYPositions, 1);
    }


    private void computeYPositions() {
        int h = 0;
        int maxHigh = highTemps[h];
        int minHigh = highTemps[h];
        for (int high : highTemps) {
            if (high < minHigh)
                minHigh = high;
            if (high > maxHigh)
                maxHigh = high;
        }

        int maxLow = lowTemps[h];
        int minLow = lowTemps[h];
        for (int low : lowTemps) {
            if (low < minLow)
                minLow = low;
            if (low > maxLow)
                maxLow = low;
        }

        // Both series share one minimum and range, so a high and a low at the same temperature
        // plot at the same height.
        int totalMinY = Math.min(minLow, minHigh);
        float totalMax = Math.max(maxHigh, maxLow) - totalMinY;

        float padding = dpToPx(context, 20); // 上下边距
        float availableHeight = 1f * viewHeight - 2 * padding; // 可用高度

        // When every temperature is equal the range is zero. All points are centred vertically
        // instead of dividing by zero.
        if (totalMax == 0) {
            for (int i = 0; i < 16; i++) {
                highYPositions[i] = viewHeight * 1f / 2;
                lowYPositions[i] = viewHeight * 1f / 2;
            }
            return;
        }
        // Example: temperatures from -2 to 10 (range 12) and 200 px of usable height give about
        // 16.7 px per degree. A value of 4 then sits 100 px above the bottom padding, and the
        // result is subtracted from the height because y grows downward.
        float heightPerMinusY = availableHeight / (1f * totalMax);
        for (int i = 0; i < 16; i++) {
            highYPositions[i] = viewHeight - padding - heightPerMinusY * (highTemps[i] - totalMinY);
            lowYPositions[i] = viewHeight - padding - heightPerMinusY * (lowTemps[i] - totalMinY);
        }

    }

    /**
     * labelPos selects the series: 0 is highs (labels above, orange colours) and 1 is lows (labels
     * below, blue colours). Dots are drawn last so they sit on top of the curve.
     */
    private void drawSeries(Canvas canvas, int[] tempMap, float[] yPositions, int labelPos) {
        List<Point> pointList = new ArrayList<>();
        //填入小点对应的坐标值
        for (int i = 0; i < 16; i++) {
            pointList.add(new Point((int) xPositions[i], (int) yPositions[i]));
            //设置文本
            drawLabel(canvas, labelPaint, i, tempMap, yPositions, labelPos);
        }
        // The last point is added a second time. drawCurvePath drops the final list entry, so the
        // spline still runs through exactly the 16 day points.
        pointList.add(new Point((int) xPositions[xPositions.length - 1], (int) yPositions[yPositions.length - 1]));
        //绘制曲线
        drawCurvePath(canvas, pointList, labelPos);
        //创建点
        for (int i = 0; i < 16; i++) {
            if (i == 0) {
                if (labelPos == 0)
                    dotFillPaint.setColor(highFadedColor);
                else
                    dotFillPaint.setColor(lowFadedColor);
            } else {
                if (labelPos == 0)
                    dotFillPaint.setColor(highColor);
                else
                    dotFillPaint.setColor(lowColor);
            }
            // A 4 dp coloured disc with a 2.2 dp white disc on top reads as a ring.
            canvas.drawCircle(xPositions[i], yPositions[i], dpToPx(context, 4), dotFillPaint);
            canvas.drawCircle(xPositions[i], yPositions[i], dpToPx(context, 2.2f), dotRingPaint);
        }
    }

    /**
     * 绘制曲线
     */
    private void drawCurvePath(Canvas canvas, List<Point> pointList, int labelPos) {
        // x and y are each splined against the point index, which gives a parametric curve. Each
        // of the 15 segments is sampled at 12 straight steps.
        Path path = new Path();
        // 取除最后一个点外的坐标作为样条插值的节点
        xValues.clear();
        yValues.clear();
        for (int i = 0; i < pointList.size() - 1; i++) {
            xValues.add((int) pointList.get(i).x);
            yValues.add((int) pointList.get(i).y);
        }

        // 创建路径并添加数据节点
        List<CubicSegment> segmentX = createSplineCurves(xValues);
        List<CubicSegment> segmentY = createSplineCurves(yValues);
        // 绘制每一段结果，指定路径样式
        for (int i = 0; i < segmentX.size(); i++) {
            if (i == 0) {
                if (labelPos == 0) {
                    linePaint.setColor(highFadedColor);
                } else {
                    linePaint.setColor(lowFadedColor);
                }
                // The first segment is stroked on its own in the faded colour before the paint
                // colour changes for the rest.
                path.moveTo(segmentX.get(0).evaluate(0), segmentY.get(0).evaluate(0));

                for (int t = 1; t <= 12; t++) {
                    float m = t / 12f;
                    path.lineTo(segmentX.get(i).evaluate(m), segmentY.get(i).evaluate(m));
                }
                canvas.drawPath(path, linePaint);
            } else {
                if (labelPos == 0) {
                    linePaint.setColor(highColor);
                } else {
                    linePaint.setColor(lowColor);
                }
                if (i == 1) {
                    // The path is reset so the faded first segment is not stroked again in the
                    // solid colour.
                    path.reset();
                    path.moveTo(segmentX.get(1).evaluate(0), segmentY.get(1).evaluate(0));
                    linePaint.setPathEffect(null);
                }
                for (int t = 1; t <= 12; t++) {
                    float m = t / 12f;
                    path.lineTo(segmentX.get(i).evaluate(m), segmentY.get(i).evaluate(m));
                }
            }
        }
        // Strokes segments 1 onward as one path in the solid colour.
        canvas.drawPath(path, linePaint);

    }

    /**
     * Builds a natural cubic spline with unit spacing between knots. The Thomas algorithm solves
     * the tridiagonal system for the slope at each knot, and the c array ends up holding those
     * slopes, not quadratic terms. At least two values are needed. Example: knots 0, 1, 2 solve to
     * slopes of 1, so each segment has zero quadratic and cubic terms.
     */
    private List<CubicSegment> createSplineCurves(List<Integer> values) {

        // 三次样条插值的常字母表示:
        // a---设置曲线段的起始点
        // b---设置曲线段的一阶系数
        // c---设置曲线段的二阶系数
        // d---设置曲线段的三阶系数

        // n  线段数
        int n = values.size() - 1;

        // 准备Thomas 算法的临时变量
        float[] alpha = new float[n + 1];
        float[] c = new float[n + 1];
        float[] d = new float[n + 1];

        alpha[0] = 0.5f;
        for (int i = 1; i < n; ++i)
            alpha[i] = 1 / (4 - alpha[i - 1]);
        alpha[n] = 1 / (2 - alpha[n - 1]);

        // 构造三对角方程的右手边
        d[0] = 3 * (values.get(1) - values.get(0)) * alpha[0];
        for (int i = 1; i < n; ++i)
            d[i] = (3 * (values.get(i + 1) - values.get(i - 1)) - d[i - 1]) * alpha[i];
        d[n] = (3 * (values.get(n) - values.get(n - 1)) - d[n - 1]) * alpha[n];

        // 答案自下而上
        c[n] = d[n];
        for (int i = n - 1; i >= 0; --i)
            c[i] = d[i] - alpha[i] * c[i + 1];

        // 创建一组曲线段 (Cubic)
        List<CubicSegment> curves = new LinkedList();
        for (int i = 0; i < n; ++i) {
            // These coefficients make each segment start at values[i] with slope c[i] and end at
            // values[i+1] with slope c[i+1], so neighbouring segments join smoothly.
            curves.add(new CubicSegment(values.get(i), c[i], 3 * (values.get(i + 1) - values.get(i)) - 2 * c[i] - c[i + 1], 2 * (values.get(i) - values.get(i + 1)) + c[i] + c[i + 1]));
        }
        return curves;
    }

    public class CubicSegment {
        float start, linearCoef, quadraticCoef, cubicCoef;

        public CubicSegment(float a, float b, float c, float d) {
            start = a;
            linearCoef = b;
            quadraticCoef = c;
            cubicCoef = d;
        }

        /**
         * Horner evaluation over a fraction from 0 to 1: 0 returns the segment's start knot and 1
         * returns the next knot.
         */
        public float evaluate(float fraction) {
            return ((cubicCoef * fraction + quadraticCoef) * fraction + linearCoef) * fraction + start;
        }
    }

    private void drawLabel(Canvas canvas, Paint paint, int i, int[] tempMap, float[] yPositions, int labelPos) {
        Rect bounds = new Rect();
        // Width is measured without the degree sign, so the number itself is centred on the point
        // and the sign sits to its right.
        String text = tempMap[i] + "";//温度
        paint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = bounds.width();
        float offSetY = 0;
        switch (labelPos) {
            case 0://高温上方
                offSetY = yPositions[i] - dpToPx(context, 9);
                canvas.drawText(tempMap[i] + "°", xPositions[i] - textWidth / 2, offSetY, paint);
                break;
            case 1://低温下方
                // Text extends upward from its baseline, so labels below a point need a larger
                // offset (17 dp) than labels above it (9 dp) to clear the dot.
                offSetY = yPositions[i] + dpToPx(context, 17);
                canvas.drawText(tempMap[i] + "°", xPositions[i] - textWidth / 2, offSetY, paint);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the width is the computed total and the height is a
        // fixed dimension, both exact.
        int widthSize = View.MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
        int heightSize = View.MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.common_len_260px), MeasureSpec.EXACTLY);
        super.onMeasure(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // left is one thirty-second of the width, so x = (2i+1)*width/32 puts each point at the
        // centre of one of 16 equal columns. Example: a width of 3200 gives 100, 300, ..., 3100.
        float left = 1f * viewWidth / 32;
        for (int i = 0; i < xPositions.length; i++) {
            xPositions[i] = left + i * 2 * left;
        }
    }

    /**
     * @param mWeatherList weatherBean
     */
    public void setWeatherData(List<WeatherBean> mWeatherList) {
        // A null or empty list leaves the old data and does not redraw. Entries past the 16th are
        // ignored, and null entries leave their slots unchanged.
        if (mWeatherList == null || mWeatherList.isEmpty()) {
            return;
        }
        for (int i = 0; i < 16; i++) {
            if (i < mWeatherList.size() && mWeatherList.get(i) != null) {
                highTemps[i] = mWeatherList.get(i).high;
                lowTemps[i] = mWeatherList.get(i).low;
            }
        }
        invalidate();
    }

}
