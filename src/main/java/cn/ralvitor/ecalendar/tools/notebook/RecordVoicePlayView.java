/*
 * Plays a recorded voice clip with a play/pause button, a seek bar and time labels. setVoiceSource
 * stops any earlier player, resolves the path through AudioFileManager and, when a local path
 * comes back, prepares a new MediaPlayer; togglePlayPause then starts or pauses it while a Timer
 * runs ProgressTask every second. The controls live in the layout inflated as rootView and exposed
 * by getRoot, and its detach from the window releases the player and timer. Handler messages go to
 * PlaybackHandler, and the owner hears of delete taps and downloads through OnVoicePlayListener.
 * Only the two-argument constructor inflates the controls; with the other they stay unset until
 * setDeletable runs.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AudioFileManager;
import cn.ralvitor.ecalendar.manager.DownloadCallback;

import java.util.Timer;

/**
 * 用于在Record界面播放语音的自定义控件。
 */
public class RecordVoicePlayView extends LinearLayout implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnAttachStateChangeListener {
    /**
     * Last requested path, replaced by the local path from AudioFileManager or by null when none
     * comes back; setVoiceSource returns early when the same path arrives again.
     */
    private String currentPath = "";
    //开始暂停按钮
    ImageButton startStopButton;
    // 音乐播放进度条
    SeekBar progressBar;
    // 时间显示
    TextView currentTimeView;
    TextView totalTimeView;
    // 音乐播放器
    MediaPlayer mediaPlayer;
    // timer用于定时更新播放进度
    Timer progressTimer;
    public boolean isPlaying = false; //记录是否正在播放，用于按钮切换为“暂停”状态
    private boolean pendingPlay = false; //准备完毕后是否自动播放，默认否
    boolean isPrepared = false; //播放器是否已准备完毕
    //用于监听界面有关的回调
    OnVoicePlayListener listener = null;
    LinearLayout voicePlayLayout;
    RelativeLayout voiceShowLayout;
    private Button deleteButton;
    String voiceName = "";
    TextView voiceNameView;
    /**
     * Read only inside initView, so setDeletable inflates again to apply it.
     */
    private boolean isDeletable = false;
    private Context context;
    private View rootView;

    public RecordVoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The inflated controls are not added to this view, so the caller has to place this root in a
     * layout.
     */
    public View getRoot() {
        return rootView;
    }

    public RecordVoicePlayView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onClick(View v) {
        if (v == startStopButton) {
            togglePlayPause();
        }else if (v==deleteButton){
            if (listener!=null){
                listener.onDeleteClick();
            }
        }
    }

