/*
 * Sends one vote on a post in the user's list. On success, it broadcasts the new like and dislike
 * states and counts as a ThreadUpdateEvent on the default EventBus, rather than editing the list
 * itself. A null answer or unreadable data sends 3 to the activity's handler instead.
 */
package cn.ralvitor.ecalendar.tools.life;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.bus.event.ThreadUpdateEvent;

/** Likes (or takes back the like of) one of my posts and shows the server's counts. */
public class ZanThread extends Thread {
    private final LifeMyThreadActivity activity;
    private final int index;
    /**
     * This is the vote type sent to the server; the public constructor uses like.
     */
    final String type;

    public ZanThread(LifeMyThreadActivity activity, int index) {
        this(activity, index, "like");
    }

    ZanThread(LifeMyThreadActivity activity, int index, String type) {
        this.activity = activity;
        this.index = index;
        this.type = type;
    }

    @Override
    public void run() {
        // index must be valid in items when run starts; the item is read on this worker thread.
        LifeListFragment.ThreadItem item = activity.items.get(index);
        String json = LifeServer.call("v1/vote", LifeServer.params(activity, "tid", String.valueOf(item.id), "type", type));
        if (json == null) {
            activity.handler.sendEmptyMessage(3);
            return;
        }
        try {
            JSONObject d = new JSONObject(json).getJSONObject("data");
            ThreadUpdateEvent e = new ThreadUpdateEvent();
            e.threadId = item.id;
            // action is always 1 for a vote result from this thread.
            e.action = 1;
            e.likeState = d.optInt("is_like");
            e.dislikeState = d.optInt("is_unlike");
            e.likeCount = d.getJSONObject("stats").optInt("like");
            e.dislikeCount = d.getJSONObject("stats").optInt("unlike");
            e.commentCount = d.getJSONObject("stats").optInt("comments");
            // Receivers of this event apply the counts; nothing on this thread touches the views.
            EventBus.getDefault().post(e);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
