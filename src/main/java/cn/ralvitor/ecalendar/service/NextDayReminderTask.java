package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.common.ReminderHelper;

/** The date or time changed: arm the weather reminder and the day's notices again. */
class NextDayReminderTask extends RefreshNoticesTask {
    NextDayReminderTask(NoticesReceiver receiver) {
        super(receiver);
    }

    @Override
    public void run() {
        ReminderHelper.getInstance(receiver.context).refresh();
        super.run();
    }
}
