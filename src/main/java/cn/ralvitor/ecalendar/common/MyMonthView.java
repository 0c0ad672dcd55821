/*
 * Draws one month as a grid of day cells, seven per row, on an ImageView, and turns taps and long
 * presses into 1-based cell positions for listeners. setData stores the CnDayBean cells and has
 * setCellData build a parallel list of DayCellData holding each cell's small label, its colour and
 * its badge count. onDraw then sizes the grid from the view and paints each row through drawWeek.
 * The selected cell is kept as 1-based dateRow/dateCol: setData, setDate and taps write it, onDraw
 * reads it, and 0 means no selection. The cell sizes lw and lh are only set by the first draw, so
 * touches before then are ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyMonthView extends ImageView implements android.view.GestureDetector.OnGestureListener {

    /**
     * Apart from leftp and rightp, these are configured once in init; drawWeek and
     * drawFestivalBadge then change size, colour and style on each draw.
     */
    private Paint leftPaint;
    private Paint rightPaint;
    /**
     * leftp draws the small label under each date; rightp fills the translucent rounded box behind
     * the selected cell.
     */
    private Paint leftp;
    private Paint rightp;

    private Context context;
    /**
     * Cells in grid order, seven per row, including blank padding cells whose normalDate is 0 or
     * less.
     */
    private ArrayList<CnDayBean> days = new ArrayList<>();//当前月显示的天

    private int textColor = Color.argb(255, 255, 255, 255);
    private int textSize, smallTextSize;

    private float eHeight = 0, eWidth = 0;
    /**
     * Recomputed in every onDraw; the touch handlers divide by these, so they stay 0 until the
     * view has drawn once.
     */
    private float lw = 0, lh = 0; // 每个日期格子的宽度、高度

    /**
     * Static, so the asset font is loaded once and shared by every instance.
     */
    private static Typeface typeface;

    private float lrl = -1; // 选中框左边坐标
    private float lrh = -1; // 选中框顶部坐标

    private Paint lbroderP;
    private float density = 0;
    /**
     * When false, onDraw still lets ImageView draw but paints no grid.
     */
    private boolean canInvalidate = true;
    private int todayYear = -1, todayMonth = -1, todayDay = -1;

    /**
     * The day passed to setData, kept so that reload can rebuild the cell data with the same
     * selection.
     */
    private int temp_day = 0;

    private GestureDetector gd;

    private OnItemClickListener onClick;

    private OnItemLongClickListener onLongClick;

    private Vibrator vibrator;
    /**
     * 1-based row and column of the selected cell; 0 in either means nothing is highlighted.
     */
    private int dateRow = 0;
    private int dateCol = 0;

    private int iconHeight // 天气icon的高和宽
            = 0, iconWidth = 0;
    private Paint buI;

    private int displayYear;
    private int displayMonth;

    /**
     * Scaled icons cached by drawable resource id; filled by loadIcon and emptied by recycleIcons.
     */
    private HashMap<Integer, Bitmap> map = new HashMap<>();

    private int holidayW;
    private int badgeTextSize;
    private boolean showWeather = true;

    // 为了映射日历数据创建的
    private ArrayList<DayCellData> cellTempDatalist = new ArrayList<>();


    public MyMonthView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Draws in software on API levels 11 to 16 only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Read here and again in refreshSettings, so a changed weather setting is only picked up
        // when refreshSettings is called.
        showWeather = AlarmHelper.getInstance(context).getShowWeather();
        gd = new GestureDetector(context, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        density = getResources().getDisplayMetrics().density;

        iconWidth = CalendarUtils.dipToPx(context, 14.0F);
        iconHeight = iconWidth;

        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setAntiAlias(true);
        leftPaint.setStyle(Paint.Style.FILL);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        }
        leftPaint.setTypeface(typeface);
        // Turns off the anti-aliasing that the constructor flag and the line above enabled.
        leftPaint.setAntiAlias(false);
        leftPaint.setColor(0x44ffffff);
        leftPaint.setStrokeWidth(0);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setAntiAlias(true);
        rightPaint.setFilterBitmap(true);
        rightPaint.setTextAlign(Paint.Align.LEFT);
        rightPaint.setTypeface(typeface);
        leftp = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftp.setAntiAlias(true);
        leftp.setFilterBitmap(true);
        leftp.setTextAlign(Paint.Align.LEFT);
        rightp = new Paint();
        rightp.setColor(Color.argb(0x33, 0xff, 0xff, 0xff));
        rightp.setFilterBitmap(true);

        lbroderP = new Paint();
        lbroderP.setAntiAlias(true);
        lbroderP.setFilterBitmap(true);
        lbroderP.setColor(Color.rgb(255, 234, 128));
        lbroderP.setStyle(Paint.Style.STROKE);
        lbroderP.setStrokeWidth(3);

		/* --指示点--- */
        buI = new Paint(Paint.ANTI_ALIAS_FLAG);
        buI.setAntiAlias(true);
        buI.setFilterBitmap(true);
        buI.setColor(0xFFFFFFFF);
        buI.setTextAlign(Paint.Align.LEFT);
        buI.setTextSize(CalendarUtils.dipToPx(context, 10.0F));


        initToday();
        initTextSizes();
    }

    /**
     * Resets the selection, then lets setCellData set it again from temp_day against the possibly
     * new today values.
     */
    private void reload() {
        this.dateRow = 0;
        this.dateCol = 0;
        // 重新生成格子数据
        setCellData(days, temp_day);
        invalidate();
    }

    /**
     * 按 dp 设定各字体尺寸
     */
    private void initTextSizes() {
        float density = context.getResources().getDisplayMetrics().density;
        textSize = CalendarUtils.dipToPx(context, 24.0F);
        smallTextSize = CalendarUtils.dipToPx(context, 12.0F);
        holidayW = CalendarUtils.dipToPx(context, 10.0F);
        badgeTextSize = CalendarUtils.dipToPx(context, 10.0F);
        rightPaint.setTypeface(typeface);
    }

    /**
     * Decodes the resource anew on every call; drawWeek calls it once per draw of today's cell.
     */
    private Bitmap getTodayBg() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.icon_today_bg_n);
    }


    public void refreshSettings() {
        showWeather = AlarmHelper.getInstance(context).getShowWeather();
        invalidate();
    }

    public ArrayList<CnDayBean> getData() {
        return days;
    }


    /**
     * 获取今天
     */
    public void initToday() {
        // Calendar months are 0-based, so 1 is added to match normalMonth in CnDayBean.
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!canInvalidate) {
            return;
        }
        eWidth = getWidth();
        eHeight = getHeight();
        // Rounds the row count up, e.g. 35 cells give 5 rows and 36 cells give 6.
        int weeks = days.size() / 7 + (days.size() % 7 == 0 ? 0 : 1);
        lh = eHeight / weeks;
        lw = eWidth / 7;
        // The selection box is drawn before the rows so the day text lands on top of it.
        if (dateCol > 0 && dateRow > 0) {
            lrl = (dateCol - 1) * lw;
            lrh = (dateRow - 1) * lh;
            RectF rec = new RectF(lrl, lrh, lrl + lw, lrh + lh);
            canvas.drawRoundRect(rec, 5, 5, rightp);
        }

        for (int i = 0; i < weeks; i++) {
            drawWeek(i, canvas);
        }
    }

    /**
     * Paints the seven cells of row pos, stopping early when the list ends mid-row. Blank cells
     * are skipped, and each remaining cell gets its date, label, badge and icons.
     */
    private void drawWeek(int pos, Canvas canvas) {
        float top = pos * lh;
        int size = days.size();
        int cellposition = 0;
        rightPaint.setTextSize(textSize);
        for (int i = 0; i < 7; i++) {
            cellposition = pos * 7 + i;
            if (cellposition >= size) {
                break;
            }
            float left = i * lw;

            // 日历上的每天
            CnDayBean dayBean = days.get(cellposition);
            // Same index as days; setCellData keeps the two lists aligned.
            DayCellData cellData = cellTempDatalist.get(cellposition);

            int day = dayBean.normalDate;
            if (day <= 0) {
                continue;
            }
            int[] s = measureText(rightPaint, String.valueOf(day));
            // 当天用背景色标记

            if (todayYear == dayBean.normalYear && todayMonth == dayBean.normalMonth
                    && todayDay == dayBean.normalDate) {
                Bitmap bmp = getTodayBg();
                canvas.drawBitmap(bmp, left + (lw - bmp.getWidth()) / 2, top + (lh - bmp.getHeight()) / 2,
                        null);
            }

            // 周末高亮显示
            if (dayBean.weekPosition == 0 || dayBean.weekPosition == 6) {
                rightPaint.setColor(Color.rgb(0xFF, 0xEA, 0x80));
            } else {
                rightPaint.setColor(textColor);
            }

            // 小字最多显示4个字
            String strDisplay;
            if (cellData.label.length() > 4)
                strDisplay = cellData.label.substring(0, 4);
            else
                strDisplay = cellData.label;

            leftp.setColor(cellData.color);
            leftp.setTextAlign(Paint.Align.LEFT);
            leftp.setTextSize(smallTextSize);
            int[] len = measureText(leftp, strDisplay);

            // A label as wide as the cell or wider is redrawn 5 px smaller, but len[1] keeps the
            // height at the normal small size so the vertical layout stays the same.
            if (len[0] >= lw) {
                leftp.setTextSize(smallTextSize);
                int h = measureText(leftp, strDisplay)[1];
                leftp.setTextSize(smallTextSize - 5);
                len = measureText(leftp, strDisplay);
                len[1] = h;
            }


            //底部间隙
            int paddingBottom = CalendarUtils.dipToPx(context, 2.0F);
            // Baseline of the large date, e.g. with lh 120, a small size of 36 and a large size of
            // 72: 0 + (120 - 36) / 2 + 72 / 3 = 42 + 24 = 66. s[1] / 3 is integer division.
            float dateY = top + (lh - len[1]) / 2 + (s[1]) / 3;

            // 阳历大字体
            canvas.drawText(String.valueOf(dayBean.normalDate), left + (lw - s[0]) / 2, dateY, rightPaint);
            // 角标相对格子顶部的偏移
            int infoTop = (int) (dateY - s[1] - top) - paddingBottom;
            // 节假日图标相对格子左边的偏移
            int left1 = (int) ((s[0] + lw) / 2) - paddingBottom;

            // 日期下的小字
            float labelY = dateY + (len[1] + CalendarUtils.dipToPx(context, 2.0F));
            canvas.drawText(strDisplay, left + (lw - len[0]) / 2, labelY, leftp);
            // Despite its name, this y position is used for the weather icon below the label.
            int holidayTop = (int) labelY + CalendarUtils.dipToPx(context, 7.0F);


            //该日期更多事件
            if (cellData.eventCount > 0) {

                drawFestivalBadge(canvas, left, top, cellData.eventCount, infoTop);

            }

            // 取出日期对应的天气
            int weatherResId = dayBean.weathIconId;
            // weathIconId -1 means no weather; otherwise the scaled icon comes from the cache, or
            // loadIcon decodes it and caches it.
            if (weatherResId != -1 && showWeather) {
                Bitmap bFindLunar = map.get(weatherResId);
                if (bFindLunar == null) {
                    bFindLunar = loadIcon(dayBean.weathIconId);
                }

                canvas.drawBitmap(bFindLunar, left + (lw - iconWidth) / 2, holidayTop, null);
            }

            // 日历右上角的图标（节假日）
            int jrResId = dayBean.openFestivalFlag;
            // openFestivalFlag 0 selects the holiday icon and 1 the work-day icon; any other value
            // draws nothing.
            if (jrResId == 1 || jrResId == 0) {
                drawHolidayIcon(canvas, left, top, jrResId, infoTop, left1);
            }
        }
    }

    /**
     * 返回逐字累加的文字宽度和文字大小（作为高度）
     */
    private int[] measureText(Paint paint, String s) {
        int[] measuredSize = new int[2];
        int desired = (int) paint.getTextSize();
        int width = 0;
        for (int j = 0, count = s.length(); j < count; j++) {
            float w[] = new float[1];
            paint.getTextWidths(String.valueOf(s.charAt(j)), w);
            width += (int) Math.ceil(w[0]);
        }

        measuredSize[0] = width;
        measuredSize[1] = desired;
        return measuredSize;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float
            velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Uses the same row and column arithmetic as onSingleTapUp but leaves the selection
        // unchanged.
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (lw == 0 || lh == 0) {
            return;
        }
        int col = x / (int) lw + (x % (int) lw > 0 ? 1 : 0);
        int row = y / (int) lh + (y % (int) lh > 0 ? 1 : 0);
        if (col <= 0 || row <= 0) {
            return;
        }
        // 1-based position, e.g. row 2, column 3 gives 10, which is index 9 in days.
        int position = (row - 1) * 7 + col;
        if (position > days.size()) {
            return;
        }

        // Only cells with a real date vibrate for 100 ms and reach the listener.
        if (days.get(position - 1).normalDate > 0) {
            CalendarUtils.log("i", "MyMonthView", "position:" + position);
            vibrator.vibrate(100);
            if (null != this.onLongClick) {
                onLongClick.onItemLongClick(position);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (lw == 0 || lh == 0) {
            return true;
        }
        // Rounds up to a 1-based column, e.g. x 150 with lw 100 gives 1 + 1 = 2, while x 0 gives 0
        // and is rejected below. lw and lh are cast to int first.
        dateCol = x / (int) lw + (x % (int) lw > 0 ? 1 : 0);
        dateRow = y / (int) lh + (y % (int) lh > 0 ? 1 : 0);

        // The early return keeps the values just computed and does not call invalidate.
        if (dateCol <= 0 || dateRow <= 0) {
            return true;
        }
        int position = (dateRow - 1) * 7 + dateCol;
        if (position <= days.size()) {
            int clickDay = position - 1;
            if (days.get(clickDay).normalDate > 0) {
                CnDayBean day = days.get(clickDay);
                //如果点击的是今天就不画框
                if (day.normalYear == todayYear && day.normalMonth == todayMonth
                        && day.normalDate == todayDay) {
                    dateCol = 0;
                    dateRow = 0;
                    invalidate();
                } else {
                    lrl = (dateCol - 1) * lw;
                    lrh = (dateRow - 1) * lh;
                    invalidate();
                }

                if (null != this.onClick) {
                    onClick.onItemClick(position);
                }
                return true;
            }
        }

        // Reached for blank cells and for positions past the end of the list; the position given
        // to onInvalidItemClick is 1-based and can be greater than days.size().
        dateCol = 0;
        dateRow = 0;
        invalidate();
        if (null != this.onClick) {
            onClick.onInvalidItemClick(position);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // All touches are consumed and passed to the detector, which calls back into the
        // OnGestureListener methods here.
        gd.onTouchEvent(e);
        return true;
    }

    public void setCanInvalidate(boolean set) {
        canInvalidate = set;
    }


    /**
     * 设置某一天为选中样式,天
     */
    public void setDate(int d) {
        int col = 0;//选中某天的列，即周几;
        int row = 0;//选中某天的行
        if (days != null && days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                CnDayBean day = days.get(i);
                if (day.normalDate > 0) {
                    if (day.normalDate == d) {
                        //如果是今天则不画
                        if (day.normalYear != todayYear || day.normalMonth != todayMonth
                                || d != todayDay) {
                            // Index to 1-based row and column, e.g. index 9 gives row 9 / 7 + 1 =
                            // 2 and column 9 - 7 + 1 = 3.
                            row = i / 7 + 1;
                            col = i - (row - 1) * 7 + 1;
                        }

                    }
                }
            }
        } else {
            col = row = 0;
        }

        // Redraws only when the selection actually changes.
        if (row != dateRow || col != dateCol) {
            dateCol = col;
            dateRow = row;
            invalidate();
        }
    }

    public void setOnItemClickListemer(OnItemClickListener imple) {
        this.onClick = imple;
    }

    public void setOnItemLongClickListemer(OnItemLongClickListener imple) {
        this.onLongClick = imple;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

        void onInvalidItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }


    /**
     * Per-cell display data built by setCellData; a blank cell keeps the defaults of an empty
     * label, colour 0 and no events.
     */
    private class DayCellData {
        public int color;
        public String[] texts;
        public int[] types;
        public int[] catIds;
        public int eventCount = 0;
        public String label = "";
        public int slotCount = 0;

        public void allocate(int capacity) {
            slotCount = capacity;
            texts = new String[capacity];
            types = new int[capacity];
            catIds = new int[capacity];
        }
    }

    /**
     * setCellData runs before days is replaced, and it may set dateRow/dateCol from day, so the
     * selection reset above must come first.
     */
    public void setData(ArrayList<CnDayBean> tmp, int day) {
        dateRow = 0;
        dateCol = 0;
        temp_day = day;
        setCellData(tmp, day);
        days = tmp;

        if (tmp.size() > 0) {
            // Reads the year and month from the cell at index 10, so a non-empty list must hold at
            // least 11 entries; refreshIfCurrentMonth compares against these.
            CnDayBean bean = tmp.get(10);
            displayYear = bean.normalYear;
            displayMonth = bean.normalMonth;
        }
        invalidate();
    }


    public MyMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Decodes and scales the icon through loadIcon each time, then draws it at the given offsets
     * inside the cell.
     */
    private void drawHolidayIcon(Canvas canvas, float left, float top, int openFestivalFlag, int holidayTop, int holidayLeft) {

        if (openFestivalFlag == 0) {
            Bitmap bFindJr = loadIcon(R.drawable.date_holiday_n);
            canvas.drawBitmap(bFindJr, left + holidayLeft, top + holidayTop, null);
            bFindJr.recycle();
        } else if (openFestivalFlag == 1) {
            Bitmap bFindJr = loadIcon(R.drawable.date_work_n);
            canvas.drawBitmap(bFindJr, left + holidayLeft, top + holidayTop, null);
            bFindJr.recycle();
        }

    }

    /**
     * Draws the event count as white text over a translucent filled circle centred on the cell's
     * horizontal middle, with the text's baseline at infoTop below the cell top.
     */
    private void drawFestivalBadge(Canvas canvas, float left, float top, int infoCount, int infoTop) {

        if (infoCount > 0) {
            buI.setTextSize(badgeTextSize);


            int[] len1 = measureText(buI, String.valueOf(infoCount));

            float left3 = left + (lw - len1[0]) / 2;
            float top3 = top + infoTop;

            buI.setColor(Color.argb(51,255,255,255));
            buI.setAntiAlias(true);// 画实心圆
            buI.setStrokeWidth(0);
            buI.setStyle(Paint.Style.FILL);

            int radius_x = (int) (left + lw / 2);
            // The circle's centre sits half the text size above the baseline, moved down by 1.5 in
            // dipToPx units; its radius is half the text size plus 1 unit.
            int radius_y = (int) (top3 - len1[1] / 2) + CalendarUtils.dipToPx(context, 1.5F);

            int rag = len1[1] / 2 + CalendarUtils.dipToPx(context, 1.0F);
            canvas.drawCircle(radius_x, radius_y, rag, buI);
            buI.setAntiAlias(true);
            buI.setStyle(Paint.Style.FILL);
            buI.setColor(Color.argb(255,255,255,255));


            canvas.drawText(String.valueOf(infoCount), left3, top3, buI);
        }
    }

    /**
     * 遍历日期列表，生成每个格子的显示数据
     */
    public void setCellData(ArrayList<CnDayBean> lunars, int calendarDay) {
        new StringBuilder();
        cellTempDatalist.clear();
        if (lunars == null || lunars.size() <= 0) {
            return;
        }
        String longFestivalName;
        ArrayList<EcalendarTableDataBean> beanList = new ArrayList<>();
        for (int index = 0; index < lunars.size(); index++) {
            longFestivalName = null;
            DayCellData data = new DayCellData();
            CnDayBean lunar = lunars.get(index);
            int c = lunar.normalDate;
            if (c <= 0) {
                // 空白格子也要补一个数据，保证索引与日期一一对应
                cellTempDatalist.add(data);
                continue;
            }

            if (c == calendarDay) {
                // 如果不是今天
                if (lunar.normalYear != todayYear || lunar.normalMonth != todayMonth
                        || calendarDay != todayDay) {
                    dateRow = index / 7 + 1;
                    dateCol = index - (dateRow - 1) * 7 + 1;
                }
            }


            JSONObject result = lunar.getFestivalShortStringAndType(false);
            // 998 is kept when there is no JSON result or when getString fails, in which case
            // longFestivalName stays null. optInt returns 0 for a missing key, which lands in the
            // second branch below.
            int sub_catid = 998;
            try {
                if (result != null) {

                    longFestivalName = result.getString("title");
                    sub_catid = result.optInt("sub_catid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Label priority: festivals with 999, then festivals with any id other than 998, then
            // jieQi, then jiuOrFu, then festivals with 998, and last the lunar date. Every branch
            // except the last uses the highlight colour.
            if (sub_catid == 999 && !TextUtils.isEmpty(longFestivalName)) {
                data.label = longFestivalName;
                data.color = Color.rgb(255, 234, 128);
            } else if (!TextUtils.isEmpty(longFestivalName) && sub_catid != 998
                    && sub_catid != 999) {
                data.label = longFestivalName;
                data.color = Color.rgb(255, 234, 128);
            } else if (!TextUtils.isEmpty(lunar.jieQi)) {
                // 有节气取节气
                data.label = lunar.jieQi;
                data.color = Color.rgb(255, 234, 128);
            } else if (!TextUtils.isEmpty(lunar.jiuOrFu)) {
                // 有伏,九取伏，九
                data.label = lunar.jiuOrFu;
                data.color = Color.rgb(255, 234, 128);
            } else if (sub_catid == 998 && !TextUtils.isEmpty(longFestivalName)) {
                data.label = longFestivalName;
                data.color = Color.rgb(255, 234, 128);
            } else {
                // 展示农历日期
                if (lunar.chinaDate == 1) {
                    data.label = lunar.chinaMonth_str;
                } else {
                    data.label = lunar.chinaDate_str;
                }
                data.color = Color.argb(153, 255, 255, 255);
            }
            beanList.clear();
            beanList.addAll(lunar.oneDayAllData);
            int eventCount = 0;
            if (beanList.size() > 0) {
                int size = beanList.size();
                for (int i = 0; i < size; i++) {
                    EcalendarTableDataBean tempBean = beanList.get(i);
                    if (tempBean == null) {
                        continue;
                    }
                    // 过滤掉不计入角标的事件
                    if ((tempBean.cycle == 6 || tempBean.catId == 5001
                            || tempBean.catId == 998 || tempBean.catId == 999)) {
                        beanList.remove(i);
                        i--;
                        size--;
                    }
                }

                // Allocates zero-length arrays, so texts, types and catIds stay empty; only
                // eventCount is used when drawing.
                data.allocate(0);
                eventCount = beanList.size();
                data.eventCount = eventCount;

            }
            // 添加填充数据
            cellTempDatalist.add(data);

        }
        beanList.clear();
    }

    /**
     * Decodes the resource, scales it to iconWidth by iconHeight, caches the result under iconId
     * and returns it.
     */
    public Bitmap loadIcon(final int iconId) {
        Bitmap mTempSrc = BitmapFactory.decodeResource(getResources(),
                iconId);
        Bitmap bNewDstBmp = Bitmap.createScaledBitmap(mTempSrc, iconWidth,
                iconHeight, true);
        map.put(iconId, bNewDstBmp);

        // createScaledBitmap can return the source itself when the size already matches, and then
        // the source must not be recycled.
        if (mTempSrc != bNewDstBmp) {
            mTempSrc.recycle();
        }

        return bNewDstBmp;

    }

    /**
     * Recycles every cached icon and empties the cache; later draws decode icons again through
     * loadIcon.
     */
    public void recycleIcons() {
        for (Map.Entry<Integer, Bitmap> entry : map.entrySet()) {
            Bitmap icon = entry.getValue();
            if (icon != null
                    && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        map.clear();
    }


    /**
     * Updates today's date and rebuilds the cells only when this view shows the given year and
     * month.
     */
    public void refreshIfCurrentMonth(int year, int month) {
        initToday();
        if (displayYear == year && displayMonth == month) {
            reload();
        }
    }


}
