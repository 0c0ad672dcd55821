/*
 * Draws a 24-hour temperature chart: a smooth line with a gradient-filled area under it, a dot for
 * each hour and the temperature above each dot. setWeatherData copies 24 hourly readings and a
 * floor three degrees under their minimum, then invalidates. onSizeChanged spaces the 24 x
 * positions evenly across the width. Every onDraw recomputes the y positions from the current
 * height before drawing. The curve comes from fitting cubic splines separately to the x and y
 * pixel coordinates and sampling each segment as short lines.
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
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.WeatherHourFc;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Weather24HourView extends View {
    private Context context;

    public Weather24HourView(Context context) {
        this(context, null);
    }

    public Weather24HourView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Weather24HourView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Pixel size from onSizeChanged; height drives the vertical scaling in updateYPositions and
     * the bottom edge of the filled area. chartWidth is the fixed width that onMeasure forces.
     */
    private int width;
    private int height;
    private int chartWidth;

    //温度文字画笔
    private Paint textPaint;
    //点画笔
    private Paint pointPaint;

    /**
     * White disc drawn over each blue dot, leaving a blue ring.
     */
    private Paint pointCenterPaint;
    //线画笔
    private Paint linePaint;
    //区域画笔
    private Paint areaPaint;

    //线的颜色
    private int lineColor;

    //区域渐变色
    private LinearGradient areaGradient;

    //点的X坐标数组
    private float[] xPositions = new float[24];

    //点的Y坐标，取决于三个参数：1）view的高度，2）我的温度数据，3）基准温度
    private float[] yPositions = new float[24];

    //我的温度数据
    private int[] temperatures = new int[24];

    //基本温度，规定折线的位置，取决于传入数据的最低温度
    private int[] baseTemperatures = new int[24];

    /**
     * Scratch lists of pixel coordinates fed to computeSplines; they are fields reused across
     * draws, so drawSmoothPath clears them on each call.
     */
    List<Integer> xValues;
    List<Integer> yValues;

    private void init() {

        // Four times the screen width minus a fixed margin; the int cast truncates before the
        // multiplication.
        chartWidth = (int)(DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px) * 1f) * 4;

        xValues = new LinkedList<>();
        yValues = new LinkedList<>();
        //设置线的颜色
        lineColor = ContextCompat.getColor(context, R.color.color_06ACED);

        //初始化温度画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(context, 12));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));

        //初始化点画笔
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(lineColor);

        //初始化点
        pointCenterPaint = new Paint();
        pointCenterPaint.setAntiAlias(true);
        pointCenterPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
        pointCenterPaint.setStyle(Paint.Style.FILL);

        //初始化线画笔
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(dpToPx(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        //初始化区域画笔
        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setColor(ContextCompat.getColor(context, R.color.color_06ACED));
        areaPaint.setStyle(Paint.Style.FILL);
        int start = ContextCompat.getColor(context, R.color.color_20_06ACED);
        int end = ContextCompat.getColor(context, R.color.color_transparent);
        // Vertical gradient from 0 to the same dimension onMeasure uses as the view height. It is
        // solid tint down to 30% of that height and fades to transparent at 80%, so the fill fades
        // toward the bottom.
        areaGradient = new LinearGradient(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.common_len_200px), new int[]{start, end}, new float[]{0.3f, 0.8f}, Shader.TileMode.REPEAT);
        areaPaint.setShader(areaGradient);
    }

    /**
     * 更新Y坐标
     */
    private void updateYPositions() {
        // The range also takes in baseTemperatures, which only widens it downward, because
        // setWeatherData sets every entry three degrees under the minimum. With readings 18..26
        // the range becomes 15..26.
        int MIN = temperatures[0];
        int MAX = temperatures[0];
        for (int i : temperatures) {
            if (i < MIN) {
                MIN = i;//全场最低温度
            }
            if (i > MAX) {
                MAX = i;//全场最高温度
            }
        }

        int BASE_MIN = baseTemperatures[0];
        int BASE_MAX = baseTemperatures[0];

        for (int i : baseTemperatures) {
            if (i < BASE_MIN) {
                BASE_MIN = i;//折线图最低温度
            }
            if (i > BASE_MAX) {
                BASE_MAX = i;//折线图最高温度
            }
        }

        int minTemperature = Math.min(BASE_MIN, MIN);//基准最低
        int maxTemperature = Math.max(MAX, BASE_MAX);//基准最高
        float temperature_distance = maxTemperature - minTemperature;

        float padding = dpToPx(context, 10);

        // The plotting span is five sixths of the height minus top and bottom padding, which
        // leaves the top sixth for labels. For example, a height of 600 and padding of 30 give 440
        // px.
        float usable = height * 1f / 6f * 5f - padding * 2;

        // Before setWeatherData both arrays are all zeros and the range is zero, so the dots sit
        // at mid-height instead of dividing by zero.
        if (temperature_distance == 0) {
            for (int i = 0; i < 24; i++) {
                yPositions[i] = (1f / 2f) * height;
            }
        } else {
            float scale = usable / temperature_distance;
            for (int i = 0; i < 24; i++) {
                // Y grows downward, so warmer readings sit higher. Continuing 15..26 with scale
                // 440/11 = 40, a reading of 18 maps to 600-30-120 = 450 and 26 maps to 130, while
                // the floor of 15 keeps the lowest point above the bottom padding.
                float y = (height) - padding - ((temperatures[i] - minTemperature) * scale);
                yPositions[i] = y;
            }
        }
    }

    /**
     * 画 点，温度文字，线
     *
     * @param canvas          画布
     * @param temperatureData 天气数据
     * @param yPosition       Y坐标
     * @param viewType        类型
     */
    private void drawCurveAndDots(Canvas canvas, int[] temperatureData, float[] yPosition, int viewType) {

        List<Point> points = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            points.add(new Point((int) xPositions[i], (int) yPosition[i]));
            //画温度
            drawValueLabel(canvas, textPaint, i, temperatureData, yPosition, viewType);
        }
        // Repeats the last point, giving 25 entries. drawSmoothPath leaves the final entry out of
        // the spline, so the duplicate only supplies the right edge of the fill.
        points.add(new Point((int) xPositions[xPositions.length - 1], (int) yPosition[yPosition.length - 1]));

        drawSmoothPath(canvas, points);

        // Dots are drawn after the curve and fill so they sit on top of the line.
        for (int i = 0; i < 24; i++) {
            //画点
            canvas.drawCircle(xPositions[i], yPosition[i], dpToPx(context, 4), pointPaint);
            canvas.drawCircle(xPositions[i], yPosition[i], dpToPx(context, 2.2f), pointCenterPaint);
        }
    }

    /**
     * Fits a cubic spline through values treated as equally spaced in a parameter t and returns
     * size-1 segments. It solves the tridiagonal system for the derivative at each point (rows
     * 2D0+D1, Di-1+4Di+Di+1, Dn-2+2Dn-1 against three times the neighbouring differences) by
     * forward elimination into c and b, then back substitution into a. It needs at least two
     * values. Since the x positions are evenly spaced by 2g, every x derivative is 2g and the x
     * segments come out straight.
     */
    private List<CubicSegment> computeSplines(List<Integer> values) {
        int size = values.size();
        float[] c = new float[size];
        float[] b = new float[size];
        float[] a = new float[size];

        c[0] = 0.5f;
        for (int i = 1; i < size - 1; i++) {
            c[i] = 1 / (4 - c[i - 1]);
        }
        c[size - 1] = 1 / (2 - c[size - 2]);

        b[0] = 3 * (values.get(1) - values.get(0)) * c[0];

        for (int i = 1; i < size - 1; i++) {
            b[i] = (3 * (values.get(i + 1) - values.get(i - 1)) - b[i - 1]) * c[i];
        }

        b[size - 1] = (3 * (values.get(size - 1) - values.get(size - 2)) - b[size - 2]) * c[size - 1];

        a[size - 1] = b[size - 1];

        for (int i = size - 2; i >= 0; i--) {
            a[i] = b[i] - c[i] * a[i + 1];
        }

        List<CubicSegment> list = new LinkedList<>();
        for (int i = 0; i < size - 1; i++) {
            // Hermite form: the segment starts at the value with slope a[i], and its t² and t³
            // terms make t=1 land on the next value with slope a[i+1].
            list.add(new CubicSegment(values.get(i), a[i], 3 * (values.get(i + 1) - values.get(i)) - a[i] * 2 - a[i + 1], (values.get(i) - values.get(i + 1)) * 2 + a[i] + a[i + 1]));
        }
        return list;
    }

    /**
     * Converts dp with the display metrics and truncates toward zero.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * @param canvas        画布
     * @param paint         画笔
     * @param i             点的下标
     * @param temperature   温度
     * @param yPosition     点的Y坐标数组
     * @param drawDirection 温度画的位置，1：点下面 ；0：点上面
     */
    private void drawValueLabel(Canvas canvas, Paint paint, int i, int[] temperature, float[] yPosition, int drawDirection) {
        Rect rect = new Rect();

        String text = temperature[i] + "";
        paint.getTextBounds(text, 0, text.length(), rect);
        // The width is measured without the degree sign, so the number is centred on the dot and
        // the sign hangs to its right. Mode 0 puts the baseline 10dp above the dot, mode 1 puts it
        // 15dp below, and any other value draws nothing.
        float textWidth = rect.width();
        switch (drawDirection) {
            case 0:
                canvas.drawText(temperature[i] + "°", xPositions[i] - textWidth / 2, yPosition[i] - dpToPx(context, 10), paint);
                break;
            case 1:
                canvas.drawText(temperature[i] + "°", xPositions[i] - textWidth / 2, yPosition[i] + dpToPx(context, 15), paint);
                break;
            default:
                break;
        }
    }

    private void drawSmoothPath(Canvas canvas, List<Point> points) {
        Path path = new Path();

        xValues.clear();
        yValues.clear();

        // Prepare the data points
        for (int i = 0; i < points.size() - 1; i++) {
            xValues.add(points.get(i).x);
            yValues.add(points.get(i).y);
        }

        // Calculate the cubic segments for x and y coordinates
        List<CubicSegment> xSegments = computeSplines(xValues);
        List<CubicSegment> ySegments = computeSplines(yValues);

        if (!xSegments.isEmpty() && !ySegments.isEmpty()) {
            // Move to the starting point
            path.moveTo(xSegments.get(0).evaluate(0), ySegments.get(0).evaluate(0));

            // Connect the segments with smooth curves
            for (int i = 0; i < xSegments.size(); i++) {
                // Draw the cubic segment as a series of lines
                for (int j = 1; j <= 12; j++) {
                    // Each segment is sampled at t = 1/12 to 1. It skips t=0 because that repeats
                    // the previous segment's end.
                    float t = j / 12f;
                    float x = xSegments.get(i).evaluate(t);
                    float y = ySegments.get(i).evaluate(t);
                    path.lineTo(x, y);
                }
            }

            // Draw the smooth path
            canvas.drawPath(path, linePaint);

            // Fill the area under the smooth path
            if (points.size() > 0) {
                // The same path is extended to the bottom edge and closed only after the stroke is
                // drawn, so the outline has no vertical sides while the fill covers the region
                // under the curve.
                path.lineTo(points.get(points.size() - 1).x, height);
                path.lineTo(points.get(0).x, height);
                path.close();
                canvas.drawPath(path, areaPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateYPositions();
        drawCurveAndDots(canvas, temperatures, yPositions, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and measures to chartWidth by the fixed height
        // dimension.
        super.onMeasure(MeasureSpec.makeMeasureSpec(chartWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.common_len_200px), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        //每一个X轴间距
        float x_gap = (width * 1f / 48f);
        // Splits the width into 24 columns of 2×gap and centres a point in each. For example, a
        // width of 4800 gives a gap of 100 and x = 100, 300, ..., 4700.
        for (int i = 0; i < xPositions.length; i++) {
            xPositions[i] = x_gap + i * 2 * x_gap;
        }

    }


    public void setWeatherData(List<WeatherHourFc> hourFc) {
        // Reads indices 0..23, so the list needs at least 24 entries and a non-null first entry. A
        // null entry keeps that hour's previous temperature and is left out of the minimum.
        int baseTem = hourFc.get(0).wthr;

        for (int i = 0; i < 24; i++) {
            //防止空指针
            if (hourFc.get(i) != null) {
                temperatures[i] = hourFc.get(i).wthr;
                if (baseTem > hourFc.get(i).wthr) {
                    baseTem = hourFc.get(i).wthr;
                }
            }
        }

        for (int i = 0; i < 24; i++) {
            // The floor lowers the range's minimum in updateYPositions, lifting the lowest point
            // off the bottom.
            baseTemperatures[i] = baseTem - 3;//基准温度
        }
        // Only schedules a redraw; onDraw works out the y positions.
        invalidate();
    }

    /**
     * One cubic piece of a spline over t in 0..1: its value is a at t=0 and a+b+c+d at t=1.
     */
    public class CubicSegment {
        float a, b, c, d;

        public CubicSegment(float a, float b, float c, float d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        /**
         * Horner evaluation of a + bt + ct² + dt³.
         */
        public float evaluate(float t) {
            return ((d * t + c) * t + b) * t + a;
        }
    }
}
