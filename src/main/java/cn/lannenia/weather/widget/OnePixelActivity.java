package cn.lannenia.weather.widget;

import android.app.Activity;
import android.os.Bundle;

/**
 * A widget tap that runs no screen: it sends the app the broadcast named by extra_type and closes.
 */
public class OnePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentHelper.sendPackageBroadcast(this, getIntent().getStringExtra("extra_type"));
        finish();
    }
}
