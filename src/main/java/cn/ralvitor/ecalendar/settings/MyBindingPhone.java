/*
 * Shows the phone number passed in the phone extra. The back button closes the screen, and the
 * change button opens BindPhoneActivity.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.sync.BindPhoneActivity;

/** The phone bound to the account (extra "phone"); a tap binds another. */
public class MyBindingPhone extends EFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_binding_phone);
        ((TextView) findViewById(R.id.textView_phone)).setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_change_phone).setOnClickListener(v -> {
            // The fromBind extra is set to true. This screen finishes, so going back does not
            // return to the old number.
            startActivity(new Intent(this, BindPhoneActivity.class).putExtra("fromBind", true));
            finish();
        });
    }
}
