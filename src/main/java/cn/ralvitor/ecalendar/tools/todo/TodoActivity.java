package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class TodoActivity extends EFragmentActivity {
	Activity activity;
	private RelativeLayout rootLayout;
	ImageView backButton;
	ImageView addButton;
	private LinearLayout fragmentContainer;
	private TodoFragment todoFragment;
	/**
	 * One listener instance, built with this activity, serves both header buttons.
	 */
	private View.OnClickListener clickListener = new TodoActivityClickListener(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		addButton = (ImageView) findViewById(R.id.btn_add);
		addButton.setOnClickListener(clickListener);
		fragmentContainer = (LinearLayout) findViewById(R.id.linearLayout1);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		todoFragment = TodoFragment.newInstance(true);
		Bundle bundle = new Bundle();
		// The flag defaults to false when the launching intent does not carry it.
		bundle.putBoolean("isNeedShowKeyboard", getIntent().getBooleanExtra("isNeedShowKeyboard", false));
		todoFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.linearLayout1, todoFragment);
		// Allows the commit even if the activity state was already saved, at the cost that the
		// transaction may be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onExitPrepare() {
		CalendarUtils.hideSoftKeyboard(todoFragment.addEditText);
		super.onExitPrepare();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled result, leaves the list as it is.
		if (resultCode == RESULT_OK && requestCode == 3) {
			if (todoFragment != null) {
				todoFragment.refresh();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_todo);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyTheme(rootLayout);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity.
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
