package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

/** The image source dialog: camera, album, or (first list only) finger paint. */
class ChoiceClickListener implements AdapterView.OnItemClickListener {
    final DealImageActivity activity;

    ChoiceClickListener(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.requestCameraPermission();
        } else if (position == 1) {
            activity.openLocalPictures();
        } else {
            activity.openFingerPaint();
        }
    }
}
