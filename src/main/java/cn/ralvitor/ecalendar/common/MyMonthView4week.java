/*
 * Draws a single row of seven day cells for a calendar and reports taps and long presses on them.
 * setData stores the day beans, works out which cell is selected, and calls buildCells. buildCells
 * turns each bean into a DayCell holding a short label, its colour and an event count. onDraw
 * paints the selection highlight and then calls drawWeek, which reads dayBeans and cells side by
 * side by the same index, so cells must be rebuilt whenever dayBeans changes. Touches go through a
 * GestureDetector whose callbacks map coordinates to a 1-based row, column and position.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Implements OnGestureListener so that the GestureDetector created in init calls back into this
 * view for taps, long presses and other gestures.
 */
public class MyMonthView4week extends ImageView implements GestureDetector.OnGestureListener {

    private Context context;
    /**
     * Holds one bean per cell in row-major order, where index = week * 7 + column. Drawing and hit
     * testing both read it together with cells.
     */
    private ArrayList<CnDayBean> dayBeans = new ArrayList<CnDayBean>();
    private int textColor = Color.argb(255, 255, 255, 255);// 日期字体颜色
    private boolean isWidget;// 是否是在widget里显示
    private float viewWidth;// view宽度
    private float viewHeight;// view高度
    private float cellWidth;// cell宽度
    private float cellHeight;// cell高度
    private Paint textPaint;// 日期数字画笔
    private Paint festivalPaint;// 农历及节日信息画笔
    private Paint selectedPaint;// 选中日期样式画笔
    private Paint subtitlePaint;
    private int largeTextSize;// 普通日期字体大小
    private int smallTextSize;// 农历字体大小
    private int tinyTextSize;
    private int mediumTextSize;
    /**
     * Pixel origin of the highlight rectangle. onDraw recomputes it from selectedRow and
     * selectedColumn, so these two values follow the row and column rather than the other way
     * round.
     */
    private float selectedX = -1;// 选中日期X坐标
    private float selectedY = -1;// 选中日期Y坐标
    /**
     * Row and column are 1-based, and 0 means nothing is selected. They stay 0 when the matching
     * day is today, so today shows only its background image.
     */
    private int selectedRow = 0;// 选中日期所在行
    private int selectedColumn = 0;// 选中日期所在列
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private GestureDetector gestureDetector;
    private Vibrator vibrator;
    /**
     * When false, onDraw returns right after super.onDraw, so no day cells or highlight are
     * painted.
     */
    private boolean canInvalidate = true;// 是否可以刷新控件

    // 今天日期
    private int todayYear = -1;
    /**
     * Stored 1-based (Calendar.MONTH + 1) so it can be compared directly with bean.normalMonth.
     */
    private int todayMonth = -1;
    private int todayDay = -1;
    /**
     * Day of month kept so that reload can rebuild cells and the selection without new data.
     */
    private int selectedDay = 0; // 选中的日期
    private int iconHeight = 0;
    private int iconWidth = 0;
    /**
     * Year and month of the first bean passed to setData. refreshIfSameMonth compares against
     * them.
     */
    private int lastYear;
    private int lastMonth;
    /**
     * Built by buildCells with exactly one entry per bean, including padding beans, so that
     * drawWeek can index it in step with dayBeans.
     */
    private ArrayList<DayCell> cells = new ArrayList<DayCell>();
    private Paint strokePaint;

