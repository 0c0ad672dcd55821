/*
 * Lets the user edit one line of text and hands it back to the caller through the activity result.
 * onCreate prefills the field from the "type" extra. Submit returns the trimmed text as
 * "str_content" with RESULT_OK, while back returns RESULT_CANCELED with no data.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

public class SubUserInfoSettingActivity extends EFragmentActivity implements
		View.OnClickListener {
	private Button backButton;
	private Button submitButton;
	private EditText contentEdit;
	private LinearLayout rootLayout;
	private String typeValue;

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			setResult(Activity.RESULT_CANCELED);//可以在finish前使用
			finish();
		} else if (v == submitButton) {
			Intent intent = new Intent();
			intent.putExtra("str_content", contentEdit.getText().toString().trim());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_userinfo_activity);
		typeValue=getIntent().getStringExtra("type");
		backButton = (Button) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// A missing or empty "type" extra leaves the field blank; otherwise the cursor goes to the
		// end of the prefilled text, so typing appends to it.
		if(!TextUtils.isEmpty(typeValue)){
			contentEdit.setText(typeValue);
			contentEdit.setSelection(typeValue.length());
		}
		applyTheme(rootLayout);
	}
}
