/*
 * Draws a seven-column month grid from a list of CnDayBean entries, with date numbers, short
 * labels, holiday and workday icons and markers chosen by each bean's mcType. setData stores the
 * list, takes the displayed year and month from the entry at index 10, and rebuilds the parallel
 * DayCell list through buildDayCells before redrawing. buildDayCells precomputes each cell's
 * label, its highlight flag and its text widths, so onDraw only lays out rows and calls
 * drawWeekRow for each one. Scaled icon bitmaps are cached by resource id until recycleBitmaps
 * releases them, and the view consumes every touch event.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MCMonthView extends ImageView {
    private Context context;
    private Paint datePaint;
    private Paint festivalPaint;
    /**
     * Static, so the font asset is loaded by the first instance and shared by all later ones.
     */
    private static Typeface typeface;
    private int grayTextColor = Color.argb(176, 0, 0, 0);

    private int grayFestivalColor = Color.argb(136, 0, 0, 0);
    private int grayLineColor = Color.argb(51, 0, 0, 0);
    private int holidayColor = getResources().getColor(R.color.color_896ae2);
    private int holidayColorDim = getResources().getColor(R.color.color_896ae2_40);
    private int workColor = getResources().getColor(R.color.color_00a0e5);
    private int workColorDim = getResources().getColor(R.color.color_00a0e5_40);
    /**
     * The geometry fields below are recomputed at the start of each onDraw from the current view
     * size.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    private float sideMargin = 0;
    private float topMargin = 0;
    private float cellWidth = 0;
    private float rowHeight = 0;
    /**
     * The selection is stored 1-based (row 1, column 1 is the top-left cell). 0 means no matching
     * day was found.
     */
    private int selectedColumn = 0;
    private int selectedRow = 0;
    /**
     * When false, onDraw draws nothing beyond what ImageView itself paints.
     */
    private boolean showSelection = true;
    private Paint circlePaint;
    private Paint measurePaint;
    /**
     * Flattened week rows: the entry for row r and column c sits at index r * 7 + c.
     */
    private ArrayList<CnDayBean> dayBeans = new ArrayList<>();
    private int year;
    private int month;
    private int selectedDate;
    /**
     * Stays -1 until initToday runs, which the constructors do through initPaints.
     */
    private int todayYear = -1;
    private int todayMonth = -1;
    private int todayDate = -1;
    private int smallIconSize = 0;
    private int iconSize = 0;
    /**
     * Holds only the scaled copies made by loadBitmap, keyed by drawable resource id.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    private int spacing; // 间距
    /**
     * Kept index-aligned with dayBeans. Blank entries (normalDate <= 0) still get an empty DayCell
     * so dayCells.get(index) matches dayBeans.get(index).
     */
    private ArrayList<DayCell> dayCells = new ArrayList<DayCell>();

    public MCMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MCMonthView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Applies only on API levels 11 through 16, from HONEYCOMB up to but not including
        // JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Density later picks how far the marker circles are inset from the cell edges.
        density = getResources().getDisplayMetrics().density;
        sideMargin = CalendarUtils.dip2px(context, 2.0F);
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setAntiAlias(true);
        datePaint.setFilterBitmap(true);
        datePaint.setTextAlign(Paint.Align.LEFT);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        }
        datePaint.setTypeface(typeface);
        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setTextAlign(Paint.Align.LEFT);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(AppConstants.themeColor);
        measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        measurePaint.setAntiAlias(true);
        measurePaint.setFilterBitmap(true);
        measurePaint.setColor(Color.WHITE);
        measurePaint.setTextAlign(Paint.Align.LEFT);
        measurePaint.setTextSize(CalendarUtils.dip2px(context, 10.0F));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.argb(25, 0, 0, 0));
        selectedPaint.setFilterBitmap(true);
        spacing = CalendarUtils.dip2px(context, 2.0F);
        initToday();
        dateTextSize = CalendarUtils.dip2px(context, 17.0F);
        festivalTextSize = CalendarUtils.dip2px(context, 9.0F);
        smallIconSize = CalendarUtils.dip2px(context, 14.0F);
        iconSize = CalendarUtils.dip2px(context, 12.0F);
    }

    private Paint selectedPaint;

    /**
     * Returns the live list held by the view, so changes a caller makes to it show up on the next
     * draw.
     */
    public ArrayList<CnDayBean> getData(){
        return dayBeans;
    }

    public void initToday() {
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDate = today.get(Calendar.DATE);
    }

    private int dateTextSize;
    private int festivalTextSize;
    private float density;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showSelection) {
            return;
        }
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        // Ceiling division: 35 entries give 5 rows and 36 give 6. With an empty list rows is 0,
        // the float division yields Infinity without throwing, and the loop draws nothing.
        int rows = dayBeans.size() / 7;
        if (dayBeans.size() % 7 != 0) {
            rows++;
        }
        topMargin = spacing; //间距
        //每行高度
        rowHeight = (viewHeight - topMargin * 2) / rows;
        //每格宽度
        cellWidth = (viewWidth - sideMargin * 2) / 7; //间距两边
        for (int i = 0; i < rows; ++i) {
            drawWeekRow(i, canvas);
        }
    }

    /**
     * The list must hold at least 11 entries whenever it is non-empty, because the reference month
     * is read from index 10. month has to be set before buildDayCells, which compares each bean's
     * month against it.
     */
    public void setData(ArrayList<CnDayBean> datas, int todayDate) {
        selectedColumn = 0;
        selectedRow = 0;
        this.selectedDate = todayDate;
        this.dayBeans = datas;
        if(dayBeans .size() > 0){
            CnDayBean bean = dayBeans.get(10);
            year = bean.normalYear;
            month = bean.normalMonth;
        }
        buildDayCells(datas, todayDate);
        invalidate();
    }

    /**
     * Finds the entry for the given day inside the displayed month and converts its index to a
     * 1-based row and column. For example, index 9 gives row 2, column 3. It redraws only when the
     * selection actually changes. A day not found resets both to 0.
     */
    public void setDate(int todayDate) {
        this.selectedDate = todayDate;
        int row = 0;
        int col = 0;
        if (dayBeans != null && dayBeans.size() > 0) {
            for (int i = 0; i < dayBeans.size(); i++) {
                CnDayBean bean = dayBeans.get(i);
                if (bean.normalDate > 0 && bean.normalDate == todayDate && bean.normalMonth == month){
                    row = i / 7 + 1;
                    col = (i - (row - 1) * 7) + 1;
                    break;
                }
            }
        }
        if (row != this.selectedRow || col != this.selectedColumn) {
            this.selectedRow = row;
            this.selectedColumn = col;
            invalidate();
        }
    }

    /**
     * 绘制文字
     * 绘制法定节假日
     * 绘制今日及经期标记
     */
    private void drawWeekRow(int row, Canvas canvas) {
        // Row tops step by rowHeight from the top margin. Row 0 gets no separator, so lines fall
        // only between rows.
        float startY = topMargin + row * rowHeight;
        if (row != 0) {
            datePaint.setColor(Color.argb(26, 0, 0, 0));
            canvas.drawLine(0, startY, viewWidth, startY, datePaint);
        }
        int size = dayBeans.size();
        datePaint.setTextSize(dateTextSize);
        festivalPaint.setTextSize(festivalTextSize);
        // Vertical inset of six spacings from the row top to the date text and icons. It also
        // feeds the circle centre calculation below.
        int t = spacing * 6;
        for (int column = 0; column < 7; column++) {
            try {
                int index = row * 7 + column;
                // Stops at the end of a partial last row.
                if (index >= size) {
                    break;
                }
                float startX = sideMargin + column * cellWidth;
                CnDayBean dateBean = dayBeans.get(index);
                DayCell dayCell = dayCells.get(index);
                // Blank placeholder entries leave their cell empty.
                if (dateBean.normalDate > 0) {
                    String dateString = dayCell.label;
                    // Days from neighbouring months are drawn muted. circlePaint is also reset
                    // here, because earlier cells may have left it set to a bar colour.
                    if (dateBean.normalMonth != month) { // 不是本月
                        datePaint.setColor(grayLineColor);
                        festivalPaint.setColor(grayLineColor);
                        circlePaint.setColor(getResources().getColor(R.color.color_e7e7e7));//不是当前月的
                    } else {
                        // weekPosition 0 and 6 are drawn in the theme colour.
                        if (dateBean.weekPosition == 0 || dateBean.weekPosition == 6) {// 周末的颜色要加深
                            datePaint.setColor(AppConstants.themeColor);
                        } else {
                            datePaint.setColor(grayTextColor);
                        }
                        if (dayCell.highlight == 1) {// 下面显示节气、节日
                            festivalPaint.setColor(AppConstants.themeColor);
                        } else {
                            festivalPaint.setColor(grayFestivalColor);
                        }
                        circlePaint.setColor(AppConstants.themeColor);
                    }
                    boolean isToday = false;
                    if (todayYear == dateBean.normalYear && todayMonth == dateBean.normalMonth && todayDate == dateBean.normalDate) {
                        isToday = true;
                    }
                    // mcType 2 gets a filled circle with white text. Outside the displayed month
                    // it is drawn only for today. The centre sits half of (dateTextSize +
                    // festivalTextSize + 15 spacings) below the row top. The radius is half the
                    // cell width minus 2 spacings, or minus 4 when density exceeds 2.0. For
                    // example, a 50 px cell with spacing 4 gives 17 or 9.
                    if (dateBean.mcType == 2 && (dateBean.normalMonth == month || isToday)) {
                        datePaint.setColor(getResources().getColor(R.color.white));
                        festivalPaint.setColor(getResources().getColor(R.color.white));
                        if (density <= 2.0) {
                            canvas.drawCircle(startX + cellWidth / 2, startY + (dateTextSize + festivalTextSize + t * 2 + spacing * 3) / 2, cellWidth / 2 - spacing * 2, circlePaint);
                        } else {
                            canvas.drawCircle(startX + cellWidth / 2, startY + (dateTextSize + festivalTextSize + t * 2 + spacing * 3) / 2, cellWidth / 2 - spacing * 4, circlePaint);
                        }
                    }

                    // Drawn after the mcType 2 circle, so the translucent grey overlay darkens it
                    // when both apply.
                    if (isToday) {    // 显示今日
                        if (density <= 2.0) {
                            canvas.drawCircle(startX + cellWidth / 2, startY + (dateTextSize + festivalTextSize + t * 2 + spacing * 3) / 2, cellWidth / 2 - spacing * 2, selectedPaint);
                        } else {
                            canvas.drawCircle(startX + cellWidth / 2, startY + (dateTextSize + festivalTextSize + t * 2 + spacing * 3) / 2, cellWidth / 2 - spacing * 4, selectedPaint);
                        }
                    }
                    // Centres the text horizontally. For example, a 50 px cell and a 20 px date
                    // leave 15 px on each side.
                    float itemSpace = (cellWidth - dayCell.dateWidth) / 2; //两边间隔
                    float dateBeforY = startY + t + dateTextSize;
                    canvas.drawText(String.valueOf(dateBean.normalDate), startX + itemSpace, dateBeforY, datePaint); //阳历日期
                    // Puts the icon one spacing left of the date text's right edge, level with the
                    // top inset.
                    int iconSpace =  (int) ((cellWidth + dayCell.dateWidth) / 2) - spacing;
                    itemSpace = (cellWidth - dayCell.labelWidth) / 2; //两边间隔
                    // 显示文字
                    canvas.drawText(dateString, startX + itemSpace, dateBeforY + (spacing * 2 + festivalTextSize), festivalPaint); //农历日期
                    //绘制节日图标
                    if(dateBean.openFestivalFlag == 0 || dateBean.openFestivalFlag == 1){
                        // openFestivalFlag 0 draws the holiday icon and 1 draws the workday icon.
                        // Other values draw no icon.
                        drawFestivalIcon(canvas, startX, startY, dateBean.openFestivalFlag, t, iconSpace);
                    }
                    // mcType 1 and 3 draw a small bar, four spacings wide and two tall, three
                    // spacings below the label. Type 1 uses the workday colour and type 3 the
                    // holiday colour, each dimmed for days outside the displayed month.
                    if (dateBean.mcType == 1) { //方块式
                        RectF rectF = new RectF();
                        rectF.left = startX + cellWidth / 2 - spacing * 2;
                        rectF.top = dateBeforY + (spacing * 2 + festivalTextSize) + spacing * 3;
                        rectF.right = startX + cellWidth / 2 + spacing * 2;
                        rectF.bottom = rectF.top + spacing * 2;
                        if (dateBean.normalMonth == month) {
                            circlePaint.setColor(workColor);
                        } else {
                            circlePaint.setColor(workColorDim);
                        }
                        canvas.drawRoundRect(rectF, spacing, spacing, circlePaint);
                    } else if (dateBean.mcType == 3) {
                        RectF rectF = new RectF();
                        rectF.left = startX + cellWidth / 2 - spacing * 2;
                        rectF.top = dateBeforY + (spacing * 2 + festivalTextSize) + spacing * 3 ;
                        rectF.right = startX + cellWidth / 2 + spacing * 2;
                        rectF.bottom = rectF.top + spacing * 2;
                        if (dateBean.normalMonth == month) {
                            circlePaint.setColor(holidayColor);
                        } else {
                            circlePaint.setColor(holidayColorDim);
                        }
                        canvas.drawRoundRect(rectF, spacing, spacing, circlePaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Both icons are requested with size 1, so they come back iconSize square.
     */
    private void drawFestivalIcon(Canvas canvas, float startX, float startY, int fflag, int t, int iconSpace) {
        if (fflag == 0) {
            Bitmap bitmap = loadBitmap(R.drawable.date_holiday_n, 1);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, startX + iconSpace, startY + t, null);
            }
        } else if (fflag == 1) {
            Bitmap bitmap = loadBitmap(R.drawable.date_work_n, 1);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, startX + iconSpace, startY + t, null);
            }
        }
    }

    /**
     * Adds each character width into an int, and every += truncates the running sum. For example,
     * widths 9.6 and 9.6 give 9 and then 18, not 19.2.
     */
    private int measureTextWidth(Paint paint, String text) {
        int w = 0;
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        for (float width : widths) {
            w += width;
        }
        return w;
    }


    /**
     * Per-cell text and its pixel widths, measured once per setData so drawing does not remeasure.
     */
    private class DayCell {
        public String label = "";
        public String dateText = "";
        public int highlight = 0;
        public int labelWidth = 0;
        public int dateWidth = 0;
    }

    /**
     * A label is picked in this order: a titled festival whose sub_catid is not 998, the solar
     * term (jieQi), jiuOrFu, a titled festival with type 998, then the lunar month name on lunar
     * day 1 or else the lunar day string. Only the last case leaves highlight at 0. Labels are cut
     * to 4 characters before both widths are measured at their drawing text sizes.
     */
    public void buildDayCells(ArrayList<CnDayBean> list, int todayDate) {
        dayCells.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = null;
                DayCell dayCell = new DayCell();
                CnDayBean bean = list.get(i);
                if (bean.normalDate > 0) {
                    if (bean.normalDate == todayDate && bean.normalMonth == month) {
                        selectedRow = i / 7 + 1;
                        selectedColumn = (i - (selectedRow - 1) * 7) + 1;
                    }
                    JSONObject json = bean.getFestivalShortStringAndType(false);
                    // 998 is the fallback type. It remains when the JSON is null or "sub_catid" is
                    // missing, because getInt throws before the title is read.
                    int type = 998;
                    if(json != null){
                        try {
                            type = json.getInt("sub_catid");
                            s = json.getString("title");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (type == 999 && !TextUtils.isEmpty(s)) {
                        dayCell.label = s;
                        dayCell.highlight = 1;
                    } else if (!TextUtils.isEmpty(s) && type != 998 && type != 999) {
                        dayCell.label = s;
                        dayCell.highlight = 1;
                    } else if (!TextUtils.isEmpty(bean.jieQi)) { // 节气
                        dayCell.label = bean.jieQi;
                        dayCell.highlight = 1;
                    } else if (!TextUtils.isEmpty(bean.jiuOrFu)) { // 如果都不是,那最后来个伏或者数九
                        dayCell.label = bean.jiuOrFu;
                        dayCell.highlight = 1;
                    } else if (type == 998 && !TextUtils.isEmpty(s)){
                        dayCell.label = s;
                        dayCell.highlight = 1;
                    } else {
                        if (bean.chinaDate == 1) {
                            dayCell.label = bean.chinaMonth_str; // 月
                        } else {
                            dayCell.label = bean.chinaDate_str;
                        }
                        dayCell.highlight = 0;
                    }
                    if (dayCell.label.length() > 4) {
                        dayCell.label = dayCell.label.substring(0, 4);
                    }
                    measurePaint.setTextSize(festivalTextSize);
                    dayCell.labelWidth = measureTextWidth(measurePaint, dayCell.label);
                    dayCell.dateText = String.valueOf(bean.normalDate);
                    measurePaint.setTextSize(dateTextSize);
                    dayCell.dateWidth = measureTextWidth(measurePaint, dayCell.dateText);
                    dayCells.add(dayCell);
                }else{
                    dayCells.add(dayCell);
                }
            }
        }
    }

    /**
     * Returning true without calling super claims every gesture, so the view never runs
     * ImageView's own click or long-press handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费所有触摸事件
        return true;
    }

    /**
     * On a cache miss, decodes the drawable and scales it to smallIconSize (size 0) or iconSize
     * (size 1). The scaled copy is cached and the original recycled when a new bitmap was made.
     * Any other size returns the unscaled decode without caching it. An OutOfMemoryError returns
     * whatever was decoded, possibly null.
     */
    public Bitmap loadBitmap(int resId, int size) {
        Bitmap bitmap = bitmapCache.get(resId);
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                Bitmap dstbmp = null;
                if (size == 0) {
                    dstbmp = Bitmap.createScaledBitmap(bitmap, smallIconSize, smallIconSize, true);
                } else if (size == 1) {
                    dstbmp = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
                }
                if (dstbmp != null) {
                    bitmapCache.put(resId, dstbmp);
                    if (bitmap != dstbmp) {
                        bitmap.recycle();
                    }
                    bitmap = dstbmp;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Recycles every cached bitmap and empties the map, so the next loadBitmap call decodes the
     * drawable again.
     */
    public void recycleBitmaps() {
        for (Map.Entry<Integer, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }
}
