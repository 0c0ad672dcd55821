package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * Static guide screen that only inflates view_introduction.
 */
public class GuideActivity extends EFragmentActivity {
    public long guideTimestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_introduction);
        RelativeLayout layout = findViewById(R.id.relativeLayout_root);
        applyFitsSystemWindows(layout);
    }
}
