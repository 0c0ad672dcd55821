/*
 * Plays one audio recording inside a fragment, with a play/pause button, a seek bar, and elapsed
 * and total time labels. setRecordPath picks the recording. When AudioFileManager has no local
 * copy yet, the listener hears onDownload, and downloadCallback later prepares the player from the
 * downloaded path. preparePlayer builds a MediaPlayer that reports buffering, preparation and
 * completion back to this fragment. A one-second Timer started by togglePlay drives
 * progressHandler to refresh the labels and bar. onStop releases the player and onResume rebuilds
 * it from playPath.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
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
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AudioFileManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DownloadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class NoteBookPlayRecordView extends Fragment implements OnBufferingUpdateListener,OnCompletionListener,OnPreparedListener,OnClickListener{

	ImageButton playButton;
	SeekBar seekBar;
	TextView currentTimeView;
	TextView totalTimeView;
	Timer timer;
	MediaPlayer mediaPlayer;
	/**
	 * Holds the resolved local path and is compared against new paths so the same recording is not
	 * loaded twice; it becomes null when AudioFileManager has no local copy yet.
	 */
	private String playPath = "";
	private boolean startOnPrepared = false;
	/**
	 * Set only in onPrepared and cleared by preparePlayer; seeking and progressHandler do nothing
	 * while it is false.
	 */
	boolean prepared = false;
	public boolean playing = false;
	PlaybackListener listener = null;
	private Button completeButton;
	private View rootView;
	
	DownloadCallback downloadCallback = new DownloadCallback(){

		@Override
		public void onDownloadComplete(String result) {
			if(result != null){
				// Skips a path that is already loaded; a null playPath left by a pending download
				// never equals the result, so the player gets prepared.
				if(!result.equals(playPath)){
					playPath = result;
					preparePlayer(playPath);
				}
			}
		}

		@Override
		public void onDownloadInterrupted(String result) {
			if(listener != null)
				listener.onDownload();
		}

		@Override
		public void onDownloadStart(String url) {
		}
	};
	
	@Override
	public void onAttach(Activity aty) {
		super.onAttach(aty);
		activity = aty;
	}

	/**
	 * Each call builds a new MediaPlayer and clears prepared; prepare() blocks the calling thread
	 * until the source is ready or throws. On failure the new player is released and mediaPlayer
	 * is left null, which togglePlay, the seek bar and progressHandler all treat as nothing
	 * loaded.
	 */
	private void preparePlayer(String path){
		prepared = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try{
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			// Draws the first progress tick, which shows nothing unless onPrepared has already set
			// prepared.
			progressHandler.sendEmptyMessage(0);
		}catch(Exception e){
			e.printStackTrace();
			if(mediaPlayer != null){
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
	
	private Activity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.notebook_playrecodeview, null);
		playButton = (ImageButton) rootView.findViewById(R.id.button1);
		seekBar = (SeekBar)rootView.findViewById(R.id.seekBar1);
		currentTimeView = (TextView)rootView.findViewById(R.id.textView1);
		totalTimeView = (TextView)rootView.findViewById(R.id.textView2);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(fromUser && mediaPlayer != null && prepared) {
					// Treats progress as a percentage of the duration, e.g. progress 50 of a
					// 120000 ms track seeks to 60000; the long cast keeps progress times duration
					// from overflowing int.
					int pos = (int)(progress*(long)mediaPlayer.getDuration()/100);
					mediaPlayer.seekTo(pos);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
		});
		completeButton = (Button) rootView.findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 getActivity().finish();
			}
		});
		playButton.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffering percent goes to the secondary progress, on the same 0 to 100 scale the
		// main progress uses.
		seekBar.setSecondaryProgress(percent);
	}

	@Override
	public void onClick(View v) {
		if(v == playButton){
			togglePlay();
		}
	}
	
	public void togglePlay(){
		if(mediaPlayer != null){
			if(playing){
				// Pausing cancels the tick timer; a cancelled Timer cannot be scheduled again, so
				// resuming builds a new one.
				timer.cancel();
				mediaPlayer.pause();
				playing = false;
				playButton.setImageResource(R.drawable.btn_ic_play);
			}else{
				try{
				timer = new Timer();
				TimerTask task = new TimerTask(){
					@Override
					public void run() {
						progressHandler.sendEmptyMessage(0);
					}
				};
				// Ticks at once and then every second; the task runs on the timer's own thread, so
				// it only posts to progressHandler, which touches the views on the handler's
				// thread.
				timer.schedule(task, 0, 1000);
				mediaPlayer.start();
				playing = true;
				playButton.setImageResource(R.drawable.btn_ic_pause);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		CalendarUtils.logDebug("complete................");
		if(timer != null){
			timer.cancel();
		}
		// Rewinds and refreshes so the labels and bar show the start again, ready for the next
		// play.
		mediaPlayer.seekTo(0);
		progressHandler.sendEmptyMessage(0);
		playButton.setImageResource(R.drawable.btn_ic_play);
		playing = false;
		if(listener != null)
			listener.onCompletion();
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		prepared = true;
		if(startOnPrepared){
			arg0.start();
			playing = true;
			playButton.setImageResource(R.drawable.btn_ic_pause);
		}
	}
	
	Handler progressHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				if(mediaPlayer != null && prepared){
					// Elapsed seconds are total minus remaining: a duration of 125400 ms at
					// position 61000 gives left 64, all 125, elapsed 61, shown as "1:01" of
					// "2:05". Seconds under 10 get a leading zero; minutes do not.
					int leftTime = (mediaPlayer.getDuration()-mediaPlayer.getCurrentPosition())/1000;
					long allTime = mediaPlayer.getDuration()/1000;
					currentTimeView.setText(((allTime-leftTime)/60)+":"+(((allTime-leftTime)%60)>9?(allTime-leftTime)%60:("0"+(allTime-leftTime)%60)));
					totalTimeView.setText((allTime/60)+":"+((allTime%60)>9?allTime%60:"0"+allTime%60));
					// The same example gives 6100000 / 125400 = 48, truncated; a zero duration
					// throws ArithmeticException, which the catch prints, and that tick is
					// skipped.
					long percent = 100*(long)mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration();
					seekBar.setProgress((int)percent);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	};
	
	public void setListener(PlaybackListener listener){
		this.listener = listener;
	}
	
	/**
	 * Returns true only when a local copy exists and preparePlayer was run for it; it returns
	 * false when the path is unchanged or a download is needed.
	 */
	public boolean setRecordPath(String path){
		boolean ret = false;
		// playPath is null while a download is still pending
		if (playPath == null || !playPath.equals(path)) {
			playPath = path;
			if (timer != null) {
				timer.cancel();
			}
			// Tears down the old player and timer and resets the bar and labels to "00:00"; the
			// view fields are null-checked because this can run before onCreateView.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			playing = false;
			if (seekBar != null)
				seekBar.setProgress(0);
			if (currentTimeView != null)
				currentTimeView.setText("00:00");
			if (totalTimeView != null)
				totalTimeView.setText("00:00");
			// A path already being downloaded is not requested again; the listener is only told it
			// is waiting.
			if (AudioFileManager.downloadingPaths.contains(path)) {
				if (listener != null)
					listener.onDownload();
			} else {
				// Passing downloadCallback lets a later download completion prepare the player.
				playPath = AudioFileManager.getLocalPath(path, downloadCallback);
				if (playPath != null) {
					preparePlayer(playPath);
					ret = true;
				} else if (listener != null)
					listener.onDownload();
			}
		}
		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// A player still held is reset and prepared again from playPath. After onStop it is
			// null, so the path is resolved again without a callback and prepared only if
			// non-empty.
			if(mediaPlayer != null){
				mediaPlayer.reset();
				mediaPlayer.setDataSource(playPath);
				mediaPlayer.prepare();
				progressHandler.sendEmptyMessage(0);
			}else{
				playPath = AudioFileManager.getLocalPath(playPath, (DownloadCallback) null);
				if(playPath != null && !"".equals(playPath)){
					preparePlayer(playPath);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(timer != null){
			timer.cancel();
		}
		// Resets the button to play and releases the player, so onResume must rebuild it.
		playing = false;
		playButton.setImageResource(R.drawable.btn_ic_play);
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
