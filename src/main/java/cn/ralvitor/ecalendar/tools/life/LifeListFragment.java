/*
 * A fragment that hosts a thread-list adapter's view and forwards its own resume and pause to it.
 * The adapter is made once, with the callback that was set beforehand, and is reused each time the
 * view is created again. Each post is carried in a ThreadItem.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** The community's thread list (all forums) as a fragment. */
public class LifeListFragment extends Fragment {
    private ThreadListCallback callback;
    private ThreadListAdapter adapter;
    private int touchViewType = 0;

    public void setCallback(ThreadListCallback callback) {
        this.callback = callback;
    }

    public int getTouchViewType() {
        return touchViewType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter outlives view recreation, so setCallback must be called before the first
        // onCreateView for the callback to reach the adapter.
        if (adapter == null) {
            adapter = new ThreadListAdapter(getActivity(), null, callback, 0);
        }
        View v = adapter.getView();
        // The reused view may still be attached to an earlier container. Detaching it first avoids
        // adding a child that already has a parent.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs onCreateView to have run first, since the adapter is only created there.
        adapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.onPause();
    }

    /** Told when a list load ends and when a touch view takes or gives back the gestures. */
    public interface ThreadListCallback {
        void onLoadFinished(boolean fromServer);

        void onTouchViewTypeChanged(int type);
    }

    /** One post of the community. */
    public static class ThreadItem {
        public long id;
        public String nickName = "";
        public String avatarUrl = "";
        public String content = "";
        public CharSequence displayContent = "";
        public String timeText = "";
        public String shareUrl = "", shareImageUrl = "";
        public ArrayList<String> picUrls = new ArrayList<>();
        public int picWidth, picHeight;
        public int likeCount, dislikeCount, commentCount;
        public int likeState, dislikeState;
    }
}
