/*
 * Acts on the message list only while currentTab is 2014. Tapping a valid row opens its post in
 * LifeDetailsActivity; an unread message (msg_status 1) also starts a read task.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.LifeMessageBean;

/** Tapping one of my messages marks it read and opens its post. */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    private final LifeMessageActivity activity;

    public ItemClickListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views are subtracted from the position; rows outside messages, such as headers,
        // are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (activity.currentTab != 2014 || index < 0 || index >= activity.messages.size()) return;
        LifeMessageBean bean = activity.messages.get(index);
        if (bean.msg_status == 1) activity.startMessageTask(String.valueOf(bean.msgId), "read", index);
        activity.startActivity(new Intent(activity, LifeDetailsActivity.class).putExtra("tid", String.valueOf(bean.postId)));
    }
}
