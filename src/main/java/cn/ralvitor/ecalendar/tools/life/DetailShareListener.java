package cn.ralvitor.ecalendar.tools.life;

/** Told when the post was shared: the screen counts it. */
public class DetailShareListener {
    private final LifeDetailsActivity activity;

    public DetailShareListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    public void onShared() {
        activity.uiHandler.sendEmptyMessage(10);
    }
}
