/*
 * Draws one month as a seven-column grid of CnDayBean cells straight onto the canvas, and maps a
 * single tap back to a cell to report that day through ViewActListener. setDayList supplies the
 * grid and reads today's date from the clock, and setSelectDate sets the highlighted day; both
 * trigger a redraw. dispatchDraw recomputes the shared layout fields (row count, cell size, row
 * gap and icon size) on every draw, and drawRow and onSingleTapUp both read them, so taps before
 * the first draw are ignored. Weather and badge icons come from loadBitmap, which keeps scaled
 * copies keyed by resource id.
 */
package cn.lannenia.weather.module.weather.component.widget.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the gesture callbacks only to receive onSingleTapUp; the other callbacks do nothing.
 */
public class WeatherMonthView extends FrameLayout implements GestureDetector.OnGestureListener {
    public interface ViewActListener {
        void onDayClick(WeatherMonthView view, CnDayBean cnDayBean);
    }

    /**
     * Selected day, set through setSelectDate; every cell matching all three fields gets the
     * selection box.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    /**
     * Filled by setDayList from the clock; the matching cell is drawn with the filled box and
     * today's colors.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int viewYear;               //查看的页 年 月
    private int viewMonth;

    private int dayTextSize;            //绘制日期文字大小
    private int dayTextColor;           //默认文字颜色
    private int todayTextColor;         //今天文字颜色
    private int dayTextTopPadding;      //日期的顶部padding
    private int iconSize;
    private int smallIconSize;
    private int smallGap;
    private int festivalTextSize;
    private int defaultFestivalColor;
    private int todayFestivalColor;
    private int highlightFestivalColor;
    private int cornerRadius;
    private int riseColor;
    private int downColor;
    /**
     * Inset applied to boxes and bitmaps so they sit inside the cell edges.
     */
    private int offset;

    /**
     * Set in dispatchDraw before the rows are drawn; they stay 0 until the first draw with data.
     */
    private float cellWidth;
    private float cellHeight;
    private int verticalMargin;
    private int horizontalMargin;
    private int rowGap;

    /**
     * Ceiling of the list size over 7, recomputed on each draw.
     */
    private int rowCount;
    private List<CnDayBean> dayList;                      //填充的日期

    private Paint dayPaint;
    private Paint festivalPaint;
    private Paint boxPaint;
    private Paint climatePaint;
    private Paint shaderPaint;
    private LinearGradient blueGradient;
    private LinearGradient redGradient;
    private GestureDetector gestureDetector;
    private ViewActListener viewActListener;
    private Context context;
    private String riseText;
    private String downText;
    /**
     * Scaled icons by drawable resource id; filled lazily by loadBitmap.
     */
    private final Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    public WeatherMonthView(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(this.context, this);
        initPaints();
    }

