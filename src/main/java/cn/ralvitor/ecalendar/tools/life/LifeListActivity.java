/*
 * Hosts a LifeListFragment in the rl_life_list container and lets that fragment control the
 * activity's gestures. The fragment gets a LifeListCallback bound to this activity.
 * updateGestureForTouchType turns the base gesture handling on only when the fragment reports
 * touch type 0, or when there is no fragment. The back key always leaves through exitActivity.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

public class LifeListActivity extends EFragmentActivity {
	private LifeListFragment listFragment;
	private RelativeLayout rootLayout;

	private void setupFragment() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_life_list);
		applyTheme(rootLayout);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The fragment and its callback are made only once. A later call reuses the same instance.
		if (listFragment == null) {
			listFragment = new LifeListFragment();
			listFragment.setCallback(new LifeListCallback(this));
		}
		fragmentTransaction.replace(R.id.rl_life_list, listFragment);
		// The hardware back key is overridden to call exitActivity, so back presses never pop this
		// back-stack entry.
		fragmentTransaction.addToBackStack(null);
		// The commit is allowed after the state has been saved, and any state lost then is
		// accepted.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onExitPrepare() {
		super.onExitPrepare();
	}

	public void updateGestureForTouchType() {
		int touchViewType = (listFragment != null ? listFragment.getTouchViewType() : 0);
		setGestureEnabled(touchViewType == 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_list);
		setupFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
