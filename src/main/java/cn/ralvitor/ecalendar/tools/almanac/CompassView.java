/*
 * Draws a square compass dial sized to the shorter given side, with the eight direction labels
 * round the rim and an optional red column of god names in the middle. updateAngle turns the whole
 * view rather than redrawing it.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** The compass dial: the eight directions and the gods' positions, turned by the heading. */
public class CompassView extends View {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private String[] zhushen;

    public CompassView(Context context, int width, int height) {
        super(context);
        // For 1080 by 1920 the dial is 1080 pixels across, with text 60 pixels tall.
        size = Math.min(width, height);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 18f);
    }

    public void setData(String[] zhushen) {
        this.zhushen = zhushen;
        invalidate();
    }

    /** Turns the dial to the given angle in degrees. */
    public void updateAngle(float angle) {
        // Rotates the view about its pivot, so onDraw never sees the angle.
        setRotation(angle);
    }

    public void release() {
        // Drops the names without invalidate, so they stay on screen until the next redraw.
        zhushen = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = size / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // The 2-pixel inset keeps the circle's stroke inside the view.
        canvas.drawCircle(c, c, c - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < DIRECTIONS.length; i++) {
            canvas.save();
            // Each label is drawn at the top and turned a further 45 degrees about the centre: 北
            // at 0, 东 at 90.
            canvas.rotate(i * 45, c, c);
            canvas.drawText(DIRECTIONS[i], c, paint.getTextSize() * 1.5f, paint);
            canvas.restore();
        }
        if (zhushen != null) {
            paint.setColor(Color.RED);
            for (int i = 0; i < zhushen.length; i++) {
                // Lines are stacked about the centre at 1.4 text heights apart; with 4 names the
                // offsets run from -2 to 1 steps.
                canvas.drawText(zhushen[i], c, c + (i - zhushen.length / 2f) * paint.getTextSize() * 1.4f, paint);
            }
        }
    }
}
