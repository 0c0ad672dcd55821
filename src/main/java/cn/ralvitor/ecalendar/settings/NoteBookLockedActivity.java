/*
 * Turns the gesture password on or off and opens its reset flow. When a password exists, the set
 * row starts the unlock screen with request 2; otherwise it clears the stored password and starts
 * the create screen with request 3. A RESULT_OK from either updates the label, checkbox and edit
 * row, sets BackgroundHelper.gestureLockEnabled and posts DataRefreshEvent(2).
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.bus.event.DataRefreshEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.locked.UnlockGesturePasswordActivity;

import de.greenrobot.event.EventBus;

public class NoteBookLockedActivity extends EFragmentActivity implements View.OnClickListener{
	
	private LinearLayout rootLayout;
	private Button backButton;
	private LinearLayout setLayout;
	private LinearLayout editLayout;
	private CheckBox lockCheckBox;
	private TextView statusText;
	
	/**
	 * The edit row and the turn-off label appear only when a password is already stored; the
	 * checkbox only displays that state.
	 */
	public void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		setLayout = (LinearLayout) findViewById(R.id.ll_locked_set);
		editLayout = (LinearLayout) findViewById(R.id.ll_locked_edit);
		setLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.textView3);
		lockCheckBox = (CheckBox) findViewById(R.id.checkBox_locked);
		
		if(ApplicationManager.getInstance().getGestureLock().hasPassword()){
			editLayout.setVisibility(View.VISIBLE);
			statusText.setText("关闭手势密码");
			lockCheckBox.setChecked(true);
		}else{
			editLayout.setVisibility(View.GONE);
			statusText.setText("开启手势密码");
			lockCheckBox.setChecked(false);
		}
	}

	
	/**
	 * Results other than RESULT_OK leave the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 2){//关闭手势密码
				editLayout.setVisibility(View.GONE);
				lockCheckBox.setChecked(false);
				statusText.setText("开启手势密码");
				BackgroundHelper.gestureLockEnabled = false;
				EventBus.getDefault().post(new DataRefreshEvent(2));
			}else if(requestCode == 3){//开启手势密码
				editLayout.setVisibility(View.VISIBLE);
				statusText.setText("关闭手势密码");
				lockCheckBox.setChecked(true);
				BackgroundHelper.gestureLockEnabled = true;
				EventBus.getDefault().post(new DataRefreshEvent(2));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_locked_set:
			if(ApplicationManager.getInstance().getGestureLock().hasPassword()){
				Intent intent = new Intent(this,UnlockGesturePasswordActivity.class);
		        startActivityForResult(intent, 2);
			}else{
				ApplicationManager.getInstance().getGestureLock().clearPassword();
				Intent intent = new Intent(this,CreateGesturePasswordActivity.class);
		        startActivityForResult(intent, 3);
			}
			break;
		// Reset opens the unlock screen with isReset and expects no result, so this screen is not
		// refreshed afterwards.
		case R.id.ll_locked_edit:
			if(ApplicationManager.getInstance().getGestureLock().hasPassword()){
				Intent intent = new Intent(this,UnlockGesturePasswordActivity.class);
				intent.putExtra("isReset", true);
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebook_locked_activity);
		initViews();
		applyTheme(rootLayout);
	}

	/**
	 * Back reports RESULT_OK and finishes, then still passes the key on to the base handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
