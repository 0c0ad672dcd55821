/*
 * Draws a fixed-size chart of minute-level precipitation: a dashed three-band grid with 41
 * vertical rules, band labels, time captions and a smoothed line. setData keeps every third entry.
 * computePoints clamps each kept value to 0–0.48, maps it to a pixel Point written onto the entry,
 * then calls buildCurves. buildCurves stores one CurveSegment per neighboring pair in curves,
 * where index i joins point i to point i+1. onDraw reads the points, curves and animProgress,
 * draws segments up to animProgress and re-invalidates every 20 ms until all are shown, so points
 * must exist before curves, and both before drawing.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.weather.model.bean.WeatherMinuteBean;
import cn.lannenia.wlweather.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherRainView extends View {

    /**
     * 曲线画笔
     */
    private Paint curvePaint;

    /**
     * 辅助线画笔
     */
    private Paint gridPaint;

    /**
     * Paint for the 41 vertical rules: solid and thinner than the dashed horizontal grid lines, in
     * the same color resource.
     */
    private Paint columnPaint;

    /**
     * 纵坐标文字画笔
     */
    private Paint labelPaint;

    /**
     * 下方标题文字画笔
     */
    private Paint captionPaint;

    /**
     * 绘制用的path
     */
    private Path path;

    /**
     * 数据
     */
    private List<WeatherMinuteBean.Minute> minutes;

    /**
     * 每段曲线的控制点
     */
    private ArrayList<CurveSegment> curves;

    /**
     * 边距及文字大小
     */
    private int leftMargin, rightMargin, topMargin, bottomMargin, textSize;

    /**
     * 控件高度,宽度
     */
    private int viewHeight, viewWidth;

    /**
     * Y pixel of the zero-precipitation baseline, equal to viewHeight - bottomMargin - topMargin;
     * the top of the plot is topMargin.
     */
    private int chartBottom;
    /**
     * stepX is the horizontal gap between sampled points, rowHeight is one third of the plot
     * height (one label band), and columnWidth is one fortieth of the plot width (the
     * vertical-rule spacing).
     */
    private float stepX, rowHeight, columnWidth;

    /**
     * 控件文字
     */
    private String bigTitle, midTitle, littleTitle, nowTitle, oneHourTitle, twoHourTitle;

    /**
     * 动画当前进度（绘制到第几个点）
     */
    private int animProgress;

    public WeatherRainView(Context context) {
        this(context, null);
    }

    public WeatherRainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherRainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //控件数据
        viewHeight = context.getResources().getDimensionPixelSize(R.dimen.common_len_216px);
        // The width is taken from the screen width once, at construction, and onMeasure reports it
        // unchanged.
        viewWidth = DensityUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.common_len_46px);

        leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_80px);
        rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_50px);
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_70px);
        topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_20px);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.common_text_size_24px);
        // Example: with viewHeight 216, bottomMargin 70 and topMargin 20, the baseline sits at y =
        // 126 and the plot spans 106 px (20 to 126).
        chartBottom = viewHeight - bottomMargin - topMargin;
        rowHeight = (chartBottom - topMargin) / 3f;
        // The plot width is divided into 40 columns, so the 41 rules drawn in onDraw run from
        // leftMargin to viewWidth - rightMargin.
        columnWidth = (viewWidth - rightMargin - leftMargin) * 1f / 40;

        bigTitle = context.getString(R.string.weather_big_title);
        midTitle = context.getString(R.string.weather_mid_title);
        littleTitle = context.getString(R.string.weather_little_title);

        nowTitle = context.getString(R.string.weather_now_title);
        oneHourTitle = context.getString(R.string.weather_one_hour_title);
        twoHourTitle = context.getString(R.string.weather_two_hour_title);

        curves = new ArrayList<>();

        // 初始化画笔
        curvePaint = new Paint();
        curvePaint.setColor(ContextCompat.getColor(context, R.color.color_4999F9));
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));

        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, R.color.color_DBDBDB));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_2px));
        // Dash pattern of 1 px on and 10 px off, repeated, starting at phase 1.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{1, 10, 1, 10}, 1));

        columnPaint = new Paint();
        columnPaint.setColor(ContextCompat.getColor(context, R.color.color_DBDBDB));
        columnPaint.setAntiAlias(true);
        columnPaint.setStyle(Paint.Style.STROKE);
        columnPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_1px));

        labelPaint = new Paint();
        labelPaint.setColor(ContextCompat.getColor(context, R.color.color_999999));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(textSize);

        captionPaint = new Paint();
        captionPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        captionPaint.setAntiAlias(true);
        captionPaint.setTextAlign(Paint.Align.LEFT);
        captionPaint.setTextSize(textSize);

        path = new Path();
    }

    /**
     * 创建按minutes中的点对应的曲线参数
     */
    private void buildCurves() {
        // With no data there are no points to join, so curves keeps whatever it held before.
        if (minutes == null || minutes.isEmpty()) {
            return;
        }
        try {
            // Clearing happens inside the try, so a failure part-way leaves curves holding only
            // the segments built before the exception.
            curves.clear();

            // A list of n entries yields n - 1 segments, one per neighboring pair.
            for (int i = 0; i < minutes.size() - 1; i++) {
                // For the first segment, point 0 stands in for the missing predecessor. Its first
                // edge then has length zero, so control1 lies 60% of the way from point 0 to the
                // midpoint of the segment.
                if (i == 0) {
                    curves.add(
                            computeCurve(
                                    minutes.get(0).point.x,
                                    minutes.get(0).point.y,
                                    minutes.get(i).point.x,
                                    minutes.get(i).point.y,
                                    minutes.get(i + 1).point.x,
                                    minutes.get(i + 1).point.y,
                                    minutes.get(Math.min(i + 2, minutes.size() - 1)).point.x,
                                    minutes.get(Math.min(i + 2, minutes.size() - 1)).point.y));
                } else {
                    // The last segment has no following point, so a synthetic one at the last x
                    // and half the view height is used. getHeight() is 0 before the first layout.
                    // Because i == 0 is tested first, a two-entry list takes the branch above,
                    // where Math.min clamps the index to 1.
                    if (i == minutes.size() - 1 - 1) {
                        curves.add(
                                computeCurve(
                                        minutes.get(i - 1).point.x,
                                        minutes.get(i - 1).point.y,
                                        minutes.get(i).point.x,
                                        minutes.get(i).point.y,
                                        minutes.get(i + 1).point.x,
                                        minutes.get(i + 1).point.y,
                                        minutes.get(i + 1).point.x,
                                        getHeight() / 2));
                    } else {
                        // Interior segments use the true neighbors on both sides: i-1, i, i+1 and
                        // i+2.
                        curves.add(
                                computeCurve(
                                        minutes.get(i - 1).point.x,
                                        minutes.get(i - 1).point.y,
                                        minutes.get(i).point.x,
                                        minutes.get(i).point.y,
                                        minutes.get(i + 1).point.x,
                                        minutes.get(i + 1).point.y,
                                        minutes.get(i + 2).point.x,
                                        minutes.get(i + 2).point.y));
                    }

                }
            }
        } catch (Exception e) {
            // Only the message is logged. onDraw still indexes curves by point position
            // afterwards.
            Logger.error(e.getMessage());
        }
    }

    /**
     * 计算两点间的曲线结构数据
     */
    private CurveSegment computeCurve(final float x1, final float y1,
                                      final float x2, final float y2,
                                      final float x3, final float y3,
                                      final float x4, final float y4) {
        // Fraction of the way each control point is pulled from its split point toward the segment
        // midpoint. Larger values give rounder curves.
        final float smooth_value = 0.6f;

        CurveSegment curve = new CurveSegment();

        float ctrl1x, ctrl1y, ctrl2x, ctrl2y, ctrl3x, ctrl3y;

        // Midpoints of the three edges p1-p2, p2-p3 and p3-p4. Only the segment p2 to p3 is drawn;
        // p1 and p4 shape its tangents.
        ctrl1x = (x1 + x2) / 2.0f;
        ctrl1y = (y1 + y2) / 2.0f;
        ctrl2x = (x2 + x3) / 2.0f;
        ctrl2y = (y2 + y3) / 2.0f;
        ctrl3x = (x3 + x4) / 2.0f;
        ctrl3y = (y3 + y4) / 2.0f;

        // Edge lengths set where each midpoint line is split, so longer edges pull the split point
        // toward their own midpoint.
        float tempDistance1 = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1)
                * (y2 - y1));
        float tempDistance2 = (float) Math.sqrt((x3 - x2) * (x3 - x2) + (y3 - y2)
                * (y3 - y2));
        float tempDistance3 = (float) Math.sqrt((x4 - x3) * (x4 - x3) + (y4 - y3)
                * (y4 - y3));

        // If both edges in a ratio have zero length, the ratio is 0/0 = NaN, and the later int
        // casts turn NaN coordinates into 0.
        float k1 = tempDistance1 / (tempDistance1 + tempDistance2);
        float k2 = tempDistance2 / (tempDistance3 + tempDistance2);

        float divCtrl1x = ctrl1x + (ctrl2x - ctrl1x) * k1;
        float divCtrl1y = ctrl1y + (ctrl2y - ctrl1y) * k1;

        float divCtrl2x = (ctrl3x - ctrl2x) * k2 + ctrl2x;
        float divCtrl2y = (ctrl3y - ctrl2y) * k2 + ctrl2y;

        // This reduces to x2 + 0.6 * (ctrl2x - divCtrl1x). Example: for p1 = p2 = (0,0) and p3 =
        // (10,0), k1 = 0, so divCtrl1 = (0,0), ctrl2 = (5,0) and control1 = (3,0). The int cast
        // truncates the result.
        curve.control1.x = (int) ((ctrl2x - divCtrl1x) * smooth_value + divCtrl1x
                + x2 - divCtrl1x);
        curve.control1.y = (int) ((ctrl2y - divCtrl1y) * smooth_value + divCtrl1y
                + y2 - divCtrl1y);

        // Mirror of control1 at the far end: x3 + 0.6 * (ctrl2x - divCtrl2x).
        curve.control2.x = (int) ((ctrl2x - divCtrl2x) * smooth_value + divCtrl2x
                + x3 - divCtrl2x);
        curve.control2.y = (int) ((ctrl2y - divCtrl2y) * smooth_value + divCtrl2y
                + y3 - divCtrl2y);

        return curve;
    }

    /**
     * 计算点数据所对应的坐标及曲线数据
     */
    private void computePoints() {
        if (minutes == null || minutes.isEmpty()) {
            return;
        }
        int pointX;
        double pointY;
        // Spacing uses the sampled count before the extra entry is appended. Example: 40 samples
        // give stepX = width / 40 = columnWidth, so points land on the vertical rules.
        stepX = (viewWidth - leftMargin - rightMargin) * 1.0f / minutes.size();
        // Appending a copy of the last entry gives n + 1 entries, so the final index n has x =
        // leftMargin + n * stepX, the right edge of the plot.
        minutes.add(minutes.get(minutes.size() - 1));
        for (int i = 0; i < minutes.size(); i++) {
            WeatherMinuteBean.Minute minute = minutes.get(i);

            // Values are clamped in place on the Minute objects, which the caller also holds,
            // because setData copies references.
            if (minute.precipitation < 0f) {
                minute.precipitation = 0F;
            } else if (minute.precipitation > 0.48f) {
                minute.precipitation = 0.48F;
            }

            pointX = leftMargin + (int) (i * stepX);
            // Linear map from 0 to 0.48 onto chartBottom up to topMargin. Example: 0.24 with
            // chartBottom 126 and topMargin 20 gives y = 126 - 0.5 * 106 = 73.
            pointY = chartBottom - ((minute.precipitation - 0.0f) * 1.0 / (0.48f - 0.0f)) * (chartBottom - topMargin);
            minute.point = new Point(pointX, (int) pointY);
        }

        // Curves need every point set first, because each segment reads up to two neighbors ahead.
        buildCurves();

    }

    /**
     * 设置数据，每3个取1个点
     */
    public void setData(List<WeatherMinuteBean.Minute> mMinutes, boolean animated) {
        // Empty input hides the view and keeps the previous data. Later valid data makes it
        // visible again.
        if (mMinutes == null || mMinutes.isEmpty()) {
            setVisibility(GONE);
        } else {
            // The new list holds the caller's Minute objects, not copies, so computePoints writes
            // precipitation and point back into them.
            minutes = new ArrayList<>();
            for (int i = 0; i < mMinutes.size(); i++) {
                // Keeps indices 0, 3, 6, and so on. Example: 120 entries give 40 samples (0 to
                // 117).
                if (i % 3 == 0) {
                    minutes.add(mMinutes.get(i));
                }
            }
            computePoints();
            // When animated is true, progress starts at the list size, so the first draw shows
            // every segment. When false, it starts at 0 and onDraw adds one segment per frame.
            if (animated) {
                animProgress = minutes.size();
            } else {
                animProgress = 0;
            }
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (minutes == null || minutes.isEmpty()) {
            return;
        }

        // 绘制辅助线
        canvas.drawLine(leftMargin, topMargin, viewWidth - rightMargin, topMargin, gridPaint);
        // Four dashed lines at topMargin, one and two rowHeights below it, and the baseline, which
        // split the plot into three equal bands.
        canvas.drawLine(leftMargin, topMargin + rowHeight, viewWidth - rightMargin, topMargin + rowHeight, gridPaint);
        canvas.drawLine(leftMargin, topMargin + rowHeight * 2.f, viewWidth - rightMargin, topMargin + rowHeight * 2f, gridPaint);
        canvas.drawLine(leftMargin, chartBottom, viewWidth - rightMargin, chartBottom, gridPaint);

        // Rules start 2 px above topMargin so they meet the top dashed line. i runs to 40
        // inclusive, giving 41 lines.
        for (int i = 0; i <= 40; i++) {
            canvas.drawLine(leftMargin + i * columnWidth, topMargin - 2, leftMargin + i * columnWidth, chartBottom, columnPaint);
        }
        // 绘制文字
        canvas.drawText(bigTitle, leftMargin / 2.67f, topMargin + rowHeight * 0.6f + this.textSize * 0.4f, labelPaint);
        // Each band label sits 0.6 of a band below the band's top, shifted by 0.4 of the text size
        // to center its baseline. bigTitle labels the top band, which holds the largest values.
        canvas.drawText(midTitle, leftMargin / 2.67f, topMargin + rowHeight * 1.6f + this.textSize * 0.4f, labelPaint);
        canvas.drawText(littleTitle, leftMargin / 2.67f, topMargin + rowHeight * 2.6f + this.textSize * 0.4f, labelPaint);
        canvas.drawText(nowTitle, leftMargin, chartBottom + this.textSize * 2f, captionPaint);
        // Placed at the plot's horizontal middle, moved left by two text sizes.
        canvas.drawText(oneHourTitle, leftMargin + ((viewWidth - rightMargin) - leftMargin) * 0.5f - this.textSize * 2, chartBottom + this.textSize * 2f, captionPaint);
        // Placed near the right end: half of rightMargin in from the view width, then 3.5 text
        // sizes further left.
        canvas.drawText(twoHourTitle, (viewWidth - rightMargin / 2f) - this.textSize * 3.5f, chartBottom + this.textSize * 2f, captionPaint);

        // 绘制曲线
        Point point;

        for (int i = 0; i < minutes.size(); i++) {
            // Segments 0 through animProgress are drawn. The last entry starts no segment, because
            // segment i ends at point i + 1.
            if (i > animProgress || i >= minutes.size() - 1) {
                break;
            }
            point = minutes.get(i).point;
            // An entry without a point is skipped, and the next segment still starts from its own
            // point.
            if (point == null) {
                continue;
            }
            // Each segment is a separate path, reset so earlier segments are not stroked again.
            path.reset();
            path.moveTo(point.x, point.y);
            path.cubicTo(curves.get(i).control1.x, curves.get(i).control1.y,
                    curves.get(i).control2.x, curves.get(i).control2.y,
                    minutes.get(i + 1).point.x, minutes.get(i + 1).point.y);
            canvas.drawPath(path, curvePaint);
        }
        // Progress advances on every draw. Once it reaches the entry count, no more redraws are
        // scheduled.
        if (++animProgress >= minutes.size()) return;
        // Example: 41 entries starting at progress 0 take 40 delayed redraws of 20 ms to show all
        // 40 segments.
        postDelayed(WeatherRainView.this::invalidate, 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored. The view is always exactly viewWidth by viewHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 点类，用于存储控制点位置
     */
    private class ControlPoint {
        /**
         * Truncated integer pixel coordinates produced by computeCurve.
         */
        int x, y;
    }

    /**
     * 曲线片段类
     */
    public class CurveSegment {
        /**
         * control1 shapes the curve leaving the segment's start point, and control2 shapes the
         * curve arriving at its end point.
         */
        ControlPoint control1, control2;

        public CurveSegment() {
            control1 = new ControlPoint();
            control2 = new ControlPoint();
        }
    }

}
