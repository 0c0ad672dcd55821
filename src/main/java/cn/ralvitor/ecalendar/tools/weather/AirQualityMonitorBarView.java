/*
 * Draws an air-quality scale: a ruler image stretched to the view's width, a pointer image placed
 * along it in proportion to value over a 0 to 500 range, and text labels for fixed breakpoints
 * under the ruler. setValue stores a new reading and schedules a redraw, and onDraw recomputes all
 * positions from the current size on every pass.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class AirQualityMonitorBarView extends ImageView {
    // 图片
    private Bitmap rulerBitmap;//背景标尺
    private Bitmap scaledBitmap;
    private Bitmap pointerBitmap;

    private Paint paint;
    private int viewHeight;
    private int viewWidth;
    private Context context;
    public float value = 0;//实际值
    private int lastValue = 0;
    private int rulerLeft;

    private int rulerCenterY;

    /**
     * Label breakpoints, each placed at its share of 500; on a 600px ruler the 100 label sits
     * 120px from the ruler's left edge.
     */
    private final int[] scaleValues = {50, 100, 150, 200, 300, 500};
    public float barScaleMin = 0.1f;
    public float barScaleMax = 1.0f;

    /**
     * Inset in bitmap pixels at both ends of the ruler, scaled with the image; at 0 the full ruler
     * width spans 0 to 500.
     */
    private int pointerOffset = 0;

    private int pointerTop;

    private int pointerX;//指针的位置

    public AirQualityMonitorBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public AirQualityMonitorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AirQualityMonitorBarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xaaffffff);
        paint.setTextSize(CalendarUtils.dip2px(context, 11.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        setFocusable(true);
        setFocusableInTouchMode(true);

        rulerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.w_ruler);
        scaledBitmap = rulerBitmap;
        pointerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.w_ruler_pointer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
        viewWidth = getWidth();
        // scale compares the view width with the cached bitmap; once the cached copy matches the
        // width, scale is 1 and later draws make no new bitmap.
        float scale = viewWidth / (float) scaledBitmap.getWidth();
        if (scale != 1.0f) {
            //缩小图片到压缩用的图片
            if (scaledBitmap != rulerBitmap && scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
            scaledBitmap = Bitmap.createScaledBitmap(rulerBitmap, viewWidth, (int) (rulerBitmap.getHeight() * (viewWidth / (float) rulerBitmap.getWidth())), false);
        }
        rulerLeft = (viewWidth - scaledBitmap.getWidth()) / 2;
        pointerTop = (int) (pointerBitmap.getHeight() * 0.5f);
        // Example: with pointerOffset 0, a 600px ruler and value 150, pointerX is rulerLeft + 600
        // × 150 / 500 = rulerLeft + 180, and the pointer image is centered on that x.
        pointerX = (int) (rulerLeft + pointerOffset * scale + (scaledBitmap
                .getWidth() - pointerOffset * scale * 2.0f)
                * value / 500);
        rulerCenterY = (int) (scaledBitmap.getHeight() * 0.5f);
        // The ruler's top is half a pointer height below the view top, and the pointer's top sits
        // at half the ruler's height.
        canvas.drawBitmap(scaledBitmap, rulerLeft, pointerTop, null);
        canvas.drawBitmap(pointerBitmap, pointerX - pointerBitmap.getWidth() / 2, rulerCenterY, null);
        int scaleTextTop = pointerTop + scaledBitmap.getHeight() + CalendarUtils.dip2px(context, 14.0F);

        for (int i = 0; i < scaleValues.length; ++i) {
            String str = "" + scaleValues[i];
            int x = (int) (rulerLeft + pointerOffset * scale + (scaledBitmap.getWidth() - pointerOffset * scale * 2) * scaleValues[i] / 500);
            // Labels are centered on x; the last one, 500, sits at the ruler's right end, so it is
            // pulled 10dp left to keep more of its text inside the view.
            canvas.drawText(str, x - (i == scaleValues.length - 1 ? CalendarUtils.dip2px(context, 10.0F) : 0), scaleTextTop, paint);
        }
    }

    /**
     * 设置值
     */
    public void setValue(int value) {
        // Only an int that differs from the last one triggers a redraw; postInvalidate lets this
        // be called off the UI thread. lastValue starts at 0, so setValue(0) on a fresh view does
        // nothing, matching the starting value 0.
        if (value != lastValue) {
            lastValue = value;
            this.value = value;
            postInvalidate();
        }
    }
}
