package cn.ralvitor.ecalendar.tools.life;

/** LifePostListActivity's side of the list: a finished load closes the pull-to-refresh header. */
public class PostListCallback implements LifeListFragment.ThreadListCallback {
    private final LifePostListActivity activity;

    public PostListCallback(LifePostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFinished(boolean fromServer) {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onTouchViewTypeChanged(int type) {
    }
}
