/*
 * Draws the sun's path over a horizon line: setSunTimes turns two "HH:mm" strings into minutes of
 * the day plus labels and requests a redraw, and onDraw compares them with the current clock time
 * to shade the part of the arc already travelled and place a dot there. All geometry is recomputed
 * from the view size on each draw, with the arc's ends on a horizon bottomMargin above the bottom
 * edge. The ImageView's own drawable is painted last, on top.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.Calendar;

/**
 * 日出日落的View
 * 
 */
public class SunriseView extends ImageView {

    private int textSize = 16;

    private float viewWidth = 0;
    private float viewHeight = 0;
    


    private float labelOffset = 0;
    private float bottomMargin = 0;
    private float centerX = 0;
    private float arcCenterY = 0;
    /**
     * onDraw lowers this to 100 when a 140 degree arc would rise past the top of the view; nothing
     * sets it back, so later draws keep the narrower arc.
     */
    private int arcAngle = 140;  // 弧线角度
    private float arcRadius;


    // 日出日落时间（分钟数）
    private int sunriseMinutes = 360;  // 06:00
    private int sunsetMinutes = 1080;  // 18:00
    
    // 日出日落时间文字
    private String sunriseTime = "06:00";
    private String sunsetTime = "18:00";

    private final float density = getResources().getDisplayMetrics().density;

    private Paint paint;

