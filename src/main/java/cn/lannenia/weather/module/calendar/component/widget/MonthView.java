/*
 * Draws a month of day cells over a RelativeLayout and passes taps on a cell to a listener.
 * setViewDate records the shown month, resets today and the selection to the current date, and
 * asks CalendarMonthLoader for that month's CnDayBean list. The loader callback hands the list to
 * setDayList, which triggers a redraw. dispatchDraw splits the view into seven columns and as many
 * rows as the list needs, and drawRow paints each cell. Touches pass through a GestureDetector,
 * and onSingleTapUp maps a tap back to a list index using the cell size worked out in the last
 * draw.
 */
package cn.lannenia.weather.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

public class MonthView extends RelativeLayout implements GestureDetector.OnGestureListener {

    private Context context;
    private GestureDetector gestureDetector;

    public MonthView(Context context) {
        super(context);
        this.context = context;
        // The view is its own gesture listener; the detector is built before init so it exists
        // before any touch can arrive.
        this.gestureDetector = new GestureDetector(this.context, this);
        init();
    }

    /**
     * 左边距
     */
    private int horizontalPadding;
    /**
     * 上边距
     */
    private int verticalPadding;

    /**
     * Cells in row-major order, seven per row: index / 7 gives the row and index % 7 the column,
     * so index 17 is row 2, column 3.
     */
    private List<CnDayBean> dayList;

    /**
     * The month being shown (1-12); cells whose bean falls in another month are drawn at alpha 64
     * instead of 255.
     */
    private int viewYear;
    private int viewMonth;

    /**
     * The selection defaults to today each time setViewDate runs; setSelectDate moves it.
     */
    private int selectYear;

    private int selectMonth;

    private int selectDay;

    /**
     * Captured only in setViewDate, so "today" stays fixed until the next call to setViewDate.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    /**
     * Recomputed on every dispatchDraw; both stay 0 until the first draw, which onSingleTapUp
     * checks before dividing.
     */
    private float cellWidth;
    private float cellHeight;

    /* fonts */
    /**
     * 日期文字大小
     */
    private int dayTextSize;
    /**
     * 节假日文字大小
     */
    private int festivalTextSize;

    /**
     * text color
     */
    private int dayColor;
    private int selectedDayColor;
    private int festivalColor;
    private int selectedFestivalColor;
    private int importantFestivalColor;

    /**
     * 选中框圆角半径
     */
    private int cornerRadius;
    /**
     * Gap between the highlight box and the cell's top, left and right edges.
     */
    private int circleInset;

    /**
     * 日期文字相对单元格顶部的偏移量
     */
    private int dayTextOffset;

    /**
     * 节假日于日期的偏移量
     */
    private int festivalTextOffset;

    /**
     * 工作日
     */
    private int workFlagColor;
    private String workFlagText;
    /**
     * 放假
     */
    private int releaseFlagColor;

    private String releaseFlagText;

    private Paint dayPaint;

    private Paint festivalPaint;

    private Paint flagPaint;
    /**
     * 选中框画笔
     */
    private Paint circlePaint;



