/*
 * The record editor's pictures row. The add cell opens the picker for up to 12 in total (result
 * 1000), and a tapped picture opens the viewer in editing mode (result 1005).
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

/** The record's pictures: the add cell picks more (result 1000), a picture opens the viewer to delete (result 1005). */
class PicturesCallback implements RecordPicturesHelper.RecordPicturesListener {
    private static final int MAX = 12;
    private final AddRecordActivity activity;

    PicturesCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPicture() {
        // The pictures list ends with the add cell, so it isn't counted, and an empty list counts
        // as 0.
        int count = Math.max(0, activity.pictures.size() - 1);
        Intent intent = new Intent(activity, DealImageActivity.class);
        intent.putExtra("actionType", 0);
        intent.putExtra("imagesNum", count);
        // Remaining room, e.g. 5 pictures leave 7 to pick.
        intent.putExtra("canselectPicNums", MAX - count);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onPictureClick(int position) {
        Intent intent = new Intent(activity, ImageViewer.class);
        // Drops the trailing add cell so viewer positions match picture positions.
        intent.putExtra("pic_paths", activity.pictures.subList(0, activity.pictures.size() - 1).toArray(new String[0]));
        intent.putExtra("isAddNoteActivity", true);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 1005);
    }
}
