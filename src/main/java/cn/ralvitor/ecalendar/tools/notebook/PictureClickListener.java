/*
 * Opens the picture viewer over all of the record's pictures, starting at the one that was tapped.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

/** A picture of the record opens the viewer at it. */
class PictureClickListener implements View.OnClickListener {
    private final RecordsDetialsActivity activity;

    PictureClickListener(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImageViewer.class);
        intent.putExtra("pic_paths", activity.picturePaths.toArray(new String[0]));
        // The tapped view's tag must hold its Integer index into picturePaths.
        intent.putExtra("position", (Integer) v.getTag());
        activity.startActivity(intent);
    }
}
