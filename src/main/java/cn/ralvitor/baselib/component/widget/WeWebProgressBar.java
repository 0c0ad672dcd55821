package cn.ralvitor.baselib.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A page-load bar that never moves back while a page loads and fills up at the end.
 */
public class WeWebProgressBar extends ProgressBar {

    private int currentProgress;
    private boolean ended;

    public WeWebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentProgress(int progress) {
        currentProgress = progress;
    }

    public boolean isEnded() {
        return ended;
    }

    public void end(int fromProgress) {
        ended = true;
        setProgress(Math.max(fromProgress, getMax()));
    }

    public void moveTo(int progress) {
        ended = false;
        setProgress(Math.max(progress, currentProgress));
    }
}
