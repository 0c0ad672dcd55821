package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the GDT native ad slot: it never has an ad and says so through its listener. */
public class GdtAd {
    private final FrameLayout view;
    private final GdtAdListener listener;

    public GdtAd(Activity activity, int count, GdtAdListener listener) {
        view = new FrameLayout(activity);
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public void showAd() {
        listener.onNoAd();
    }
}
