package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.SeekBar;

/** Dragging the bar (0..100) moves the playing position. */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final RecordVoicePlayView view;

    SeekBarListener(RecordVoicePlayView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && view.mediaPlayer != null && view.isPrepared) {
            view.mediaPlayer.seekTo((int) (progress * (long) view.mediaPlayer.getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
