/*
 * Builds a vertical layout with a tip label above a LockPatternView and listens to that pattern
 * view itself. Each finished pattern is checked against the app-wide lock manager. A match calls
 * the callback given to setPwdRightCallBack. A miss switches the tip to the wrong-pattern text.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

/** Asks for the gesture lock's pattern in place; the right one is told to the callback. */
public class PasswordLockView extends LinearLayout implements LockPatternView.OnPatternListener {
    public interface PwdRightCallBack {
        void onPwdRight();
    }

    private final TextView tipText;
    private PwdRightCallBack callBack;

    public PasswordLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tipText = new TextView(context);
        tipText.setText(R.string.gesture_draw);
        addView(tipText);
        LockPatternView pattern = new LockPatternView(context, null);
        pattern.setOnPatternListener(this);
        // Height 0 with weight 1 makes the pattern view take all the height the tip label leaves.
        addView(pattern, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setPwdRightCallBack(PwdRightCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onPattern(String pattern, int count) {
        if (ApplicationManager.getInstance().getLockManager().checkPassword(pattern)) {
            // setPwdRightCallBack must have been called before the first right pattern, since
            // callBack is used just as it was set.
            callBack.onPwdRight();
        } else {
            // Nothing here sets the tip back to the drawing prompt, so it keeps the wrong text
            // after later attempts.
            tipText.setText(R.string.gesture_wrong);
        }
    }
}
