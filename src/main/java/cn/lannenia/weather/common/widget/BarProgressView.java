/*
 * Draws a vertical progress bar: a track line in the unfinished paint spans the padded height, and
 * a line in the finished paint rises from its bottom to cover the share progress/max. The
 * constructor reads styled attributes into the fields, then builds both paints from them.
 * onMeasure records the padded content height, which onDraw uses. setProgress animates from 0 to
 * the target, and each frame stores the value and redraws. Colours, widths, max and progress are
 * saved in a Bundle, and restoring them rebuilds the paints and replays the animation.
 */
package cn.lannenia.weather.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.weather.R;
import cn.lannenia.wlweather.utils.DensityUtils;

public class BarProgressView extends View {
    private Paint finishedPaint;
    private int finishedStrokeColor;
    private float finishedStrokeWidth;
    private int height;
    private int max;
    private float progress = 0;
    private Paint unfinishedPaint;
    private int unfinishedStrokeColor;
    private float unfinishedStrokeWidth;
    private final int defaultFinishedColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedColor = Color.rgb(204, 204, 204);
    private final int defaultMax = 100;
    /**
     * Size in pixels used when the parent does not give an exact size (100dp).
     */
    private final int defaultSize;
    private final float defaultStrokeWidth;
    /**
     * Vertical gap kept at both ends of the bar so the round caps are not clipped.
     */
    private final int barInset;

    public BarProgressView(Context context) {
        this(context, null);
    }

    public BarProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultSize = DensityUtils.dp2px(context, 100F);
        defaultStrokeWidth = DensityUtils.dp2px(context, 10F);
        barInset = DensityUtils.dp2px(context, 9F);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.BarProgressView, defStyleAttr, 0);
        // readAttributes must run before initPaints, because the paints copy the colour and width
        // fields. The progress animation started here first draws on a later frame, after the
        // paints exist.
        readAttributes(typedArray);
        typedArray.recycle();
        initPaints();
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps defaultSize at it, and UNSPECIFIED uses
     * defaultSize. Example: defaultSize 200px with AT_MOST 150 gives 150.
     */
    private int measureDimension(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = defaultSize;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    // Indices into R.styleable.BarProgressView
    protected void readAttributes(TypedArray typedArray) {
        finishedStrokeColor = typedArray.getColor(0, defaultFinishedColor);
        unfinishedStrokeColor = typedArray.getColor(4, defaultUnfinishedColor);
        setMax(typedArray.getInt(2, defaultMax));
        setProgress(typedArray.getFloat(3, 0));
        finishedStrokeWidth = typedArray.getDimension(1, defaultStrokeWidth);
        unfinishedStrokeWidth = typedArray.getDimension(5, defaultStrokeWidth);
    }

    /**
     * With either style, drawLine draws a line as thick as the stroke width, and the round cap
     * adds half that width beyond each end.
     */
    protected void initPaints() {
        finishedPaint = new Paint();
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStyle(Paint.Style.FILL);
        finishedPaint.setAntiAlias(true);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStyle(Paint.Style.FILL);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeCap(Paint.Cap.ROUND);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public float getFinishedStrokeWidth() {
        return finishedStrokeWidth;
    }

    public int getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public float getUnfinishedStrokeWidth() {
        return unfinishedStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the horizontal centre and the top of the padding, so both lines are
        // drawn at x = 0.
        canvas.translate(getWidth() / 2F, getPaddingTop());
        float percent = getProgress() / getMax();
        // Example: height 200, barInset 18, percent 0.25 gives endY = 164 * 0.75 = 123. The
        // finished line then runs from 182 up to 141, which is 41 px, a quarter of the 164 px
        // track.
        float endY = (height - 2 * barInset) * (1 - percent);
        // The track is drawn first so the finished line paints over it.
        canvas.drawLine(0, height - barInset, 0, barInset, unfinishedPaint);
        // At zero the finished line is skipped, so no round-cap dot shows at the bottom.
        if (percent > 0) {
            canvas.drawLine(0, height - barInset, 0, endY + barInset, finishedPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = measureDimension(widthMeasureSpec);
        final int height = measureDimension(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Stores the content height without padding for onDraw; until the first measure it is 0.
        this.height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            finishedStrokeWidth = bundle.getFloat("finished_stroke_width");
            unfinishedStrokeWidth = bundle.getFloat("unfinished_stroke_width");
            // The paints are rebuilt so they match the restored colours and widths.
            initPaints();
            setMax(bundle.getInt("max"));
            setProgress(bundle.getFloat("progress"));
            // The superclass state is unwrapped from the Bundle that onSaveInstanceState built.
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under its own key so that onRestoreInstanceState can hand
        // it back.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putInt("max", getMax());
        bundle.putFloat("progress", getProgress());
        bundle.putFloat("finished_stroke_width", getFinishedStrokeWidth());
        bundle.putFloat("unfinished_stroke_width", getUnfinishedStrokeWidth());
        return bundle;
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedStrokeWidth = width;
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setMax(int max) {
        // Zero or negative values are ignored and the previous max stays.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Each call animates over 800 ms from 0, not from the current value. The progress field
        // changes only as frames arrive, so getProgress right after this call still returns the
        // old value.
        ValueAnimator lineAnimator = ValueAnimator.ofFloat(0.0f, progress);
        lineAnimator.addUpdateListener(animation -> updateProgress(animation));
        lineAnimator.setDuration(800);
        lineAnimator.start();
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        // Values above max wrap around: with max 100, an animated 130 becomes 30. A value exactly
        // equal to max is kept.
        if (progress > getMax()) {
            progress %= getMax();
        }
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        unfinishedPaint.setColor(color);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedStrokeWidth = width;
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }
}
