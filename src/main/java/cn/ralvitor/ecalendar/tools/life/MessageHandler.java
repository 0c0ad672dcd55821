/*
 * Main-thread handler shared by two screens: each constructor sets one of its two activity fields,
 * for the message screen or the publish screen. handleMessage picks a branch by whether the
 * message screen was set, then acts on the code. For messages, 1001 and 1008 fill the list and
 * 1002 reports a load failure. Code 2 opens a reply box, 3 and 4 end a reply, 6 ends a read,
 * delete or clear action, and 2016 rebinds the list to the current tab.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.bean.LifeMessageListsBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The UI side of the message screen's and the publish screen's background work. */
public class MessageHandler extends Handler {
    private LifeMessageActivity messages;
    private LifePublishActivity publish;

    public MessageHandler(LifeMessageActivity activity) {
        super(Looper.getMainLooper());
        messages = activity;
    }

    public MessageHandler(LifePublishActivity activity) {
        super(Looper.getMainLooper());
        publish = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A handler built for the publish screen leaves messages null, so all of its messages go
        // to handlePublish.
        if (messages != null) {
            handleMessages(messages, msg);
        } else {
            handlePublish(publish, msg);
        }
    }

    /** The publish screen: 10 the pictures changed, 1 published, 2 publishing failed. */
    private static void handlePublish(LifePublishActivity a, Message msg) {
        if (msg.what == 10) {
            a.picturesView.setup(5, a.pictures, 9, true);
            a.pictureLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == 1) {
            a.needRefresh = true;
            CalendarUtils.showToast(a, R.string.life_published);
            a.exitActivity();
        } else {
            // Any code other than 10 and 1 is treated as a failed publish: the submit lock is
            // released and the loading view hidden.
            a.isSubmitting = false;
            a.loadingView.setVisibility(View.GONE);
            CalendarUtils.showToast(a, R.string.common_str_network_error);
        }
    }

    private static void handleMessages(LifeMessageActivity a, Message msg) {
        switch (msg.what) {
            case 1008:
            case 1001:
                // 1008 always replaces the list, while 1001 replaces it only when arg1 is 1 and
                // otherwise appends. For example, a second page arriving with arg1 0 is added
                // after the first.
                if (msg.what == 1008 || msg.arg1 == 1) a.messages.clear();
                a.messages.addAll(((LifeMessageListsBean) msg.obj).lifeMessageBeans);
                a.useNetworkData = true;
                a.busy = false;
                a.updateListView(((LifeMessageListsBean) msg.obj).hasMore, false, a.getString(R.string.life_msg_nodata));
                break;
            case 1002:
                a.busy = false;
                // useNetworkData becomes true only when the list is empty, so an error over a list
                // that already has rows leaves it false.
                a.useNetworkData = a.messages.isEmpty();
                a.updateListView(true, true, a.getString(R.string.common_str_network_error));
                break;
            case 2:
                // obj is the message being answered. Its nick becomes the hint, and the message is
                // kept as replyTarget for the send.
                a.replyTarget = (LifeMessageBean) msg.obj;
                a.replyLayout.setVisibility(View.VISIBLE);
                a.replyEditText.setHint("@" + a.replyTarget.nick);
                CalendarUtils.showSoftInput(a.replyEditText);
                break;
            case 2016:
                if (a.adapter == null) {
                    a.adapter = a.new MessageAdapter();
                    a.listView.setAdapter(a.adapter);
                }
                // Tab 2015 shows systemMessages and any other tab shows the user's messages. The
                // adapter is made once and reused.
                a.adapter.setMessages(a.currentTab == 2015 ? a.systemMessages : a.messages);
                a.adapter.notifyDataSetChanged();
                a.noDataLayout.setVisibility(a.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                a.busy = false;
                a.replyEditText.setText("");
                a.replyLayout.setVisibility(View.GONE);
                CalendarUtils.hideKeyboard(a.replyEditText);
                CalendarUtils.showToast(a, R.string.life_reply_sent);
                break;
            case 4:
                a.busy = false;
                CalendarUtils.showToast(a, R.string.common_str_network_error);
                break;
            case 6:
                a.busy = false;
                // obj is the action string from MessageTaskThread and arg1 is the row index. clear
                // empties the list, delete drops that row, and any other action with an index of 0
                // or more marks the row with status 2.
                if ("clear".equals(msg.obj)) {
                    a.messages.clear();
                } else if ("delete".equals(msg.obj)) {
                    // arg1 must be a valid row index here, since remove(int) throws otherwise.
                    a.messages.remove(msg.arg1);
                } else if (msg.arg1 >= 0) {
                    a.messages.get(msg.arg1).msg_status = 2;
                }
                a.updateListView(a.hasMore, false, a.getString(R.string.life_msg_nodata));
                if (a.adapter != null) a.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
