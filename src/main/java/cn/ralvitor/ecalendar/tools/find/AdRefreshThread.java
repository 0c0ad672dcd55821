package cn.ralvitor.ecalendar.tools.find;

/** Asks the discover tab to rebuild its ad rows on the main thread. */
public class AdRefreshThread extends Thread {
    private final FragmentFind fragment;

    public AdRefreshThread(FragmentFind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(1);
    }
}
