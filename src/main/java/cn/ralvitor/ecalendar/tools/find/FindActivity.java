/*
 * Shows the activity_find layout and passes its root LinearLayout to EActivity's setupRootView,
 * with no other behavior.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.longshi.R;

public class FindActivity extends EActivity {
    private LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        setupRootView(rootLayout);

    }

}
