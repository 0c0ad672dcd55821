/*
 * Walks a view tree and asks each tracked layout (WeAdConstraintLayout, WeAdLinearLayout,
 * WeAdFrameLayout) to check its own exposure against the given screen bounds. It also holds the
 * timestamp map those layouts use to throttle repeated view reports. dispatchExposure is static
 * and synchronized, so concurrent walks take turns on the class lock.
 */
package cn.lannenia.weather.statistics;

import android.view.View;
import android.view.ViewGroup;

import java.util.Hashtable;

public class ExposureTracker {
    // 记录上报时间 缓存了上报过的每一项数据，如果之前上报过，需要检查一小段时间之内不重复上报
    private static Hashtable<String, Long> lastReportTimes;

    /**
     * Created on first use and then shared by all three layout classes. Keys are their
     * shouldReport strings; values are the millisecond time of the last allowed report.
     */
    public static Hashtable<String, Long> getLastReportTimes() {
        if (lastReportTimes == null) {
            lastReportTimes = new Hashtable<>();
        }
        return lastReportTimes;
    }

    // 根据曝光区域获取容器控件中符合上报条件的view
    public static synchronized void dispatchExposure(final ViewGroup rootView, int parentTop, int parentBottom) {
        if (rootView == null) return;
        try {
            // 根ViewGroup符合上报条件
            if ((rootView.getVisibility() == View.VISIBLE)
                    && (rootView instanceof WeAdConstraintLayout)) {
                ((WeAdConstraintLayout) rootView).trackExposure(parentTop, parentBottom);
                // A ConstraintLayout root ends the walk here, while Linear and Frame roots are
                // tracked and then still have their children walked. A root that is not VISIBLE
                // matches no branch, and its children are still visited.
                return;
            } else if ((rootView.getVisibility() == View.VISIBLE)
                    && (rootView instanceof WeAdLinearLayout)) {
                ((WeAdLinearLayout) rootView).trackExposure(parentTop, parentBottom);
            } else if ((rootView.getVisibility() == View.VISIBLE)
                    && (rootView instanceof WeAdFrameLayout)) {
                ((WeAdFrameLayout) rootView).trackExposure(parentTop, parentBottom);
            }

            // 根ViewGroup包含子view，遍历所有子view，并判断是否符合条件
            int childCount = rootView.getChildCount();
            // Only children that are VISIBLE by their own flag and are ViewGroups are examined;
            // plain views are ignored at any depth.
            for (int i = 0; i < childCount; i++) {
                View child = rootView.getChildAt(i);
                if ((child.getVisibility() == View.VISIBLE) && (child instanceof ViewGroup)) {
                    if (child.getTag() != null && child.getTag() instanceof String) {
                        String tagData = child.getTag().toString();
                        // A String tag of "none" skips the child together with its whole subtree.
                        if (tagData.equals("none")) continue;
                    }

                    // ConstraintLayout
                    if (child instanceof WeAdConstraintLayout) {
                        ((WeAdConstraintLayout) child).trackExposure(parentTop, parentBottom);
                        // A tracked child is reported but its own children are not walked, so
                        // tracked layouts nested inside it are never reached.
                        continue;
                    }

                    // LinearLayout
                    if (child instanceof WeAdLinearLayout) {
                        ((WeAdLinearLayout) child).trackExposure(parentTop, parentBottom);
                        continue;
                    }

                    // FrameLayout
                    if (child instanceof WeAdFrameLayout) {
                        ((WeAdFrameLayout) child).trackExposure(parentTop, parentBottom);
                        continue;
                    }

                    // Untracked containers are searched recursively with the same bounds. The
                    // recursive call has its own try, so an exception there ends only that
                    // subtree, and this loop goes on.
                    dispatchExposure((ViewGroup) child, parentTop, parentBottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
