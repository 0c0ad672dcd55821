package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 2 好友已取到, 7 选中数变了, 8 生日已存 (关闭) */
class FaceBookHandler extends Handler {
    private final ImportFaceBookBirthdayActivity a;

    FaceBookHandler(ImportFaceBookBirthdayActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            a.progressBar.setVisibility(View.INVISIBLE);
            a.adapter = a.new FriendAdapter();
            a.friendList.setAdapter(a.adapter);
            a.selectedCount = a.friends.size();
            a.bottomLayout.setVisibility(a.friends.isEmpty() ? View.GONE : View.VISIBLE);
            if (a.friends.isEmpty()) CalendarUtils.showToast(a, R.string.facebook_no_friends);
        }
        if (msg.what == 2 || msg.what == 7) {
            a.countView.setText(a.getString(R.string.facebook_selected_count, a.selectedCount));
        } else if (msg.what == 8) {
            a.progressBar.setVisibility(View.INVISIBLE);
            CalendarUtils.showToast(a, a.getString(R.string.facebook_imported, a.importedCount));
            a.setResult(Activity.RESULT_OK);
            a.finish();
        }
    }
}
