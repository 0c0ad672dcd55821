/*
 * Paints an animated sky behind the horoscope header: a vertical gradient, a star bitmap, meteors
 * falling down and to the left, and two faint curved paths, each with a dot travelling along it. A
 * background thread started by startStarAnimation advances both dot positions by 2px every 80ms
 * under the view's lock and requests a redraw. onDraw moves each meteor once per frame and tops
 * the list back up to two. The size comes from the screen width and a fixed dp height, not from
 * layout measurement.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AstroStarBgView extends View
  implements Runnable
{

    private Random random;
    private ArrayList<Meteor> meteors;
    private LinearGradient bgGradient;
    private Paint bgPaint, bitmapPaint, pathPaint, dotPaint;
    private Context context;
    private Rect srcRect, dstRect;
    private Iterator<Meteor> meteorIterator;
    private Thread animThread;
    private Bitmap starBgBitmap, meteorBitmap;
    private float[] firstDotCoords;
    private float[] secondDotCoords;
    private Path firstPath, secondPath;
    private PathMeasure pathMeasure;
    /**
     * Dot positions are distances along their paths in pixels; the overflows are the extra
     * distance each dot stays hidden past its path end.
     */
    private int firstDotPos, secondDotPos, firstDotOverflow, secondDotOverflow;
    /**
     * volatile so the thread sees the write from stopStarAnimation and leaves its loop after at
     * most one more sleep.
     */
    private volatile boolean running = false;
    private int viewWidth, viewHeight;

public AstroStarBgView(Context context)
{
  super(context);
  this.firstDotCoords = new float[2];
  this.secondDotCoords = new float[2];
  initView(context);
}

public AstroStarBgView(Context context, AttributeSet attrs)
{
  super(context, attrs);
  this.firstDotCoords = new float[2];
  this.secondDotCoords = new float[2];
  initView(context);
}

public AstroStarBgView(Context context, AttributeSet attrs, int defStyle)
{
  super(context, attrs, defStyle);
  this.firstDotCoords = new float[2];
  this.secondDotCoords = new float[2];
  initView(context);
}

@Override
protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  canvas.clipRect(0, 0, this.viewWidth, this.viewHeight);
	  canvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, this.bgPaint);
	  
    int height = this.viewHeight;
    // The star bitmap is stretched to the view width but keeps its own height.
    canvas.drawBitmap(this.starBgBitmap, srcRect, dstRect, bitmapPaint);
    
    meteorIterator = meteors.iterator();
    while (meteorIterator.hasNext()) {
      Meteor meteor = meteorIterator.next();
      
      // not due to appear yet
      if (meteor.startTime > System.currentTimeMillis()) continue;
      
      // A meteor is dropped once it is a full bitmap width past the left edge or below the bottom;
      // otherwise it moves 15dp left and 15dp down per frame, so its speed follows the redraw
      // rate.
      if ((meteor.posX < -meteorBitmap.getWidth()) || (meteor.posY > height)) {
        meteorIterator.remove();
      } else {
        meteor.move();
        canvas.drawBitmap(meteorBitmap, meteor.posX, meteor.posY, bitmapPaint);
      }
    }
    
    // Refills to two meteors after removals; the new ones appear 500 to 1500ms later.
    if (meteors.size() < minMeteorCount) {
      spawnMeteors(minMeteorCount - meteors.size());
    }
    
    drawOrbitDots(canvas);
}

@Override
public void run() {
  // The sleep is the tick: 2px per 80ms is 25px per second along each path.
  while (running) {
    try {
      Thread.sleep(80L);
      // Shares the lock with drawOrbitDots, which reads and resets the same positions on the UI
      // thread.
      synchronized (this) {
        firstDotPos = (this.firstDotPos + 2);
        secondDotPos = (this.secondDotPos + 2);
      }
    }
    catch (InterruptedException e) {
      // An interrupt doesn't end the loop; only clearing running does.
      e.printStackTrace();
    }
    postInvalidate();
  }
}

