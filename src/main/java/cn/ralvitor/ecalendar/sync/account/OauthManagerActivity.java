package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the third-party OAuth screen ("oauthType" 1 Sina, 2 QQ, 3 Renren, 4 Baidu): the
 * SDKs are not available, so the user is reported as having cancelled.
 */
public class OauthManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