    private void drawRow(int row, Canvas canvas) {
        try {
            float cellLeft;
            // Row 0 starts at verticalMargin; a later row r starts at (rowGap + cellHeight) * r.
            // With rowGap 40 and cellHeight 86, row 1 starts at 126.
            float cellTop = row > 0 ? (rowGap + cellHeight) * row : verticalMargin;

            boolean isToday;
            boolean isSelect;
            boolean isViewDay;
            for (int col = 0; col < 7; col++) {
                int currentPosition = row * 7 + col;
                cellLeft = horizontalMargin + col * cellWidth;

                // A short list ends the row, and so the whole draw, at the first missing cell.
                if (currentPosition >= dayList.size()) {
                    return;
                }
                CnDayBean cnDayBean = dayList.get(currentPosition);
                int nDay = cnDayBean.normalDate;
                int month = cnDayBean.normalMonth;
                int year = cnDayBean.normalYear;

                // Cells with no day or a year outside 1901 to 2100 stay blank, the same range
                // onSingleTapUp accepts.
                if (nDay <= 0 || year > 2100 || year < 1901) {
                    continue;
                }
                // True only for days of the page's own month, not for padding days from
                // neighbouring months.
                isViewDay = (viewYear == year && viewMonth == cnDayBean.normalMonth);
                isSelect = (selectYear == year && selectMonth == month && selectDay == nDay);
                isToday = (todayYear == year && todayMonth == month && todayDay == nDay);

                // Today gets a filled box, at full alpha when also selected and half alpha (128)
                // otherwise; a selected non-today cell gets only an outline below.
                if (isToday) {
                    boxPaint.setAlpha(isSelect ? 255 : 128);
                    boxPaint.setStyle(Paint.Style.FILL);
                    // The box bottom adds the day text, two festival lines, the icon, two small
                    // gaps and the top padding twice, so the box covers every line drawn in the
                    // cell.
                    canvas.drawRoundRect(cellLeft + offset, cellTop + offset, cellLeft + cellWidth - offset, cellTop + dayTextTopPadding + dayTextSize + festivalTextSize + smallGap + iconSize + smallGap + dayTextTopPadding + festivalTextSize, cornerRadius, cornerRadius, boxPaint);
                } else {
                    // A climateChange of -1 draws no background; 1 picks the red image and any
                    // other value the blue one, drawn at its decoded size at the cell's inset
                    // corner.
                    if (cnDayBean.climateChange != -1) {
                        if (cnDayBean.climateChange == 1) {
                            shaderPaint.setShader(redGradient);
                        } else {
                            shaderPaint.setShader(blueGradient);
                        }
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), cnDayBean.climateChange == 1 ? R.drawable.ic_40_img_bg_red : R.drawable.ic_40_img_bg_blue);
                        canvas.drawBitmap(bitmap, cellLeft + offset, cellTop + offset, null);
                    }
                    if (isSelect) {
                        boxPaint.setAlpha(255);
                        boxPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawRoundRect(cellLeft + offset, cellTop + offset, cellLeft + cellWidth - offset, cellTop + dayTextTopPadding + dayTextSize + festivalTextSize + smallGap + iconSize + smallGap + dayTextTopPadding + festivalTextSize, cornerRadius, cornerRadius, boxPaint);
                    }
                }

                // Centers the day number with the integer width from measureText.
                float startX = (cellWidth - measureText(dayPaint, String.valueOf(cnDayBean.normalDate))) / 2 + cellLeft;
                float startY = cellTop + dayTextTopPadding + dayTextSize;
                dayPaint.setColor(isToday ? todayTextColor : dayTextColor);
                // Days are dimmed to alpha 64 unless they are today or belong to the viewed month
                // and carry a weather icon.
                dayPaint.setAlpha(isToday || (isViewDay && cnDayBean.weatherIconId != -1) ? 255 : 64);
                canvas.drawText(String.valueOf(cnDayBean.normalDate), startX, startY, dayPaint);

                if (!StringUtils.isEmpty(cnDayBean.festivalTitle)) {
                    if (isToday) {
                        festivalPaint.setColor(todayFestivalColor);
                    } else {
                        if (cnDayBean.festivalColor == CnDayBean.FES_COLOR_IMPORTANT || cnDayBean.festivalColor == CnDayBean.FES_COLOR_JQ) {
                            festivalPaint.setColor(highlightFestivalColor);
                        } else {
                            festivalPaint.setColor(defaultFestivalColor);
                        }
                    }
                    festivalPaint.setAlpha(isToday || (isViewDay && cnDayBean.weatherIconId != -1) ? 255 : 64);
                    startX = (cellWidth - measureText(festivalPaint, cnDayBean.festivalTitle)) / 2 + cellLeft;
                    // startY moves to the festival baseline only when a title is drawn; without
                    // one it stays on the day-number baseline, so the icon below sits higher in
                    // the cell.
                    startY = cellTop + dayTextTopPadding + dayTextSize + festivalTextSize + smallGap;
                    canvas.drawText(cnDayBean.festivalTitle, startX, startY, festivalPaint);
                }
                if (cnDayBean.weatherIconId != -1) {
                    // Scale type 0 sizes the icon to iconSize, which dispatchDraw sets for this
                    // draw.
                    Bitmap temp = loadBitmap(cnDayBean.weatherIconId, 0);
                    if (temp != null) {
                        canvas.drawBitmap(temp, cellLeft + (cellWidth - iconSize) / 2, startY + smallGap + offset, null);
                    }
                }

                if (cnDayBean.climateChange != -1) {
                    String text1 = (cnDayBean.climateChange == 1) ? riseText : downText;
                    if (isToday) {
                        climatePaint.setColor(todayTextColor);
                    } else {
                        climatePaint.setColor(cnDayBean.climateChange == 1 ? riseColor : downColor);
                    }
                    // Measured with festivalPaint but drawn with climatePaint; both use the
                    // common_len_24px text size, so the centering matches.
                    startX = (cellWidth - measureText(festivalPaint, text1)) / 2 + cellLeft;
                    // Baseline one festival line below the icon row, near the bottom of the box.
                    startY = cellTop + dayTextTopPadding + dayTextSize + festivalTextSize + smallGap + iconSize + smallGap + festivalTextSize;
                    canvas.drawText(text1, startX, startY, climatePaint);
                }

                // Rest-day and work-day badges go in the top-right corner at cellWidth minus four
                // horizontal margins, scaled to smallIconSize by scale type 1.
                if (cnDayBean.isOpenFesFlag()) {
                    if (cnDayBean.openFestivalFlag == CnDayBean.FES_FANG_JIA) {
                        canvas.drawBitmap(loadBitmap(R.drawable.ic_40_icon_xiu, 1), cellLeft + cellWidth - horizontalMargin * 4, verticalMargin + cellTop, null);
                    } else if (cnDayBean.openFestivalFlag == CnDayBean.FES_JIA_BAN) {
                        canvas.drawBitmap(loadBitmap(R.drawable.ic_40_icon_ban, 1), cellLeft + cellWidth - horizontalMargin * 4, verticalMargin + cellTop, null);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends only the current row; dispatchDraw still draws the remaining rows.
            Logger.error(e.getMessage());
        }
    }

    /**
     * Decodes a drawable and scales it to a square: scaleType 0 uses iconSize, 1 uses
     * smallIconSize. Only scaled results are cached, keyed by resource id; a scaleType 0 bitmap
     * whose size no longer matches iconSize is decoded and scaled again. Any other scaleType
     * returns the unscaled decode without caching it.
     */
    private Bitmap loadBitmap(int integer, int scaleType) {
        Bitmap option = bitmapCache.get(integer);
        // dispatchDraw switches iconSize between full and 80% size by row count, so a cached
        // scale-0 icon of the other width is decoded again.
        if (option != null && scaleType == 0 && option.getWidth() != iconSize) {
            option = null;
        }
        if (option == null) {
            try {
                option = BitmapFactory.decodeResource(getResources(), integer);
                Bitmap result = null;
                if (scaleType == 0) {
                    result = Bitmap.createScaledBitmap(option, iconSize, iconSize, true);
                } else if (scaleType == 1) {
                    result = Bitmap.createScaledBitmap(option, smallIconSize, smallIconSize, true);
                }
                if (result != null) {
                    bitmapCache.put(integer, result);
                    // createScaledBitmap returns the source itself when the size already matches,
                    // so the source is recycled only when a separate copy was made.
                    if (option != result) {
                        option.recycle();
                    }
                    option = result;
                }
            } catch (Exception e) {
                // On failure the result is null if decoding failed, or the unscaled decode if
                // scaling failed; callers check for null only at the weather icon.
                e.printStackTrace();
            }
        }
        return option;
    }

    /**
     * 对[value]做测量
     */
    private int measureText(Paint paint, String value) {
        // Sums the per-character widths and truncates the running total after each add: widths
        // 10.6 and 10.6 give 10, then (int) 20.6 = 20. An empty string gives 0.
        int length = value.length();
        int width = 0;
        float[] measuredWidth = new float[length];
        paint.getTextWidths(value, measuredWidth);
        for (int i = 0; i < length; i++) {
            width = (int) (width + measuredWidth[i]);
        }
        return width;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Both margins come from the same dimension; they offset the grid horizontally and the
        // first row vertically.
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
        verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setAntiAlias(true);
        dayPaint.setFilterBitmap(true);
        dayPaint.setTextAlign(Paint.Align.LEFT);//设置文字位置
        dayPaint.setFakeBoldText(true);//粗体

        dayTextSize = context.getResources().getDimensionPixelSize(R.dimen.common_text_size_34px);
        dayTextTopPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
        smallGap = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        dayPaint.setTextSize(dayTextSize);

        dayTextColor = ContextCompat.getColor(context, R.color.color_333333);
        todayTextColor = ContextCompat.getColor(context, R.color.color_white);
        dayPaint.setColor(dayTextColor);

        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setTextAlign(Paint.Align.LEFT);

        festivalTextSize = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
        festivalPaint.setTextSize(festivalTextSize);
        defaultFestivalColor = ContextCompat.getColor(context, R.color.color_AAAAAA);
        todayFestivalColor = ContextCompat.getColor(context, R.color.color_white);
        highlightFestivalColor = ContextCompat.getColor(context, R.color.color_AAAAAA);
        festivalPaint.setColor(dayTextColor);

        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(ContextCompat.getColor(context, R.color.color_157CF8));
        boxPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));

        climatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        climatePaint.setAntiAlias(true);
        climatePaint.setFilterBitmap(true);
        climatePaint.setTextAlign(Paint.Align.LEFT);
        climatePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.common_len_24px));

        riseColor = ContextCompat.getColor(context, R.color.color_F54545);
        downColor = ContextCompat.getColor(context, R.color.color_3B80EC);
        climatePaint.setColor(riseColor);

        riseText = context.getString(R.string.forecast_weather_rise);
        downText = context.getString(R.string.forecast_weather_down);
        // Sizes in dp converted to pixels; dispatchDraw overwrites iconSize on each draw.
        smallIconSize = DensityUtils.dp2px(context, 12);
        iconSize = DensityUtils.dp2px(context, 25);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.common_len_26px);
        // The same 4px dimension also sets the box stroke width above.
        offset = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the grid is painted over them.
        super.dispatchDraw(canvas);
        if (dayList == null || dayList.isEmpty()) {
            return;
        }
        // Ceiling division: 35 days give 5 rows, 36 give 6.
        rowCount = dayList.size() / 7 + ((dayList.size() % 7 == 0) ? 0 : 1) ;//总行数
        if (rowCount <= 0){
            return;
        }
        // Width minus both margins, split into seven columns: width 720 with margin 10 gives 100
        // per cell.
        cellWidth = (this.getWidth() - horizontalMargin * 2) * 1.0f / 7;//一个格子的宽度
        // Six-row months shrink the icon to 80% and use a tighter row gap so the grid fits the
        // same height.
        if (rowCount < 6) {
            iconSize = DensityUtils.dp2px(context, 25);
            rowGap = context.getResources().getDimensionPixelSize(R.dimen.common_len_40px);
        } else {
            iconSize = (int) (DensityUtils.dp2px(context, 25) * 0.8f);
            rowGap = context.getResources().getDimensionPixelSize(R.dimen.common_len_12px);
        }
        // Height left after the top margin and the gaps, split evenly: height 600, margin 10, gap
        // 40 and 5 rows give (600 - 10 - 160) / 5 = 86.
        cellHeight = (getHeight() - verticalMargin - rowGap * (rowCount - 1)) * 1.0f / rowCount;//一个格子的高度

        int blueColor = ContextCompat.getColor(context, R.color.color_E5F2FF);
        int redColor = ContextCompat.getColor(context, R.color.color_FFE9E9);
        int start = ContextCompat.getColor(context, R.color.color_transparent);
        // Gradients span one cell height, so they are rebuilt each draw as cellHeight changes.
        blueGradient = new LinearGradient(0, 0, 0, cellHeight, start, blueColor, Shader.TileMode.MIRROR);
        redGradient = new LinearGradient(0, 0, 0, cellHeight, start, redColor, Shader.TileMode.MIRROR);
        for (int i = 0; i < rowCount; i++) {
            drawRow(i, canvas);
        }
    }

    /**
     * The grid of the month year/month to draw; today is taken from the clock.
     */
    public void setDayList(int year, int month, List<CnDayBean> dayList) {
        viewYear = year;
        viewMonth = month;
        // Today is read on each call, so a page keeps its old today until it gets a new list.
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        // The list is kept as passed and read again on every draw and tap.
        this.dayList = dayList;
        invalidate();
    }

    public void setSelectDate(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        invalidate();
    }

    /**
     * One row's height plus the gap and the top margin.
     */
    public float getItemHeight() {
        return cellHeight + rowGap + verticalMargin;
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
     * 计算点击处的日期
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Maps the tap to a 1-based column and row. The column is measured from horizontalMargin
        // with the exact cell width; the row uses the int-truncated cell height. Returns true when
        // sizes are unset, the list is null, x is outside 1 to 7 or y is 0, and false otherwise.
        int posX = (int) e.getX();
        int posY = (int) e.getY();
        int x;
        int y;

        if (cellWidth == 0 || cellHeight == 0) {
            return true;
        }
        if (dayList == null) {
            return true;
        }
        int position;
        // First row guess from the raw y with the truncated height, used only to take out the gaps
        // above it.
        int row = posY / (int) cellHeight;
        if (row > 1) {
            // With cellHeight 86 and rowGap 40, y 300 gives row 3, so posY becomes 300 - 80 = 220.
            posY -= (row - 1) * rowGap;
        }
        // A tap in the left margin less than one cell width from the grid truncates toward 0 and
        // still maps to column 1.
        x = (int) ((posX - horizontalMargin) / cellWidth) + 1;
        // Rounds up, so posY 220 gives 220 / 86 = 2 plus 1 for the remainder 48, which is row 3;
        // an exact multiple of the height falls in the row above.
        y = posY / (int) cellHeight + ((posY % (int) cellHeight) > 0 ? 1 : 0);
        if (x > 0 && x <= 7 && y > 0) {
            // 当前点落在那个矩形内
            position = (y - 1) * 7 + x;
            // position is 1-based, so it indexes the list with position - 1.
            if (position < 1 || position > dayList.size()) {
                // 不在日期范围内
                return false;
            }
        } else {
            return true;
        }
        if (viewActListener != null) {
            CnDayBean cnDayBean = dayList.get(position - 1);
            // Same year range drawRow uses for blank cells, so a tap on a blank cell reports
            // nothing.
            if (cnDayBean.normalYear > 2100 || cnDayBean.normalYear < 1901) {
                return false;
            }
            viewActListener.onDayClick(this, cnDayBean);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the rest of the gesture, so the detector sees
        // the up event that produces onSingleTapUp.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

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

    /**
     * 设置月视图行事件监听
     */
    public void setViewActListener(ViewActListener viewActListener) {
        this.viewActListener = viewActListener;
    }
}
