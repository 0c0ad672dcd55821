package cn.ralvitor.ecalendar.common.libs;

import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Stand-in for the microphone-to-mp3 encoder library (native LAME): records the microphone with
 * the platform MediaRecorder to the given file.
 */
public class RecMicToMp3 {
    private final String path;
    private final int sampleRate;
    private MediaRecorder recorder;

    public RecMicToMp3(String path, int sampleRate, long sizeBefore) {
        this.path = path;
        this.sampleRate = sampleRate;
    }

    /** The encoder posted its states here; the platform recorder has none to post. */
    public void setHandle(Handler handler) {
    }

    public void start() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }
}
