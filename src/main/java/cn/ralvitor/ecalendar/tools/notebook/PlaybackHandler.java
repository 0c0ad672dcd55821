/*
 * Runs on the main looper so timer ticks from other threads can touch views. Message 0 updates the
 * time labels and the progress bar from the player. Message 1 shows the name strip and hides the
 * player. Message 2 does the reverse.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 0: the time labels and bar follow the player; 1: the voice's name strip shows; 2: the player shows. */
class PlaybackHandler extends Handler {
    private final RecordVoicePlayView view;

    PlaybackHandler(RecordVoicePlayView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    /**
     * mm:ss with leading zeros, e.g. 125 gives "02:05"; 100 minutes or more shows three digits.
     */
    private static String time(int seconds) {
        return (seconds / 60 > 9 ? "" : "0") + seconds / 60 + ":" + (seconds % 60 > 9 ? "" : "0") + seconds % 60;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Needs a prepared player and a positive duration, which also keeps the division below
            // from being by zero.
            if (view.mediaPlayer != null && view.isPrepared && view.mediaPlayer.getDuration() > 0) {
                int position = view.mediaPlayer.getCurrentPosition();
                int duration = view.mediaPlayer.getDuration();
                view.currentTimeView.setText(time(position / 1000));
                view.totalTimeView.setText(time(duration / 1000));
                // 100L keeps the product in long: in int, positions past about 21.4 million ms
                // (about 6 minutes) would overflow.
                view.progressBar.setProgress((int) (100L * position / duration));
            }
        } else if (msg.what == 1) {
            view.voiceNameView.setText(view.voiceName);
            view.voiceShowLayout.setVisibility(View.VISIBLE);
            view.voicePlayLayout.setVisibility(View.GONE);
        } else if (msg.what == 2) {
            view.voicePlayLayout.setVisibility(View.VISIBLE);
            view.voiceShowLayout.setVisibility(View.GONE);
        }
    }
}
