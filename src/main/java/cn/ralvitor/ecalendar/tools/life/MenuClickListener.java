/*
 * Handles the post-card menu on the user's threads screen for the card picked by itemIndex. Item 0
 * shares that post; any other item deletes it on a background thread. A failed delete sends 3 to
 * the screen's handler, and a successful one posts a ThreadUpdateEvent with action 2 on the
 * default EventBus.
 */
package cn.ralvitor.ecalendar.tools.life;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.bus.event.ThreadUpdateEvent;
import cn.ralvitor.ecalendar.common.MenuDialog;

/** Menu of a post card: 0 shares the post, 1 deletes it on the server. */
public class MenuClickListener implements MenuDialog.OnMenuClickListener {
    private final LifeMyThreadActivity activity;

    public MenuClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position) {
        // itemIndex is set by the card's more button before the menu shows, so it names the tapped
        // card.
        final LifeListFragment.ThreadItem item = activity.items.get(activity.itemIndex);
        if (position == 0) {
            LifeMyThreadActivity.callShare(activity, item);
            return;
        }
        new Thread(() -> {
            if (LifeServer.call("v1/thread/delete", LifeServer.params(activity, "tid", String.valueOf(item.id))) == null) {
                activity.handler.sendEmptyMessage(3);
                return;
            }
            ThreadUpdateEvent e = new ThreadUpdateEvent();
            e.threadId = item.id;
            // Success is reported only through this event, not through the handler.
            e.action = 2;
            EventBus.getDefault().post(e);
        }).start();
    }
}
