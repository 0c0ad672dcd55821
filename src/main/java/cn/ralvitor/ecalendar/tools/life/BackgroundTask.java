package cn.ralvitor.ecalendar.tools.life;

/** Once the message screen opened, marks all my messages read on the server. */
public class BackgroundTask implements Runnable {
    private final LifeMessageActivity activity;

    public BackgroundTask(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LifeServer.call("v1/messages/read", LifeServer.params(activity));
    }
}
