/*
 * Draws a ring gauge for an air quality index: a 270° background track open at the bottom, and
 * over it a colored arc whose length and color follow the index. The colored arc grows in 45 steps
 * after each setAqi. setAqi and onDraw share state through aqi and sweepAngle: setAqi resets
 * sweepAngle to 0, and each later draw advances it until it reaches the target sweep.
 */
package cn.ralvitor.ecalendar.tools.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class EnvironmentCircleView extends View {
    private Context context;
    private int radius;
    private int strokeWidth;
    Paint arcPaint;
    RectF arcRect;
    private int aqi;// 空气质量指数

    public EnvironmentCircleView(Context context) {
        this(context, null);
    }

    public EnvironmentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        strokeWidth = CalendarUtils.dpToPx(context, 4.0F);
    }

    /**
     * Levels 0 to 5 each map to one band color; any other value gets the white_10 track color.
     */
    private void setPaintColor(int aqi) {
        switch (aqi) {
            case 0:
                arcPaint.setColor(context.getResources().getColor(R.color.environment_detail_good));
                break;
            case 1:
                arcPaint.setColor(context.getResources().getColor(R.color.environment_detail_moderate));
                break;
            case 2:
                arcPaint.setColor(context.getResources().getColor(R.color.environment_detail_lightly));
                break;
            case 3:
                arcPaint.setColor(context.getResources().getColor(R.color.environment_detail_moderately));
                break;
            case 4:
                arcPaint.setColor(context.getResources().getColor(R.color.environment_detail_heavily));
                break;
            case 5:
                arcPaint.setColor(context.getResources().getColor(R.color.environment_detail_severely));
                break;
            default:
                arcPaint.setColor(context.getResources().getColor(R.color.white_10));
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc box is a square built from the width alone, inset by strokeWidth. Nothing is
        // drawn until the width exceeds 40 px.
        radius = getWidth() / 2;
        if (radius <= 20)
            return;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        if (arcRect == null) {
            arcRect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getWidth() - strokeWidth);
        } else {
            arcRect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getWidth() - strokeWidth);
        }
        arcPaint.setColor(context.getResources().getColor(R.color.white_10));
        arcPaint.setStrokeWidth(strokeWidth);
        // Android angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270° ends
        // at 45° and leaves the bottom quarter open.
        canvas.drawArc(arcRect, 135, 270, false, arcPaint);
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        final int level = getAqiLevel(aqi);
        // Level 6 covers negative values and values above 500; these show only the track.
        if (level < 6) {
            int progressWidth = CalendarUtils.dpToPx(context, 6.0F);
            final int count = 45;
            float sweep = 270;
            if (aqi <= 500) {
                // The arithmetic is in integers: aqi 120 gives 32400 / 500 = 64°, drawn in the
                // level 2 color, and each step then adds 64 / 45 ≈ 1.42°.
                sweep = aqi * 270 / 500;
            }
            final float perAngle = sweep / count;
            setPaintColor(level);
            arcPaint.setStrokeWidth(progressWidth);
            canvas.drawArc(arcRect, 135, sweepAngle, false, arcPaint);
            // A zero sweepAngle marks a fresh value from setAqi, so the first step is delayed 100
            // ms through a posted Runnable. After that, each onDraw adds one step and invalidates
            // until sweepAngle reaches the target. The else branch then draws the exact final arc
            // over the last step. With aqi 0 the target is 0 and the Runnable does nothing.
            if (sweepAngle == 0) {
                //开始播放动画
                final float finalSweep = sweep;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sweepAngle < finalSweep) {
                            sweepAngle += perAngle;
                            invalidate();
                        }
                    }
                }, 100);
            } else {
                if (sweepAngle < sweep) {
                    sweepAngle += perAngle;
                    invalidate();
                }else {
                    canvas.drawArc(arcRect, 135, sweep, false, arcPaint);
                }
            }
        }
    }

    /**
     * Upper bounds are inclusive: 50 is level 0, 51 is level 1, 500 is level 5 and 501 is level 6.
     */
    private int getAqiLevel(int aqi) {
        int level = 0;
        if (aqi <= 50 && aqi >= 0) {
            level = 0;
        } else if (aqi > 50 && aqi <= 100) {
            level = 1;
        } else if (aqi > 100 && aqi <= 150) {
            level = 2;
        } else if (aqi > 150 && aqi <= 200) {
            level = 3;
        } else if (aqi > 200 && aqi <= 300) {
            level = 4;
        } else if (aqi > 300 && aqi <= 500) {
            level = 5;
        } else {
            level = 6;
        }
        return level;
    }

    /**
     * Current length of the animated arc in degrees; setAqi resets it to restart the grow
     * animation.
     */
    float sweepAngle = 0;

    public void setAqi(int aqi) {
        this.aqi = aqi;
        sweepAngle = 0;
        invalidate();
    }

}
