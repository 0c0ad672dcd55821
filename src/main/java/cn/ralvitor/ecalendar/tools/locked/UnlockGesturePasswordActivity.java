package cn.ralvitor.ecalendar.tools.locked;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * Asks for the gesture password before it is turned off or reset. The right pattern clears it and
 * returns RESULT_OK, or with "isReset" opens the create screen; a wrong one is refused.
 */
public class UnlockGesturePasswordActivity extends EFragmentActivity implements LockPatternView.OnPatternListener {
    TextView tipText;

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
        LockedScreenManager lock = ApplicationManager.getInstance().getGestureLock();
        if (!lock.checkPassword(pattern)) {
            tipText.setText(R.string.gesture_wrong);
            return;
        }
        lock.clearPassword();
        if (getIntent().getBooleanExtra("isReset", false)) {
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
        }
        setResult(RESULT_OK);
        finish();
    }
}
