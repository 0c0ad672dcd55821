/*
 * Draws one row of seven weekday labels, each centred in one seventh of the view's width and
 * centred vertically from cached font metrics. The order starts at Sunday when weekFirstDay is 0
 * and at Monday for any other value. Every constructor calls initPaint, which builds the paint
 * that onDraw uses. setWeekFirstDay redraws only when the value changes.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

public class WeekTitleView extends View {
    /**
     * 0 starts the row at Sunday; any other value starts it at Monday.
     */
    private int weekFirstDay = 0;
    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;
    private Context context;


    public WeekTitleView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }
    /**
     * Rounds to the nearest pixel: 11sp at a scaled density of 2.75 gives 30.25 + 0.5 = 30.75,
     * which truncates to 30.
     */
    private int spToPx(Context context, float spValues) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValues * fontScale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // Integer division: a width of 1080 gives cells of 154px, so the last 2 pixels on the
        // right stay empty.
        int w = getMeasuredWidth() / 7;
        // yHeight is the free space left after the text's top-to-bottom extent. Example: height 60
        // with top -28 and bottom 8 gives yHeight 24, and the baseline y = 12 + 28 = 40 centres
        // the text.
        int yHeight = bounds.bottom - bounds.top - fontMetrics.bottom
                + fontMetrics.top;
        int y = bounds.top + yHeight / 2 - fontMetrics.top;

        Rect child1 = new Rect(0, 0, w, getHeight());
        Rect child2 = new Rect(w, 0, 2 * w,
                getHeight());
        Rect child3 = new Rect(2 * w, 0, 3 * w,
                getHeight());
        Rect child4 = new Rect(3 * w, 0, 4 * w,
                getHeight());
        Rect child5 = new Rect(4 * w, 0, 5 * w,
                getHeight());
        Rect child6 = new Rect(5 * w, 0, 6 * w,
                getHeight());
        Rect child7 = new Rect(6 * w, 0, 7 * w,
                getHeight());

        String str = "";

        if (weekFirstDay == 0) {

            str = getResources().getString(R.string.sunday);
            canvas.drawText(str, child1.centerX(), y, paint);
            str = getResources().getString(R.string.monday);
            canvas.drawText(str, child2.centerX(), y, paint);
            str = getResources().getString(R.string.tuesday);
            canvas.drawText(str, child3.centerX(), y, paint);
            str = getResources().getString(R.string.wednesday);
            canvas.drawText(str, child4.centerX(), y, paint);
            str = getResources().getString(R.string.thursday);
            canvas.drawText(str, child5.centerX(), y, paint);
            str = getResources().getString(R.string.friday);
            canvas.drawText(str, child6.centerX(), y, paint);
            str = getResources().getString(R.string.saturday);
            canvas.drawText(str, child7.centerX(), y, paint);

        } else {

            str = getResources().getString(R.string.monday);
            canvas.drawText(str, child1.centerX(), y, paint);
            str = getResources().getString(R.string.tuesday);
            canvas.drawText(str, child2.centerX(), y, paint);
            str = getResources().getString(R.string.wednesday);
            canvas.drawText(str, child3.centerX(), y, paint);
            str = getResources().getString(R.string.thursday);
            canvas.drawText(str, child4.centerX(), y, paint);
            str = getResources().getString(R.string.friday);
            canvas.drawText(str, child5.centerX(), y, paint);
            str = getResources().getString(R.string.saturday);
            canvas.drawText(str, child6.centerX(), y, paint);
            str = getResources().getString(R.string.sunday);
            canvas.drawText(str, child7.centerX(), y, paint);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setWeekFirstDay(int weekFirstDay) {
        // Skipping equal values avoids needless redraws; postInvalidate also allows the call from
        // a thread other than the UI thread.
        if (this.weekFirstDay != weekFirstDay) {
            this.weekFirstDay = weekFirstDay;
            postInvalidate();
        }
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextSize(spToPx(context, 11));
        paint.setColor(getResources().getColor(R.color.black_30));

        // Taken after the text size is set, so the metrics match the 11sp text. Centre alignment
        // makes each drawText x coordinate the middle of its cell.
        fontMetrics = paint.getFontMetricsInt();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public WeekTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }
}
