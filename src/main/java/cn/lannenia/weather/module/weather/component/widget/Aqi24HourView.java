/*
 * Draws a fixed-size chart of 24 integer values as a smoothed line with a gradient fill beneath
 * it, a value label above each point and a ringed dot on each point. onSizeChanged places each x
 * at the centre of an equal slot and sets the usable chart height. onDraw first rescales the
 * values into y positions, then drawCurve draws the labels, the curve and fill, and finally the
 * dots. The curve fits cubic splines to the x and y coordinates separately and samples each
 * segment 12 times. setTempData swaps in a new array and requests a redraw; the drawing loops read
 * 24 entries, so the array needs at least 24 values.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 24小时aqi曲线
 */

public class Aqi24HourView extends View {

    /**
     * Pixel x of each hour's point, written only by onSizeChanged.
     */
    private float[] xCoords = new float[24];
    /**
     * Pixel y of each value, recomputed by updateYCoords on every draw.
     */
    private float[] yCoords = new float[24];
    private int viewHeight;//自身高度，100%
    private int[] tempData = new int[24]; //24小时数据数组
    /**
     * Scratch lists reused by drawSmoothPath; they are cleared on each call.
     */
    List<Integer> xValues;
    List<Integer> yValues;
    /**
     * Vertical pixel span that the maximum value maps to.
     */
    private float chartHeight;
    /**
     * Fixed measured width, 24 slots of one dimension resource each, set in initPaints so
     * onMeasure can use it.
     */
    private int contentWidth;
    private Paint textPaint, dotPaint, dotCenterPaint, linePaint, fillPaint;
    private Context context;
    // 关键点之间渐变的填充区域
    private LinearGradient fillGradient;

    public Aqi24HourView(Context context) {
        this(context, null);
    }

