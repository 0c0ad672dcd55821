package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/** Marks the clicked colour button and keeps its colour for the schedule. */
class ColorClickCallback implements View.OnClickListener {
    private final TaskAndImportantMeetingActivity a;

    ColorClickCallback(TaskAndImportantMeetingActivity a) {
        this.a = a;
    }

    @Override public void onClick(View v) {
        for (int i = 0; i < a.colorButtons.length; i++) {
            if (a.colorButtons[i] == v) {
                a.noColor = false;
                a.taskBean.color = a.colors[i];
                a.selectColor(a.colors[i]);
            }
        }
    }
}