    public interface OnItemClickListener {
        void onItemClick(int position, Rect rect);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public MyMonthView4week(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyMonthView4week(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * On API levels 11 through 16 the view is switched to a software layer; other levels keep the
     * default.
     */
    private void init() {
        int apiVersion = Build.VERSION.SDK_INT;
        if(apiVersion >= 11 && apiVersion < 17){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Festival icons are 14dp squares; loadScaledBitmap scales every icon bitmap to this size.
        iconWidth = CalendarUtils.dip2px(context, 14);
        iconHeight = iconWidth;
        gestureDetector = new GestureDetector(context, this);
        vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 日期数字画笔
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Align.LEFT);
        // The asset font is loaded once per view and applied only to the day-number paint.
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        textPaint.setTypeface(typeFace);

        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 农历及节日信息画笔
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setColor(Color.BLUE);
        festivalPaint.setTextAlign(Align.LEFT);

        selectedPaint = new Paint();// 选中日期样式画笔
        selectedPaint.setColor(Color.argb(51, 255, 255, 255));
        selectedPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setColor(Color.rgb(0xFF, 0xEA, 0x80));
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(3);

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setFilterBitmap(true);
        subtitlePaint.setColor(Color.argb(153, 0, 0, 0));
        subtitlePaint.setTextAlign(Align.LEFT);

        final float scale = context.getResources().getDisplayMetrics().density;// 设备密度
        largeTextSize = CalendarUtils.dip2px(context, 24);
        smallTextSize = CalendarUtils.dip2px(context, 12);
        mediumTextSize = CalendarUtils.dip2px(context, 10);
        tinyTextSize = CalendarUtils.dip2px(context, 8);
        // Today's date must be known before setData runs, because selection skips today.
        initToday();
    }

    /** 获取今天日期 */
    public void initToday() {
        // refreshIfSameMonth calls this again, so a view kept alive across a day change compares
        // against the current date.
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /** 今天的背景图片 */
    private Bitmap getTodayBg() {
        // Decodes a new bitmap on every call. drawWeek calls this once per draw, only for today's
        // cell.
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_today_bg_n);
    }

    public ArrayList<CnDayBean> getData() {
        return dayBeans;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canInvalidate) {
            return;
        }
        // With a single row, each cell takes the full height and one seventh of the width; for
        // example, a 700x100 view gives 100x100 cells.
        viewWidth = getWidth();
        viewHeight = getHeight();
        // cell高度
        cellHeight = viewHeight / 1;
        cellWidth = viewWidth / 7;
        // The highlight is drawn only when both the row and the column are positive, that is, when
        // a non-today day was matched or tapped.
        if (selectedRow > 0 && selectedColumn > 0) {
            selectedX = (selectedColumn - 1) * cellWidth;
            selectedY = (selectedRow - 1) * cellHeight;
            canvas.drawRoundRect(new RectF(selectedX, selectedY, selectedX + cellWidth, selectedY + cellHeight),
                    5, 5, selectedPaint);
        }
        festivalPaint.setAntiAlias(true);
        festivalPaint.setStrokeWidth(1);
        // The loop runs exactly once, so only week 0 (beans 0 to 6) is drawn.
        for (int i = 0; i < 1; i++) {
            drawWeek(i, canvas);
        }

    }

    /**
     * 绘制一星期数据
     * 
     * @param week
     *            第几星期
     * @param canvas
     */
    private void drawWeek(int week, Canvas canvas) {
        // 获得cell高度
        float offx = 0;
        // Because week is always 0 here, offy is 0 and every cell starts at the top edge.
        float offy = cellHeight * week;
        int len = dayBeans.size();
        textPaint.setTextSize(largeTextSize);
        for (int i = 0; i < 7; i++) {
            offx = cellWidth * i;
            // Stops early when fewer than seven beans were supplied.
            int index = week * 7 + i;
            if (index >= len) {
                break;
            }

            CnDayBean bean = dayBeans.get(index);
            // Assumes cells has at least as many entries as dayBeans, which buildCells provides.
            DayCell cell = cells.get(index);
            int day = bean.normalDate; // 公历日期的－日
            // Beans with normalDate <= 0 are padding and leave their cell blank.
            if (day > 0) {
                // 日期
                int[] dayWH = measureText(textPaint, String.valueOf(day));

                if (todayYear == bean.normalYear && todayMonth == bean.normalMonth && todayDay == bean.normalDate) {
                    // 今天
                    Bitmap todayBg = getTodayBg();
                    // Centres the today background image inside the cell, whatever the bitmap
                    // size.
                    canvas.drawBitmap(todayBg, offx + (cellWidth - todayBg.getWidth()) / 2.0f, offy
                            + (cellHeight - todayBg.getHeight()) / 2.0f, null);
                }
                // Week positions 0 and 6 are painted in the accent yellow; every other position
                // uses textColor.
                switch (bean.weekPosition) {
                case 0:
                case 6:
                    textPaint.setColor(Color.rgb(0xFF, 0xEA, 0x80));
                    break;
                default:
                    textPaint.setColor(textColor);
                    break;
                }
                String desc;
                // Labels longer than four characters are cut to their first four.
                if (cell.text.length() > 4) {
                    desc = cell.text.substring(0, 4);
                } else {
                    desc = cell.text;
                }

                festivalPaint.setColor(cell.color);
                festivalPaint.setTextAlign(Align.LEFT);
                festivalPaint.setTextSize(smallTextSize);

                // 假日
                int[] festivalWH = measureText(festivalPaint, desc);
                // If the label is as wide as the cell, it is drawn 5px smaller, but its height
                // stays the one measured at the normal size, so the vertical layout does not move.
                // The size is reset for each cell a few lines above.
                if(festivalWH[0] >= cellWidth){
                    festivalPaint.setTextSize(smallTextSize);
                    int h = measureText(festivalPaint, desc)[1];
                    festivalPaint.setTextSize(smallTextSize - 5);
                    festivalWH = measureText(festivalPaint, desc);
                    festivalWH[1] = h;
                }
                int space = CalendarUtils.dip2px(context, 2);
                // The day number is centred horizontally, with its baseline at the text size plus
                // 8dp from the top. For example, at density 2 that is 48 + 16 = 64px.
                float xoff = offx + (cellWidth - dayWH[0]) / 2.0f;
                float yoff = offy + dayWH[1] + CalendarUtils.dip2px(context, 8);
                canvas.drawText(String.valueOf(bean.normalDate), xoff, yoff, textPaint);
                // The icon top is 8dp - 2dp = 6dp below the cell top. Its left edge is 2dp left of
                // the number's right edge, so the icon overlaps the number's top-right corner.
                int festivalOffy = (int) (yoff - dayWH[1] - offy) - space;
                int festivalOffx = (int) ((cellWidth + dayWH[0]) / 2.0f) - space;
                xoff = offx + (cellWidth - festivalWH[0]) / 2.0f;
                // The label baseline sits one label height plus 2dp below the number's baseline.
                yoff = yoff + (festivalWH[1] + CalendarUtils.dip2px(context, 2));
                canvas.drawText(desc, xoff, yoff, festivalPaint);
                // The event bar is 3dp tall, starts 9dp below the label baseline and is clipped to
                // the cell bottom. Its width grows with count/5 and fills the cell at 5 or more.
                // For example, with count 2, cellWidth 100 and 1dp = 2px, right = offx + 98 * 2 /
                // 5 = offx + 39.2.
                if (cell.count > 0) {
                    yoff += CalendarUtils.dip2px(context, 9);
                    RectF rectF = new RectF();
                    rectF.left = offx + CalendarUtils.dip2px(context, 1);
                    rectF.top = yoff;
                    rectF.bottom = rectF.top + CalendarUtils.dip2px(context, 3);
                    if (rectF.bottom > cellHeight + offy) {
                        rectF.bottom = cellHeight + offy;
                    }

                    if (cell.count >= 5) {
                        rectF.right = offx + cellWidth - CalendarUtils.dip2px(context, 1);
                    } else {
                        rectF.right = offx + (cellWidth - CalendarUtils.dip2px(context, 1)) * cell.count / 5f;
                    }
                    festivalPaint.setColor(Color.argb(153, 255, 255, 255));
                    festivalPaint.setStyle(Style.FILL);
                    canvas.drawRoundRect(rectF, 0, 0, festivalPaint);
                }
                
                // A flag of 0 draws the holiday icon and 1 draws the work icon; -1, -2 and any
                // other value draw nothing.
                switch (bean.openFestivalFlag) {
                case 1:
                case 0:
                    // 绘制假日信息
                    drawFestivalIcon(canvas, offx, offy, bean.openFestivalFlag, festivalOffy, festivalOffx);
                    break;
                case -1:
                case -2:
                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * 绘制节日标识图标
     * 
     * @param canvas
     */
    private void drawFestivalIcon(Canvas canvas, float offx, float offy, int openFestivalFlag, int festivalOffy,
            int festivalOffx) {
        // Each icon is decoded, scaled, drawn and recycled straight away, so no bitmap is kept
        // between draws.
        switch (openFestivalFlag) {
        case 0:
            Bitmap bitmapHoliday = loadScaledBitmap(R.drawable.date_holiday_n);
            canvas.drawBitmap(bitmapHoliday, offx + festivalOffx, offy + festivalOffy, null);
            bitmapHoliday.recycle();
            break;
        case 1:
            Bitmap bitmapWork = loadScaledBitmap(R.drawable.date_work_n);
            canvas.drawBitmap(bitmapWork, offx + festivalOffx, offy + festivalOffy, null);
            bitmapWork.recycle();
            break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 测量文字宽高
     * 
     * @param p
     * @param string
     * @return
     */
    private int[] measureText(Paint p, String string) {
        // The height reported is the paint's text size, not the glyph bounds. The width is the sum
        // of each character's width, each rounded up. For example, widths of 13.2 and 13.5 give 14
        // + 14 = 28.
        int[] result = new int[2];
        result[1] = (int) p.getTextSize();
        int length = string.length();
        int width = 0;
        for (int i = 0; i < length; i++) {
            char point = string.charAt(i);
            float[] widths = new float[1];
            p.getTextWidths(String.valueOf(point), widths);
            width += (int) Math.ceil(widths[0]);
        }
        result[0] = width;
        return result;
    }

    /**
     * 设置数据
     * 
     * @param beans
     * @param currantDay
     *            选中日期
     */
    public void setData(ArrayList<CnDayBean> beans, int currantDay) {
        // 选中日期
        selectedRow = 0;
        selectedColumn = 0;
        selectedDay = currantDay;
        dayBeans = beans;
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                CnDayBean cnDayBean = beans.get(i);
                if (cnDayBean.normalDate > 0 && cnDayBean.normalDate == currantDay
                        && (currantDay != todayDay || cnDayBean.normalYear != todayYear || cnDayBean.normalMonth != todayMonth)) {
                    selectedRow = i / 7 + 1;
                    selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
            }
        }
        // buildCells repeats the same selection rule while it builds the labels.
        buildCells(dayBeans, currantDay);
        // Records the displayed month so that refreshIfSameMonth can tell whether a data change
        // concerns this view.
        if(beans.size() > 0){
            CnDayBean cnDayBean = beans.get(0);
            lastYear = cnDayBean.normalYear;
            lastMonth = cnDayBean.normalMonth;
        }
        invalidate();
    }

    /** 按日期重设选中状态 */
    public void setDate(int day) {
        // Applies the same selection rule as setData without rebuilding cells, so labels and
        // counts stay as they were.
        selectedDay = day;
        selectedRow = 0;
        selectedColumn = 0;
        if (dayBeans != null && dayBeans.size() > 0) {
            for (int i = 0; i < dayBeans.size(); i++) {
                CnDayBean cnDayBean = dayBeans.get(i);
                if (cnDayBean.normalDate > 0 && cnDayBean.normalDate == day
                        && (cnDayBean.normalYear != todayYear || cnDayBean.normalMonth != todayMonth || day != todayDay)) {
                    selectedRow = i / 7 + 1;
                    selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Row and column are found by rounding the division up, so x = 150 with cellWidth 100
        // gives 1 + 1 = 2, while x = 200 gives exactly 2. A touch at x = 0 gives column 0 and is
        // ignored. The position is 1-based: (row-1)*7 + column.
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (cellWidth != 0 && cellHeight != 0) {
            selectedColumn = x / (int) cellWidth + ((x % (int) cellWidth) > 0 ? 1 : 0);
            selectedRow = y / (int) cellHeight + ((y % (int) cellHeight) > 0 ? 1 : 0);
            if (selectedColumn > 0 && selectedRow > 0) {
                int position = (selectedRow - 1) * 7 + selectedColumn;
                Rect rect = new Rect((selectedColumn - 1) * (int) cellWidth, (selectedRow - 1) * (int) cellHeight,
                        selectedColumn * (int) cellWidth, selectedRow * (int) cellHeight);
                // A tap beyond the data or on a padding bean clears the selection and does not
                // notify the listener.
                if (position <= dayBeans.size() && dayBeans.get(position - 1).normalDate > 0) {
                    CnDayBean bean = dayBeans.get(position - 1);
                    // Tapping today clears the highlight but still reports the click to the
                    // listener.
                    if (bean.normalYear == todayYear && bean.normalMonth == todayMonth && bean.normalDate == todayDay) {
                        selectedColumn = 0;
                        selectedRow = 0;
                    } else {
                        selectedX = (selectedColumn - 1) * cellWidth;
                        selectedY = (selectedRow - 1) * cellHeight;
                    }
                    invalidate();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, rect);
                    }
                } else {
                    selectedColumn = 0;
                    selectedRow = 0;
                    invalidate();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Uses the same coordinate mapping as a single tap, but leaves the selection unchanged. On
        // a real day it vibrates for 100ms and then notifies the long-click listener.
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (cellWidth != 0 && cellHeight != 0) {
            int column = x / (int) cellWidth + ((x % (int) cellWidth) > 0 ? 1 : 0);
            int row = y / (int) cellHeight + ((y % (int) cellHeight) > 0 ? 1 : 0);
            if (column > 0 && row > 0) {
                int position = (row - 1) * 7 + column;
                if (position <= dayBeans.size() && dayBeans.get(position - 1).normalDate > 0) {
                    CalendarUtils.log("i", "MyMonthView", "position:" + position);
                    vibrator.vibrate(100);
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position);
                    }
                }
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    /**
     * 触摸事件
     * 
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true, together with onDown returning true, keeps the view receiving the rest
        // of each gesture so the detector can recognise taps and long presses.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** 设置是否显示在widget上面 */
    public void setIsWidget(boolean isWidget) {
        this.isWidget = isWidget;
    }

    public void setOnItemClickListemer(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListemer(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** 设置是否可以刷新view */
    public void setCanInvalidate(boolean canInvalidate) {
        this.canInvalidate = canInvalidate;
    }

    /**
     * Re-reads today's date first, then rebuilds only if the given year and month match the ones
     * recorded by setData.
     */
    public void refreshIfSameMonth(int year, int month) {
        initToday();
        if (lastYear == year && lastMonth == month) {
            reload();
        }
    }

    public void reload() {
        // Clears the selection; buildCells then works it out again from selectedDay.
        selectedRow = 0;
        selectedColumn = 0;
        buildCells(dayBeans, selectedDay);
        invalidate();
    }

    /**
     * Builds one DayCell per bean. Padding beans get an empty cell, and a real day gets a label, a
     * colour and an event count.
     */
    public void buildCells(ArrayList<CnDayBean> beans, int currantDay) {
        new StringBuilder();
        cells.clear();
        if (beans != null && beans.size() > 0) {
            ArrayList<EcalendarTableDataBean> datas = new ArrayList<EcalendarTableDataBean>();
            for (int i = 0; i < beans.size(); i++) {
                String source = null;
                DayCell cell = new DayCell();
                CnDayBean cnDayBean = beans.get(i);
                if (cnDayBean.normalDate <= 0) {
                    cells.add(cell);
                    continue;
                }
                if (cnDayBean.normalDate == currantDay
                        && (cnDayBean.normalYear != todayYear || cnDayBean.normalMonth != todayMonth || currantDay != todayDay)) {
                    selectedRow = i / 7 + 1;
                    selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
                // catid stays 999 when there is no festival object. optInt returns 0 when
                // sub_catid is missing. A missing title makes getString throw, which is caught,
                // leaving source null.
                JSONObject obj = cnDayBean.getFestivalShortStringAndType(false);
                int catid = 999;
                if (obj != null) {
                    try {
                        catid = obj.optInt("sub_catid");
                        source = obj.getString("title");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Label priority: a festival title whose catid is not 998, then jieQi, then
                // jiuOrFu, then a title with catid 998. Otherwise the lunar month name is used on
                // lunar day 1 and the lunar date string on other days, in a dimmer colour.
                if (catid == 999 && !TextUtils.isEmpty(source)) {
                    cell.text = source;
                    cell.color = Color.rgb(0xFF, 0xEA, 0x80);
                } else if (!TextUtils.isEmpty(source) && catid != 998 && catid != 999) {
                    cell.text = source;
                    cell.color = Color.rgb(0xFF, 0xEA, 0x80);
                } else if (!TextUtils.isEmpty(cnDayBean.jieQi)) {
                    // 节气存在
                    cell.text = cnDayBean.jieQi;
                    cell.color = Color.rgb(0xFF, 0xEA, 0x80);
                } else if (!TextUtils.isEmpty(cnDayBean.jiuOrFu)) {
                    // 三伏三九存在
                    cell.text = cnDayBean.jiuOrFu;
                    cell.color = Color.rgb(0xFF, 0xEA, 0x80);
                } else if (catid == 998 && !TextUtils.isEmpty(source)) {
                    cell.text = source;
                    cell.color = Color.rgb(0xFF, 0xEA, 0x80);
                } else {
                    // 显示农历信息
                    if (cnDayBean.chinaDate == 1) {
                        cell.text = cnDayBean.chinaMonth_str;
                    } else {
                        cell.text = cnDayBean.chinaDate_str;
                    }
                    cell.color = Color.argb(153, 255, 255, 255);
                }
                // The count leaves out entries with cycle 6 or catId 5001, 998 or 999. After each
                // removal, j and len step back so the element that shifted into slot j is checked
                // too. For example, with five entries of which two match, count becomes 3.
                datas.clear();
                datas.addAll(cnDayBean.oneDayAllData);
                if (datas.size() > 0) {
                    int len = datas.size();
                    for (int j = 0; j < len; j++) {
                        if (datas.get(j).cycle == 6 || datas.get(j).catId == 5001 || datas.get(j).catId == 998
                                || datas.get(j).catId == 999) {
                            datas.remove(j);
                            j--;
                            len--;
                        }
                    }
                    cell.count = datas.size();
                }

                cells.add(cell);
            }

        }
    }

    /**
     * 加载图片并缩放到图标尺寸
     * 
     * @param id
     * @return
     */
    public Bitmap loadScaledBitmap(int id) {
        // createScaledBitmap may return the source itself when no scaling is needed, so the source
        // is recycled only when it is a different object.
        Bitmap src = BitmapFactory.decodeResource(getResources(), id);
        Bitmap dst = Bitmap.createScaledBitmap(src, iconWidth, iconHeight, true);
        if (src != dst) {
            src.recycle();
        }
        return dst;
    }


    /**
     * Defaults (empty text, count 0, colour 0) stay on padding cells, which drawWeek never paints.
     */
    private class DayCell {
        public int count = 0;
        public String text = "";
        public int color;
    }
}
