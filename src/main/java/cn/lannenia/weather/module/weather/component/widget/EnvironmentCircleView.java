/*
 * Draws a circular air-quality gauge: a faint filled disc, a 270° grey track with a short arc in
 * its bottom gap, and a gradient arc that grows from zero to a sweep proportional to the AQI.
 * setAqi stores the level and target sweep and resets sweepAngle to 0. Each onDraw then advances
 * sweepAngle by one forty-fifth of maxSweep and invalidates, until it reaches maxSweep.
 * setPaintColor rebuilds the gradient on every frame, so the colours spread as the arc grows. AQI
 * values below 0 or above 500 map to level 6, which draws no progress arc.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.utils.DensityUtils;

public class EnvironmentCircleView extends View {

    private int[] levelColors;
    private int aqi;
    private int level;
    private float sweepAngle = 0;//真实 arc扫过的角度
    private int center;

    private RectF arcRect;
    private int strokeWidth;
    private int arcPadding;
    private Paint dotPaint;
    private Paint strokePaint;
    private Paint progressPaint;
    private Context context;
    /**
     * Target sweep in degrees, scaled from the AQI into 0..270 by setAqi.
     */
    private float maxSweep;
    private SweepGradient gradient;

    public EnvironmentCircleView(Context context) {
        this(context, null);
    }

    public EnvironmentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(context, 11.0f));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.color_5_white));
        dotPaint.setStyle(Paint.Style.FILL);
        strokeWidth = DensityUtils.dp2px(context, 7.0f);
        arcPadding = DensityUtils.dp2px(context, 10.0f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer half-width, so any view narrower than 42 px returns before drawing anything.
        center = getWidth() / 2;
        if (center <= 20) {
            return;
        }
        //画圆
        canvas.drawCircle(center, center, center, dotPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // The rect is reused between frames. It is inset by the stroke plus padding so the ring
        // sits inside the disc, and it uses the width for both sides, which assumes a square view.
        if (arcRect == null)
            arcRect = new RectF(strokeWidth + arcPadding, strokeWidth + arcPadding, getWidth() - strokeWidth - arcPadding,
                    getWidth() - strokeWidth - arcPadding);
        else
            arcRect.set(strokeWidth + arcPadding, strokeWidth + arcPadding, getWidth() - strokeWidth - arcPadding,
                    getWidth() - strokeWidth - arcPadding);
        strokePaint.setColor(context.getResources().getColor(R.color.color_10_white));
        strokePaint.setStrokeWidth(strokeWidth);

        // Canvas angles run clockwise from 3 o'clock, so 135° to 405° leaves an opening at the
        // bottom between 45° and 135°. The second arc, 55° to 125°, sits in that opening with a
        // 10° gap on each side.
        canvas.drawArc(arcRect, 135, 270, false, strokePaint);
        canvas.drawArc(arcRect, 55, 70, false, strokePaint);

        if (level < 6) {
            // 动画分45步扫到目标角度
            final float step = maxSweep / 45f;
                setPaintColor(level);
                canvas.drawArc(arcRect, 135, sweepAngle, false, progressPaint);
                // The first frame at zero waits 100 ms before stepping. The runnable checks zero
                // again, so if several draws at zero post runnables, only the first one advances
                // the sweep. With a maxSweep of 0 the runnable never steps, so nothing animates.
                if (sweepAngle == 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sweepAngle == 0 && sweepAngle < maxSweep) {
                                sweepAngle += step;
                                invalidate();
                            }
                        }
                    },100);
                }else  if (sweepAngle < maxSweep) {
                    sweepAngle += step;
                    invalidate();
                } else {
                    // Once sweepAngle is at or past the target, the arc is drawn again at exactly
                    // maxSweep and no further frame is requested.
                    canvas.drawArc(arcRect, 135, maxSweep, false, progressPaint);
                }
        }

    }


    /**
     * 设置画笔渐变色色
     */
    private void setPaintColor(int level) {
        // Each level from 0 to 5 has its own start and end colour pair. The default pair is only
        // reachable for level 6, which onDraw never passes in.
        switch (level) {
            case 0:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.environment_good_start),
                        ContextCompat.getColor(context, R.color.environment_good_end)};
                break;
            case 1:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.environment_moderate_start),
                        ContextCompat.getColor(context, R.color.environment_moderate_end)};
                break;
            case 2:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.environment_lightly_start),
                        ContextCompat.getColor(context, R.color.environment_lightly_end)};
                break;
            case 3:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.environment_moderately_start),
                        ContextCompat.getColor(context, R.color.environment_moderately_end)};
                break;
            case 4:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.environment_heavily_start),
                        ContextCompat.getColor(context, R.color.environment_heavily_end)};
                break;
            case 5:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.environment_severely_start),
                        ContextCompat.getColor(context, R.color.environment_severely_end)};
                break;
            default:
                levelColors = new int[]{ContextCompat.getColor(context, R.color.color_10_white),
                        ContextCompat.getColor(context, R.color.color_10_white)};
                break;
        }
        // SweepGradient stops are fractions of a full turn from 3 o'clock. The second stop is
        // sweepAngle/maxSweep, which grows from 0 to 1 as the animation runs.
        float[] sweepPoints = new float[]{0 * 1f, sweepAngle * 1f / maxSweep};
        gradient = new SweepGradient(this.getMeasuredWidth() / 2f, this.getMeasuredHeight() / 2f, levelColors, sweepPoints);
        progressPaint.setShader(gradient);
    }

    /**
     * Calling this restarts the animation from zero and redraws.
     */
    public void setAqi(int aqi) {
        this.aqi = aqi;
        this.level = levelForAqi(aqi);
        sweepAngle = 0;
        // Example: AQI 100 gives 270*100/500 = 54°. Values above 500 clamp to the full 270°.
        maxSweep = aqi <= 500 ? (270 * aqi / 500f) : 270;
        invalidate();
    }

    /**
     * The bands are 0-50, 51-100, 101-150, 151-200, 201-300 and 301-500, mapped to 0..5. Anything
     * else, including negatives, maps to 6.
     */
    private int levelForAqi(int aqi) {
        if (aqi <= 50 && aqi >= 0) {
            return 0;
        } else if (aqi > 50 && aqi <= 100) {
            return 1;
        } else if (aqi > 100 && aqi <= 150) {
            return 2;
        } else if (aqi > 150 && aqi <= 200) {
            return 3;
        } else if (aqi > 200 && aqi <= 300) {
            return 4;
        } else if (aqi > 300 && aqi <= 500) {
            return 5;
        } else {
            return 6;
        }
    }
}
