/*
 * Builds, in code, a vertical centered stack of a spinner, a label and a sub-label. setLabels only
 * stores the three strings; they appear when a show method next runs. The spinner is visible only
 * in the refreshing state.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 下拉刷新的头部: 提示文字 (下拉 / 松开 / 刷新中), 副标题, 刷新时转圈 */
public class PullHeaderView extends LinearLayout {
    private final TextView label;
    private final TextView subLabel;
    private final ProgressBar progress;
    /**
     * These are the texts for the three states; each show method copies one of them into the
     * label.
     */
    private String releaseLabel, pullLabel, refreshingLabel;

    public PullHeaderView(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        label = new TextView(context);
        subLabel = new TextView(context);
        addView(progress);
        addView(label);
        addView(subLabel);
        // The labels must be stored before reset, because reset writes pullLabel into the label.
        setLabels(releaseLabel, pullLabel, refreshingLabel);
        // Starts with the sub-label hidden until some text is given.
        setSubLables(null);
        reset();
    }

    /**
     * Does not redraw the visible label; call a show method afterwards for new text to appear.
     */
    public void setLabels(String releaseLabel, String pullLabel, String refreshingLabel) {
        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * Empty or null text sets the sub-label to GONE, so it takes no space in the stack.
     */
    public void setSubLables(String text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the header to its resting state: no spinner, and the pull text.
     */
    public void reset() {
        showPullLabel();
    }

    public void showPullLabel() {
        progress.setVisibility(View.GONE);
        label.setText(pullLabel);
    }

    public void showReleaseLabel() {
        progress.setVisibility(View.GONE);
        label.setText(releaseLabel);
    }

    /**
     * The only state in which the spinner is visible.
     */
    public void showRefreshing() {
        progress.setVisibility(View.VISIBLE);
        label.setText(refreshingLabel);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        subLabel.setTextColor(color);
    }
}
