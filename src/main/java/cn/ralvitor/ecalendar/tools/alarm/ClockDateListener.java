package cn.ralvitor.ecalendar.tools.alarm;

/** The clock's tick refreshes the countdown; a new day refreshes the dates too. */
class ClockDateListener implements DateChangedListener {
    private final AlarmViewFragment fragment;

    ClockDateListener(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged() {
        fragment.updateTime();
        fragment.updateDate();
    }

    @Override
    public void onTimeChanged() {
        fragment.updateTime();
        if (fragment.alarmAdapter != null) fragment.refreshAlarmView();
    }
}
