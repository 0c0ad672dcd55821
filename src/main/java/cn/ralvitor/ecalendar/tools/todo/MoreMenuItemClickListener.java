package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

/** The "more" menu: share the todo, or delete it after asking. */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final TodoDetailActivity activity;

    MoreMenuItemClickListener(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.deleteText.equals(activity.menuItems[position])) {
            activity.showDeleteDialog();
        } else {
            activity.shareDialog = new ShareHelper(activity);
            activity.shareDialog.share(activity.todoItem.sid, activity.buildShareText(), AppConstants.imagePath + "shot.jpg", "");
            activity.shareDialog.show();
            // After 100 ms on the activity's handler, ShareDoneRunnable hides the waiting layout.
            activity.handler.postDelayed(new ShareDoneRunnable(activity), 100L);
        }
    }
}
