/*
 * Draws a rain chart over the next two hours: a four-line grid with three intensity labels and
 * three time labels, and a smoothed precipitation curve that appears one segment per frame.
 * setRainInfo samples the input, and computePoints maps each sample's precipitation to a pixel
 * Point stored on the bean. computeCurves then turns neighbouring points into cubic Bézier control
 * points through buildCurve, giving one CurveSegment per segment. onDraw strokes segment i from
 * point i to point i+1 using curves[i], and keeps reposting invalidate until drawnCount covers the
 * list. The view's size comes from the screen width and a dimension resource, not from its
 * parent's layout.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.bean.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;
import java.util.List;

import base.util.log.Logger;

public class WeatherRainView extends View {
    private int viewWidth;   // 总宽度
    private int viewHeight;  // 总高度
    private int leftPadding; // 左边距
    private int rightPadding;
    private int gridTop;  // mesh的上边距
    private int gridBottom;  // mesh的下边距
    private int bottomMargin;   // 距离底部的边距
    /**
     * Height of each of the three bands between the four grid lines; each band is labelled with
     * one rain intensity.
     */
    private float gridStep;   // 横向线之间的间距
    private Paint curvePaint;  // 画笔
    private Paint gridPaint;
    private Paint textPaint;
    private String bigTitle; // 大雨
    private String midTitle; // 中雨
    private String littleTitle; // 小雨
    private String nowTitle; // 现在
    private String oneHourTitle; // 1小时后
    private String twoHourTitle; // 2小时后
    private int textSize;

    /**
     * Every third bean of the last input, plus a repeat of its last entry added by computePoints;
     * each entry's point is filled in there.
     */
    private List<WeatherMinuteBean.MinuteBean> minuteList;
    private float stepX; // X轴每份间距
    private Path curvePath;  // 曲线路径
    /**
     * Index of the last segment allowed to draw; onDraw raises it by one per frame, and
     * setRainInfo resets it to 0.
     */
    private int drawnCount;  // 已画过的区域（横坐标）
    /**
     * curves.get(i) holds the control points of the segment from minuteList[i] to minuteList[i+1],
     * so the two lists must be rebuilt together.
     */
    private ArrayList<CurveSegment> curves; // 曲线片段 [i]-[i+1]

    public WeatherRainView(Context context) {
        this(context, null);
    }

    public WeatherRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 宽高
        viewHeight = context.getResources().getDimensionPixelSize(R.dimen.common_len_340px);
        // Uses the full screen width instead of a measured width, and onMeasure forces this size,
        // so the view assumes it spans the screen.
        viewWidth = AppConstants.screenWidth;

        leftPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_80px);
        rightPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_70px);
        gridTop = context.getResources().getDimensionPixelSize(R.dimen.common_len_20px);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.common_text_size_30px);
        // The grid's bottom line lies bottomMargin + gridTop above the view's bottom; the freed
        // space below holds the time labels.
        gridBottom = viewHeight - bottomMargin - gridTop;
        // Example: viewHeight 340, bottomMargin 70, gridTop 20 gives gridBottom 250 and gridStep
        // (250-20)/3 ≈ 76.7.
        gridStep = (gridBottom - gridTop) / 3f;

        bigTitle = context.getString(R.string.weather_big_title);
        midTitle = context.getString(R.string.weather_mid_title);
        littleTitle = context.getString(R.string.weather_little_title);
        nowTitle = context.getString(R.string.weather_now_title);
        oneHourTitle = context.getString(R.string.weather_one_hour_title);
        twoHourTitle = context.getString(R.string.weather_two_hour_title);

        curves = new ArrayList<>();

        curvePaint = new Paint();
        curvePaint.setColor(Color.WHITE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));

        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, R.color.white_30));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_2px));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.white_80));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);

        curvePath = new Path();
    }

    /**
     * One integer Bézier control point; buildCurve truncates its float results into it.
     */
    private class ControlPoint {
        int x;
        int y;
    }

    /**
     * Holds the two cubic control points of one curve segment; its end points are the bean points
     * on each side.
     */
    public class CurveSegment {
        ControlPoint firstControl;
        ControlPoint secondControl;

        CurveSegment() {
            firstControl = new ControlPoint();
            secondControl = new ControlPoint();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, the grid included, until setRainInfo has supplied data.
        if (minuteList == null || minuteList.isEmpty()) return;
        canvas.drawLine(leftPadding, gridTop, viewWidth - rightPadding, gridTop, gridPaint);
        canvas.drawLine(leftPadding, gridTop + gridStep, viewWidth - rightPadding, gridTop + gridStep, gridPaint);
        canvas.drawLine(leftPadding, gridTop + 0 + gridStep * 2, viewWidth - rightPadding, gridTop + gridStep * 2, gridPaint);
        canvas.drawLine(leftPadding, gridBottom, viewWidth - rightPadding, gridBottom, gridPaint);

        // Each intensity label sits at the middle of its band; adding 0.4 × textSize moves the
        // baseline down so the text looks vertically centred.
        canvas.drawText(bigTitle, leftPadding / 2.67f, gridTop + gridStep * 0.5f + textSize * 0.4f, textPaint);
        canvas.drawText(midTitle, leftPadding / 2.67f, gridTop + gridStep * 1.5f + textSize * 0.4f, textPaint);
        canvas.drawText(littleTitle, leftPadding / 2.67f, gridTop + gridStep * 2.5f + textSize * 0.4f, textPaint);

        canvas.drawText(nowTitle, leftPadding, gridBottom + textSize * 1.67f, textPaint);
        // Roughly centres the label under the middle of the grid by moving back two text sizes
        // from the midpoint.
        canvas.drawText(oneHourTitle, leftPadding + (viewWidth - rightPadding - leftPadding) * 0.5f - textSize * 2, gridBottom + textSize * 1.67f, textPaint);
        canvas.drawText(twoHourTitle, viewWidth - rightPadding - textSize * 3.5f, gridBottom + textSize * 1.67f, textPaint);
        for (int i = 0; i < minuteList.size(); i++) {
            // Segment i needs point i+1, so the last index never starts a segment; at the first
            // frame only segment 0 passes i <= drawnCount.
            if (i <= drawnCount && i < minuteList.size() - 1) {    // 只画到倒数第二个点
                // 计算每段[i]-[i+1]之间的曲线路径
                Point point = minuteList.get(i).point;
                // A bean without a point skips its segment; the path is reset for each segment so
                // that each one is stroked alone.
                if (point == null) continue;
                curvePath.reset();
                curvePath.moveTo(point.x, point.y);
                curvePath.cubicTo(curves.get(i).firstControl.x, curves.get(i).firstControl.y,
                        curves.get(i).secondControl.x, curves.get(i).secondControl.y,
                        minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y);
                canvas.drawPath(curvePath, curvePaint);
            }
        }
        // Every call advances the animation, so any redraw, even one not posted here, reveals one
        // more segment.
        drawnCount++;
        if (drawnCount >= minuteList.size()) {
            return;
        }
        // Schedules the next frame 20 ms later; the chain ends once drawnCount reaches the list
        // size, so n entries take about n frames.
        postDelayed(this::invalidate, 20);  // 递归调用实现动画效果
    }

    /**
     * Ignores the parent's constraints and always measures to the fixed width and height from the
     * constructor.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    /* 点集封装成不规则曲线函数 */
    public void setRainInfo(List<WeatherMinuteBean.MinuteBean> minuteBeans) {
        // With no data the view is hidden and the earlier points and curves are kept.
        if (minuteBeans == null || minuteBeans.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        minuteList = new ArrayList<>();
        // Restarting at 0 replays the reveal animation for the new data.
        drawnCount = 0;
        for (int i = 0; i < minuteBeans.size(); i++) {
            // Keeps indices 0, 3, 6, …; example: 120 input entries become 40 samples.
            if (i % 3 == 0) {
                minuteList.add(minuteBeans.get(i));
            }
        }
        // Points and curves must be computed before invalidate, because onDraw reads both.
        computePoints();
        invalidate();
    }

    private void computePoints() {
        if (minuteList == null || minuteList.isEmpty())
            return;
        // The step is taken before the extra entry is appended; example: 600 px of grid width and
        // 40 samples gives stepX 15.
        stepX = (viewWidth - leftPadding - rightPadding) * 1.0f / minuteList.size();  // 每段间距

        // Appends the last entry a second time (the same object), so the list has one more element
        // than the sampled count.
        minuteList.add(minuteList.get(minuteList.size() - 1));   // 收尾相接
        for (int i = 0; i < minuteList.size(); i++) {
            WeatherMinuteBean.MinuteBean minuteBean = minuteList.get(i);

            // Clamps precipitation to [0, 0.48] in place on the caller's bean, so every y stays
            // between gridTop and gridBottom.
            if (minuteBean.precipitation < 0) {
                minuteBean.precipitation = 0;
            } else if (minuteBean.precipitation > 0.48d) {
                minuteBean.precipitation = 0.48d;
            }

            // Example: with leftPadding 80 and stepX 15, index 3 lands at x = 80 + 45 = 125.
            int x = leftPadding + (int) (i * stepX);
            // Linear map where 0 lands on gridBottom and 0.48 on gridTop; example: 0.24 with grid
            // 20..250 gives y = 250 - 0.5 × 230 = 135.
            int y = (int) (gridBottom - (minuteBean.precipitation - 0) * 1.0d / 0.48d * (gridBottom - gridTop));
            minuteBean.point = new Point(x, y);
        }

        computeCurves();  // 算出曲线路径
    }

    /**
     * Builds one segment per pair of neighbouring points; each segment uses the point before i and
     * the point after i+1 to shape the tangents.
     */
    private void computeCurves() {
        if (minuteList == null || minuteList.isEmpty())
            return;

        try {
            curves.clear();
            // Stops at size-2, the start of the last segment; any exception in the loop is logged
            // and leaves curves partly filled.
            for (int i = 0; i < minuteList.size() - 1; i++) { // [length-1]-[length]
                // The first segment has no earlier point, so point 0 is passed as both the
                // previous point and the start.
                if (i == 0) {
                    curves.add(buildCurve(minuteList.get(0).point.x, minuteList.get(0).point.y,
                            minuteList.get(i).point.x, minuteList.get(i).point.y,
                            minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y,
                            minuteList.get(Math.min(i + 2, minuteList.size() - 1)).point.x,
                            minuteList.get(Math.min(i + 2, minuteList.size() - 1)).point.y));
                } else if (i == minuteList.size() - 1 - 1) {
                    // The last segment has no later point, so a point below the end, at half the
                    // view's height, stands in for the following point.
                    curves.add(buildCurve(minuteList.get(i - 1).point.x, minuteList.get(i - 1).point.y,
                            minuteList.get(i).point.x, minuteList.get(i).point.y,
                            minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y,
                            minuteList.get(i + 1).point.x, getHeight() / 2));
                } else {
                    // Middle segments use the real neighbours i-1 and i+2.
                    curves.add(buildCurve(minuteList.get(i - 1).point.x, minuteList.get(i - 1).point.y,
                            minuteList.get(i).point.x, minuteList.get(i).point.y,
                            minuteList.get(i + 1).point.x, minuteList.get(i + 1).point.y,
                            minuteList.get(i + 2).point.x, minuteList.get(i + 2).point.y));
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Computes control points for a smooth curve through p1 to p2, using p0 and p3 to align its
     * tangents with the neighbouring segments.
     */
    private CurveSegment buildCurve(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        CurveSegment curveSegment = new CurveSegment();
        // Midpoints of the three edges p0p1, p1p2 and p2p3.
        float xc1 = (x0 + x1) / 2;
        float yc1 = (y0 + y1) / 2;
        float xc2 = (x1 + x2) / 2;
        float yc2 = (y1 + y2) / 2;
        float xc3 = (x2 + x3) / 2;
        float yc3 = (y2 + y3) / 2;

        // Edge lengths weight each tangent, so longer edges push their control point further
        // along.
        float len1 = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        float len2 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        float len3 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));

        // Example: len1 = 10 and len2 = 30 give k1 = 0.25, which places xm1 a quarter of the way
        // from xc1 to xc2; if len1 is 0, k1 is 0 and xm1 equals xc1.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);

        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;

        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;

        // Resulting control points; smoothValue is a coefficient whose value should be in range [0...1].
        float smoothValue = 0.6f;
        // Moves the point xm1→xc2 (scaled by smoothValue) by p1 - xm1 so the control sits near p1;
        // a smoothValue of 0 puts the control exactly on p1.
        curveSegment.firstControl.x = (int) (xm1 + (xc2 - xm1) * smoothValue + x1 - xm1);
        curveSegment.firstControl.y = (int) (ym1 + (yc2 - ym1) * smoothValue + y1 - ym1);

        // Same as the first control but anchored at p2, with the weighted midpoint of the
        // following edges, so consecutive segments meet with matching tangents.
        curveSegment.secondControl.x = (int) (xm2 + (xc2 - xm2) * smoothValue + x2 - xm2);
        curveSegment.secondControl.y = (int) (ym2 + (yc2 - ym2) * smoothValue + y2 - ym2);

        return curveSegment;
    }
}