    /**
     * Paints the seven cells of one row, where the row top is y = 2 * verticalPadding + position *
     * cellHeight. It returns early when the list ends partway through a row, and it skips beans
     * with no day or a year outside 1901-2100, leaving those cells blank. Every paint is shared
     * across cells, so each branch sets colour, alpha and style itself instead of relying on the
     * previous cell's values.
     */
    private void drawRow(int position, Canvas canvas) {
        try {
            float y = verticalPadding * 2 + position * cellHeight;
            for (int i = 0; i < 7; i++) {
                float left = horizontalPadding + i * cellWidth;
                int index = position * 7 + i;
                if (index >= dayList.size()) {
                    return;
                }
                CnDayBean bean = dayList.get(index);
                if (bean.normalDate <= 0 || bean.normalYear > 2100 || bean.normalYear < 1901) {
                    continue;
                }
                boolean isCurMonth = viewYear == bean.normalYear && viewMonth == bean.normalMonth;
                boolean isSelected = selectYear == bean.normalYear && selectMonth == bean.normalMonth && selectDay == bean.normalDate;
                boolean isToday = todayYear == bean.normalYear && todayMonth == bean.normalMonth && todayDay == bean.normalDate;

                // Today gets a filled box, at full alpha when it is also selected and at alpha 64
                // otherwise; a selected day that is not today gets only an outline. The box bottom
                // is y + cellWidth, so the box is as tall as the cell is wide.
                if (isToday) {
                    circlePaint.setAlpha(isSelected ? 255 : 64);
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(left + circleInset, y + circleInset, left + cellWidth - circleInset, y + cellWidth, cornerRadius, cornerRadius, circlePaint);
                } else if (isSelected) {
                    circlePaint.setAlpha(255);
                    circlePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(left + circleInset, y + circleInset, left + cellWidth - circleInset, y + cellWidth, cornerRadius, cornerRadius, circlePaint);
                }


                // The date is centred horizontally by its measured width, and its baseline sits
                // dayTextOffset + dayTextSize below the row top.
                float normalDateX = left + (cellWidth - measureText(dayPaint, String.valueOf(bean.normalDate))) / 2;
                float normalDateY = y + dayTextOffset + dayTextSize;
                dayPaint.setColor(isToday ? selectedDayColor : dayColor);
                // setColor also replaces the alpha with the colour's own, so setAlpha has to come
                // after it for the fading to take effect.
                dayPaint.setAlpha(isToday || isCurMonth ? 255 : 64);
                canvas.drawText(String.valueOf(bean.normalDate), normalDateX, normalDateY, dayPaint);

                if (!StringUtils.isEmpty(bean.festivalTitle)) {
                    if (isToday) {
                        festivalPaint.setColor(selectedFestivalColor);
                    } else {
                        // Festival values FES_COLOR_IMPORTANT (1) and FES_COLOR_JQ (2) use the
                        // highlight colour; every other value uses the normal festival colour.
                        if(bean.festivalColor == CnDayBean.FES_COLOR_IMPORTANT || bean.festivalColor == CnDayBean.FES_COLOR_JQ){
                            festivalPaint.setColor(importantFestivalColor);
                        }else{
                            festivalPaint.setColor(festivalColor);
                        }

                    }
                    festivalPaint.setAlpha(isToday || isCurMonth ? 255 : 64);
                    float festivalX = left + (cellWidth - measureText(festivalPaint, bean.festivalTitle)) * 1f / 2;
                    // The festival baseline sits festivalTextSize + festivalTextOffset below the
                    // date baseline.
                    float festivalY = y + dayTextOffset + dayTextSize + festivalTextSize + festivalTextOffset;
                    canvas.drawText(bean.festivalTitle, festivalX, festivalY, festivalPaint);
                }
                // The flag is drawn near the cell's top-right corner. Its alpha depends only on
                // whether the day is in the shown month, not on whether it is today.
                if (bean.isOpenFesFlag()) {
                    if (bean.openFestivalFlag == CnDayBean.FES_FANG_JIA) {
                        flagPaint.setColor(releaseFlagColor);
                        flagPaint.setAlpha(isCurMonth?255:64);
                        canvas.drawText(releaseFlagText, left + cellWidth - horizontalPadding * 3, y + verticalPadding * 6, flagPaint);
                    } else if (bean.openFestivalFlag == CnDayBean.FES_JIA_BAN) {
                        flagPaint.setColor(workFlagColor);
                        flagPaint.setAlpha(isCurMonth?255:64);
                        canvas.drawText(workFlagText, left + cellWidth - horizontalPadding * 3, y + verticalPadding * 6, flagPaint);
                    }
                }
            }
        }catch (Exception e){
            Logger.error(e.getMessage());
        }
    }

    /**
     * Adds up the per-character widths and truncates to int after each addition, so the result can
     * fall short of the true width. For example, widths 10.6 and 10.6 give 10 and then 20, not 21.
     */
    private int measureText(Paint paint, String text) {
        int length = text.length();
        float[] widths = new float[length];
        int textWidth = 0;
        paint.getTextWidths(text, widths);
        for (int i = 0; i < length; i++) {
            textWidth = (int) (textWidth + widths[i]);
        }
        return textWidth;
    }

