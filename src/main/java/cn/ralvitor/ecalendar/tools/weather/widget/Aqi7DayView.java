/*
 * Draws a line chart of seven integer readings, one per column, in a view sized so that six
 * columns fill the screen width minus a margin. Each reading gets a dot, its value above it and a
 * smoothed curve joining the dots. The first reading's dot and label, and the curve segment from
 * it to the second reading, use the color_40 resources, while the rest use the main colors.
 * onSizeChanged places the column centres and each onDraw rescales y from the current readings.
 * drawChart then paints dots and labels, and drawSmoothCurve samples cubic splines from
 * computeSpline into Paths; setTempData swaps readings and triggers a redraw.
 */
package cn.ralvitor.ecalendar.tools.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Aqi7DayView extends View {
    private Context context;
    //视图宽度
    private int width;
    //视图高度
    private int height;
    // x,y坐标集合
    private float[] xCoords = new float[7];
    private float[] yCoords = new float[7];
    // AQI数值列表
    private int[] tempData=new int[7];
    // 平滑曲线
    List<Integer> xValues;
    List<Integer> yValues;
    private Paint textPaint;
    private Paint pointPaint;
    private Paint linePaint;
    private int contentWidth;

    /**
     * Maps each reading to a pixel y with 0 on the bottom edge and the largest reading one sixth
     * of the height below the top. Example with height 300 and max 150: 300 / 6 * 5 is 250, so per
     * is about 1.667; a reading of 150 lands at y 50 and 75 at y 175.
     */
    private void updateYCoords() {
        int min = tempData[0];
        int max = tempData[0];
        for (int temp : tempData) {
            if (temp < min) {
                min = temp;
            }
            if (temp > max) {
                max = temp;
            }
        }
        // Clamping to 1 keeps the divisor positive; with all readings 0, every point sits on the
        // bottom edge.
        if (max <= 0) {
            max = 1;
        }

        float minTeemLimit = 0;
        float per = height / 6 * 5 / (float) (max - minTeemLimit);
        for (int i = 0; i < yCoords.length; i++)
            yCoords[i] = (float) ((float) height - (float) 0 - (tempData[i] - minTeemLimit) * per);
    }

    public Aqi7DayView(Context context) {
        this(context, null);
    }

    public Aqi7DayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Aqi7DayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Seven columns where six fill the screen width minus common_len_100px. With screenWidth
        // 1080 and a 100 px margin, 980 / 6 is 163 in integer division and the view is 1141 px
        // wide. contentWidth is set only here, when the view is built.
        contentWidth = (AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_100px))/6*7;
        xValues = new LinkedList<>();
        yValues = new LinkedList<>();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(context,12));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(ContextCompat.getColor(context, R.color.color_F9CA1B));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(context, R.color.color_F9CA1B));
        linePaint.setStrokeWidth(dpToPx(context,1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Y positions are rebuilt on every draw because setTempData can change the readings, while
        // the height only changes in onSizeChanged.
        updateYCoords();
        drawChart(canvas,
                ContextCompat.getColor(context, R.color.color_F9CA1B),
                tempData, yCoords, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are EXACTLY, so the parent's constraints are ignored and the measured size is
        // contentWidth by the common_len_230px height.
        int widthSize = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int heightSize = MeasureSpec.makeMeasureSpec(context.getResources().getDimensionPixelSize(R.dimen.common_len_230px), MeasureSpec.EXACTLY);
        super.onMeasure(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;
        // eWidth is half a column, so the seven centres are the odd multiples 1, 3, … 13 of it.
        // With width 1141, eWidth is 81 in integer division and the centres run 81, 243, … 1053.
        float eWidth = width / 14;
        xCoords[0] = eWidth;
        xCoords[1] = 3 * eWidth;
        xCoords[2] = 5 * eWidth;
        xCoords[3] = 7 * eWidth;
        xCoords[4] = 9 * eWidth;
        xCoords[5] = 11 * eWidth;
        xCoords[6] = 13 * eWidth;
    }

    /**
     * The array is kept by reference. It must hold at least seven entries because drawing indexes
     * 0 to 6, and any further entries still count towards the scaling maximum.
     */
    public void setTempData(int[] tempData){
        this.tempData=tempData;
        invalidate();
    }


    /**
     * The color argument sets both paints, but drawSmoothCurve later sets the line color per
     * segment. The curve is drawn after the dots and labels, so it lies over them.
     */
    private void drawChart(Canvas canvas, int color, int[] data, float[] yCoords, int type) {
        List<Point> points = new ArrayList<>();
        pointPaint.setColor(color);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(dpToPx(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        for (int i = 0; i < 7; i++) {
            // Only index 0 takes the color_40 variants; the else branch restores the main colors
            // for the later points. Because the loop ends on index 6, the text paint is left in
            // the main color when the next draw starts.
            if(i<1){
                pointPaint.setColor(ContextCompat.getColor(context,R.color.color_40_F9CA1B));
                textPaint.setColor(ContextCompat.getColor(context, R.color.color_40_333333));
            }else{
                pointPaint.setColor(ContextCompat.getColor(context,R.color.color_F9CA1B));
                textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
            }
            points.add(new Point((int) xCoords[i], (int) yCoords[i]));
            //绘制点
            canvas.drawCircle(xCoords[i], yCoords[i], dpToPx(context, 4), pointPaint);
            //绘制文字
            drawValueLabel(canvas, textPaint, i, data, yCoords, type);
        }
        //绘制平滑曲线
        points.add(new Point((int) xCoords[xCoords.length - 1], (int) yCoords[yCoords.length - 1]));
        // drawSmoothCurve reads all but the last list entry, so the copy of the final point is
        // dropped and the spline sees the seven data points, giving six segments.
        drawSmoothCurve(canvas, points);
    }

    /**
     * 提示值
     *
     * @param canvas Canvas
     * @param paint  Paint
     * @param index  int
     * @param y      float[]
     * @param type   int
     */
    private void drawValueLabel(Canvas canvas, Paint paint, int index, int[] data, float[] y, int type) {
        //用Rect测量文字的边框
        Rect targetRect = new Rect();
        // The text width is measured so that the label can be centred horizontally on its point.
        String str = data[index] + "";
        paint.getTextBounds(str, 0, str.length(), targetRect);
        float fontTotalWidth = targetRect.width();
        // Type 0, the only value onDraw passes, puts the label baseline 8dp above the point; type
        // 1 puts it 15dp below.
        switch (type) {
            case 0:
                canvas.drawText(data[index] + "", xCoords[index] - fontTotalWidth / 2, y[index] - dpToPx(context, 8), paint);
                break;
            case 1:
                canvas.drawText(data[index] + "", xCoords[index] - fontTotalWidth / 2, y[index] + dpToPx(context, 15), paint);
                break;
            default:
                break;
        }
    }


    /**
     * dp转换为px
     *
     * @param context Context
     * @param dp      float
     * @return int
     */
    public int dpToPx(Context context, float dp) {
        // The int cast truncates, so 12dp at density 1.33 gives 15 px rather than 15.96.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /// <summary>
    /// 绘制平滑曲线
    /// </summary>
    private void drawSmoothCurve(Canvas g, List<Point> points) {
        Path path = new Path();
        // xValues and yValues are fields reused across draws, hence the clear before refilling.
        xValues.clear();
        yValues.clear();
        for (int i = 0; i < points.size() - 1; i++) {
            xValues.add(points.get(i).x);
            yValues.add(points.get(i).y);
        }
        //计算样条插值函数
        List<CubicSegment> xSpline = computeSpline(xValues);//这些分别是x,y轴的样条插值函数
        List<CubicSegment> ySpline = computeSpline(yValues);
        for (int i = 0; i < xSpline.size(); i++) {
            // Segment 0, between the first and second points, is stroked alone in color_40_F9CA1B.
            // The path is then reset and segments 1 to 5 are gathered into one path. The main
            // color set inside the else branch is the one in effect when the final drawPath
            // strokes that path.
            if (i == 0) {
                linePaint.setColor(ContextCompat.getColor(context,R.color.color_40_F9CA1B));
                path.moveTo(xSpline.get(0).evaluate(0), ySpline.get(0).evaluate(0));
                // Each segment is approximated by 12 straight pieces at u = 1/12 … 1, starting
                // from the previous segment's end point.
                for (int j = 1; j <= 12; j++) {
                    float u = j / (float) 12;
                    path.lineTo(xSpline.get(i).evaluate(u), ySpline.get(i).evaluate(u));
                }
                //绘制第一段曲线
                g.drawPath(path,linePaint);
            } else {
                linePaint.setColor(ContextCompat.getColor(context,R.color.color_F9CA1B));
                if (i == 1) {
                    //第二条曲线
                    path.reset();
                    path.moveTo(xSpline.get(1).evaluate(0), ySpline.get(1).evaluate(0));
                    linePaint.setPathEffect(null);
                }
                for (int j = 1; j <= 12; j++) {
                    float u = j / (float) 12;
                    path.lineTo(xSpline.get(i).evaluate(u), ySpline.get(i).evaluate(u));
                }
            }
        }
        g.drawPath(path,linePaint);//画曲线
    }

    /// <summary>
    /// 计算样条插值函数
    /// </summary>
    /// <param name="x">要拟合的x坐标</param>
    /// <returns>样条插值函数集合</returns>
    private List<CubicSegment> computeSpline(List<Integer> x) {
        int n = x.size() - 1;
        float[] d = new float[n + 1];
        float[] w = new float[n + 1];
        float[] f = new float[n + 1];
        d[0] = 0.5f;
        for (int i = 1; i < n; i++) {
            d[i] = 1f / (4f - d[i - 1]);
        }
        d[n] = 1f / (2f - d[n - 1]);

        w[0] = (3 * (x.get(1) - x.get(0))) * d[0];
        for (int i = 1; i < n; i++) {
            w[i] = ((3 * (x.get(i + 1) - x.get(i - 1))) - w[i - 1]) * d[i];
        }
        w[n] = ((3 * (x.get(n) - x.get(n - 1))) - w[n - 1]) * d[n];
        f[n] = w[n];
        for (int i = n - 1; i >= 0; i--) {
            f[i] = w[i] - d[i] * f[i + 1];
        }

        List<CubicSegment> ret = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            // Hermite form: the segment equals xi at u = 0 and x(i+1) at u = 1, with slopes fi and
            // f(i+1). In the 0, 1, 0 example, segment 0 has constant 0, linear 1.5, quadratic 0
            // and cubic −0.5, which evaluates to 1 at u = 1.
            CubicSegment segment = new CubicSegment(x.get(i), f[i], 3 * (x.get(i + 1) - x.get(i)) - 2.0f * f[i] - f[i + 1],
                    2.0f * (x.get(i) - x.get(i + 1)) + f[i] + f[i + 1]);
            ret.add(segment);
        }
        return ret;
    }


    /**
     * 三次曲线
     */
    public class CubicSegment {
        /**
         * Coefficients of constant + linear·u + quadratic·u² + cubic·u³. The constructor takes
         * them in the order constant, linear, quadratic, cubic, whatever the parameter letters
         * suggest.
         */
        float constant, linear, quadratic, cubic;

        public CubicSegment(float c, float b, float a, float d) {
            this.constant = c;
            this.linear = b;
            this.quadratic = a;
            this.cubic = d;
        }

        /**
         * Horner's rule; callers pass u between 0 and 1.
         */
        public float evaluate(float u) {
            return ((((cubic * u) + quadratic) * u) + linear) * u +
                    constant;
        }
    }
}
