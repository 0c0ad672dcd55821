package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/** "Done" on the player: playing stops and the voice's name strip comes back. */
class CompleteClickListener implements View.OnClickListener {
    private final RecordVoicePlayView view;

    CompleteClickListener(RecordVoicePlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.isPlaying) {
            view.togglePlayPause();
        }
        view.handler.sendEmptyMessage(1);
    }
}
