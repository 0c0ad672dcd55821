package cn.ralvitor.ecalendar.tools.alarm;

/** Reads the alarms off the main thread; the fragment's handler shows them. */
class AlarmLoadThread extends Thread {
    private final AlarmViewFragment fragment;

    AlarmLoadThread(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadAlarms();
    }
}
