/*
 * Records microphone audio to MP3 in segments, one file per start and stop, and hands a single
 * file path to a RecordListener when recording is finished. toggleRecording starts a RecMicToMp3
 * writer and a one-second Timer. On stop it appends the segment path to segmentPaths and its size
 * to totalSize. The timer counts seconds across all segments; at NoteData's size or time limit it
 * posts through mergeInThread to mergeHandler, which closes the current segment and pauses. On
 * finish a single segment is reported as it is, while several are joined by mergeSegments into a
 * new file whose path is reported once mergeHandler receives what 0.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.libs.RecMicToMp3;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.NoteData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NoteBookRecordView extends Fragment implements OnClickListener {
	RecordListener listener;
	private View rootView;
	private ImageButton recordButton;
	private ImageView animView;
	TextView timeView;
	private TextView statusView;
	private Button completeButton;
	private Timer timer;
	private File recordDir;
	private File recordFile;
	public boolean recording = false;
	/**
	 * Elapsed seconds over all segments; it is not reset when a new segment starts.
	 */
	int seconds = 0;
	int pieceCount = 0;
	String recordPath = "";
	private final String fileSuffix = ".mp3";
	ArrayList<String> segmentPaths = new ArrayList<String>();

	private RecMicToMp3 recorder = null;

	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's thread, since the timer thread only posts here; 75 seconds
			// shows as "01:15".
			timeView.setText(padNumber(seconds / 60) + ":" + padNumber(seconds % 60));
		}
	};

	/**
	 * Pads 0 to 9 to two digits, e.g. 5 gives "05"; 10 and above, and negative values, are
	 * returned unchanged.
	 */
	private String padNumber(int i) {
		String result = String.valueOf(i);
		if (i >= 0 && i <= 9) {
			result = "0" + String.valueOf(i);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.notebook_recodeview, null);
		recordButton = (ImageButton) rootView.findViewById(R.id.button1);
		animView = (ImageView) rootView.findViewById(R.id.iv_play);
		recordButton.setOnClickListener(this);
		statusView = (TextView) rootView.findViewById(R.id.tv_record);
		timeView = (TextView) rootView.findViewById(R.id.tv_record_time);
		completeButton = (Button) rootView.findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Joins the segments in order into a new timestamped file in recordDir and makes it
	 * recordPath. The first segment is copied whole, and each later one has its first 6 bytes
	 * dropped from every read, e.g. segments of 1000 and 800 bytes give 1000 + 794 = 1794. Segment
	 * files that no longer exist are skipped. The result is reported through mergeHandler with
	 * what 0.
	 */
	final void mergeSegments() {
		String fileName = createFileName();
		recordFile = new File(recordDir, fileName + fileSuffix);
		recordPath = recordFile.getPath();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(recordFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < segmentPaths.size(); i++) {
			File segmentFile = new File(segmentPaths.get(i));
			if (segmentFile.exists()) {
				try {
					FileInputStream fis = new FileInputStream(segmentFile);
					// The buffer is sized by available(), so a segment is normally read in a
					// single pass and the 6-byte skip below applies once per file.
					byte[] buffer = new byte[fis.available()];
					int length = buffer.length;
					if (i == 0) { // 写文件头
						while (fis.read(buffer) > 0) {
							fos.write(buffer, 0, length);
						}
					} else { // 去文件头
						while (fis.read(buffer) > 0) {
							fos.write(buffer, 6, length - 6);
						}
					}
					fos.flush();
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mergeInThread(false);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v == recordButton) {
			toggleRecording();
		} else if (v == completeButton) {

			// Closes the running segment first so its file is in segmentPaths before deciding
			// whether to merge.
			if (recording) {
				recording = false;
				recordButton.setImageResource(R.drawable.btn_play_stop);
				stopRecorder();
				segmentPaths.add(recordPath);
			}
			// With exactly one segment, its own file is the result and no copy is made.
			if (segmentPaths == null || segmentPaths.size() == 1) {
				// 不用合并
				if (listener != null)
					listener.onRecordFinished(recordPath);
			} else {
				// 合并
				mergeSegments();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	long totalSize = 0;
	Handler mergeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 0 comes from a finished merge, and what 1 from the size or time limit being
			// reached.
			switch (msg.what) {
			case 0:
				recording = false;
				recordButton.setImageResource(R.drawable.btn_play_stop);
				if (listener != null)
					listener.onRecordFinished(recordPath);
				break;
			case 1:
				// At the limit the current segment is kept only if recording was still on, so the
				// same segment is not added twice.
				if (recording) {
					segmentPaths.add(recordPath);
					totalSize += recordFile.length();
				}
				recording = false;
				pauseRecording();
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(getActivity().getApplicationContext(), R.string.record_time_to_max, 1).show();
				break;
			}
		}

	};

	/**
	 * Posts from a fresh thread instead of calling the handler directly, so the handling always
	 * happens later on the handler's thread.
	 */
	public void mergeInThread(final boolean hasToast) {
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				if (hasToast) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				mergeHandler.sendMessage(msg);
			}

		}.start();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void startRecording() {
		TimerTask task = new TimerTask() {
			public void run() {
				// Runs on the timer thread each second: the current file length plus totalSize
				// from earlier segments is checked against NoteData.MAX_AUDIO_SIZE before the
				// second is counted.
				int size = 0;
				if (recordFile != null) {
					size = (int) recordFile.length();
				}
				size += totalSize;
				if (size >= NoteData.MAX_AUDIO_SIZE) {
					mergeInThread(true);
				} else {
					seconds++;

					timerHandler.sendMessage(new Message());
					// The time limit is matched with ==, so it triggers on the exact tick that
					// reaches it.
					if (seconds == NoteData.MAX_AUDIO_SECOND) {
						mergeInThread(true);
					}
				}

			}
		};
		timer = new Timer();
		// The first tick comes after one second, so seconds counts only whole seconds recorded.
		timer.schedule(task, 1000, 1000);
		String fileName = createFileName();
		recordDir = new File(AppConstants.AUDIO_DIR);
		if (!recordDir.exists()) {
			recordDir.mkdirs();
		}
		recordFile = new File(recordDir, fileName + fileSuffix);
		recordPath = recordFile.getPath();
		recorder = new RecMicToMp3(recordPath, 44100, totalSize);
		recorder.setHandle(mergeHandler);
		if (recorder != null) {
			recorder.start();
		}
	}

	/**
	 * Used when a limit is reached; the UI matches a user pause, but mergeHandler adds the segment
	 * path beforehand rather than this method.
	 */
	final void pauseRecording() {
		recording = false;
		recordButton.setImageResource(R.drawable.btn_play_goon);
		if (getActivity() != null)
			statusView.setText(getActivity().getApplicationContext().getString(R.string.pause_record));
		animView.setImageResource(R.drawable.record_pause);
		stopRecorder();
	}

	private void stopRecorder() {
		if (recorder != null) {
			recorder.stop();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Names have one-second resolution, so two files created within the same second get the same
	 * name.
	 */
	private String createFileName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		return format.format(new Date(System.currentTimeMillis()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the recorder and timer so neither keeps running after the fragment is destroyed.
		stopRecorder();
	}

	/**
	 * Public twin of the complete button's handling, for callers outside the fragment.
	 */
	public void finishRecording() {
		// 停止录音时 需要addSegment
		if (recording) {
			recording = false;
			recordButton.setImageResource(R.drawable.btn_play_stop);
			stopRecorder();
			segmentPaths.add(recordPath);
		}

		if (segmentPaths == null || segmentPaths.size() == 1) {
			// 不用合并
			if (listener != null)
				listener.onRecordFinished(recordPath);
		} else {
			// 合并
			mergeSegments();
		}
	}

	public void toggleRecording() {
		if (recording) {
			recording = false;
			recordButton.setImageResource(R.drawable.btn_play_goon);
			statusView.setText(getActivity().getApplicationContext().getString(R.string.pause_record));
			animView.setImageResource(R.drawable.record_pause);
			stopRecorder();
			// Each stop closes one segment; its file length is added to totalSize so the limit
			// check during the next segment counts it.
			segmentPaths.add(recordPath);
			totalSize += recordFile.length();
			CalendarUtils.log("e", "devuser", "voiceSize:" + totalSize);
		} else {
			// Starting always opens a new segment file; earlier segments stay in segmentPaths
			// until finish.
			recording = true;
			statusView.setText(getActivity().getApplicationContext().getString(R.string.recording));
			animView.setImageResource(R.anim.anim_record_on);
			((AnimationDrawable) animView.getDrawable()).start();
			recordButton.setImageResource(R.drawable.btn_play_stop);
			startRecording();
		}
	}
}
