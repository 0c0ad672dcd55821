/*
 * Edits a task's remark. onCreate pre-fills the text field from the "note" extra. Save hides the
 * keyboard and returns the edited text under "note" with RESULT_OK, while back closes the screen
 * without setting a result.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 任务备注编辑类
 *
 */
public class TaskRemarkEditActivity extends EFragmentActivity implements View.OnClickListener {

	private Button backButton; //返回
	private Button saveButton; //保存
	private EditText remarkEdit; //编辑备注的地方
	private LinearLayout insertLayout;
	private String note;
	private InputMethodManager inputMethodManager;
	private Handler handler = new RemarkHandler(this);



	private void hideKeyboard() {
		// The hide call is made only while the input method manager reports itself active.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 2);
		}
	}

	private void saveAndFinish()
	{
		hideKeyboard();
		// The result reuses the launching intent, so its other extras go back to the caller
		// together with the updated note.
		setResult(RESULT_OK, getIntent().putExtra("note", remarkEdit.getText().toString()));
		finish();
	}

	@Override
	public boolean isBackEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {
		// Back sets no result, so the caller's stored note stays unchanged.
		if(v.getId() == R.id.btn_back){
			hideKeyboard();
			finish();
		}else if(v.getId() == R.id.btn_save){
			saveAndFinish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskremarkcreateandedit);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		insertLayout = (LinearLayout)findViewById(R.id.linearLayout_task_beizhu_insert);
		remarkEdit = (EditText) findViewById(R.id.editText_remark);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this); //返回
		remarkEdit = (EditText) findViewById(R.id.editText_remark);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this); //保存
		setupRootView(insertLayout);
		LinearLayout root = (LinearLayout)findViewById(R.id.ll_content);
		note = getIntent().getStringExtra("note");
		// A null or empty note leaves the field as the layout defines it; otherwise the cursor
		// goes after the last character.
		if (!TextUtils.isEmpty(note)) {
			remarkEdit.setText(note);
			remarkEdit.setSelection(note.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
