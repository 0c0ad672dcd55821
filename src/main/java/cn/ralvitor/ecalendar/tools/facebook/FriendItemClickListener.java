package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;
import android.widget.AdapterView;

/** 点一行切换是否导入 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private final ImportFaceBookBirthdayActivity a;

    FriendItemClickListener(ImportFaceBookBirthdayActivity activity) {
        a = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImportFaceBookBirthdayActivity.FriendInfo row = a.friends.get(position);
        row.checked = !row.checked;
        a.selectedCount += row.checked ? 1 : -1;
        a.adapter.notifyDataSetChanged();
        a.handler.sendEmptyMessage(7);
    }
}
