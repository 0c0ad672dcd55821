/*
 * Screen that hosts the alarm list. onCreate sets the layout and applies the theme, then initViews
 * wires the back and add buttons to one shared click listener and places a list fragment in the
 * container. When a child screen returns RESULT_OK for request code 89 or 100, onActivityResult
 * tells that fragment to reload.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 闹钟
 * 
 */
public class AlarmActivity extends EFragmentActivity {
	Activity activity;// 引用this
	ImageView backButton;// 返回按钮
	ImageView addButton;// 添加按钮
	private LinearLayout container;// 容器
	AlarmViewFragment listFragment;// 显示列表
	private RelativeLayout rootLayout;// 根布局

	private View.OnClickListener clickListener = new AlarmClickListener(this);// 点击事件监听

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		addButton = (ImageView) findViewById(R.id.btn_add);
		addButton.setOnClickListener(clickListener);
		container = (LinearLayout) findViewById(R.id.linearLayout1);

		// replace swaps out whatever fragment the container already holds. commitAllowingStateLoss
		// commits even after the activity state has been saved, where a plain commit would throw.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		listFragment = new AlarmViewFragment();
		ft.replace(R.id.linearLayout1, listFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// With RESULT_OK, 89 (the add button) and 100 (an edited alarm, or one added from the
			// empty list's tip) reload the list.
			case 89:
			case 100:
				// listFragment is assigned only in initViews, so this check covers a result that
				// arrives while it is still null.
				if (listFragment != null) {
					listFragment.onAlarmChanged(-1);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The layout must be set before applyTheme and initViews, because both look up views
		// inside it.
		setContentView(R.layout.activity_alarm);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyTheme(rootLayout);
		initViews();
	}
}
