package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;
import android.view.View;

/** Tapping a picture of the post shows the post's pictures from that one on. */
public class ImageClickListener implements View.OnClickListener {
    private final LifeDetailsActivity activity;

    public ImageClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, ImageViewer.class)
                .putExtra("pic_paths", activity.postContent.images).putExtra("position", (Integer) v.getTag()), 102);
    }
}
