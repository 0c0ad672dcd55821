/*
 * Draws a filled circle of radius 28 dp in the set colour, centred horizontally and half the width
 * down from the top; a colour of 0 draws nothing.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class BgSelectItem extends View {
	private final Context context;
	private final Paint paint;

	public BgSelectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	private int color = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		if (color != 0) {
			int cx = this.getWidth() / 2;
			int cy = cx;
			int radius = CalendarUtils.dpToPx(context, 28);
			paint.setColor(color);
			paint.setStrokeWidth(2);
			canvas.drawCircle(cx, cy, radius, paint);
		}
		super.onDraw(canvas);
	}

	/**
	 * The new colour is used the next time the view draws.
	 */
	public void setColor(int c) {
		color = c;
	}

}
