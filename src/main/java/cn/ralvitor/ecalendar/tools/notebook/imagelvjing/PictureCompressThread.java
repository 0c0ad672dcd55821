package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import java.util.ArrayList;

/** Photos from the app's own camera: they are taken upright, so they go to processing unturned. */
class PictureCompressThread extends Thread {
    private final DealImageActivity activity;
    private final ArrayList<String> photos;

    PictureCompressThread(DealImageActivity activity, ArrayList<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public void run() {
        activity.pictures = photos;
        activity.orientations = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) activity.orientations.add(0);
        activity.handler.sendEmptyMessage(3);
    }
}
