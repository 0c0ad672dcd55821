/*
 * Pager-style snapping for a RecyclerView that reports the page it settles on. The base class
 * snaps each fling to one item. A scroll listener added on attach reports the snapped item's
 * adapter position once scrolling goes idle.
 */
package cn.lannenia.wlweather.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 节气页一次翻一页，停下后报告所在页
 */
public class TermSnapHelper extends PagerSnapHelper {
    private final OnPageChangedListener listener;

    public TermSnapHelper(int gravity, boolean snapLastItem, OnPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // Detaching passes null, so no listener is added then.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    // Only the idle state looks up the snapped view, so dragging and settling
                    // report nothing. A null snap view, for example with no children laid out,
                    // reports nothing either.
                    View view = newState == RecyclerView.SCROLL_STATE_IDLE ? findSnapView(rv.getLayoutManager()) : null;
                    if (view != null && listener != null) {
                        listener.onPageSelected(rv.getLayoutManager().getPosition(view));
                    }
                }
            });
        }
    }

    public interface OnPageChangedListener {
        void onPageSelected(int position);
    }
}
