/*
 * Lets the user pick reminder lead times from a fixed list of nine options and returns the choice
 * to the caller. The incoming Selected boolean array, plus a ringTime value used only when that
 * array has nothing set, decide the starting ticks. List taps go through toggleOption, which keeps
 * option 0 exclusive of options 1 to 8, and the adapter redraws from the same array. Finish
 * returns the array under Selected with RESULT_OK; back closes without setting a result.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

public class SettingNoticeAdvanceActivity extends EFragmentActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private Button backButton;
	private Button finishButton;
	private ListView noticeList;
	NoticeAdapter adapter;
	private String[] noticeNames;
	private int ringTime = -1;
	/**
	 * One flag per list row, with index 0 exclusive of the rest as toggleOption enforces; onCreate
	 * replaces this array with the caller's.
	 */
	boolean[] selected = { false, false, false, false, false, false, false, false, false };

	/**
	 * True when any of options 1 to 8 is set; option 0 is not looked at.
	 */
	private boolean hasOptionSelected() {
		boolean ret = true;
		for (int i = 1; i < 9; i++) {
			if (selected[i]) {
				ret = true;
				break;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * True only when all nine flags are false.
	 */
	private boolean isNoneSelected() {
		boolean ret = false;
		for (int i = 0; i < 9; i++) {
			if (selected[i]) {
				ret = false;
				break;
			} else {
				ret = true;
			}
		}
		return ret;
	}

	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		applyTheme(rootLayout);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);

		noticeList = (ListView) findViewById(R.id.list_notice_advance);
		noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
		if (adapter == null) {
			adapter = new NoticeAdapter();
			noticeList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fills in a default only when the caller's array has no flag set: ringTime -1 ticks option 0,
	 * and a lead time in seconds ticks its row, so 900 gives index 3 and 86400 (one day) gives
	 * index 6; any other value leaves every flag false.
	 */
	private void applyRingTime() {
		if (isNoneSelected()) {
			if (ringTime == -1) {
				selected[0] = true;
			} else {
				switch (ringTime) {
				case 0:
					selected[1] = true;
					break;
				case 300:
					selected[2] = true;
					break;
				case 900:
					selected[3] = true;
					break;
				case 1800:
					selected[4] = true;
					break;
				case 3600:
					selected[5] = true;
					break;
				case 60 * 60 * 24:
					selected[6] = true;
					break;
				case 60 * 60 * 24 * 2:
					selected[7] = true;
					break;
				case 60 * 60 * 24 * 3:
					selected[8] = true;
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == finishButton) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBooleanArray("Selected", selected);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notice_advance);
		Resources res = getResources();
		noticeNames = res.getStringArray(R.array.notice_name_arr);
		// A missing extra reads as 0, which maps to index 1 rather than option 0.
		ringTime = getIntent().getIntExtra("ringTime", 0);
		Bundle b = getIntent().getExtras();
		// Must be read before applyRingTime and initViews, which both use this array; it needs at
		// least nine entries.
		selected = b.getBooleanArray("Selected");
		applyRingTime();
		initViews();
	}

	/**
	 * Tapping a set option clears it, and if none of 1 to 8 remains, option 0 is set again: with
	 * only index 2 set, tapping 2 leaves only 0. Tapping an unset 0 clears 1 to 8; tapping any
	 * other unset row clears 0. Either way an unset tapped row ends up set.
	 */
	private void toggleOption(int position) {
		if (selected[position]) {
			selected[position] = false;
			if (!hasOptionSelected()) {
				selected[0] = true;
			}
		} else {
			if (position == 0) {
				for (int i = 1; i < 9; i++) {
					selected[i] = false;
				}
			} else {
				selected[0] = false;
			}
			selected[position] = true;
		}
	}

	private class NoticeItemClickListener implements AdapterView.OnItemClickListener {
		private SettingNoticeAdvanceActivity context;

		public NoticeItemClickListener(SettingNoticeAdvanceActivity context) {
			super();
			this.context = context;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view != null) {
				context.toggleOption(position);
				context.adapter.notifyDataSetChanged();
			}
		}
	}

	class NoticeAdapter extends BaseAdapter {
		private ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.notice_advance_listview, null);
				holder.text = (TextView) convertView.findViewById(R.id.text_select);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.imageView_isSelected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(noticeNames[position]);
			if (selected[position]) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				// 8 is the value of View.GONE.
				holder.checkIcon.setVisibility(8);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Fixed at nine rows, so noticeNames and selected must each hold at least nine
			// entries.
			return 9;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	class ViewHolder {
		TextView text;
		ImageView checkIcon;
	}
}
