/*
 * Runs on the main looper and receives the numbered messages that the worker threads post, so
 * every activity change below happens on the UI thread.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.ArrayList;

/**
 * 1: pictures ready (obj, the saved ones): a fast add saves the note, else the paths go back as
 * "pictures"; 2: note saved; 3: process the picked pictures; 4: cancelled; 5: no camera app.
 */
class UiHandler extends Handler {
    private final DealImageActivity activity;

    UiHandler(DealImageActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // obj is the list that PictureProcessThread built; it may be empty.
                ArrayList<NoteBookMediaBean> pics = (ArrayList<NoteBookMediaBean>) msg.obj;
                if (activity.isFromFastAdd) {
                    activity.saveNoteBook(pics);
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    // The result carries the paths of the saved copies, not of the files first
                    // chosen.
                    for (NoteBookMediaBean pic : pics) paths.add(pic.path);
                    activity.setResult(DealImageActivity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", paths));
                    activity.finish();
                }
                break;
            case 2:
                // Message 2 comes from SaveFinishThread after the lists and the widget were
                // notified.
                activity.setResult(DealImageActivity.RESULT_OK);
                activity.finish();
                break;
            case 3:
                activity.progressLayout.setVisibility(View.VISIBLE);
                // pictures and orientations must be set on the activity before message 3 is sent,
                // as PictureCompressThread does.
                activity.processPictures(activity.pictures, activity.orientations, activity.imagesNum);
                break;
            case 4:
                activity.finish();
                break;
            case 5:
                Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_SHORT).show();
                // Any other message number is ignored.
                break;
        }
    }
}
