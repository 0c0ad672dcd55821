package cn.ralvitor.ecalendar.tools.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 1: the login check is done, load the page; 2: the page finished, stop the refresh spin. */
class CaiPiaoHandler extends Handler {
    private final CaiPiaoActivity activity;

    CaiPiaoHandler(CaiPiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.handleUrl(activity.webView, activity.url);
                break;
            case 2:
                activity.refreshButton.clearAnimation();
                activity.refreshButton.setClickable(true);
                activity.loadingView.setVisibility(View.GONE);
                break;
        }
    }
}
