/*
 * Runs a two-step pattern setup from LockPatternView callbacks. The first pattern that is long
 * enough is held in memory. A second identical pattern is saved through the app's gesture lock,
 * and the screen then finishes with RESULT_OK. The tip text shows which step applies.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/** Sets the notebook's gesture password: drawn twice (at least 4 dots), then saved; RESULT_OK. */
public class CreateGesturePasswordActivity extends EFragmentActivity implements LockPatternView.OnPatternListener {
    TextView tipText;
    /**
     * Null until the first accepted pattern; it is reset to null on a mismatch, so the user starts
     * again.
     */
    private String first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_password_activity);
        tipText = (TextView) findViewById(R.id.text_gesture_tip);
        tipText.setText(R.string.gesture_draw);
        ((LockPatternView) findViewById(R.id.lock_pattern)).setOnPatternListener(this);
        applyTheme((LinearLayout) findViewById(R.id.ll_root));
    }

    @Override
    public void onPattern(String pattern, int count) {
        // A too-short pattern neither counts as the first draw nor cancels a held first pattern.
        if (count < 4) {
            tipText.setText(R.string.gesture_short);
        } else if (first == null) {
            first = pattern;
            tipText.setText(R.string.gesture_again);
        } else if (!first.equals(pattern)) {
            first = null;
            tipText.setText(R.string.gesture_mismatch);
        } else {
            ApplicationManager.getInstance().getGestureLock().savePassword(pattern);
            setResult(RESULT_OK);
            finish();
        }
    }
}
