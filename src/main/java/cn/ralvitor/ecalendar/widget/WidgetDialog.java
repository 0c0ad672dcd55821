package cn.ralvitor.ecalendar.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/** The tip a home-screen widget shows once it is placed: keep the app allowed to run so it refreshes. */
public class WidgetDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_widget_tip);
        findViewById(R.id.btn_widget_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
