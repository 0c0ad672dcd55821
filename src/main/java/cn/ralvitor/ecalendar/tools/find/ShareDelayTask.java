package cn.ralvitor.ecalendar.tools.find;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

/** Once the screen has settled, saves it as the image the share uses (IMAGE_DIR/shot.jpg). */
public class ShareDelayTask implements Runnable {
    private final EventDetailActivity activity;

    public ShareDelayTask(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShareHelper shot = new ShareHelper(activity);
        shot.setShareContent("", "", AppConstants.IMAGE_DIR + "shot.jpg", "");
        shot.captureScreen();
    }
}