    public Aqi24HourView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Aqi24HourView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be stored before initPaints, which reads resources through it.
        this.context = context;
        initPaints();
    }

    /**
     * 计算三次样条曲线段
     */
    private List<HourCubicSegment> computeSplineSegments(List<Integer> K) {
        // Solves the tridiagonal system for the slope D at each knot of a natural cubic spline
        // with unit spacing: a forward sweep (gamma, delta) followed by back substitution. Needs
        // at least two values. Example K = [0, 3, 0]: gamma = [0.5, 0.286, 0.583], delta = [4.5,
        // -1.286, -4.5], D = [4.5, 0, -4.5]. Segment 0 is then 0 + 4.5t + 0t² - 1.5t³, which gives
        // 3 at t = 1.
        int n = K.size() - 1;
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1];
        gamma[0] = 1.0f / 2;
        // Rows are 2D0 + D1 = 3(K1 - K0), D(i-1) + 4Di + D(i+1) = 3(K(i+1) - K(i-1)), and D(n-1) +
        // 2Dn = 3(Kn - K(n-1)); gamma holds the reciprocal pivots.
        for (int i = 1; i < n; i++) {
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        gamma[n] = 1 / (2 - gamma[n - 1]);
        delta[0] = 3 * (K.get(1) - K.get(0)) * gamma[0];
        for (int i = 1; i < n; i++) {
            delta[i] = (3 * (K.get(i + 1) - K.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        delta[n] = (3 * (K.get(n) - K.get(n - 1)) - delta[n - 1]) * gamma[n];
        D[n] = delta[n];
        // Back substitution from the last knot down to the first.
        for (int j = n - 1; j >= 0; j--) {
            D[j] = delta[j] - gamma[j] * D[j + 1];
        }
        List<HourCubicSegment> cubicSegments = new LinkedList<>();
        // Hermite coefficients chosen so each segment gives K[i] at t = 0 and K[i+1] at t = 1,
        // with slopes D[i] and D[i+1]. n + 1 values yield n segments.
        for (int i = 0; i < n; i++) {
            HourCubicSegment cubicSegment = new HourCubicSegment(K.get(i), D[i], 3 * (K.get(i + 1) - K.get(i)) - 2 * D[i] - D[i + 1], 2 * (K.get(i) - K.get(i + 1)) + D[i] + D[i + 1]);
            cubicSegments.add(cubicSegment);
        }
        return cubicSegments;
    }

    // 每个关键点在canvas上的坐标y数组
    private void updateYCoords() {
        int dataMin = tempData[0];
        int dataMax = tempData[0];
        for (int i = 0; i < tempData.length; i++) {
            if (tempData[i] < dataMin) {
                dataMin = tempData[i];
            }
            if (tempData[i] > dataMax) {
                dataMax = tempData[i];
            }
        }
        // 以0为下限、最大值为上限换算比例
        float range = dataMax > 0 ? dataMax : 0;
        float paddingTop = dpToPx(context, 10);
        // Pixels per unit of value, scaled so the maximum reaches chartHeight above the bottom
        // padding. When the maximum is 0 or less, per is 0 and every point lies on the baseline.
        float per = range > 0 ? chartHeight / range : 0;
        for (int i = 0; i < 24; i++) {
            // Example at density 1 with height 230: chartHeight = 191.7 - 20 = 171.7. With a
            // maximum of 100, a value of 50 gives y = 230 - 10 - 85.8 = 134.2, and a value of 0
            // gives y = 220, the same baseline the fill closes to.
            yCoords[i] = viewHeight - paddingTop - tempData[i] * per;
        }
    }

    /**
     * 三次曲线段
     */
    public class HourCubicSegment {

        /**
         * Coefficients of a cubic in t, where t runs from 0 to 1 across one segment.
         */
        float cubic;
        float quadratic;
        float linear;
        float constant;

        public HourCubicSegment(float constant, float linear, float quadratic, float cubic) {
            this.constant = constant;
            this.linear = linear;
            this.quadratic = quadratic;
            this.cubic = cubic;
        }

        public float evaluate(float fraction) {

            // Horner form, so one multiply and one add per degree.
            return ((cubic * fraction + quadratic) * fraction + linear) * fraction + constant;
        }
    }

    /**
     * The second argument is used as a colour for the dots and the line. Labels are drawn first
     * and the dots last, so the dots sit on top of both the curve and the fill.
     */
    private void drawCurve(Canvas canvas, int curveIndex, int temp[], float tempY[], int flag) {
        List<Point> pointsM = new ArrayList<Point>();
        dotPaint.setColor(curveIndex);
        linePaint.setColor(curveIndex);
        // Overrides the 1dp stroke set in initPaints on every draw.
        linePaint.setStrokeWidth(dpToPx(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        for (int i = 0; i < 24; i++) {
            int x = (int) xCoords[i];
            int y = (int) tempY[i];
            pointsM.add(new Point(x, y));
            drawLabel(canvas, textPaint, i, temp, tempY, flag);
        }
        // The last point is added twice on purpose, because drawSmoothPath skips the final entry
        // of the list; this keeps all 24 real points in the spline.
        pointsM.add(new Point((int) xCoords[xCoords.length - 1], (int) tempY[tempY.length - 1]));
        drawSmoothPath(canvas, pointsM);
        for (int i = 0; i < 24; i++) {
            canvas.drawCircle(xCoords[i], tempY[i], dpToPx(context, 4), dotPaint);
            canvas.drawCircle(xCoords[i], tempY[i], dpToPx(context, 2.2f), dotCenterPaint);
        }
    }

    /**
     * 绘制平滑曲线并填充曲线下方区域
     */
    private void drawSmoothPath(Canvas canvas, List<Point> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        Path path = new Path();
        xValues.clear();
        yValues.clear();
        // Copies every point except the trailing duplicate.
        for (int i = 0; i < points.size() - 1; i++) {
            xValues.add(points.get(i).x);
            yValues.add(points.get(i).y);
        }
        // Splining x and y separately against the point index makes a parametric curve, so it can
        // bend between columns without needing a function of x.
        List<HourCubicSegment> cubicSegmentsX = computeSplineSegments(xValues);
        List<HourCubicSegment> cubicSegmentsY = computeSplineSegments(yValues);

        if (cubicSegmentsX.isEmpty() || cubicSegmentsY.isEmpty()) {
            return;
        }
        // 绘制第一个点
        path.moveTo(
                cubicSegmentsX.get(0).evaluate(0),
                cubicSegmentsY.get(0).evaluate(0)
        );
        // 绘制中间点
        for (int i = 0; i < cubicSegmentsX.size(); i++) {

            // Each segment is drawn as 12 straight pieces, so 23 segments give 276 lineTo calls.
            for (int j = 1; j <= 12; j++) {
                float oneOfSegment = j / 12f;
                //移动到 下一个要到达的点
                path.lineTo(
                        cubicSegmentsX.get(i).evaluate(oneOfSegment),
                        cubicSegmentsY.get(i).evaluate(oneOfSegment)
                );
            }
        }
        // The stroke is drawn before the path is closed, so the line itself has no vertical edges.
        canvas.drawPath(path, linePaint);

        //填充区域的渐变色
        if (points.size() > 0) {
            // Same baseline as the y of a zero value in updateYCoords, so the fill ends exactly at
            // the zero level.
            float baseline = viewHeight - dpToPx(context, 10);
            path.lineTo(points.get(points.size() - 1).x, baseline);
            path.lineTo(points.get(0).x, baseline);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }


    private void drawLabel(Canvas canvas, Paint mPaint, int pos, int t[], float y[], int flag) {
        Rect bounds = new Rect();
        int i = t[pos];
        // Measured only to centre the text horizontally on the point.
        String text = i + "";
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = bounds.width();
        // top
        switch (flag) {
            // Flag 0 puts the baseline 8dp above the point and flag 1 puts it 15dp below; any
            // other flag draws no label.
            case 0:
                text = t[pos] + "";
                canvas.drawText(text, xCoords[pos] - textWidth / 2, y[pos] - dpToPx(context, 8), mPaint);
                break;
            case 1:
                text = t[pos] + "";
                canvas.drawText(text, xCoords[pos] - textWidth / 2, y[pos] + dpToPx(context, 15), mPaint);
                break;
        }
    }

    private void initPaints() {
        // 24 slots of one dimension each, matching the 48 half-slots used in onSizeChanged.
        contentWidth = context.getResources().getDimensionPixelSize(R.dimen.common_len_90px) * 24;
        xValues = new LinkedList<>();
        yValues = new LinkedList<>();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(context, 14));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        Typeface typeface = Typeface.DEFAULT_BOLD;//创建字体
        textPaint.setTypeface(typeface);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.color_06ACED));

        dotCenterPaint = new Paint();
        dotCenterPaint.setAntiAlias(true);
        dotCenterPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
        dotCenterPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(context, R.color.color_06ACED));
        linePaint.setStrokeWidth(dpToPx(context, 1));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.color_06ACED));
        fillPaint.setStyle(Paint.Style.FILL);
        int beginColor = ContextCompat.getColor(context, R.color.color_20_06ACED);
        int endColor = ContextCompat.getColor(context, R.color.color_transparent);

        // A vertical gradient from y = 0 to one dimension resource, solid colour up to 30% and
        // transparent from 80%. REPEAT makes the gradient start over below that height.
        fillGradient = new LinearGradient(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.common_len_200px),
                new int[]{beginColor, endColor},
                new float[] {0.3f, 0.8f},
                Shader.TileMode.REPEAT);
        fillPaint.setShader(fillGradient);
    }

    public int dpToPx(Context cx, float dp) {
        Resources resources = cx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Truncated toward zero, e.g. 2.2dp at density 2.75 is 6.05px and becomes 6.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The y positions are rebuilt on every draw, so setTempData only has to invalidate.
        updateYCoords();
        int color = ContextCompat.getColor(context, R.color.color_06ACED);
        drawCurve(canvas, color, tempData, yCoords, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always measures to contentWidth by a fixed
        // dimension-resource height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.common_len_230px), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Integer division happens before the conversion to float. Example: w = 2160 gives width
        // 45, so x = 45, 135, … 2115, the centre of each 90px slot.
        float width = w / 48;
        for (int i = 0; i < xCoords.length; i++) {
            xCoords[i] = width + 2 * width * i;
        }
        // Five sixths of the height, minus 10dp padding on both the top and the bottom.
        chartHeight = viewHeight * 1.f / 6f * 5 - dpToPx(context, 10) * 2;
    }

    public void setTempData(int[] data) {
        // Keeps the caller's array itself, so later changes to it show up on the next draw.
        tempData = data;
        invalidate();
    }
}
