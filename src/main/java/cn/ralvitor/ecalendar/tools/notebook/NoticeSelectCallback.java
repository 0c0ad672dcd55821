/*
 * Turns the picker's flags into advance seconds on the record editor, indexing the two tables by
 * position. It stores the flags, the advance and the label text on the activity, then shows the
 * label. An advance of zero or more for a system calendar event is also passed to
 * scheduleReminder.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.ArrayList;

/**
 * A reminder choice: all-day records keep one advance, others every checked one (the earliest
 * is the record's own advance); a system calendar event gets the reminder written too.
 */
class NoticeSelectCallback implements NoticeDialog.NoticeListener {
    /**
     * Seconds before the event, index-aligned with the picker's entries. Index 0 is -1 for no
     * reminder.
     */
    static final long[] ADVANCES = {-1, 0, 5 * 60, 15 * 60, 30 * 60, 60 * 60, 24 * 3600, 48 * 3600, 72 * 3600};
    static final long[] ALL_DAY_ADVANCES = {-1, 0, 24 * 3600, 48 * 3600, 72 * 3600, 7 * 24 * 3600};
    private final AddRecordActivity activity;

    NoticeSelectCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoticeSelected(boolean[] flags) {
        long advance = -1;
        if (activity.isAllDay) {
            activity.allDayNoticeFlags = flags;
            // Takes the last set flag, so with only entry 0 set the advance is -1.
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    advance = ALL_DAY_ADVANCES[i];
                }
            }
            activity.allDayAdvance = advance;
            activity.noticeLabel = activity.getAdvanceLabel(advance);
        } else {
            activity.noticeFlags = flags;
            ArrayList<Long> chosen = new ArrayList<>();
            // Starts at 1 so the "no reminder" entry never becomes an advance.
            for (int i = 1; i < flags.length; i++) {
                if (flags[i]) {
                    chosen.add(ADVANCES[i]);
                }
            }
            activity.advances = new long[chosen.size()];
            for (int i = 0; i < chosen.size(); i++) {
                activity.advances[i] = chosen.get(i);
            }
            // The table rises after index 0, so the first chosen value is the smallest: 5 minutes
            // plus 1 day gives advances {300, 86400} and advanceSeconds 300.
            advance = chosen.isEmpty() ? -1 : chosen.get(0);
            activity.advanceSeconds = advance;
            activity.noticeLabel = activity.getNoticeNames(flags);
        }
        activity.noticeText.setText(activity.noticeLabel);
        // Nothing is scheduled when no advance was chosen (-1).
        if (activity.isSysCalendar && advance >= 0) {
            activity.scheduleReminder(advance);
        }
    }
}
