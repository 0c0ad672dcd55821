package cn.lannenia.wlweather.thread;

public enum ThreadMode {
    /** Delivered on the thread that posted. */
    POSTING,
    MAIN_THREAD
}
