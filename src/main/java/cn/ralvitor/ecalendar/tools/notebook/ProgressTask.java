package cn.ralvitor.ecalendar.tools.notebook;

import java.util.TimerTask;

/** Each tick asks the view's handler to follow the playing position. */
class ProgressTask extends TimerTask {
    private final RecordVoicePlayView view;

    ProgressTask(RecordVoicePlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handler.sendEmptyMessage(0);
    }
}
