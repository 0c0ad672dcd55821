/*
 * Updates the import screen from three messages. Message 2 builds the friend adapter, counts every
 * friend as selected, and hides the bottom bar with a toast when the list is empty. Messages 2 and
 * 7 refresh the selected-count label. Message 8 hides the progress bar, toasts the imported count
 * and finishes with RESULT_OK.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 2 好友已取到, 7 选中数变了, 8 生日已存 (关闭) */
class FaceBookHandler extends Handler {
    private final ImportFaceBookBirthdayActivity activity;

    FaceBookHandler(ImportFaceBookBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.adapter = activity.new FriendAdapter();
            activity.friendList.setAdapter(activity.adapter);
            // The count starts at the full list size. FriendItemClickListener then moves it by one
            // per toggled flag, so the two agree only if every row starts checked.
            activity.selectedCount = activity.friends.size();
            activity.bottomLayout.setVisibility(activity.friends.isEmpty() ? View.GONE : View.VISIBLE);
            if (activity.friends.isEmpty()) CalendarUtils.showToast(activity, R.string.facebook_no_friends);
        }
        if (msg.what == 2 || msg.what == 7) {
            activity.countView.setText(activity.getString(R.string.facebook_selected_count, activity.selectedCount));
        } else if (msg.what == 8) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            CalendarUtils.showToast(activity, activity.getString(R.string.facebook_imported, activity.importedCount));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
