/*
 * Asks the user to confirm skipping phone binding. The back and no buttons close only this page.
 * The yes button closes it and also closes whichever binding screens are still registered in the
 * static currentActivity fields of BindingPhoneSecondActivity and BindPhoneActivity.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 绑定手机号跳过确认页面
 *
 */
public class BindingPhoneJumpActivity extends EFragmentActivity implements
        View.OnClickListener {

    private Button backButton;
    private Button noButton;
    private Button yesButton;
    private LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_jump);
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout_root);
        applyTheme(rootLayout);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        noButton = (Button) findViewById(R.id.btn_bind_jump_no);
        noButton.setOnClickListener(this);
        yesButton = (Button) findViewById(R.id.btn_bind_jump_yes);
        yesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by object identity against the fields set in initViews.
        if (v == backButton) {
            finish();
        } else if (v == noButton) {
            finish();
        } else if (v == yesButton) {
            // Each static reference is null-checked because that screen may never have opened or
            // may already be destroyed, and its onDestroy clears the field.
            finish();
            Activity activity = BindingPhoneSecondActivity.currentActivity;
            if (activity != null) {
                activity.finish();
            }
            Activity activity2 = BindPhoneActivity.currentActivity;
            if (activity2 != null) {
                activity2.finish();
            }
        }
    }
}
