/*
 * Carries the discover tab's UI work onto the main looper, so other threads such as
 * AdRefreshThread can trigger it with a bare message code. Codes other than 1, 3 and 4 are
 * ignored.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** The discover tab's main-thread work: 1 rebuilds the ads, 3/4 show/hide the personalize count. */
public class FindHandler extends Handler {
    private final FragmentFind fragment;

    public FindHandler(FragmentFind fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.showAds();
            // The red point is refreshed only after the ads are rebuilt, and only while the app
            // manager asks for the check.
            if (fragment.appManager.needCheckRedPoint) {
                fragment.updateRedPoint();
            }
        } else if (msg.what == 3) {
            fragment.tvPersonalizeNum.setVisibility(View.VISIBLE);
        } else if (msg.what == 4) {
            fragment.tvPersonalizeNum.setVisibility(View.INVISIBLE);
        }
    }
}
