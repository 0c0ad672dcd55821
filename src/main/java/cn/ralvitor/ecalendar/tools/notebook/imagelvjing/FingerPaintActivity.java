/*
 * Provides a finger-drawing screen whose result is saved as a JPEG and returned to the caller.
 * Touches on MyView become smoothed Path objects. These are previewed live in onDraw and, on
 * release, painted into a static off-screen bitmap through drawCanvas. The activity's buttons and
 * pickers only change the static brushPaint, so a setting takes effect on the next stroke the view
 * draws. Non-eraser strokes are recorded as PaintStroke snapshots so undo can rebuild the bitmap
 * from scratch, while clear and save replace or read that same static bitmap.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FingerPaintActivity extends EFragmentActivity implements
		View.OnClickListener {

	private Button closeButton, penButton, moreButton, eraserButton,
			clearButton, colorButton, saveButton, undoButton, embossButton, blurButton;
	private LinearLayout rootLayout;
	/**
	 * Strokes in drawing order; undo drops the last entry and replays the rest, and clear empties
	 * it. It is static so MyView, a static nested class, can reach it.
	 */
	private static List<PaintStroke> strokeHistory;
	private ColorPickView colorPickView;
	/**
	 * Full-display-sized ARGB bitmap holding every finished stroke; its transparent pixels show
	 * the white that onDraw paints first. It is replaced on undo, clear and view construction, and
	 * drawCanvas is pointed at each new one except in onDraw.
	 */
	private static Bitmap paintBitmap;
	private static Canvas drawCanvas;
	private static Path currentPath;
	private static Paint bitmapPaint;
	/**
	 * The single brush shared by the toolbar, the touch handlers and every PaintStroke; an erasing
	 * brush is marked by a non-null Xfermode.
	 */
	static Paint brushPaint;
	private MyView myView;
	private MaskFilter embossFilter, blurFilter;
	private static PaintStroke currentStroke;
	private static DisplayMetrics displayMetrics;
	private static LinearLayout colorViewLayout;
	private static LinearLayout moreLayout;
	static LinearLayout sizeSelectLayout;
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	/**
	 * Maps the size buttons to stroke widths of 5, 10, 15 and 20 pixels; any checked id other than
	 * the first three falls through to 20.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rd_btn1) {
				brushPaint.setStrokeWidth(5f);
			} else if (checkedId == R.id.rd_btn2) {
				brushPaint.setStrokeWidth(10f);
			} else if (checkedId == R.id.rd_btn3) {
				brushPaint.setStrokeWidth(15f);
			} else {
				brushPaint.setStrokeWidth(20f);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating the layout constructs MyView, which creates the shared bitmap, canvas and path
		// before the brush below exists; the view only reads brushPaint on touch, after onCreate
		// has finished.
		setContentView(R.layout.fingerpaint_activity);
		myView = (MyView) findViewById(R.id.my_view);
		strokeHistory = new ArrayList<PaintStroke>();
		brushPaint = new Paint();
		brushPaint.setAntiAlias(true);
		brushPaint.setDither(true);
		brushPaint.setColor(Color.BLACK);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeJoin(Paint.Join.ROUND);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setStrokeWidth(5);
		// Light comes from direction (1,1,1) with ambient 0.4, specular 6 and a 3.5 blur radius.
		// One instance of each filter is kept so onClick can tell by identity which one is active.
		embossFilter = new EmbossMaskFilter(
				new float[] { 1, 1, 1 },
						0.4f, 6, 3.5f);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		initViews();
	}

	/**
	 * Drawing surface; every constructor rebuilds the static bitmap, canvas and path, so the most
	 * recently constructed view owns them.
	 */
	public static class MyView extends View {
		
		public MyView(Context context, AttributeSet attrs) {
			super(context, attrs);
			displayMetrics = getResources().getDisplayMetrics();
			// Sized to the whole display rather than the view, so strokes anywhere in the view fit
			// and save has a fixed-size source.
			paintBitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(paintBitmap);
			currentPath = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		public MyView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			displayMetrics = getResources().getDisplayMetrics();
			paintBitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(paintBitmap);
			currentPath = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		public MyView(Context context) {
			super(context);
			displayMetrics = getResources().getDisplayMetrics();
			paintBitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(paintBitmap);
			currentPath = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		/**
		 * Last point accepted into the path; it lags the finger by up to 4 pixels on each axis.
		 */
		private float lastX, lastY;

		/**
		 * Smooths movement by curving through the previous point to the midpoint of the segment.
		 * From (10,10) to (20,14), dx is 10, so quadTo(10,10,15,12) is appended and the last point
		 * becomes (20,14). A move to (12,13) is skipped because neither delta reaches 4, and small
		 * moves keep being measured against the same last point.
		 */
		private void touchMove(float x, float y) {
			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);
			if (dx >= 4 || dy >= 4) {
				currentPath.quadTo(lastX, lastY, (x + lastX) / 2,
						(y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
		}

		/**
		 * Any touch on the canvas closes whichever of the size, more and colour panels is open.
		 */
		private void hideMenus() {
			if (moreLayout.getVisibility() == VISIBLE) {
				moreLayout.setVisibility(GONE);
			}

			if (sizeSelectLayout.getVisibility() == VISIBLE) {
				sizeSelectLayout.setVisibility(GONE);
			}

			if (colorViewLayout.getVisibility() == VISIBLE) {
				colorViewLayout.setVisibility(GONE);
			}
		}

		private void touchDown(float x, float y) {
			// A fresh Path per stroke keeps recorded strokes independent, since each PaintStroke
			// keeps a reference to its own path.
			currentPath = new Path();
			// is not erasing
			if (brushPaint.getXfermode() == null) {
				// Colour, width and filter are copied because paint is the shared brush whose
				// settings change after this stroke; undo restores them from these fields.
				currentStroke = new PaintStroke();
				currentStroke.paint = brushPaint;
				currentStroke.color = brushPaint.getColor();
				currentStroke.strokeWidth = brushPaint.getStrokeWidth();
				currentStroke.maskFilter = brushPaint.getMaskFilter();
				currentStroke.path = currentPath;
			}
			currentPath.moveTo(x, y);
			lastX = x;
			lastY = y;
		}

		private void touchUp() {
			// The final lineTo to the last accepted point adds the closing segment, since quadTo
			// only reaches the midpoint before it.
			currentPath.lineTo(lastX, lastY);
			// The stroke is committed with the brush as it is now; an erasing brush uses DST_OUT
			// and clears pixels to transparent instead of painting.
			drawCanvas.drawPath(currentPath, brushPaint);
			if (brushPaint.getXfermode() == null) {
				// Erasing strokes are never added, so an undo rebuilds the picture without them.
				strokeHistory.add(currentStroke);
			}
			// With no current path, onDraw stops drawing a live preview until the next
			// ACTION_DOWN.
			currentPath = null;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// White is drawn first so transparent or erased bitmap pixels appear white.
			canvas.drawColor(getResources().getColor(R.color.white));
			// Recreates the bitmap when it has been nulled, as onDestroy does.
			if (paintBitmap == null) {
				paintBitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
						displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			}
			canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
			// The in-progress stroke is drawn straight to the screen over the bitmap until touchUp
			// commits it.
			if (currentPath != null) {
				canvas.drawPath(currentPath, brushPaint);
			}
			super.onDraw(canvas);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				hideMenus();
				touchDown(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp();
				invalidate();
				break;
			}
			// Returning true for every action keeps ACTION_MOVE and ACTION_UP events coming after
			// ACTION_DOWN.
			return true;
		}

		/**
		 * Rebuilds the picture from the history minus its last stroke. Eraser mode is switched off
		 * first even when there is nothing to undo; with an empty history the bitmap is left as it
		 * is.
		 */
		public void undo() {
			if (brushPaint.getXfermode() != null) {
				brushPaint.setXfermode(null);
			}

			if (strokeHistory != null) {
				int strokeCount = strokeHistory.size();

				if (strokeCount <= 0) {
					return;
				}
				// A new blank bitmap replaces the old one, and drawCanvas is pointed at it so the
				// replay and later strokes land there.
				paintBitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
						displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
				drawCanvas.setBitmap(paintBitmap);
				strokeHistory.remove(strokeCount - 1);
				// Replay writes each stroke's settings back into its shared Paint, so the brush's
				// current settings are kept aside and restored afterwards.
				int brushColor = brushPaint.getColor();
				float brushWidth = brushPaint.getStrokeWidth();
				MaskFilter brushFilter = brushPaint.getMaskFilter();
				for (PaintStroke ps : strokeHistory) {
					ps.paint.setColor(ps.color);
					ps.paint.setStrokeWidth(ps.strokeWidth);
					ps.paint.setMaskFilter(ps.maskFilter);
					drawCanvas.drawPath(ps.path, ps.paint);
				}
				brushPaint.setColor(brushColor);
				brushPaint.setStrokeWidth(brushWidth);
				brushPaint.setMaskFilter(brushFilter);
				invalidate();
			}
		}
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		sizeSelectLayout = (LinearLayout) findViewById(R.id.ll_sizeSelect);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		colorPickView = (ColorPickView) findViewById(R.id.color_view);
		colorViewLayout = (LinearLayout) findViewById(R.id.ll_color_view);
		radioButton1 = (RadioButton) findViewById(R.id.rd_btn1);
		// It is checked before the listener is attached, so the listener does not fire; the
		// 5-pixel width set in onCreate already matches.
		radioButton1.setChecked(true);
		penButton = (Button) findViewById(R.id.btn_pen);
		moreButton = (Button) findViewById(R.id.btn_more);
		closeButton = (Button) findViewById(R.id.button1);
		colorButton = (Button) findViewById(R.id.btn_color);
		blurButton = (Button) findViewById(R.id.btn_mohu);
		embossButton = (Button) findViewById(R.id.btn_yinying);
		eraserButton = (Button) findViewById(R.id.btn_xiangpi);
		saveButton = (Button) findViewById(R.id.btn_save);
		clearButton = (Button) findViewById(R.id.btn_quxiao);
		undoButton = (Button) findViewById(R.id.btn_undo);
		
		colorButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		blurButton.setOnClickListener(this);
		embossButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		penButton.setOnClickListener(this);
		applyFitsSystemWindows(rootLayout);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		colorPickView.setOnColorPicked(new ColorPickView.OnColorPickedListener() {
			
			@Override
			public void onColorPicked(int color) {
				brushPaint.setAlpha(255);
				brushPaint.setColor(color);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Recycling and nulling the static bitmap releases its pixels; onDraw recreates it if
		// needed.
		// Only the instance whose views the statics still hold owns them; a newer instance may
		// already have replaced them.
		if (moreLayout == findViewById(R.id.ll_more)) {
			if (paintBitmap != null && !paintBitmap.isRecycled()) {
				paintBitmap.recycle();
				paintBitmap = null;
			}
			colorViewLayout = null;
			moreLayout = null;
			sizeSelectLayout = null;
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Composites the drawing onto white in a new bitmap 44 dp shorter than the display and writes
	 * it as a quality-100 JPEG named by the current time under AppConstants.imagePath. The
	 * activity then finishes with the file path as its result. Because paintBitmap is drawn at
	 * (0,0), its bottom 44 dp is cut off: on a 1920-pixel-high display where 44 dp is 132 pixels,
	 * the file is 1788 pixels high.
	 */
	private void saveBitmap() {
		int statusBarHeight = CalendarUtils.dp2px(this, 44);
		int ww = displayMetrics.widthPixels;
		int hh = displayMetrics.heightPixels;

		hh = hh - statusBarHeight;

		Bitmap saveBitmap = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
		Canvas draw = new Canvas(saveBitmap);
		// JPEG has no alpha, so transparent pixels are first given the white the screen shows.
		draw.drawColor(getResources().getColor(R.color.white));
		draw.drawBitmap(paintBitmap, 0, 0, null);

		draw.save(Canvas.ALL_SAVE_FLAG);

		draw.restore();

		File f = new File(AppConstants.imagePath + System.currentTimeMillis() + ".jpg");
		File dirs = f.getParentFile();
		// The parent directory is created when missing so that opening the stream does not fail
		// for lack of it.
		if (!dirs.exists())
			dirs.mkdirs();

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// This runs even if opening the file failed: the path is returned with RESULT_OK only
			// when the file was opened, and the activity finishes.
			try {
				if (fOut != null) {
					fOut.flush();
					fOut.close();
					Intent resultIntent = new Intent();
					resultIntent.putExtra("filePath", f.getAbsolutePath());
					setResult(RESULT_OK, resultIntent);
				} else {
					setResult(RESULT_CANCELED);
				}
				if (saveBitmap != null && !saveBitmap.isRecycled()) {
					saveBitmap.recycle();
				}
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Snapshot of one finished stroke. paint is the shared brush itself, so color, strokeWidth and
	 * maskFilter hold the values it had at ACTION_DOWN.
	 */
	public static class PaintStroke {
		public Path path;
		public Paint paint;
		public int color;
		public float strokeWidth;
		public MaskFilter maskFilter;
	}

	@Override
	public boolean useGestureView() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Every toolbar tap resets the brush to fully opaque.
		brushPaint.setAlpha(255);
		if (v == closeButton) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		} else if (v == colorButton) {
			// The colour, more and size panels act as one menu: toggling one hides the other two.
			int visibility = colorViewLayout.getVisibility();
			colorViewLayout
					.setVisibility(visibility == View.VISIBLE ? View.GONE
							: View.VISIBLE);
			moreLayout.setVisibility(View.GONE);
			sizeSelectLayout.setVisibility(View.GONE);
		} else if (v == embossButton) {
			// Choosing a filter leaves eraser mode. Tapping the active filter again removes it,
			// and tapping the other one swaps it, since the brush holds only one mask filter.
			brushPaint.setXfermode(null);
			if (brushPaint.getMaskFilter() != embossFilter) {
				brushPaint.setMaskFilter(embossFilter);
				embossButton.setBackgroundResource(R.drawable.list_bg_sel);
			} else {
				brushPaint.setMaskFilter(null);
				embossButton.setBackgroundResource(R.drawable.blank);
			}

			moreLayout.setVisibility(View.GONE);
			blurButton.setBackgroundResource(R.drawable.selector_list_bg);
			eraserButton.setBackgroundResource(R.drawable.selector_list_bg);
			
		} else if (v == blurButton) {
			brushPaint.setXfermode(null);
			if (brushPaint.getMaskFilter() != blurFilter) {
				brushPaint.setMaskFilter(blurFilter);
				blurButton.setBackgroundResource(R.drawable.list_bg_sel);
			} else {
				brushPaint.setMaskFilter(null);
				blurButton.setBackgroundResource(R.drawable.blank);
			}

			moreLayout.setVisibility(View.GONE);
			embossButton.setBackgroundResource(R.drawable.selector_list_bg);
			eraserButton.setBackgroundResource(R.drawable.selector_list_bg);
		} else if (v == eraserButton) {
			// DST_OUT removes destination pixels under the stroke, leaving them transparent so the
			// white background shows through. The current mask filter stays on the brush, but the
			// filter buttons' highlights are reset.
			if (brushPaint.getXfermode() == null) {
				brushPaint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.DST_OUT));
				eraserButton.setBackgroundResource(R.drawable.list_bg_sel);
			} else {
				brushPaint.setXfermode(null);
				eraserButton.setBackgroundResource(R.drawable.blank);
			}

			moreLayout.setVisibility(View.GONE);
			embossButton.setBackgroundResource(R.drawable.selector_list_bg);
			blurButton.setBackgroundResource(R.drawable.selector_list_bg);
		} else if (v == saveButton) {
			saveBitmap();
		} else if (v == moreButton) {
			int visibility = moreLayout.getVisibility();
			moreLayout.setVisibility(visibility == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			sizeSelectLayout.setVisibility(View.GONE);
			colorViewLayout.setVisibility(View.GONE);
		} else if (v == penButton) {
			int visibility = sizeSelectLayout.getVisibility();
			sizeSelectLayout.setVisibility(visibility == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			colorViewLayout.setVisibility(View.GONE);
			moreLayout.setVisibility(View.GONE);
		} else if (v == undoButton) {
			myView.undo();
		} else if (v == clearButton) {
			// Clearing swaps in a blank bitmap and empties the history, so undo afterwards has
			// nothing to replay.
			paintBitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			drawCanvas.setBitmap(paintBitmap);
			myView.invalidate();
			strokeHistory.clear();
			moreLayout.setVisibility(View.GONE);
		} 
	}

}