    /**
     * Rewinds to the start, cancels the progress timer and resets the button, then sends handler
     * messages 0 and 1.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        mediaPlayer.seekTo(0);
        handler.sendEmptyMessage(0);
        startStopButton.setImageResource(R.drawable.audio_play);
        isPlaying = false;
        handler.sendEmptyMessage(1);
    }

    /**
     * Marks the player ready and starts it at once only when pendingPlay is set.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        isPrepared = true;
        if (pendingPlay) {
            player.start();
            isPlaying = true;
            startStopButton.setImageResource(R.drawable.audio_stop);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Registered on rootView in initView, so it fires when the inflated controls leave the window;
     * afterwards mediaPlayer is null and togglePlayPause does nothing until setVoiceSource loads a
     * different path.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
    }

    /**
     * Inflates a new rootView on every call, so view references and listeners move to it and a
     * root obtained earlier from getRoot is no longer updated.
     */
    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
        initView();
    }

    public void setRecordVoicePlayListener(OnVoicePlayListener pl) {
        listener = pl;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        rootView =LayoutInflater.from(context).inflate(R.layout.record_voice_play,null);
        // The player and its timer are released when the shown view leaves the window.
        rootView.addOnAttachStateChangeListener(this);
        startStopButton = (ImageButton) rootView
                .findViewById(R.id.button_start_stop);
        progressBar = (SeekBar) rootView
                .findViewById(R.id.seekBar1);
        currentTimeView = (TextView) rootView
                .findViewById(R.id.textView1);
        totalTimeView = (TextView) rootView
                .findViewById(R.id.textView2);
        startStopButton.setOnClickListener(this);
        voicePlayLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_play_voice);
        voiceShowLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_show_voice);
        deleteButton= (Button) rootView.findViewById(R.id.btn_delete_voice);
        deleteButton.setOnClickListener(this);
        if (isDeletable){
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            deleteButton.setVisibility(View.GONE);
        }
        voiceNameView = (TextView) rootView.findViewById(R.id.text_voice_name);
        SeekBarListener seekBarListener = new SeekBarListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        completeButton = (Button) rootView.findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(new CompleteClickListener(this));
    }

    private Button completeButton;

    /**
     * 设置播放录音数据源
     * @param path 播放语音的本地（或者网络）路径
     * @param name 语音的名称
     * @return true：路径已更新并加载了播放器
     *         false：其他情况
     */
    public boolean setVoiceSource(String path, String name) {
        // 如果新加载的音乐与上次加载的相同就返回，不用重新加载
        if (currentPath != null && currentPath.equals(path)) {
            return false;
        }
        // Stored before teardown, so while the path is still in downloadingPaths a repeat call
        // returns at the first check; when getLocalPath returns null, currentPath becomes null and
        // the next call tries again.
        currentPath = path;
        // 重新配置多媒体播放器
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        if (progressBar!=null){
            progressBar.setProgress(0);
        }
        if (currentTimeView!=null){
            currentTimeView.setText("00:00");
        }
        if (totalTimeView!=null){
            totalTimeView.setText("00:00");
        }
        // A path that is already downloading only notifies the listener; no player is created.
        if (AudioFileManager.downloadingPaths.contains(path)){
            if (listener!=null){
                listener.onDownload();
            }
            return false;
        }
        currentPath = AudioFileManager.getLocalPath(path,
                downloadListener);
        // A null local path is handled like a pending download: the listener is told and no player
        // is created.
        if (currentPath == null) {
            if (listener!=null){
                listener.onDownload();
            }
            return false;
        } else {
            //改变了有效path，并且返回了可用的currentPath
            voiceName = name;
            handler.sendEmptyMessage(1);
            preparePlayer(currentPath);
            return true;
        }
    }

    /**
     * Does nothing when no player exists, as after a failed prepare or a detach. Resuming creates
     * a new Timer because a cancelled Timer cannot be scheduled again; ProgressTask runs at once
     * and then every 1000 ms.
     */
    public void togglePlayPause() {
        if (mediaPlayer != null) {
            if (isPlaying) {
                progressTimer.cancel();
                mediaPlayer.pause();
                isPlaying = false;
                startStopButton.setImageResource(R.drawable.audio_play);
            } else {
                try {
                    handler.sendEmptyMessage(2);
                    progressTimer = new Timer();
                    ProgressTask progressTask = new ProgressTask(this);
                    progressTimer.schedule(progressTask, 0, 1000);

                    mediaPlayer.start();
                    isPlaying = true;
                    startStopButton.setImageResource(R.drawable.audio_stop);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Prepares synchronously on the calling thread, so the call waits until the source is ready;
     * on success message 0 is sent, and on any exception the player is reset, released and left
     * null.
     */
    private void preparePlayer(String path) {
        isPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(RecordVoicePlayView.this);
        mediaPlayer.setOnPreparedListener(RecordVoicePlayView.this);
        mediaPlayer.setOnCompletionListener(RecordVoicePlayView.this);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            handler.sendEmptyMessage(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mediaPlayer!= null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 语音的下载监听
     */
    DownloadCallback downloadListener = new ResourceDownloadListener(this);

    /**
     * Message codes sent here: 0 after prepare and on completion, 1 after a new source and on
     * completion, 2 before playback starts.
     */
    Handler handler = new PlaybackHandler(this);


    /**
     * 自定义的界面回调监听
     */
    public interface OnVoicePlayListener {
        /***
         * 语音条删除监听
         */
        public void onDeleteClick();

        /**
         * 语音的下载监听
         */
        public void onDownload();

        /**
         * 下载成功后的监听实现
         *
         * @param localPath 本地路径
         */
        public void onDownloadSuccessed(String localPath);
    }
}
