/*
 * Circular progress ring: a full light-grey track plus a yellow-to-red gradient arc drawn
 * counter-clockwise from 12 o'clock. onMeasure fixes the view at twice defaultSize in both
 * directions. onSizeChanged records the size and re-centres the gradient. onDraw steps
 * currentSweep toward targetSweep by at most 6° and then requests another frame.
 */
package cn.lannenia.weather.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

public class ProgressView extends View {

    private int viewWidth;
    private int viewHeight;

    private int[] gradientColors;

    private int defaultSize;

    private float strokeWidth;
    private Paint progressPaint;

    private float startAngle;
    private float targetSweep;
    private float currentSweep;

    private SweepGradient gradient;
    private Paint trackPaint;
    private Context context;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        defaultSize = context.getResources().getDimensionPixelSize(R.dimen.common_len_84px);
        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        initPaints();
    }

    private void initPaints() {
        gradientColors = new int[]{ContextCompat.getColor(context, R.color.color_FFDB00),
                ContextCompat.getColor(context, R.color.color_FF3838)};

        // Before measurement the measured size is 0, so this first gradient is centred at the
        // origin. onSizeChanged replaces it once the real size is known.
        gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, gradientColors, null);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setShader(gradient);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_EEEEEE));

        // -90° is 12 o'clock, because canvas angles count clockwise from 3 o'clock.
        startAngle = -90;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insetting by half the stroke keeps the whole stroke inside the view.
        RectF arcRectF = new RectF(0 + strokeWidth / 2f, 0 + strokeWidth / 2f, viewWidth - strokeWidth / 2f,
                viewHeight - strokeWidth / 2f);
        canvas.drawArc(arcRectF, 0, 360, false, trackPaint);

        // A negative sweep draws the arc counter-clockwise from the start angle.
        canvas.drawArc(arcRectF, startAngle, -currentSweep, false, progressPaint);

        // Example: with a target of 20 and a start of 0, successive frames draw 0, 6, 12 and 18,
        // and the next step clamps to exactly 20.
        if (targetSweep - currentSweep > 6) {
            currentSweep = currentSweep + 6;
        } else {
            currentSweep = targetSweep;
        }
        if (currentSweep > targetSweep) {
            return;
        }
        // postInvalidate schedules the next onDraw, which draws the arc and takes the next step.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored, so the view is always a 2*defaultSize square.
        setMeasuredDimension(defaultSize * 2, defaultSize * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // With null positions the two colours are spread evenly around the full turn, centred on
        // the view.
        gradient = new SweepGradient(w / 2, h / 2, gradientColors, null);
        progressPaint.setShader(gradient);
    }
}
