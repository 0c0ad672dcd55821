/*
 * Draws one row of up to seven calendar day cells straight onto the canvas and turns single taps
 * into day-selection callbacks. Callers supply the days with setDays and the highlighted date with
 * setSelectDate, and each call requests a redraw. On every dispatchDraw the view recomputes column
 * width, row height, icon size and gradients from its current size and day count. drawWeek then
 * paints each cell in turn: the today or selection frame, the date number, the festival text, the
 * weather icon, the climate label and the rest or work badge. onSingleTapUp maps a tap back to a
 * day using the sizes stored by the last draw, so taps before the first draw are ignored.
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
import android.util.AttributeSet;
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

public class WeekView extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Receives this view and the day under a tap that lands inside the day list.
     */
    public interface ViewActListener {
        void onDaySelected(WeekView weekView, CnDayBean dayBean);
    }

    private final Context context;
    private final GestureDetector gestureDetector;
    /**
     * Keyed by drawable resource id and never cleared. Only type 0 icons, scaled to iconSize, are
     * stored here; other types are decoded again on each call.
     */
    private final Map<Integer, Bitmap> bitmapCache = new HashMap<>();
    private Paint bgPaint;
    private Paint selectPaint, datePaint, festivalPaint, climatePaint;
    /**
     * The month is compared directly with CnDayBean.normalMonth, so it must use the same numbering
     * as the beans.
     */
    private int selectYear, selectMonth, selectDay;
    private List<CnDayBean> days;
    private int sidePadding;
    private int topMargin;
    /**
     * Set in dispatchDraw and zero until the first draw, which lets onSingleTapUp ignore early
     * taps.
     */
    private float columnWidth, rowHeight;
    private int rowGap;
    private int dateTextSize;
    private int dateTopPadding;
    private int smallGap;
    private int iconSize;
    private int festivalTextSize;
    private int dateColor;
    private int selectedDateColor;
    private int normalFestivalColor;
    private int selectedFestivalColor;
    private int holidayFestivalColor;
    private String riseText, downText;
    private int riseColor;
    private int downColor;
    /**
     * cornerRadius rounds the cell frame. offset insets the frame and the climate background from
     * the cell edges and also pushes the weather icon down.
     */
    private int cornerRadius, offset;
    /**
     * Vertical gradients from transparent to a tint, rebuilt on every draw with rowHeight as their
     * length.
     */
    private LinearGradient redGradient;
    private LinearGradient blueGradient;
    /**
     * Captured in setDays with a 1-based month, matching the bean fields they are compared with.
     */
    private int todayYear, todayMonth, todayDay;
    private ViewActListener listener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The view acts as its own gesture listener; onTouchEvent passes every event to this
        // detector.
        gestureDetector = new GestureDetector(context, this);
        // initPaints reads resources through the context field, so the field has to be assigned
        // before this call.
        initPaints();
    }

    /**
     * Cell i starts at x = sidePadding + i * columnWidth, and the whole row starts at y =
     * topMargin. A day with normalDate <= 0 is left blank but still keeps its column. Any
     * exception is logged, and the rest of the row is skipped.
     */
    private void drawWeek(Canvas canvas) {
        try {
            float yOffset = topMargin;
            for (int i = 0; i < 7; i++) {
                float xOffset = sidePadding + i * columnWidth;
                // A list shorter than seven ends drawing early, and entries after the seventh are
                // never drawn.
                if (i >= days.size()) {
                    return;
                }
                CnDayBean dayBean = days.get(i);
                if (dayBean.normalDate > 0) {
                    // A day counts as selected only if it has a weather icon, so days without a
                    // forecast never get the selection frame.
                    boolean isSelected = selectYear == dayBean.normalYear && selectMonth == dayBean.normalMonth
                            && selectDay == dayBean.normalDate && dayBean.weatherIconId != -1;
                    boolean isToday = todayYear == dayBean.normalYear && todayMonth == dayBean.normalMonth
                            && todayDay == dayBean.normalDate;
                    if (isToday) {
                        // Today always gets a filled frame, fully opaque when it is also selected
                        // and at alpha 128 otherwise. selectPaint is shared between cells, so its
                        // alpha and style are set again before each use.
                        selectPaint.setAlpha(isSelected ? 255 : 128);
                        selectPaint.setStyle(Paint.Style.FILL);
                        // The bottom edge stacks the vertical parts: padding, date text, festival
                        // text, gap, icon, gap, padding and one more festival text height.
                        canvas.drawRoundRect(xOffset + offset, yOffset + offset, xOffset + columnWidth - offset,
                                yOffset + dateTopPadding + dateTextSize + festivalTextSize + smallGap + iconSize + smallGap + dateTopPadding + festivalTextSize,
                                cornerRadius, cornerRadius, selectPaint);
                    } else {
                        if (dayBean.climateChange != -1) {
                            if (dayBean.climateChange == 1) {
                                bgPaint.setShader(redGradient);
                            } else {
                                bgPaint.setShader(blueGradient);
                            }
                            // Decoded on every draw rather than cached, and drawn at its own size
                            // from the inset corner of the cell.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), dayBean.climateChange == 1 ? R.drawable.ic_40_img_bg_red : R.drawable.ic_40_img_bg_blue);
                            canvas.drawBitmap(bitmap, xOffset + offset, yOffset + offset, null);
                        }
                        // A selected day that is not today gets an opaque outline in the same
                        // frame shape.
                        if (isSelected) {
                            selectPaint.setAlpha(255);
                            selectPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawRoundRect(xOffset + offset, yOffset + offset, xOffset + columnWidth - offset,
                                    yOffset + dateTopPadding + dateTextSize + festivalTextSize + smallGap + iconSize + smallGap + dateTopPadding + festivalTextSize,
                                    cornerRadius, cornerRadius, selectPaint);
                        }
                    }
                    float dateXOffset = xOffset;
                    float dateYOffset = yOffset;
                    // Centres the number using the summed glyph widths from measureTextWidth.
                    dateXOffset += (columnWidth - measureTextWidth(datePaint, String.valueOf(dayBean.normalDate))) / 2.0f;
                    dateYOffset += dateTopPadding + dateTextSize;
                    datePaint.setColor(isToday ? selectedDateColor : dateColor);
                    // Days without a weather icon are drawn faint at alpha 64; today always stays
                    // opaque.
                    datePaint.setAlpha(isToday || dayBean.weatherIconId != -1 ? 255 : 64);
                    canvas.drawText(String.valueOf(dayBean.normalDate), dateXOffset, dateYOffset, datePaint);

                    if (!StringUtils.isEmpty(dayBean.festivalTitle)) {
                        if (isToday) {
                            festivalPaint.setColor(selectedFestivalColor);
                        } else {
                            if (dayBean.festivalColor == CnDayBean.FES_COLOR_IMPORTANT || dayBean.festivalColor == CnDayBean.FES_COLOR_JQ) {
                                festivalPaint.setColor(holidayFestivalColor);
                            } else {
                                festivalPaint.setColor(normalFestivalColor);
                            }
                        }
                        festivalPaint.setAlpha(isToday || dayBean.weatherIconId != -1 ? 255 : 64);
                        dateXOffset = xOffset + (columnWidth - measureTextWidth(festivalPaint, dayBean.festivalTitle)) / 2.0f;
                        // The festival baseline sits one festival text height plus smallGap below
                        // the date baseline.
                        dateYOffset = yOffset + dateTopPadding + dateTextSize + festivalTextSize + smallGap;
                        canvas.drawText(dayBean.festivalTitle, dateXOffset, dateYOffset, festivalPaint);
                    }

                    if (dayBean.weatherIconId != -1) {
                        Bitmap bitmap = getIconBitmap(dayBean.weatherIconId, 0);
                        if (bitmap != null) {
                            dateXOffset = xOffset + (columnWidth - iconSize) / 2.0f;
                            // This adds to whatever baseline was drawn last, the festival line if
                            // there was one and otherwise the date line, so the icon sits higher
                            // on days without a festival. With dateTopPadding 10, dateTextSize 34,
                            // festivalTextSize 24 and smallGap and offset both 4, the icon top is
                            // 10+34+24+4 = 72, plus 8 = 80 with a festival, and 44 + 8 = 52
                            // without one.
                            dateYOffset += smallGap + offset;
                            canvas.drawBitmap(bitmap, dateXOffset, dateYOffset, null);
                        }
                    }

                    if (dayBean.climateChange != -1) {
                        String des;
                        int color;
                        if (dayBean.climateChange == 1) {
                            des = riseText;
                        } else {
                            des = downText;
                        }
                        if (isToday) {
                            climatePaint.setColor(selectedDateColor);
                        } else {
                            if (dayBean.climateChange == 1) {
                                color = riseColor;
                            } else {
                                color = downColor;
                            }
                            climatePaint.setColor(color);
                        }
                        // The text is measured with festivalPaint, whose text size comes from the
                        // same dimension as climatePaint's, so the centring still matches.
                        dateXOffset = xOffset + (columnWidth - measureTextWidth(festivalPaint, des)) / 2.0f;
                        // The label baseline sits below the icon area, at a fixed height that does
                        // not depend on whether a festival or icon was drawn.
                        dateYOffset = yOffset + dateTopPadding + dateTextSize + festivalTextSize + smallGap + iconSize + smallGap + festivalTextSize;
                        canvas.drawText(des, dateXOffset, dateYOffset, climatePaint);
                    }

                    if (dayBean.isOpenFesFlag()) {
                        if (dayBean.openFestivalFlag == CnDayBean.FES_FANG_JIA) {
                            // The badge sits near the top right of the cell, at x = right edge − 8
                            // × sidePadding and y = yOffset + topMargin. Type 1 returns the icon
                            // unscaled.
                            canvas.drawBitmap(getIconBitmap(R.drawable.ic_40_icon_xiu, 1), xOffset + columnWidth - sidePadding * 8, yOffset + topMargin, null);
                        } else if (dayBean.openFestivalFlag == CnDayBean.FES_JIA_BAN) {
                            canvas.drawBitmap(getIconBitmap(R.drawable.ic_40_icon_ban, 1), xOffset + columnWidth - sidePadding * 8, yOffset + topMargin, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * On a cache miss it decodes the resource. Type 0 scales the icon to an iconSize square,
     * caches the result and recycles the unscaled original. Other types return the raw decode
     * without caching it. If decoding throws, the trace is printed and the method returns whatever
     * had been decoded, possibly null.
     */
    private Bitmap getIconBitmap(int iconId, int type) {
        Bitmap bitmap = bitmapCache.get(iconId);
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), iconId);
                Bitmap scaledBitmap = null;
                switch (type) {
                    case 0:
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                        break;
                    default:
                        break;
                }
                if (scaledBitmap != null) {
                    bitmapCache.put(iconId, scaledBitmap);
                    // createScaledBitmap can return the same object when the sizes already match,
                    // and recycling that object would ruin the cached copy.
                    if (bitmap != scaledBitmap) {
                        bitmap.recycle();
                    }
                    bitmap = scaledBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The per-character widths are summed with truncation to int after each addition, so the
     * result can fall short. For example, widths 10.6 and 10.6 give 10 and then 20 instead of
     * 21.2. The value is used only to centre text.
     */
    private int measureTextWidth(Paint paint, String text) {
        int length = text.length();
        int textWidth = 0;
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        for (int i = 0; i < length; i++) {
            textWidth = (int) (textWidth + widths[i]);
        }
        return textWidth;
    }

    /**
     * Reads the fixed dimensions, colours and strings once. iconSize and rowGap depend on the day
     * count and are set in dispatchDraw instead.
     */
    private void initPaints() {
        sidePadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        topMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setAntiAlias(true);
        //设置图片抗锯齿
        datePaint.setFilterBitmap(true);
        datePaint.setTextAlign(Paint.Align.LEFT);
        datePaint.setFakeBoldText(true);
        dateTextSize = context.getResources().getDimensionPixelSize(R.dimen.common_text_size_34px);
        dateTopPadding = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
        smallGap = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        datePaint.setTextSize(dateTextSize);
        dateColor = ContextCompat.getColor(context, R.color.color_333333);
        selectedDateColor = ContextCompat.getColor(context, R.color.color_white);
        datePaint.setColor(dateColor);

        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setTextAlign(Paint.Align.LEFT);
        festivalTextSize = context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
        festivalPaint.setTextSize(festivalTextSize);
        normalFestivalColor = ContextCompat.getColor(context, R.color.color_AAAAAA);
        selectedFestivalColor = ContextCompat.getColor(context, R.color.color_white);
        holidayFestivalColor = ContextCompat.getColor(context, R.color.color_AAAAAA);
        festivalPaint.setColor(dateColor);

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setAntiAlias(true);
        // Only a default, since drawWeek sets the style for each cell before drawing.
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(ContextCompat.getColor(context, R.color.color_157CF8));
        selectPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));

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
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.common_len_26px);
        offset = context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (days != null && !days.isEmpty()) {
            // Ceiling of size/7: 7 days give 1 row and 8 days give 2 rows.
            int weekCount = days.size() / 7 + (days.size() % 7 == 0 ? 0 : 1);
            // With fewer than six rows the view uses full 25dp icons and the larger gap. With six
            // or more it uses 80% icons and the smaller gap.
            if (weekCount < 6) {
                iconSize = DensityUtils.dp2px(context, 25f);
                rowGap = context.getResources().getDimensionPixelSize(R.dimen.common_len_40px);
            } else {
                iconSize = (int) (DensityUtils.dp2px(context, 25f) * 0.8f);
                rowGap = context.getResources().getDimensionPixelSize(R.dimen.common_len_12px);
            }
            columnWidth = (getWidth() - 2 * sidePadding) * 1.0f / 7;
            // Splits the height left after the top margin and the row gaps evenly. For example,
            // height 200, topMargin 10 and one row give 190.
            rowHeight = (getHeight() - topMargin - rowGap * (weekCount - 1)) * 1.0f / weekCount;

            int skinBgColor = ContextCompat.getColor(context, R.color.color_E5F2FF);
            int skinRedColor = ContextCompat.getColor(context, R.color.color_FFE9E9);
            int transparent = ContextCompat.getColor(context, R.color.color_transparent);
            blueGradient = new LinearGradient(0, 0, 0, rowHeight, transparent, skinBgColor, Shader.TileMode.MIRROR);
            redGradient = new LinearGradient(0, 0, 0, rowHeight, transparent, skinRedColor, Shader.TileMode.MIRROR);
            drawWeek(canvas);
        }
    }

    /**
     * The seven days to draw; today is taken from the clock.
     */
    public void setDays(List<CnDayBean> days) {
        // Today is read only here, so a view kept past midnight keeps marking the old day until
        // setDays is called again.
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        this.days = days;
        invalidate();
    }

    public void setSelectDate(int year, int month, int day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;
        invalidate();
    }

    /**
     * Returns null when no days have been set or the list is empty.
     */
    public CnDayBean getFirstDayOfWeek() {
        if (days != null && !days.isEmpty()) {
            return days.get(0);
        }
        return null;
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

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int posX = (int) e.getX();
        int posY = (int) e.getY();
        // Skips taps until a draw has computed the cell sizes.
        if (columnWidth != 0 && rowHeight != 0 && days != null) {
            // Counts how many whole row heights lie above the tap. Past the second row it removes
            // (count − 1) row gaps from y before the row is derived.
            int additionalRowOffset = posY / (int) rowHeight;
            if (additionalRowOffset > 1) {
                posY -= (additionalRowOffset - 1) * rowGap;
            }
            // Column and row are 1-based and rounded up. With a width of 100, x = 250 past the side
            // padding gives column 3. A tap exactly on a boundary belongs to the left or upper
            // cell, and x within the side padding or y of 0 gives 0 and is ignored.
            int column = (int) Math.ceil((posX - sidePadding) / columnWidth);
            int row = posY / (int) rowHeight + (posY % (int) rowHeight > 0 ? 1 : 0);
            if (column > 0 && row > 0) {
                // 1-based index into days. For example, column 3 in row 1 gives position 3, which
                // selects days.get(2).
                int position = column + (row - 1) * 7;
                if (position >= 1 && position <= days.size()) {
                    if (listener != null) {
                        CnDayBean dayBean = days.get(position - 1);
                        listener.onDaySelected(this, dayBean);
                    }
                }
                // Returns false whenever a cell was hit, even one beyond the list, and true
                // otherwise; onTouchEvent ignores this value.
                return false;
            }
        }
        return true;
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
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes the event so the detector sees the whole gesture, even though onDown
        // returns false.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops the tap callbacks.
     */
    public void setViewActListener(ViewActListener listener) {
        this.listener = listener;
    }
}
