/*
 * Draws one filled, anti-aliased circle in the colour given to setColor.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The coloured circle behind the reminder screens' clock face. */
public class CycleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is the middle of the view and the radius is half the shorter side, so the
        // circle fits. For example, a 300 by 200 view gives radius 100.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
