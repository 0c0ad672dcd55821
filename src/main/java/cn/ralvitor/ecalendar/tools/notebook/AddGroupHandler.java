/*
 * Handles only message 3 for the group editor, taking its obj as the image path or address string.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.longshi.R;

/** Message 3: shows the group's image (obj), or the plain folder when there is none. */
class AddGroupHandler extends Handler {
    private final NoteAddGroupActivity activity;

    AddGroupHandler(NoteAddGroupActivity activity) {
        // Bound to the main looper, so the image view is updated on the UI thread whichever thread
        // sends.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 3) return;
        String image = (String) msg.obj;
        // A null or empty string both fall back to the folder drawable, which loadImage also
        // receives as its placeholder.
        if (TextUtils.isEmpty(image)) {
            activity.groupImageView.setImageResource(R.drawable.folder_normal);
        } else {
            activity.groupImageView.loadImage(image, R.drawable.folder_normal);
        }
    }
}
