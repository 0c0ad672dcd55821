/*
 * Replaces the platform MediaController's built-in panel with the app's media_controller layout,
 * using reflection on the base class's private fields when the Activity constructor calls
 * makeControllerView. Touches keep the panel up while pressed and for 3000 ms after release. Each
 * show posts message 2 to handler, which refreshes the time labels and play icon and reschedules
 * itself on the next whole second while the panel is shown and no drag is on. Seek bar values on a
 * 0 to 1000 scale become milliseconds and are passed on to the base class's own seek listener.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class MyController extends MediaController {
	private Activity activity;
	private WindowManager windowManager;
	private View rootView = null;
	/**
	 * showing and dragging start as copies of the base class's private mShowing and mDragging;
	 * after that show and hide keep showing current, and the handler loop stops once showing is
	 * false or dragging is true.
	 */
	boolean fullScreen = false, showing, dragging;
	private String title = "";
	private ShowListener showListener = null;
	PlayListener playListener = null;
	ExitFullScreenListener exitFullScreenListener = null;
	private ProgressBar progressBar;
	private ImageButton pauseButton;
	private ImageButton fullScreenButton;
	StringBuilder formatBuilder;
	Formatter formatter;
	private CharSequence playDescription;
	private CharSequence pauseDescription;
	/**
	 * A second reference to the player, because the base class keeps its own privately; set in
	 * setMediaPlayer and used by the pause button, seek bar and progress loop.
	 */
	MediaPlayerControl player;
	
	public interface ShowListener {
		void show(boolean isShow);
	}

	public void setShowListener(ShowListener listener) {
		showListener = listener;
	}

	public interface PlayListener {
		void onPlayStateChanged(boolean isPlay);
	}

	public void setPlayListener(PlayListener listener) {
		playListener = listener;
	}

	public interface ExitFullScreenListener {
		void onExitFullScreen();
	}

	public void setmExitFullScreenListener(ExitFullScreenListener listener) {
		exitFullScreenListener = listener;
	}

	/**
	 * 
	 * @param _activity
	 * @param isFullScreen
	 *            布局设定参数是否是全评全屏模式
	 * @param titleStr
	 *            设置标题
	 */
	public MyController(Activity _activity, boolean isFullScreen, String titleStr) {
		super(_activity);
		this.activity = _activity;
		this.fullScreen = isFullScreen;
		this.title = titleStr;
		// init() must run after activity and fullScreen are assigned, because it uses the
		// activity's services and makeControllerView() reads fullScreen.
		init();
	}
	
	@Override
	public void setMediaPlayer(MediaPlayerControl _player) {
		super.setMediaPlayer(_player);
		player = _player;
		updatePlayButton();
	}
	
	public MyController(Context context, AttributeSet attrs) {
		super(context);
	}

	public MyController(Context context, AttributeSet attrs, int i) {
		super(context);
	}
	
	private void init(){
		windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		Resources resources = activity.getResources();
		playDescription = resources.getText(R.string.lockscreen_transport_play_description);
		pauseDescription = resources.getText(R.string.lockscreen_transport_pause_description);
		makeControllerView();
	}

	public void setAnchorView(View view) {
		super.setAnchorView(view);
	}

	/**
	 * 0 keeps the panel up with no timeout while pressed; release starts the 3000 ms auto-hide and
	 * cancel hides it at once. Every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			show(0);
			break;
		case MotionEvent.ACTION_UP:
			show(3000);
			break;
		case MotionEvent.ACTION_CANCEL:
			hide();
			break;
		default:
			break;
		}
		return true;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public void hide() {
		super.hide();
		// Dropping pending message 2 ends the progress loop; showListener is told even if the
		// panel was already hidden.
		handler.removeMessages(2);
		if (showing) {
			showing = false;
		}
		if (null != showListener) {
			showListener.show(false);
		}
	}

	public void show(int timeout) {
		super.show(timeout);
		// Setting showing here is what lets the handler keep rescheduling message 2; hide clears
		// it again.
		if (!showing) {
			showing = true;
		}
		if (null != showListener) {
			showListener.show(true);
		}
		updateProgress();
		handler.sendEmptyMessage(2);
		updatePlayButton();
	}
	
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				show(0);
				break;
			case MotionEvent.ACTION_UP:
				show(3000);
				break;
			case MotionEvent.ACTION_CANCEL:
				hide();
				break;
			default:
				break;
			}
			return true;
		}
	};

	private OnClickListener fullScreenClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (exitFullScreenListener != null) {
				exitFullScreenListener.onExitFullScreen();
			}

		}
	};
	private OnClickListener pauseClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			updatePlayButton();
			show(3000);
		}
	}; 
	
	/**
	 * Base class's private mSeekListener, read in makeControllerView. seekBarListener replaces it
	 * on the bar and calls it after its own work, so the base class still sees each drag.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = null;
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			if (null != player) {
				long duration = player.getDuration();
				// The bar is treated as 0 to 1000, the scale updateProgress writes; e.g. a 240000
				// ms clip at progress 250 seeks to 60000 ms. Long arithmetic keeps duration times
				// progress from overflowing int.
				long newPosition = (duration * bar.getProgress()) / 1000L;
				player.seekTo((int) newPosition);
			}

			if (null != seekListener) {
				seekListener.onStopTrackingTouch(bar);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			if (null != seekListener) {
				seekListener.onStartTrackingTouch(bar);
			}
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Changes from setProgress arrive with fromuser false and are skipped, so only finger
			// drags seek.
			if (!fromuser || null == player) {
				return;
			}
			long duration = player.getDuration();
			long newPosition = (duration * progress) / 1000L;
			player.seekTo((int) newPosition);
			if (null != currentTimeView) {
				currentTimeView.setText(formatTime((int) newPosition));
			}

			if (null != seekListener) {
				seekListener.onProgressChanged(bar, progress, fromuser);
			}
		}
	};
	private TextView currentTimeView;
	private TextView totalTimeView;

	/**
	 * MediaController 的部分成员是 private 的，这里通过反射读取原有的监听与状态，
	 * 并换上自定义布局中的控件。setAnchorView 通过基类的 makeControllerView 取这里返回的布局。
	 */
	protected View makeControllerView() {
		try {
			if (!fullScreen) {
				// In windowed mode the base class's decor view gets touchListener and is hidden;
				// full-screen mode leaves it alone.
				Field fielddecor = MediaController.class.getDeclaredField("mDecor");
				fielddecor.setAccessible(true);
				View decor = ((View) fielddecor.get(this));
				decor.setOnTouchListener(touchListener);
				decor.setVisibility(View.GONE);
			}

			Field fieldroot = MediaController.class.getDeclaredField("mRoot");
			fieldroot.setAccessible(true);
			rootView = (View) fieldroot.get(this);

			Field dragging = MediaController.class.getDeclaredField("mDragging");
			dragging.setAccessible(true);
			this.dragging = ((Boolean) dragging.get(this)).booleanValue();

			Field showing = MediaController.class.getDeclaredField("mShowing");
			showing.setAccessible(true);
			this.showing = ((Boolean) showing.get(this)).booleanValue();

			Field progress = MediaController.class.getDeclaredField("mProgress");
			progress.setAccessible(true);

			// rootView first took the base class's mRoot; from here it is the inflated layout,
			// which is what the method returns when no exception occurs.
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.media_controller, null);

			fullScreenButton = (ImageButton) rootView.findViewById(R.id.full_screen);
			if (fullScreen) {
				fullScreenButton.setImageResource(R.drawable.btn_video_back);
			} else {
				fullScreenButton.setImageResource(R.drawable.btn_video_full);
			}
			fullScreenButton.setOnClickListener(fullScreenClickListener);

			pauseButton = (ImageButton) rootView.findViewById(R.id.pause);
			pauseButton.setOnClickListener(pauseClickListener);

			currentTimeView = (TextView) rootView.findViewById(R.id.time_current);
			totalTimeView = (TextView) rootView.findViewById(R.id.time);

			Field seek = MediaController.class.getDeclaredField("mSeekListener");
			seek.setAccessible(true);
			seekListener = (SeekBar.OnSeekBarChangeListener) seek.get(this);

			ProgressBar barProgress = (ProgressBar) rootView.findViewById(R.id.mediacontroller_progress);
			((SeekBar) barProgress).setOnSeekBarChangeListener(seekBarListener);
			// Storing the new bar into mProgress points the base class at the seek bar in the
			// custom layout.
			progress.set(this, barProgress);
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		}
		return rootView;
	}

	/**
	 * The delay 1000 - pos % 1000 aligns the next tick with the next whole second of playback;
	 * e.g. at pos 12345 ms it waits 655 ms, so the label changes at 13000.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				int pos = updateProgress();
				if (!dragging && showing) {
					Message message = handler.obtainMessage(2);
					handler.sendMessageDelayed(message, 1000 - (pos % 1000));
					updatePlayButton();
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Returns the position in ms, or 0 with nothing updated when there is no player or a drag is
	 * on. Primary progress is position per thousand of duration (30000 of 120000 ms gives 250);
	 * buffer percent times 10 fits the same scale.
	 */
	final int updateProgress() {
		int pos = 0;
		if (player == null || dragging)
			return 0;
		pos = player.getCurrentPosition();
		int duration = player.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				long pos1 = 1000L * pos / duration;
				progressBar.setProgress((int) pos1);
			}
			int percent = player.getBufferPercentage();
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (null != totalTimeView)
			totalTimeView.setText(formatTime(duration));
		if (null != currentTimeView)
			currentTimeView.setText(formatTime(pos));
		return pos;
	}

	final void updatePlayButton() {
		if (rootView == null || pauseButton == null) {
			return;
		}
		// Stop icon and pause description while playing, otherwise start icon and play
		// description; it returns early until makeControllerView has set the views.
		if (player.isPlaying()) {
			pauseButton.setImageResource(R.drawable.btn_video_stop);
			pauseButton.setContentDescription(pauseDescription);
		} else {
			pauseButton.setImageResource(R.drawable.btn_video_start);
			pauseButton.setContentDescription(playDescription);
		}
	}

	/**
	 * Gives mm:ss, or h:mm:ss from one hour up; e.g. 3725000 ms is 3725 s, giving 1:02:05, while
	 * 65000 ms gives 01:05. formatBuilder is cleared first because formatter appends to it.
	 */
	private String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
	}
}
