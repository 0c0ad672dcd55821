/*
 * Draws the sun's daily path as a dashed arc over a baseline, with the sunrise and sunset times as
 * text below its ends, and places the sun bitmap on the arc according to the current clock time.
 * setTimes turns the "HH:mm" strings into minutes after midnight and invalidates the view. onDraw
 * rebuilds the geometry from the view size on each pass and fills the part of the arc already
 * travelled. Outside daylight it fills the whole segment under the arc instead. The arc's sweep
 * angle is shared state that narrows from 180 to 100 degrees once the view proves too short.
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

public class CalendarSunView extends View {
    private final int colorText, colorLine, colorArc, colorFill;
    private final Bitmap sunBitmap;

    /**
     * Sweep of the arc in degrees, a semicircle at 180. onDraw drops it to 100 when the semicircle
     * would not fit, and it stays at 100 for later draws.
     */
    private int angle = 180;

    private float centerX;
    private float centerY;
    private float radius;
    private int textSize = 16;
    private float marginX = 0;
    private float bottomMargin = 0;
    /**
     * Minutes after midnight, so "06:00" is 360.
     */
    private int riseMinutes = 360, setMinutes = 1080;
    private String riseTime = "06:00", setTime = "18:00";
    private final Context context;
    private final Paint paint;
    private final Path fillPath;
    private final PathEffect dashEffect;
    private final RectF arcRect;
    private final float density;

    public CalendarSunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        density = getResources().getDisplayMetrics().density;
        colorLine = ContextCompat.getColor(context, R.color.color_50_E7E7E7);
        colorArc = ContextCompat.getColor(context, R.color.color_E9B83C);
        colorText = ContextCompat.getColor(context, R.color.color_666666);
        colorFill = ContextCompat.getColor(context, R.color.color_FFFAEE);
        sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_riluo_img);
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
     * Any parse failure, such as null, a missing colon or a non-numeric part, restores 06:00 and
     * 18:00 before the redraw.
     */
    public void setTimes(String riseTime, String setTime) {
        try {
            String[] riseSplit = riseTime.split(":");
            riseMinutes = Integer.parseInt(riseSplit[0]) * 60 + Integer.parseInt(riseSplit[1]);
            String[] setSplit = setTime.split(":");
            setMinutes = Integer.parseInt(setSplit[0]) * 60 + Integer.parseInt(setSplit[1]);
            this.riseTime = riseTime;
            this.setTime = setTime;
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
        // sx and sy are the offsets from the centre to each arc end. The centre goes sy below the
        // baseline so both ends sit on it.
        float sx = (float) (radius * Math.sin(angle / 2f * Math.PI / 180));
        float sy = (float) (radius * Math.cos(angle / 2f * Math.PI / 180));
        centerY = height - bottomMargin + sy;
        centerX = width / 2f;
        // If the circle's top would be above the view, narrowing to 100 degrees moves the centre
        // down by about 0.64 r, so the arc rises less.
        if (centerY - radius < 0) {
            this.angle = 100;
            sx = (float) (radius * Math.sin(angle / 2f * Math.PI / 180));
            sy = (float) (radius * Math.cos(angle / 2f * Math.PI / 180));
            centerY = height - bottomMargin + sy;
            centerX = width / 2f;
        }
        paint.setColor(colorLine);
        canvas.drawLine(marginX, centerY - sy, width - marginX, centerY - sy, paint);



        //日升落虚线路线
        paint.setPathEffect(dashEffect);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(colorArc);
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Clockwise Android angles: starting at -180 (or -140 at 100 degrees) draws from the left
        // end over the top to the right end.
        canvas.drawArc(arcRect, (180 - angle) / 2f - 180, angle, false, paint);
        paint.setPathEffect(null);

        //太阳当前位置
        int nowTime = nowHour * 60 + nowMinutes;

        // Both ends are inclusive. The setMinutes > riseMinutes test also keeps the divisor below
        // positive.
        if (nowTime >= riseMinutes && nowTime <= setMinutes && setMinutes > riseMinutes) {


            // For example, rise 06:00, set 18:00 and now 12:00 give 360 * 180 / 720 = 90, the top
            // of a semicircle.
            int realAngle = (nowTime - riseMinutes) * angle / (setMinutes - riseMinutes);
            // Angle counted counter-clockwise from the left end. curY is later subtracted because
            // screen y points down.
            float curX = (float) (radius * Math.cos((180 - (180 - angle) / 2f - realAngle) * Math.PI / 180));
            float curY = (float) (radius * Math.sin((180 - (180 - angle) / 2f - realAngle) * Math.PI / 180));

            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorFill);
            fillPath.reset();
            // Filled outline: left margin on the baseline, along the arc to the sun, then down to
            // the baseline and closed.
            fillPath.moveTo(marginX, centerY - sy);
            fillPath.arcTo(arcRect, (180 - angle) / 2f + 180, realAngle);
            fillPath.lineTo(centerX + curX, centerY - sy);
            fillPath.close();
            canvas.drawPath(fillPath, paint);

            if (sunBitmap != null)
                canvas.drawBitmap(sunBitmap, centerX + curX - (float) sunBitmap.getWidth() / 2f, centerY - curY - (float) sunBitmap.getHeight() / 2f, paint);
        } else {
            // With useCenter false, FILL paints the segment between the chord and the arc.
            paint.setColor(colorFill);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(arcRect, (180 - angle) / 2f - 180, angle, false, paint);
        }
        //日出日落文字
        paint.setColor(colorText);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Labels are placed textSize + 16 px under the baseline and moved two text sizes inward
        // from each arc end.
        canvas.drawText(("日出" + riseTime), centerX - sx + textSize * 2, centerY - sy + textSize + 16, paint);
        canvas.drawText(("日落" + setTime), centerX + sx - textSize * 2 - 6, centerY - sy + textSize + 16, paint);

        super.onDraw(canvas);

    }
}
