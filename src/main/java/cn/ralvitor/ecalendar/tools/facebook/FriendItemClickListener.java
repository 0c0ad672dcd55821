/*
 * Flips the tapped friend's checked flag and moves the selected count by one in step with it. It
 * then redraws the rows and posts message 7 so the handler refreshes the count label.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;
import android.widget.AdapterView;

/** 点一行切换是否导入 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private final ImportFaceBookBirthdayActivity activity;

    FriendItemClickListener(ImportFaceBookBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImportFaceBookBirthdayActivity.FriendInfo row = activity.friends.get(position);
        row.checked = !row.checked;
        activity.selectedCount += row.checked ? 1 : -1;
        activity.adapter.notifyDataSetChanged();
        activity.handler.sendEmptyMessage(7);
    }
}
