/*
 * Opens the picture chooser, limited to the number of pictures the note can still take, or shows a
 * toast once the limit is reached.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

/** Adding pictures: the picture chooser for as many as the note still takes (result 100). */
class NotePictureListener implements NoteMediaHelper.PictureListener {
    private final AddRichNoteActivity activity;

    NotePictureListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureClick() {
        // A note with no picture list counts as having none.
        int count = activity.mNotebook.picList == null ? 0 : activity.mNotebook.picList.size();
        // At the limit or above it, only the toast shows and the chooser does not open.
        if (count >= activity.imageLimit) {
            CalendarUtils.showToast(activity, R.string.image_max);
            return;
        }
        Intent intent = new Intent(activity, DealImageActivity.class);
        intent.putExtra("actionType", 0);
        intent.putExtra("imagesNum", count);
        // For example, with imageLimit 9 and 3 pictures, the chooser can pick 6.
        intent.putExtra("canselectPicNums", activity.imageLimit - count);
        activity.startActivityForResult(intent, 100);
    }
}
