/*
 * Draws one row of seven weekday names spread evenly across the view's width. The paint is set up
 * once in the constructor. On each pass, onDraw splits the current width into seven equal cells
 * and writes one localized name centred in each, starting from Sunday or Monday according to
 * weekFirstDay. setWeekFirstDay redraws only when the value changes.
 */
package cn.lannenia.weather.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

public class CalendarTopView extends View {

    /**
     * Kept to read the text size, color and weekday strings from resources.
     */
    private final Context context;
    private Paint textPaint;
    /**
     * Read after the text size is set, so its bottom matches the drawn text and can be used to
     * place the baseline.
     */
    private Paint.FontMetricsInt fontMetrics;

    private Rect bounds;

    /**
     * Each cell is one column. Only its centerX is read when drawing, so the vertical extents set
     * in onDraw do not affect the output.
     */
    private Rect cell0;
    private Rect cell1;
    private Rect cell2;
    private Rect cell3;
    private Rect cell4;
    private Rect cell5;
    private Rect cell6;

    /**
     * 周的起始日
     */
    private int weekFirstDay = 0;

    public CalendarTopView(Context context) {
        this(context, null);
    }

    public CalendarTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.common_len_28px));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
        fontMetrics = textPaint.getFontMetricsInt();
        // With CENTER alignment, the x passed to drawText is the middle of the text, which is why
        // each name is drawn at its cell's centerX.
        textPaint.setTextAlign(Paint.Align.CENTER);
        bounds = new Rect();
        cell0 = new Rect();
        cell1 = new Rect();
        cell2 = new Rect();
        cell3 = new Rect();
        cell4 = new Rect();
        cell5 = new Rect();
        cell6 = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingTop = getPaddingTop();
        // Only bounds.bottom is read afterwards, to find the baseline.
        bounds.set(getLeft(),
                paddingTop,
                getRight(),
                getMeasuredHeight());
        // Integer division can leave up to six pixels unused at the right edge. For a 720 px width
        // each cell is 102 px and the row ends at 714 px.
        int cellWidth = getMeasuredWidth() / 7;
        // Subtracting the font's bottom extent raises the baseline so descenders end at the view's
        // bottom edge instead of being clipped.
        int baseline = bounds.bottom - fontMetrics.bottom;
        cell0.set(0,
                paddingTop,
                cellWidth,
                getBottom());
        cell1.set(cellWidth,
                paddingTop,
                2 * cellWidth,
                getBottom());
        cell2.set(2 * cellWidth,
                paddingTop,
                3 * cellWidth,
                getBottom());
        cell3.set(3 * cellWidth,
                paddingTop,
                4 * cellWidth,
                getBottom());
        cell4.set(4 * cellWidth,
                paddingTop,
                5 * cellWidth,
                getBottom());
        cell5.set(5 * cellWidth,
                paddingTop,
                6 * cellWidth,
                getBottom());
        cell6.set(6 * cellWidth,
                paddingTop,
                7 * cellWidth,
                getBottom());
        // The two branches differ only in order: Sunday moves from the first cell to the last when
        // the week starts on Monday.
        if (weekFirstDay == 0) {
            // 周日一周的开始
            canvas.drawText(context.getResources().getString(R.string.sunday),
                    cell0.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.monday),
                    cell1.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.tuesday),
                    cell2.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.wednesday),
                    cell3.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.thursday),
                    cell4.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.friday),
                    cell5.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.saturday),
                    cell6.centerX(),
                    baseline, textPaint);
        } else {
            // 周一为一周的开始
            canvas.drawText(context.getResources().getString(R.string.monday),
                    cell0.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.tuesday),
                    cell1.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.wednesday),
                    cell2.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.thursday),
                    cell3.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.friday),
                    cell4.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.saturday),
                    cell5.centerX(),
                    baseline, textPaint);
            canvas.drawText(context.getResources().getString(R.string.sunday),
                    cell6.centerX(),
                    baseline, textPaint);
        }
    }

    /**
     * 设置周的起始日
     * @param weekFirstDay 周日为0
     */
    public void setWeekFirstDay(int weekFirstDay) {
        // An unchanged value skips the redraw.
        if (this.weekFirstDay != weekFirstDay) {
            this.weekFirstDay = weekFirstDay;
            invalidate();
        }
    }
}
