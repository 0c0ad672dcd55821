package cn.ralvitor.ecalendar.tools.life;

/** LifeListActivity's side of the list: gestures follow the fragment's touch view type. */
public class LifeListCallback implements LifeListFragment.ThreadListCallback {
    private final LifeListActivity activity;

    public LifeListCallback(LifeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(boolean fromServer) {
    }

    @Override
    public void onTouchViewTypeChanged(int type) {
        activity.updateGestureForTouchType();
    }
}
