/*
 * Draws seven daily values as a smoothed yellow line with a label and a dot at each point, and
 * shows the first day in faded colours. The width is (screen width minus a margin) / 6 × 7, so six
 * day slots fill that span and the seventh runs past it. onSizeChanged sets the x positions,
 * onDraw rescales the values to y and then draws the dots, labels and curve. The spline math is
 * the same as in the 24-hour chart. setTempData swaps the array and requests a redraw; seven
 * entries are read, so it needs at least seven values.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 7日aqi曲线
 */

public class Aqi7DayView extends View {

    /**
     * x centre of each day slot, set in onSizeChanged.
     */
    private float[] xCoords = new float[7];
    private float[] yCoords = new float[7];
    private int viewWidth;//自身宽度，100%
    private int viewHeight;//自身高度，100%
    private int[] tempData = new int[7]; //7日数据数组
    /**
     * Scratch lists for drawSmoothPath, cleared before each use.
     */
    List<Integer> xValues;
    List<Integer> yValues;
    /**
     * Measured width derived from the screen width in initPaints.
     */
    private int contentWidth;
    private Paint textPaint, dotPaint, linePaint;
    private Context context;

    public Aqi7DayView(Context context) {
        this(context, null);
    }

    public Aqi7DayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Aqi7DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * 计算三次样条曲线段
     */
    private List<DayCubicSegment> computeSplineSegments(List<Integer> K) {
        // Same natural-spline slope solve as the 24-hour chart; seven values give six segments.
        // Needs at least two values.
        int n = K.size() - 1;
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1];
        gamma[0] = 1.0f / 2;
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
        for (int j = n - 1; j >= 0; j--) {
            D[j] = delta[j] - gamma[j] * D[j + 1];
        }
        List<DayCubicSegment> cubicSegments = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            DayCubicSegment cubicSegment = new DayCubicSegment(K.get(i), D[i], 3 * (K.get(i + 1) - K.get(i)) - 2 * D[i] - D[i + 1], 2 * (K.get(i) - K.get(i + 1)) + D[i] + D[i + 1]);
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
        float range = dataMax > 0 ? dataMax : 1;
        // viewHeight / 6 * 5 uses integer arithmetic before dividing by the float range. Example:
        // height 230 gives 38 * 5 = 190; with a maximum of 200, per = 0.95.
        float per = viewHeight / 6 * 5 / range;
        for (int i = 0; i < 7; i++) {
            // With no bottom padding, a zero value sits on the bottom edge. Continuing the
            // example, a value of 100 gives y = 230 - 95 = 135 and the maximum gives y = 40.
            yCoords[i] = viewHeight - 0f - tempData[i] * per;
        }
    }

    /**
     * 三次曲线段
     */
    public class DayCubicSegment {

        float cubic;
        float quadratic;
        float linear;
        float constant;

        public DayCubicSegment(float constant, float linear, float quadratic, float cubic) {
            this.constant = constant;
            this.linear = linear;
            this.quadratic = quadratic;
            this.cubic = cubic;
        }

        public float evaluate(float fraction) {

            return ((cubic * fraction + quadratic) * fraction + linear) * fraction + constant;
        }
    }

    /**
     * The passed colour is overwritten per point in the loop below. Here the dots and labels are
     * drawn before the curve, so the line passes over them.
     */
    private void drawCurve(Canvas canvas, int curveIndex, int temp[], float tempY[], int flag) {
        List<Point> pointsM = new ArrayList<Point>();
        dotPaint.setColor(curveIndex);
        linePaint.setColor(curveIndex);
        linePaint.setStrokeWidth(dpToPx(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true); // 设置画笔 美妙的抖动

        for (int i = 0; i < 7; i++) {
            // Only the first day gets the faded dot and label colours.
            if (i < 1) {
                dotPaint.setColor(ContextCompat.getColor(context, R.color.color_40_F9CA1B));
                textPaint.setColor(ContextCompat.getColor(context, R.color.color_40_333333));
            } else {
                dotPaint.setColor(ContextCompat.getColor(context, R.color.color_F9CA1B));
                textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
            }
            int x = (int) xCoords[i];
            int y = (int) tempY[i];
            pointsM.add(new Point(x, y));
            canvas.drawCircle(xCoords[i], tempY[i], dpToPx(context, 4), dotPaint);
            drawLabel(canvas, textPaint, i, temp, tempY, flag);
        }
        // The last point is added twice because drawSmoothPath drops the final entry.
        pointsM.add(new Point((int) xCoords[xCoords.length - 1], (int) tempY[tempY.length - 1]));
        drawSmoothPath(canvas, pointsM);

    }

    /**
     * 绘制平滑曲线，第一段用浅色
     */
    private void drawSmoothPath(Canvas canvas, List<Point> points) {
        Path path = new Path();
        xValues.clear();
        yValues.clear();
        for (int i = 0; i < points.size() - 1; i++) {
            xValues.add(points.get(i).x);
            yValues.add(points.get(i).y);
        }
        List<DayCubicSegment> cubicSegmentsX = computeSplineSegments(xValues);
        List<DayCubicSegment> cubicSegmentsY = computeSplineSegments(yValues);
        // 绘制第一个点
        for (int i = 0; i < cubicSegmentsX.size(); i++) {
            // Segment 0 is stroked on its own in the faded colour.
            if (i == 0) {
                linePaint.setColor(ContextCompat.getColor(context, R.color.color_40_F9CA1B));
                path.moveTo(
                        cubicSegmentsX.get(0).evaluate(0),
                        cubicSegmentsY.get(0).evaluate(0)
                );
                for (int j = 1; j <= 12; j++) {
                    float oneOfSegment = j / 12f;
                    //移动到 下一个要到达的点
                    path.lineTo(
                            cubicSegmentsX.get(i).evaluate(oneOfSegment),
                            cubicSegmentsY.get(i).evaluate(oneOfSegment)
                    );
                }
                canvas.drawPath(path, linePaint);
            } else {
                linePaint.setColor(ContextCompat.getColor(context, R.color.color_F9CA1B));
                if (i == 1) {
                    // The path is reset so the faded first segment is not stroked again in full
                    // colour. The later segments then build up in one path.
                    path.reset();
                    path.moveTo(
                            cubicSegmentsX.get(1).evaluate(0),
                            cubicSegmentsY.get(1).evaluate(0)
                    );
                    linePaint.setPathEffect(null);
                }
                for (int j = 1; j <= 12; j++) {
                    float oneOfSegment = j / 12f;
                    //移动到 下一个要到达的点
                    path.lineTo(
                            cubicSegmentsX.get(i).evaluate(oneOfSegment),
                            cubicSegmentsY.get(i).evaluate(oneOfSegment)
                    );
                }
            }
        }
        // Strokes segments 1 onward in one pass in the full colour.
        canvas.drawPath(path, linePaint);
    }


    private void drawLabel(Canvas canvas, Paint mPaint, int pos, int t[], float y[], int flag) {
        Rect bounds = new Rect();
        int i = t[pos];
        String text = i + "";
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = bounds.width();
        // Flag 0 draws 8dp above the point, flag 1 draws 15dp below it, and any other flag draws
        // nothing.
        switch (flag) {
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
        // Example: a 1080px screen and a 100px margin give 980 / 6 = 163 in integer division, then
        // 163 * 7 = 1141.
        contentWidth = (DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_100px)) / 6 * 7;
        xValues = new LinkedList<>();
        yValues = new LinkedList<>();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(context, 12));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.color_F9CA1B));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(context, R.color.color_F9CA1B));
        linePaint.setStrokeWidth(dpToPx(context, 1));
    }

    public int dpToPx(Context cx, float dp) {
        Resources resources = cx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The y positions are refreshed before drawing, so new data needs only invalidate.
        updateYCoords();
        int color = ContextCompat.getColor(context, R.color.color_F9CA1B);
        drawCurve(canvas, color, tempData, yCoords, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures exactly contentWidth by a fixed dimension-resource height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.common_len_230px), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Integer w / 14 places each x at the centre of a slot two widths wide. Example: w = 1141
        // gives width 81, so x = 81, 243, … 1053.
        float width = w / 14;
        xCoords[0] = width;
        xCoords[1] = 3 * width;
        xCoords[2] = 5 * width;
        xCoords[3] = 7 * width;
        xCoords[4] = 9 * width;
        xCoords[5] = 11 * width;
        xCoords[6] = 13 * width;
    }

    public void setTempData(int[] data) {
        // Stores the caller's array reference; it needs at least seven entries.
        tempData = data;
        invalidate();
    }
}