private void initView(Context context)
{
  // Hardware layer from Honeycomb up, where setLayerType exists.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    setLayerType(LAYER_TYPE_HARDWARE, null);
  }
  this.pathMeasure = new PathMeasure();
  this.context = context;
  
  this.animThread = new Thread(this);
  this.random = new Random();
  this.meteors = new ArrayList<>();
  this.viewWidth = AppConstants.screenWidth;
  this.firstDotOverflow = CalendarUtils.dipToPx(context, 50.0F);
  this.secondDotOverflow = CalendarUtils.dipToPx(context, 80.0F);
  
  // From KitKat the status bar height is added to the 176dp height.
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
    this.viewHeight = CalendarUtils.dipToPx(context, 176.0F);
  }else {
    this.viewHeight = (CalendarUtils.dipToPx(context, 176.0F) + CalendarUtils.getStatusBarHeight(context));
  }
  
  
  this.starBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.astro_star_bg);
  this.meteorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.astro_meteor);
  
  // The gradient spans the top of the view to viewHeight; MIRROR would only matter past that, and
  // the clipRect in onDraw stops drawing there.
  this.bgGradient = new LinearGradient(0.0F, 0.0F, 0.0F, this.viewHeight, Color.parseColor("#ff3d4090"), Color.parseColor("#ff3496cd"), Shader.TileMode.MIRROR);
  this.bgPaint = new Paint();
  this.bgPaint.setShader(bgGradient);
  this.bgPaint.setDither(true);
  this.bgPaint.setAntiAlias(true);
  
  this.bitmapPaint = new Paint();
  this.bitmapPaint.setDither(true);
  this.bitmapPaint.setAntiAlias(true);
  
  this.pathPaint = new Paint();
  this.pathPaint.setColor(getResources().getColor(R.color.white_10));
  this.pathPaint.setStyle(Paint.Style.STROKE);
  this.pathPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 1.0F));
  this.pathPaint.setAntiAlias(true);
  
  this.dotPaint = new Paint();
  this.dotPaint.setAntiAlias(true);
  this.dotPaint.setStyle(Paint.Style.FILL);
  
  this.srcRect = new Rect(0, 0, this.starBgBitmap.getWidth(), this.starBgBitmap.getHeight());
  this.dstRect = new Rect(0, 0, this.viewWidth, this.starBgBitmap.getHeight());
  
  this.firstPath = new Path();
  this.firstPath.moveTo(0.0F, this.viewHeight / 3.0F);
  // First orbit: from the left edge at a third of the height, bending through (width/2, height/3 +
  // 8dp) to the right edge at three quarters of the height; its dot starts two thirds of the way
  // along.
  this.firstPath.quadTo(this.viewWidth / 2.0F, this.viewHeight / 3.0F + CalendarUtils.dipToPx(context, 8.0F), this.viewWidth, this.viewHeight * 3.0F / 4.0F);
  this.pathMeasure.setPath(this.firstPath, false);
  this.firstDotPos = (int)(this.pathMeasure.getLength() * 2.0F / 3.0F);
  
  this.secondPath = new Path();
  this.secondPath.moveTo(0.0F, this.viewHeight / 3.0F + CalendarUtils.dipToPx(context, 16.0F));
  // Second orbit starts 16dp lower and ends on the bottom edge at seven eighths of the width; its
  // dot starts halfway along.
  this.secondPath.quadTo(this.viewWidth / 2.0F - CalendarUtils.dipToPx(context, 16.0F), this.viewHeight / 3.0F + CalendarUtils.dipToPx(context, 18.0F), this.viewWidth * 7.0F / 8.0F, this.viewHeight);
  this.pathMeasure.setPath(this.secondPath, false);
  this.secondDotPos = (int)(this.pathMeasure.getLength() / 2.0F);
}

/**
 * synchronized with run so a position isn't advanced while it is compared or reset; pathMeasure is
 * shared and set to each path before its length is read.
 */
private synchronized void drawOrbitDots(Canvas canvas)
{
    canvas.drawPath(this.firstPath, this.pathPaint);
    canvas.drawPath(this.secondPath, this.pathPaint);
    
    // past the path's end the dot stays hidden for an extra stretch before starting over
    pathMeasure.setPath(firstPath, false);
    if (firstDotPos >= pathMeasure.getLength()) {
      // Example: at 3x density the 50dp overflow is 150px, so the first dot stays hidden for 75
      // ticks, about 6 seconds, before restarting at 0.
      if (firstDotPos >= pathMeasure.getLength() + firstDotOverflow)
        firstDotPos = 0;
    } else {
      pathMeasure.getPosTan(firstDotPos, firstDotCoords, null);
      dotPaint.setColor(getResources().getColor(R.color.horoscope_plane1));
      canvas.drawCircle(this.firstDotCoords[0], this.firstDotCoords[1], CalendarUtils.dipToPx(this.context, 3.0F), dotPaint);
    }
    
    pathMeasure.setPath(secondPath, false);
    if (secondDotPos >= pathMeasure.getLength()) {
      if (secondDotPos >= pathMeasure.getLength() + secondDotOverflow)
        secondDotPos = 0;
    } else {
      pathMeasure.getPosTan(secondDotPos, secondDotCoords, null);
      dotPaint.setColor(getResources().getColor(R.color.horoscope_plane2));
      canvas.drawCircle(this.secondDotCoords[0], this.secondDotCoords[1], CalendarUtils.dipToPx(this.context, 4.0F), dotPaint);
    }
}

private final int minMeteorCount = 2;
private final int maxMeteorCount = 3;

private final int meteorStep = 1;

/**
 * Adds count meteors only when fewer than minMeteorCount exist; with one left, onDraw asks for
 * exactly one more.
 */
private void spawnMeteors(int count)
{
  if (this.meteors.size() >= this.minMeteorCount) {
    return;
  }
  for (int i = 0; i < count; ++i) {
    Meteor meteor = new Meteor();
    meteor.reset();
    this.meteors.add(meteor);
  }
}

/**
 * Must run once per view: a Thread can be started only once, and after stopStarAnimation the
 * reference is null.
 */
public void startStarAnimation() {
  spawnMeteors(this.minMeteorCount);
  this.running = true;
  this.animThread.start();
}

public void stopStarAnimation()
{
  this.running = false;
  this.animThread = null;
}

private class Meteor
{
  private int posX;
  private int posY;
  private long startTime;
  /**
   * 15dp in pixels, applied to both axes on each move.
   */
  private int speed = CalendarUtils.dipToPx(AstroStarBgView.this.context, 15.0F);

  public Meteor() {
  }

  public void move() {
    this.posX -= this.speed;
    this.posY += this.speed;
  }
  public void reset() {
    // Starts on the top edge at a random x from 0 to viewWidth - 1.
    this.posX = AstroStarBgView.this.random.nextInt(AstroStarBgView.this.viewWidth);
    this.posY = 0;
    // nextInt(3) + 1 is 1 to 3, so the meteor appears 500, 1000 or 1500ms from now.
    this.startTime = (System.currentTimeMillis() + (AstroStarBgView.this.random.nextInt(3) + 1)* 500);
  }
}
}
