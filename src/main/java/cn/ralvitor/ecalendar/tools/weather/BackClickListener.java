/*
 * Routes the back button either through the activity's own back-key handling or straight to close.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.KeyEvent;
import android.view.View;

/** 返回按钮: 在下级页或搜索结果时同返回键, 否则关闭 */
class BackClickListener implements View.OnClickListener {
    private final SelectCityActivity activity;

    BackClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On a deeper list page (flipper child above 0) or with search results showing, a
        // synthetic back key-down lets onKeyDown step back one level instead of leaving the page.
        if (activity.viewFlipper.getDisplayedChild() > 0 || activity.searchLayout.getVisibility() == View.VISIBLE) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            activity.close();
        }
    }
}
