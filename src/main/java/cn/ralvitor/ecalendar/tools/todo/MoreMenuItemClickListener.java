package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

/** The "more" menu: share the todo, or delete it after asking. */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final TodoDetailActivity a;

    MoreMenuItemClickListener(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (a.deleteText.equals(a.menuItems[position])) {
            a.showDeleteDialog();
        } else {
            a.shareDialog = new ShareHelper(a);
            a.shareDialog.share(a.todoItem.sid, a.buildShareText(), AppConstants.imagePath + "shot.jpg", "");
            a.shareDialog.show();
            a.handler.postDelayed(new ShareDoneRunnable(a), 100L);
        }
    }
}