    private Bitmap sunsetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sunset);
    private Bitmap sunriseBitmap = BitmapFactory.decodeResource(getResources(),  R.drawable.ic_sunrise);

    public SunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textSize = (int) (14 * density);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        labelOffset = 18 * density;

        // Room under the horizon for the icons and time labels: 48 dp plus the text height.
        bottomMargin = 48 * density + textSize;

    }

    /**
     * 设置日出日落时间
     * @param sunrise 日出时间 (格式: "HH:mm")
     * @param sunset 日落时间 (格式: "HH:mm")
     */
    public void setSunTimes(String sunrise, String sunset) {
        // 解析时间字符串
        try {
            String[] sunriseParts = sunrise.split(":");
            // Minutes since midnight, e.g. "05:42" gives 5*60+42 = 342; a null string, a missing
            // colon or non-digits throw, and the catch resets all four fields together.
            sunriseMinutes = Integer.parseInt(sunriseParts[0]) * 60 + Integer.parseInt(sunriseParts[1]);

            String[] sunsetParts = sunset.split(":");
            sunsetMinutes = Integer.parseInt(sunsetParts[0]) * 60 + Integer.parseInt(sunsetParts[1]);

            sunriseTime = sunrise;
            sunsetTime = sunset;
        } catch (Exception e) {
            // 如果解析失败，使用默认值
            sunriseMinutes = 360;
            sunsetMinutes = 1080;
            sunriseTime = "06:00";
            sunsetTime = "18:00";
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        
        // 获取当前时间
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        int currentTimeMinutes = currentHour * 60 + currentMinute;
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * density);
        paint.setAntiAlias(true);
        
        // 计算弧线半径和位置
        arcRadius = viewWidth * 0.39f;
        
        // Half-width of the chord between the arc's ends and the centre's depth below it;
        // arcAngle/2 is integer division, so with 140 degrees and radius 390 these are about 366
        // and 133.
        float sunriseX = (float) (arcRadius * Math.sin(arcAngle/2 * Math.PI / 180));
        float sunriseY = (float) (arcRadius * Math.cos(arcAngle/2 * Math.PI / 180));
        
        // Putting the centre sunriseY below the horizon keeps the chord, and so the horizon line,
        // at viewHeight - bottomMargin.
        arcCenterY = viewHeight - bottomMargin  + sunriseY;
        centerX = viewWidth / 2;
        
        // A 100 degree arc rises less above its chord: with radius 390 it peaks about 139 px above
        // the horizon instead of 257.
        if (arcCenterY - arcRadius < 0){
        	arcAngle = 100;
            sunriseX = (float) (arcRadius * Math.sin(arcAngle/2 * Math.PI / 180));
            sunriseY = (float) (arcRadius * Math.cos(arcAngle/2 * Math.PI / 180));
            
            arcCenterY = viewHeight - bottomMargin  + sunriseY;
            centerX = viewWidth / 2;
        }
        
        // 绘制地平线
        paint.setColor(0x80FFFFFF);
        canvas.drawLine(labelOffset, arcCenterY-sunriseY, viewWidth-labelOffset, arcCenterY-sunriseY, paint);
        
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paint.setPathEffect(effect);
        paint.setStrokeWidth(1.5f * density);
        
        // 绘制弧线背景（虚线）
        RectF rectf1 = new RectF(centerX - arcRadius, arcCenterY - arcRadius,
                                  centerX + arcRadius, arcCenterY + arcRadius);
        // Android angles run clockwise from 3 o'clock, so for 140 degrees the sweep starts at -160
        // (200) and ends at 340, passing over the top.
        canvas.drawArc(rectf1, (180-arcAngle)/2 - 180, arcAngle, false, paint);
        paint.setPathEffect(null);
        
        // 绘制日出日落时间文字
        paint.setColor(0x80FFFFFF);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);

        
        canvas.drawText("日出" + sunriseTime,
                        centerX - sunriseX, arcCenterY-sunriseY + textSize + sunriseBitmap.getHeight(), paint);
        canvas.drawText("日落" + sunsetTime,
                        centerX + sunriseX, arcCenterY-sunriseY + textSize + sunsetBitmap.getHeight(), paint);
        
        
        // The last test keeps the division below from dividing by zero or running backwards;
        // outside daylight the whole arc is shaded and no dot is drawn.
        if (currentTimeMinutes >= sunriseMinutes && currentTimeMinutes <= sunsetMinutes && sunsetMinutes > sunriseMinutes) {
            // 当前时间在日出到日落之间，按比例计算已走过的弧度
            int progressAngle = arcAngle * (currentTimeMinutes - sunriseMinutes) / (sunsetMinutes - sunriseMinutes);

            // 绘制从日出到当前时间的区域（透明色）
            paint.setColor(0x27FFFFFF);  // 透明白色
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            
            // 计算当前时间点在弧线上的位置
        	
            float currentX = (float) (arcRadius * Math.cos((180 - (180-arcAngle)/2-progressAngle) * Math.PI / 180));
            float currentY = (float) (arcRadius * Math.sin((180 - (180-arcAngle)/2-progressAngle) * Math.PI / 180));

            Path path = new Path();
            // The shape runs from the horizon's left end to the arc start, along the arc to the
            // current point, straight down to the horizon, and closes along it.
            path.moveTo(labelOffset, arcCenterY-sunriseY);
            // 弧从 180-arcangle/2 顺时针到 当前点
            path.arcTo(rectf1, (180-arcAngle)/2 + 180, progressAngle);
            path.lineTo(centerX+currentX,arcCenterY-sunriseY);
            path.close();
            canvas.drawPath(path,paint);
            
            
            // 绘制当前时间的小圆点
            paint.setColor(0xA0FFFFFF);  //白色圆点
            canvas.drawCircle(centerX+currentX, arcCenterY - currentY, 7*density, paint);
        }else {
            // 当前时间在日出前或日落后，默认显示整个弧度
            paint.setColor(0x27FFFFFF);  // 透明白色
            paint.setStyle(Paint.Style.FILL);
            // Filling an arc without the centre closes it along its chord, so the whole segment
            // above the horizon is shaded.
            canvas.drawArc(rectf1, (180-arcAngle)/2 - 180, arcAngle, false, paint);
            
        }
        
        // Each icon is centred on an arc end with its top edge on the horizon.
        canvas.drawBitmap(sunriseBitmap, (centerX - sunriseX - sunriseBitmap.getWidth()/2) ,
                         arcCenterY - sunriseY - sunriseBitmap.getHeight()*0/2, null);
        canvas.drawBitmap(sunsetBitmap, (centerX + sunriseX - sunsetBitmap.getWidth()/2),
                         arcCenterY - sunriseY - sunsetBitmap.getHeight()*0/2, null);
        
        super.onDraw(canvas);
    }
}
