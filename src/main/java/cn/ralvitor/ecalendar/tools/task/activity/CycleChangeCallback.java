/*
 * Receives the reminder picker's choice and keeps the raw picker indexes in the activity. It
 * converts them into the task bean's ring, advance and cycle fields, then updates both summary
 * texts and the panel visibility.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.tools.notice.AddFestivalActivity;
import cn.ralvitor.ecalendar.tools.task.view.CycleChangeListener;

/**
 * Stores the picked reminder as the codes DateCalculator reads: picker 1 yearly (1), 2 monthly (solar 4 every
 * month, lunar 2), 3 one weekday (3 with that day's bit, Monday=64), 4 daily (5 every day), 5 chosen weekdays (3).
 */
class CycleChangeCallback implements CycleChangeListener {
    /**
     * Indexed by advanceIndex - 1: index 1 gives 0, 2 gives 300, and 7 gives 259200; index 0 means
     * no reminder.
     */
    private static final long[] ADVANCES = {0, 300, 600, 1800, 3600, 86400, 259200};
    private final TaskAndImportantMeetingActivity activity;

    CycleChangeCallback(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override public void onCycleChanged(int advanceIndex, int cycleIndex, int weekIndex, String weekMask) {
        activity.advanceIndex = advanceIndex;
        activity.cycleIndex = cycleIndex;
        activity.cycleWeekIndex = weekIndex;
        activity.weekMask = weekMask;
        EcalendarTableTaskAndMeetingBean b = activity.taskBean;
        // Index 0 turns ringing off and zeroes the advance; any other index sets isRing to 2.
        b.isRing = advanceIndex == 0 ? 0 : 2;
        b.advance = advanceIndex == 0 ? 0 : ADVANCES[advanceIndex - 1];
        // Reset first so that yearly and the other else-branch cycles keep cycleWeek 0.
        b.cycleWeek = 0;
        if (cycleIndex == 2) {
            b.cycle = b.isNormal == 1 ? 4 : 2;
            b.cycleWeek = 1;
        } else if (cycleIndex == 3) {
            b.cycle = 3;
            // weekIndex 0 gives 1 << 6 = 64, and weekIndex 6 gives 1.
            b.cycleWeek = 1 << (6 - weekIndex);
        } else if (cycleIndex == 4) {
            b.cycle = 5;
            b.cycleWeek = 1;
        } else if (cycleIndex == 5) {
            b.cycle = 3;
            // weekMask is read as binary digits: "1000001" gives 65, the Monday bit 64 plus 1. It
            // must hold only 0 and 1, or parseInt throws.
            b.cycleWeek = Integer.parseInt(weekMask, 2);
        } else {
            // Index 1 stores cycle 1 (yearly); index 0 stores 0.
            b.cycle = cycleIndex;
        }
        activity.noteView.setText(b.getAdvanceText(b.advance));
        activity.recycleView.setText(AddFestivalActivity.cycleText(b.cycle, b.cycleWeek));
        activity.setViewShown(TaskAndImportantMeetingActivity.CHOISE_REMIND_CYCLE, false);
        // The notice panel shows only when a reminder is on.
        activity.setViewShown(TaskAndImportantMeetingActivity.NOTICE_TASK, b.isRing != 0);
    }
}
