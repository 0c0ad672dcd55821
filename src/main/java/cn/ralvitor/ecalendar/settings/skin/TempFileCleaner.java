/*
 * Copies the cropped image at tempPath to BG_IMAGE_PATH. Only after a successful copy does it
 * delete the crop and every file in TEMP_IMAGE_PATH, then send 1, which makes DiyHandler set
 * RESULT_OK. A failed copy returns at once and leaves all files in place.
 */
package cn.ralvitor.ecalendar.settings.skin;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;

/** The cropped picture becomes the background; the picked copies in the temp folder go. */
class TempFileCleaner extends Thread {
    private final DiySkinActivity activity;

    TempFileCleaner(DiySkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File crop = new File(activity.tempPath);
        try {
            ThemeFileTask.copy(crop, new File(AppConstants.BG_IMAGE_PATH));
        } catch (Exception e) {
            return;
        }
        crop.delete();
        File[] picked = new File(AppConstants.TEMP_IMAGE_PATH).listFiles();
        for (int i = 0; picked != null && i < picked.length; i++) picked[i].delete();
        activity.handler.sendEmptyMessage(1);
    }
}
