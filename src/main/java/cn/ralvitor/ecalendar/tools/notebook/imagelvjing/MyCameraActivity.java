/*
 * Runs a camera preview that takes photos, saves each as a JPEG beside the caller-supplied url
 * path and returns the saved paths. The surface callbacks open the camera and start the preview,
 * and a tap on the surface triggers autofocus. A capture goes through pictureCallback, which
 * stores the JPEG bytes and posts delayedTask on the handler to shrink and save the photo and add
 * a thumbnail to the strip. Tapping a thumbnail drops that photo, and an accelerometer listener
 * keeps a coarse orientation that startCamera turns into rotation parameters.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyCameraActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, View.OnTouchListener {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	ImageButton pickButton;
	private ImageButton saveButton;
	private ImageButton changeCameraButton;
	private FrameLayout cameraFrame;
	private int surfaceWidth;
	private int surfaceHeight;
	LinearLayout imageLayout;
	ScrollView picturesScroll;
	Bitmap bitmap;
	ArrayList<String> photoPaths = new ArrayList<String>();
	ArrayList<Bitmap> photoBitmaps = new ArrayList<Bitmap>();
	Camera camera;
	int displayMode = 1;
	/**
	 * Starts at 1; on API 9 and later onCreate replaces it with the device's camera count. The
	 * count decides whether the switch button is shown and whether a camera id is passed to
	 * Camera.open.
	 */
	private int cameraCount = 1;
	int cameraId = 0;
	/**
	 * 80 dp, converted to pixels in onCreate; thumbnails are half this size with quarter-size
	 * margins.
	 */
	int sizeDp = 80;
	/**
	 * Set from the "only" extra; when true, the first saved photo ends the activity at once.
	 */
	boolean onlyOne = false;
	/**
	 * Number of thumbnails in the strip. It doubles as the id given to the next thumbnail, which
	 * is that thumbnail's index in photoPaths and photoBitmaps.
	 */
	int selectedCount = 0;
	float touchX, touchY;
	private SensorManager sensorManager;
	private Sensor sensor;
	SensorEventListener sensorListener;
	/**
	 * Coarse orientation from the accelerometer: 0 and 2 are the two landscape sides, 1 and 3 the
	 * two portrait ones.
	 */
	int orientation = 1;
	RotateAnimation rotateAnimation;
	private int brandValue1 = -1;
	private int brandValue2 = -1;
	private int brandValue3 = -1;
	private int brandValue4 = -1;
	private String[] brandInfo;
	ExecutorService executor;
	/**
	 * JPEG bytes of the latest capture, held between pictureCallback and delayedTask.
	 */
	byte[] pictureData;
	String url;
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			pictureData = data;
			// The preview stops once a picture is taken, so it is restarted at once. Removing any
			// pending run before posting leaves at most one delayedTask queued.
			camera.startPreview();
			handler.removeCallbacks(delayedTask);
			handler.postDelayed(delayedTask, 20);
		}
	};

	@Override
	public void onClick(View v) {
		if (v == pickButton) {
			// The button stays disabled until delayedTask finishes, so a second capture cannot
			// start while one is still being processed.
			pickButton.setClickable(false);
			camera.takePicture(null, null, pictureCallback);
		} else if (v == saveButton) {
			Intent intent = new Intent();
			// The whole list of saved paths is returned, and it is empty if every photo was
			// removed.
			intent.putExtra("file", photoPaths);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == changeCameraButton) {
			if (cameraCount > 1) {
				// Cycles through camera ids, so with two cameras 0 becomes 1 and 1 becomes 0. The
				// old camera is released and startCamera opens the new one.
				cameraId = (cameraId + 1) % cameraCount;
				if (camera != null) {
					camera.release();
				}
				camera = null;
				startCamera();
			}
		}
	}

	Runnable hideTask = new Runnable() {

		@Override
		public void run() {
			if (picturesScroll.getMeasuredHeight() != sizeDp) {
				int size = photoBitmaps.size() - selectedCount;
				LayoutParams params = new LayoutParams(sizeDp * size, sizeDp);
				imageLayout.setLayoutParams(params);
				picturesScroll.smoothScrollBy(sizeDp * size, 0);
			}
			handler.postDelayed(hideTask, 2000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycamera);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		onlyOne = intent.getBooleanExtra("only", false);
		brandInfo = intent.getStringArrayExtra("BrandInfo");
		// Entries 1 to 4 are parsed as integers when present, and each value stays -1 otherwise;
		// entry 0 is not read.
		if (brandInfo != null) {
			if (brandInfo[1] != null) {
				brandValue1 = Integer.parseInt(brandInfo[1]);

			}
			if (brandInfo[2] != null) {
				brandValue2 = Integer.parseInt(brandInfo[2]);

			}
			if (brandInfo[3] != null) {
				brandValue3 = Integer.parseInt(brandInfo[3]);
			}
			if (brandInfo[4] != null) {
				brandValue4 = Integer.parseInt(brandInfo[4]);

			}
		}

		// Camera.getNumberOfCameras needs API 9; older devices keep a count of 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			cameraCount = Camera.getNumberOfCameras();
		}
		sizeDp = CalendarUtils
				.dp2px(getApplicationContext(), sizeDp);

		executor = Executors.newSingleThreadExecutor();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Whichever axis carries more of gravity decides the orientation. Held upright, y is near
		// 9.8 and x near 0, giving 1; turned onto its side, x dominates and gives 0 or 2 by its
		// sign.
		sensorListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0];
				float y = event.values[1];
				if (Math.abs(x) > Math.abs(y)) {
					if (x > 0)
						orientation = 0;
					else
						orientation = 2;
				} else {
					if (y > 0)
						orientation = 1;
					else
						orientation = 3;
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int arg1) {

			}
		};
		initViews();

		surfaceView.setOnTouchListener(this);
		surfaceHolder = surfaceView.getHolder();
		// Registering the callback makes surfaceCreated open the camera and surfaceChanged start
		// the preview once the surface exists.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);

	}

	private void initViews() {
		cameraFrame = (FrameLayout) findViewById(R.id.frameLayout_camera);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView_camera);
		pickButton = (ImageButton) findViewById(R.id.btn_pick);
		pickButton.setOnClickListener(this);

		saveButton = (ImageButton) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		changeCameraButton = (ImageButton) findViewById(R.id.btn_changecamera);
		if (cameraCount > 1) {
			changeCameraButton.setOnClickListener(this);
		} else {
			changeCameraButton.setVisibility(View.GONE);
		}
		imageLayout = (LinearLayout) findViewById(R.id.layout_showImage);
		picturesScroll = (ScrollView) findViewById(R.id.scrollView_pictures);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Orientation is tracked only while the activity is in the foreground; onPause unregisters
		// the listener.
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the thumbnail bitmaps; the saved JPEG files are kept.
		for (Bitmap bitmap : photoBitmaps) {

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		photoBitmaps.clear();
		bitmap = null;
		pictureData = null;
		sensorManager.unregisterListener(sensorListener);
		System.gc();
		System.runFinalization();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 5 is sent when the camera cannot be opened or started, and shows an error
			// toast.
			if (msg.what == 5) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.openCameraError),
						Toast.LENGTH_LONG).show();
			} 
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == surfaceView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					if (camera != null) {
						// Each touch-down on the preview requests autofocus with no completion
						// callback.
						camera.autoFocus(null);
					}
				return true;
			}
		}
		return false;
	}

	Runnable delayedTask = new Runnable() {

		@Override
		public void run() {
			// An empty capture just re-enables the shutter.
			if (pictureData.length == 0) {
				pickButton.setClickable(true);
				return;
			}
			// The photo is decoded, fitted below and written as a JPEG next to url.
			bitmap = ImageManager.decodeByteArray(pictureData, 960, 960);
			String path = url + "_" + System.currentTimeMillis() + ".jpg";
			boolean saved = false;
			if (bitmap != null) {
				int height = bitmap.getHeight();
				int witdh = bitmap.getWidth();
				// A portrait image wider than 960 is scaled to width 960 with its height kept in
				// proportion before ratiotoBitmap, so 1200 x 1600 becomes 960 x 1280. A landscape
				// image is handled the same way on its height.
				if (height > witdh) {
					if (witdh > 960) {
						bitmap = ImageManager.ZoomBitmap(bitmap, 960, height
								* 960 / witdh);
					}
						bitmap = ImageManager.ratiotoBitmap(bitmap,
								960, 720);
				} else {
					if (height > 960) {
						bitmap = ImageManager.ZoomBitmap(bitmap, witdh * 960
								/ height, 960);
					}
						bitmap = ImageManager.ratiotoBitmap(bitmap,
								720, 960);
				}
				// saved becomes true only if compress succeeds; try-with-resources closes the
				// stream either way.
				try (FileOutputStream out = new FileOutputStream(path)) {
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// A separate small decode of the same bytes serves as the thumbnail. Nothing is added
			// to the strip or the path list unless the full image was saved.
			Bitmap bitmap1 = ImageManager
					.decodeByteArray(pictureData, 100, 100);
			if (saved && bitmap1 != null && !bitmap1.isRecycled()) {
				ImageView imageView = new ImageView(MyCameraActivity.this);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap1);
				LayoutParams layoutParams = new LayoutParams(sizeDp / 2,
						sizeDp / 2);
				layoutParams.setMargins(sizeDp / 4, sizeDp / 4, sizeDp / 4, 0);
				imageView.setOnClickListener(clickListener);
				// The id is the thumbnail's list index, which clickListener uses to remove the
				// matching path and bitmap.
				imageView.setId(selectedCount);
				imageLayout.addView(imageView, layoutParams);
				photoPaths.add(path);
				photoBitmaps.add(bitmap1);
				selectedCount++;
				bitmap1 = null;
			}
			
			pickButton.setClickable(true);
			// Dropping the bytes lets the capture's memory be reclaimed before the next shot.
			pictureData = null;
			if (onlyOne) {
				saveButton.performClick();
			}
		}
	};


	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Removes the tapped photo's path and bitmap by index, then rebuilds the whole strip
			// so the ids run from 0 to size-1 again. With ids 0, 1 and 2, tapping 1 removes index
			// 1 and the remaining two get ids 0 and 1.
			int selectedId = v.getId();

			Bitmap bitmap = photoBitmaps.get(selectedId);
			photoPaths.remove(selectedId);
			photoBitmaps.remove(selectedId);

			if (bitmap != null) {
				if (!bitmap.isRecycled())
					bitmap.recycle();
				bitmap = null;
			}

			selectedCount--;

			imageLayout.removeAllViews();

			for (int i = 0; i < photoBitmaps.size(); i++) {
				Bitmap bitmap1 = ImageManager.ZoomBitmap(photoBitmaps.get(i),
						100, 100);
				ImageView imageView = new ImageView(MyCameraActivity.this);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap1);
				LayoutParams layoutParams = new LayoutParams(sizeDp / 2,
						sizeDp / 2);
				layoutParams.setMargins(sizeDp / 4, sizeDp / 4, sizeDp / 4, 0);
				imageView.setOnClickListener(this);
				imageView.setId(i);
				imageLayout.addView(imageView, layoutParams);
			}
		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceWidth = width;
		surfaceHeight = height;

		// Runs after surfaceCreated and on each later size change; startCamera reuses an already
		// open camera and reapplies the parameters and preview.
		startCamera();
		CalendarUtils.log("===================surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// An exception here shows the error toast and closes the activity.
			if (cameraCount > 1) {
				camera = Camera.open(cameraId);
			} else {
				camera = Camera.open();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.release();
		}
	}

	/**
	 * Opens the camera if needed, sets orientation and rotation from the sensor reading at this
	 * moment, attaches the surface and starts the preview. Any exception leads to message 5 and
	 * finish.
	 */
	private void startCamera() {
		CalendarUtils.log("初始化相机.........................");
		try {
			if (camera == null) {
				if (cameraCount > 1) {
					camera = Camera.open(cameraId);
				} else {
					camera = Camera.open();
				}
			}

			Camera.Parameters param = camera.getParameters();
			// Camera id 0: orientation 0 gives rotation 0, 2 gives 180 and portrait gives 90.
			// Camera id 1: landscape gives 0 and portrait 270. Other ids keep their parameters
			// unchanged.
			if (cameraId == 0) {
				if (orientation == 0) {
					param.set("orientation", "landscape");
					param.set("rotation", 0);
					CalendarUtils.log("in横屏模式");
				} else if (orientation == 2) {
					param.set("orientation", "landscape");
					param.set("rotation", 180);
					CalendarUtils.log("in横屏模式");
				} else {
					param.set("orientation", "portrait");
					param.set("rotation", 90);
					CalendarUtils.log("in竖屏模式");
				}
			} else if (cameraId == 1) {
				if (orientation == 0 || orientation == 2) {
					param.set("orientation", "landscape");
					param.set("rotation", 0);
					CalendarUtils.log("in横屏模式1");
				} else {
					param.set("orientation", "portrait");
					param.set("rotation", 270);
					CalendarUtils.log("in竖屏模式1");
				}
			}

			camera.setParameters(param);

			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException exception) {
				camera.release();
				camera = null;
			}
			camera.startPreview();
			camera.autoFocus(null);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
			finish();
		}
	}
}
