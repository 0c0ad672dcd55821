/*
 * Tracks one drag at a time. Each touch is hit-tested against the nine cells, and each newly hit
 * cell is appended once. Lifting the finger reports the pattern and its dot count, then clears the
 * grid. Drawing fills the used dots and outlines the rest.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A 3x3 grid of dots; a drag through them gives a pattern such as "0,4,8" (cell = row * 3 + column). */
public class LockPatternView extends View {
    public interface OnPatternListener {
        void onPattern(String pattern, int count);
    }

    private final StringBuilder pattern = new StringBuilder();
    private final boolean[] used = new boolean[9];
    /**
     * The number of dots in the current pattern; it also decides whether a comma goes before the
     * next cell.
     */
    private int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth() / 3, h = getHeight() / 3;
        // Before layout the view has no size, and the divisions below would fail, so touches are
        // refused.
        if (w == 0 || h == 0) return false;
        int col = (int) (event.getX() / w), row = (int) (event.getY() / h);
        // This is the offset from the cell's centre; for example, with 300-pixel cells, a touch at
        // (290,150) lies in cell 0 with dx 140.
        float dx = event.getX() - (col + 0.5f) * w, dy = event.getY() - (row + 0.5f) * h;
        if (event.getAction() == MotionEvent.ACTION_DOWN) clear();
        // The squared hit radius is w*h/9, so a square 300-pixel cell accepts touches within 100
        // pixels of its centre. The touch at dx 140 misses, and touches outside the grid are
        // ignored.
        if (col >= 0 && col < 3 && row >= 0 && row < 3 && dx * dx + dy * dy < w * h / 9f) {
            int cell = row * 3 + col;
            // Each cell enters the pattern once, so crossing cell 4 again adds nothing.
            if (!used[cell]) {
                used[cell] = true;
                pattern.append(count++ == 0 ? "" : ",").append(cell);
                invalidate();
            }
        }
        // A release that hit no dot reports nothing; after reporting, the grid clears at once.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && count > 0) {
            listener.onPattern(pattern.toString(), count);
            clear();
        }
        return true;
    }

    private void clear() {
        pattern.setLength(0);
        java.util.Arrays.fill(used, false);
        count = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() / 3, h = getHeight() / 3;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(used[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            // Cell i is drawn at column i % 3 and row i / 3, with a radius of one sixth of the
            // smaller cell side.
            canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, Math.min(w, h) / 6f, paint);
        }
    }
}
