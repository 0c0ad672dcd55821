package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConstants;

/** The highlight behind the selected one of three tabs. */
public class CalculateSelectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;

    public CalculateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(AppConstants.themeColor);
    }

    public void setSelectPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        canvas.drawRect(position * w, 0, (position + 1) * w, getHeight(), paint);
    }
}
