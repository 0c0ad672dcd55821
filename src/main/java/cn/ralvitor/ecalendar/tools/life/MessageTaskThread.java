package cn.ralvitor.ecalendar.tools.life;

/**
 * Asks the server to act on my messages: action ("read", "delete" or "clear") on the message with
 * the given id (all of them when empty); message 6 (arg1 = index, obj = action) when done.
 */
public class MessageTaskThread extends Thread {
    private final LifeMessageActivity activity;
    private final String msgId, action;
    private final int index;

    public MessageTaskThread(LifeMessageActivity activity, String msgId, String action, int index) {
        this.activity = activity;
        this.msgId = msgId;
        this.action = action;
        this.index = index;
    }

    @Override
    public void run() {
        activity.busy = true;
        String json = LifeServer.call("v1/messages/" + action, LifeServer.params(activity, "id", msgId));
        activity.uiHandler.obtainMessage(json == null ? 4 : 6, index, 0, action).sendToTarget();
    }
}
