/*
 * Draws the moon's path as a dashed circular arc over a horizontal baseline, with the rise and set
 * times as text below its two ends. setTimes turns the "HH:mm" strings and two day offsets into
 * minutes and asks for a redraw. onDraw reads the clock on every pass and uses isMoonUp,
 * minutesFromRise and getNowSetTime to turn the current time into a sweep along the arc. The moon
 * bitmap is drawn at that point, over a filled area. The arc's sweep in degrees is shared by
 * drawing and positioning, and it narrows from 180 to 100 when the view is too short.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.Calendar;

public class CalendarMoonView extends View {
    private final int colorText, colorLine, colorArc, colorFill;
    private final Bitmap moonBitmap;

    /**
     * Sweep of the arc in degrees, where 180 gives a semicircle. onDraw lowers it to 100 when a
     * semicircle would not fit, and nothing raises it again.
     */
    private int angle = 180;

    private float centerX;
    private float centerY;
    private float radius;
    private int textSize = 16;
    private float marginX = 0;
    private float bottomMargin = 0;
    private int riseMinutes = 360, setMinutes = 1080;
    private String riseTime = "06:00", setTime = "18:00";
    /**
     * The arithmetic below treats dayType as the day of the rise relative to today (0 today, -1
     * yesterday) and timeType as the day of the set (0 today, 1 tomorrow). Any other value makes
     * isMoonUp false.
     */
    private int timeType = 0, dayType = 0;
    private final int dayMinutes = 24 * 60;
    private final Paint paint;
    private final Path fillPath;
    private final PathEffect dashEffect;
    private final RectF arcRect;
    private final float density;

    public CalendarMoonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = getResources().getDisplayMetrics().density;
        colorLine = ContextCompat.getColor(context, R.color.color_50_E7E7E7);
        colorArc = ContextCompat.getColor(context, R.color.color_28165F);
        colorText = ContextCompat.getColor(context, R.color.color_666666);
        colorFill = ContextCompat.getColor(context, R.color.color_F8F6FF);
        moonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_moon_calendar);
        textSize = (int) (12 * density);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        marginX =  8 * density;
        bottomMargin = textSize + 20 * density;
        dashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        arcRect = new RectF();
        fillPath = new Path();
    }

    /**
     * Minutes since the rise, adding a full day when the rise was yesterday. For example, a rise
     * at 22:00 yesterday (1320) with now at 01:00 (60) gives 1440 - 1320 + 60 = 180.
     */
    private int minutesFromRise(int nowMinutes) {
        if (dayType == 0) {
            return nowMinutes - riseMinutes;
        } else if (dayType == -1) {
            return dayMinutes - riseMinutes + nowMinutes;
        }
        return 0;
    }

    /**
     * Tests now against the rise-to-set window for each day pairing. Rise and set both today needs
     * rise <= now <= set. A set tomorrow needs only now >= rise, a rise yesterday needs only now
     * <= set, and yesterday-to-tomorrow is always up.
     */
    private boolean isMoonUp(int nowMinutes) {
        if (dayType == 0) {
            if (timeType == 0) {
                return nowMinutes >= riseMinutes && nowMinutes <= setMinutes;
            } else if (timeType == 1) {
                return nowMinutes >= riseMinutes;
            }
        } else if (dayType == -1) {
            if (timeType == 0) {
                return nowMinutes <= setMinutes;
            } else if (timeType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Total rise-to-set minutes, which equals (timeType - dayType) days plus set minus rise. For
     * example, rise 20:00 today and set 06:00 tomorrow gives 1440 + 360 - 1200 = 600.
     */
    private int getNowSetTime() {
        if (dayType == 0) {
            if (timeType == 0) {
                return setMinutes - riseMinutes;
            } else if (timeType == 1) {
                return dayMinutes + setMinutes - riseMinutes;
            }
        } else if (dayType == -1) {
            if (timeType == 0) {
                return dayMinutes - riseMinutes + setMinutes;
            } else if (timeType == 1) {
                return dayMinutes + dayMinutes - riseMinutes + setMinutes;
            }
        }
        return 1;
    }

    /**
     * Any parse failure, such as null, a missing colon or a non-numeric part, falls back to 06:00
     * and 18:00, while dayType and timeType keep their previous values.
     */
    public void setTimes(String riseTime, int dayType1, String setTime, int timeType1) {
        try {
            String[] riseSplit = riseTime.split(":");
            riseMinutes = Integer.parseInt(riseSplit[0]) * 60 + Integer.parseInt(riseSplit[1]);
            String[] setSplit = setTime.split(":");
            setMinutes = Integer.parseInt(setSplit[0]) * 60 + Integer.parseInt(setSplit[1]);
            this.riseTime = riseTime;
            this.setTime = setTime;
            dayType = dayType1;
            timeType = timeType1;
        } catch (Exception e) {
            riseMinutes = 360;
            setMinutes = 18 * 60;
            this.riseTime = "06:00";
            this.setTime = "18:00";
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinutes = calendar.get(Calendar.MINUTE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * density);
        paint.setAntiAlias(true);
        radius = width * 0.43f;
        // sx and sy are the offsets from the circle centre to each arc end. Placing the centre sy
        // below the baseline puts both ends on the line at height - bottomMargin.
        float sx = (float) (radius * Math.sin(angle / 2f * Math.PI / 180));
        float sy = (float) (radius * Math.cos(angle / 2f * Math.PI / 180));
        centerY = height - bottomMargin + sy;
        centerX = width / 2f;
        // If the circle's top would rise above the view, the sweep narrows to 100 degrees, which
        // lowers the centre by r*cos(50°), about 0.64 r.
        if (centerY - radius < 0) {
            this.angle = 100;
            sx = (float) (radius * Math.sin(angle / 2f * Math.PI / 180));
            sy = (float) (radius * Math.cos(angle / 2f * Math.PI / 180));
            centerY = height - bottomMargin + sy;
            centerX = width / 2f;
        }
        paint.setColor(colorLine);
        canvas.drawLine(marginX, centerY - sy, width - marginX, centerY - sy, paint);



        //月升落虚线路线
        paint.setPathEffect(dashEffect);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(colorArc);
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Android angles run clockwise from the positive x axis. A start of -180 (or -140 at 100
        // degrees) therefore begins at the left end and passes over the top.
        canvas.drawArc(arcRect, (180 - angle) / 2f - 180, angle, false, paint);
        paint.setPathEffect(null);

        //月亮当前位置
        int nowTime = nowHour * 60 + nowMinutes;

        if (isMoonUp(nowTime)) {


            // Multiplying before the integer division keeps precision. With the 600-minute example
            // and now at 23:00, 180 * 180 / 600 = 54 degrees.
            int realAngle = angle * minutesFromRise(nowTime) / getNowSetTime();
            // Counter-clockwise angle starting at the left end. curY is subtracted from centerY
            // below because screen y grows downward.
            float curX = (float) (radius * Math.cos((180 - (180 - angle) / 2f - realAngle) * Math.PI / 180));
            float curY = (float) (radius * Math.sin((180 - (180 - angle) / 2f - realAngle) * Math.PI / 180));

            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorFill);
            fillPath.reset();
            // Outline of the travelled part: the baseline at the left margin, the arc up to the
            // moon, then straight down to the baseline.
            fillPath.moveTo(marginX, centerY - sy);
            fillPath.arcTo(arcRect, (180 - angle) / 2f + 180, realAngle);
            fillPath.lineTo(centerX + curX, centerY - sy);
            fillPath.close();
            canvas.drawPath(fillPath, paint);

            if (moonBitmap != null)
                canvas.drawBitmap(moonBitmap, centerX + curX - (float) moonBitmap.getWidth() / 2f, centerY - curY - (float) moonBitmap.getHeight() / 2f, paint);
        } else {


            paint.setColor(colorFill);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(arcRect, (180 - angle) / 2f - 180, angle, false, paint);
        }
        //月出月落文字
        paint.setColor(colorText);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Labels sit textSize + 16 px under the baseline, shifted inward from the arc ends.
        canvas.drawText(("月出" + riseTime), centerX - sx + textSize * 2, centerY - sy + textSize + 16, paint);
        canvas.drawText(("月落" + setTime), centerX + sx - textSize * 2 - 6, centerY - sy + textSize + 16, paint);

        super.onDraw(canvas);

    }
}
