/*
 * Draws a theme-colored rounded outline around a text view and keeps its text the same color. Each
 * onDraw reads AppConstants.themeColor and strokes a rectangle over the full width and height with
 * 2dp corners. It then lets TextView draw the text on top.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class LifeRoundTextView extends TextView {
    public LifeRoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public LifeRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private int radius = 0;

    private Paint paint;

    private void initPaint() {
        paint = new Paint();
        // The paint keeps its default stroke width, so the outline is drawn as a hairline.
        paint.setStyle(Paint.Style.STROKE);
        radius = CalendarUtils.dipToPx(getContext(), 2f);
        paint.setAntiAlias(true);
    }

    private int lastColor = 0xffffffff;

    @Override
    protected void onDraw(Canvas canvas) {
        if (lastColor != AppConstants.themeColor) {
            setTextColor(AppConstants.themeColor);
        }

        paint.setColor(AppConstants.themeColor);

        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        canvas.drawRoundRect(rectF, radius, radius, paint);
        super.onDraw(canvas);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