    /**
     * Reads the dimensions, colours and strings from resources and builds all four paints; this
     * must run before any draw, since drawRow uses every field set here.
     */
    private void init() {
        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
        verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        /* day */
        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setAntiAlias(true);
        dayPaint.setFilterBitmap(true);
        dayPaint.setTextAlign(Paint.Align.LEFT);
        dayPaint.setFakeBoldText(true);
        dayTextSize = context.getResources().getDimensionPixelSize(R.dimen.common_text_size_42px);
        dayTextOffset = context.getResources().getDimensionPixelSize(R.dimen.common_len_14px);
        festivalTextOffset = context.getResources().getDimensionPixelSize(R.dimen.common_len_12px);
        dayPaint.setTextSize(dayTextSize);
        dayColor = ContextCompat.getColor(context, R.color.color_333333);
        selectedDayColor = ContextCompat.getColor(context, R.color.color_white);
        dayPaint.setColor(dayColor);

        /* festival */
        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setTextAlign(Paint.Align.LEFT);
        festivalTextSize = context.getResources().getDimensionPixelSize(R.dimen.common_len_22px);
        festivalPaint.setTextSize(festivalTextSize);
        festivalColor = ContextCompat.getColor(context, R.color.color_555555);
        selectedFestivalColor = ContextCompat.getColor(context, R.color.color_white);
        importantFestivalColor = ContextCompat.getColor(context,R.color.color_E06B61);
        // This initial colour is overwritten, because drawRow sets a festival colour before each
        // festival text.
        festivalPaint.setColor(dayColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.color_E06B61));
        // The paint's colour stays fixed; drawRow changes only its alpha and style per cell.
        circlePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));

        flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flagPaint.setAntiAlias(true);
        flagPaint.setFilterBitmap(true);
        flagPaint.setTextAlign(Paint.Align.LEFT);
        flagPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.common_len_18px));
        workFlagColor = ContextCompat.getColor(context, R.color.color_E06B61);
        releaseFlagColor = ContextCompat.getColor(context, R.color.color_85AE74);


        workFlagText = context.getString(R.string.str_work);
        releaseFlagText = context.getString(R.string.str_release);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.common_len_16px);
        circleInset = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
    }

    /**
     * The list is stored even when it is null or empty, but only a non-empty list triggers a
     * redraw; a later redraw then finds no list and draws no grid.
     */
    private void setDayList(List<CnDayBean> dayList) {
        this.dayList = dayList;
        if (dayList != null && !dayList.isEmpty()) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dayList == null || dayList.isEmpty()) {
            return;
        }

        // The row count is the ceiling of size / 7, so 35 cells give 5 rows and 36 give 6.
        int month = dayList.size() / 7 + (dayList.size() % 7 == 0 ? 0 : 1);
        if (month <= 0) {
            return;
        }

        // Width and height minus the padding on both sides are shared equally, seven columns
        // across and `month` rows down.
        cellWidth = (getWidth() - horizontalPadding * 2) * 1f / 7;
        cellHeight = (getHeight() - verticalPadding * 2) * 1f / month;

        for (int j = 0; j < month; j++) {
            drawRow(j, canvas);
        }

    }

    /**
     * 设置当前选择日期
     *
     * @param year  年
     * @param month 月（1-12）
     * @param day   日
     */
    public void setSelectDate(int year, int month, int day) {
        // Moves only the highlight and loads nothing; a later setViewDate resets the selection to
        // today, so call this afterwards.
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        invalidate();
    }

    public int getSelectDay() {
        return selectDay;
    }

    public int getSelectMonth() {
        return selectMonth;
    }

    public int getSelectYear() {
        return selectYear;
    }

    public int getViewMonth() {
        return viewMonth;
    }

    public int getViewYear() {
        return viewYear;
    }

    /**
     * 选择viewMonth月份的数据
     *
     * @param year  年
     * @param month 月（1-12）
     */
    public void setViewDate(int year, int month) {
        // Records the shown month, refreshes today's date, and resets the selection to today
        // before requesting the month's cells; the grid redraws once the loader's callback
        // delivers a non-empty list.
        viewYear = year;
        viewMonth = month;

        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);

        selectYear = todayYear;
        selectMonth = todayMonth;
        selectDay = todayDay;

        CalendarMonthLoader.getInstance().requestMonth(year, month, cnDayBeans -> setDayList(cnDayBeans));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Turns the tap into 1-based column and row with ceiling division. For example, with cellWidth
     * 100, x = 250 gives column 3; with cellHeight 100, y = 120 gives row 2; so i = 7 + 3 = 10 and
     * the bean is dayList.get(9). Columns past the seventh are clamped to 7, and a coordinate of
     * exactly 0 yields column or row 0, which is rejected.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (cellWidth == 0 || cellHeight == 0) {
            return true;
        }
        if (dayList == null) {
            return true;
        }
        int column = x / (int) cellWidth + (x % (int) cellWidth > 0 ? 1 : 0);
        column = Math.min(column, 7);
        int row = y / (int) cellHeight + (y % (int) cellHeight > 0 ? 1 : 0);
        if (column <= 0 || row <= 0) {
            return true;
        }

        int i = (row - 1) * 7 + column;
        if (i < 1 || i > dayList.size()) {
            return false;
        }
        if (listener != null) {
            CnDayBean dayBean = dayList.get(i - 1);
            // Uses the same year range as drawRow, so cells left blank there are never reported as
            // clicked.
            if (dayBean.normalYear > 2100 || dayBean.normalYear < 1901) {
                return false;
            }
            listener.onDayClick(this, dayBean);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always returns true so the view keeps receiving the rest of the gesture, whatever onDown
        // returns.
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * When this is null, taps are worked out but reported to no one.
     */
    private OnDayClickListener listener;

    public void reset() {

    }

    public void setViewActListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public interface OnDayClickListener {
        /**
         * Receives the tapped view and the bean of the tapped cell.
         */
        void onDayClick(MonthView monthView, CnDayBean cnDayBean);
    }
}
