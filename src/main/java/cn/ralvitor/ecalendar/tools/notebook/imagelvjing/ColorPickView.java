/*
 * Draws a horizontal colour strip that fades through seven colours, and converts a touch position
 * into a colour. Each touch event clamps x to the strip and turns it into a fraction of its width,
 * which computeColor maps onto the colour array by linear blending per channel. Down and move
 * events only update pickedColor and redraw the indicator; an up event also reports the colour to
 * the listener. A listener must be set through setOnColorPicked before the first touch ends,
 * because computeColor calls it with no null check.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * 颜色拾取View
 */
public class ColorPickView extends View {

    // 指示器Bitmap
    private Bitmap        indicatorBitmap;
    // 指示器位置
    private float         indicatorX = 0.0f;
    // 显示矩形区域
    private DisplayMetrics metrics;
    // 绘制矩形
    private Paint         paint;

    // 矩形渐变器
    private Shader        gradient   = null;
    // 颜色数组
    private int[]         colors     = { 0xFF000000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00,
            0xFFFF0000                };
    /**
     * Half the screen width in pixels; twice this value is the width used for clamping and for the
     * fraction, which is one pixel short of the screen on odd widths.
     */
    private int           halfWidth;
    /**
     * Last colour computed from a touch, updated on every down, move and up event.
     */
    private int           pickedColor;
    private OnColorPickedListener listener;

    public ColorPickView(Context context) {
        super(context);
        metrics = context.getResources().getDisplayMetrics();
        // 获取色谱渐变器
        gradient = new LinearGradient(0, 0, metrics.widthPixels, 100, colors, null, Shader.TileMode.CLAMP);
        paint = new Paint();
        halfWidth = metrics.widthPixels / 2;

        // The strip is sized to the full screen width and a fixed 100 pixels high, matching the
        // rectangle drawn in onDraw.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels, 100);
        setLayoutParams(params);

        // 获取指示器Bitmap
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.paint_picker);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        metrics = context.getResources().getDisplayMetrics();
        gradient = new LinearGradient(0, 0, metrics.widthPixels, 100, colors, null, Shader.TileMode.CLAMP);
        paint = new Paint();
        halfWidth = metrics.widthPixels / 2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels, 100);
        setLayoutParams(params);

        // 获取指示器Bitmap
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.paint_picker);
    }

    /**
     * 线性插值
     * 
     * @return int
     * @param start
     * @param end
     * @param percentage
     */
    private int interpolate(int start, int end, float percentage) {
        // Rounds the scaled difference, for example start 255, end 0 and 0.5 give 255 +
        // round(-127.5) = 128.
        return start + Math.round(percentage * (end - start));
    }

    /**
     * 根据百分比求颜色值
     * 
     * @return int
     * @param colors
     * @param percentage
     * @param flag
     */
    private int computeColor(int[] colors, float percentage, boolean flag) {
        // Fractions at or past either end return the first or last colour directly, which also
        // keeps i + 1 inside the array below.
        if (percentage <= 0.0f) {
            pickedColor = colors[0];
            if (flag) {
                listener.onColorPicked(pickedColor);
            }
            return pickedColor;
        }
        if (percentage >= 1.0f) {
            pickedColor = colors[colors.length - 1];
            if (flag) {
                listener.onColorPicked(pickedColor);
            }
            return pickedColor;
        }

        // Picks the pair of neighbouring colours and the fraction between them; with seven
        // colours, 0.25 gives 1.5, so i = 1 and p = 0.5, blending magenta and blue into
        // 0xFF8000FF.
        float p = percentage * (colors.length - 1);
        int i = (int) p;
        p -= i;

        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);

        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);

        pickedColor = Color.argb(a, r, g, b);
        if (flag) {
            listener.onColorPicked(pickedColor);
        }
        return pickedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(gradient);
        canvas.drawRect(0, 0, metrics.widthPixels, 100, paint);
        // 绘制指示器
        canvas.drawBitmap(indicatorBitmap, indicatorX, 0, new Paint());
    }

    /**
     * The indicator is drawn at the raw x, while the colour uses x clamped to the strip, so a drag
     * past the edge keeps the end colour.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 获取指示器中心坐标
        float centerX = event.getX() - halfWidth;
        // 重置指示器坐标
        indicatorX = event.getX();

        // 在矩形区域外侧特殊处理
        centerX = Math.max(0, centerX + halfWidth);
        // For example with halfWidth 540, x = 270 gives p = 270 / 1080 = 0.25; x = -50 clamps to 0
        // and gives the first colour.
        centerX = Math.min(2 * halfWidth, centerX);

        // 计算百分比
        float p = centerX / (float) (2 * halfWidth);

        // Only ACTION_UP passes true, so the listener hears one final colour per gesture rather
        // than every move.
        switch (event.getAction()) {
            // 触摸屏幕时刻
            case MotionEvent.ACTION_DOWN:
                computeColor(colors, p, false);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                computeColor(colors, p, false);
                invalidate();
                break;
            // 终止触摸时刻
            case MotionEvent.ACTION_UP:
                computeColor(colors, p, true);
                invalidate();
                break;
        }
        // Always consuming the event keeps move and up events coming after the down.
        return true;
    }

    public void setOnColorPicked(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public interface OnColorPickedListener {

        void onColorPicked(int color);
    }

}
