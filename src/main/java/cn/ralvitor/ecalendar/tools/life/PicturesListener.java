/*
 * Picture-grid callbacks for the publish screen. Both start an activity for a result: 1000 to pick
 * pictures and 1005 to view them.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import cn.ralvitor.ecalendar.tools.notebook.RecordPicturesHelper;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;

/** The picture grid: the add slot picks pictures (up to nine), a picture opens the viewer that can drop it. */
public class PicturesListener implements RecordPicturesHelper.RecordPicturesListener {
    private final LifePublishActivity activity;

    public PicturesListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPicture() {
        // The code treats the last entry of pictures as the add slot, so size minus one is the
        // number already chosen. For example, two pictures plus the slot passes 2.
        activity.startActivityForResult(new Intent(activity, SelectLocalPicturesActivity.class)
                .putExtra("canselectPicNums", 9).putExtra("imagesNum", activity.pictures.size() - 1), 1000);
    }

    @Override
    public void onPictureClick(int position) {
        // Only the entries before the last one go to the viewer, and position indexes into that
        // shortened array.
        activity.startActivityForResult(new Intent(activity, ImageViewer.class)
                .putExtra("pic_paths", activity.pictures.subList(0, activity.pictures.size() - 1).toArray(new String[0]))
                .putExtra("position", position).putExtra("isAddNoteActivity", true), 1005);
    }
}
