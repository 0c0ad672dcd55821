/*
 * One instance is built per screenshot with its index. A tap opens a fullscreen dialog with no
 * title bar that reuses the drawable already shown in the small image view.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

/** Shows a screenshot over the whole screen; a tap on it closes it (CloseClickListener). */
class ScreenshotClickListener implements View.OnClickListener {
    private final AppsGamesDetailActivity activity;
    private final int index;

    ScreenshotClickListener(AppsGamesDetailActivity activity, String[] images, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(activity);
        big.setImageDrawable(activity.imageViews[index].getDrawable());
        // The dialog is stored in the big image's tag, so the shared imageClickListener can find
        // which dialog belongs to the tapped image.
        big.setTag(dialog);
        big.setOnClickListener(activity.imageClickListener);
        dialog.setContentView(big);
        dialog.show();
    }
}
