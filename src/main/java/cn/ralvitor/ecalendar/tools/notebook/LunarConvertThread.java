package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/** Works out the lunar day of the record's start and hands its text to the handler (message 2003). */
class LunarConvertThread extends Thread {
    private final AddRecordActivity activity;
    private final int year, month, day;

    LunarConvertThread(AddRecordActivity activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void run() {
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        activity.handler.obtainMessage(2003, CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                + CnNongLiManager.lunarDate[(int) lunar[2] - 1]).sendToTarget();
    }
}
