/*
 * Scroll view that tells a listener the offset at which scrolling settles, so images can be
 * reloaded for what is on screen. When a finger lifts, ScrollHandler reads getScrollY after 100 ms
 * and then every 200 ms until two reads in a row match, and reports that offset through
 * OnRefreshImageListener.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *
 * 处理滑动时图片重新加载问题。
 */
public class NotebookScrollerView extends ScrollView {
    private ScrollHandler scrollHandler;
    private int lastScrollY = 0;
    private OnRefreshImageListener refreshListener;

    public NotebookScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotebookScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotebookScrollerView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

        } else if (action == MotionEvent.ACTION_UP) {
            if (scrollHandler == null) {
                scrollHandler = new ScrollHandler();
            }
            scrollHandler.postScrollCheck(100);
        }
        return super.onTouchEvent(ev);
    }

    public void setRefreshImageListener(OnRefreshImageListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshImageListener {
        void onRefreshImage(int scrollY);
    }

    class ScrollHandler extends Handler {
        public void postScrollCheck(long delayMillis) {
            // Removing the pending check first keeps at most one queued, so another lift restarts
            // the wait instead of adding a second chain.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();

            // Example: after lifting at y=300 during a fling, reads of 520, 610 and 610 report
            // 610; lastScrollY persists between touches, so a first read equal to the last settled
            // offset reports at once.
            if (scrollY == lastScrollY) {
                // has stopped
                if (refreshListener != null) {
                    refreshListener.onRefreshImage(scrollY);
                }
            } else {
                lastScrollY = scrollY;
                postScrollCheck(200);
            }
        }
    }
}
