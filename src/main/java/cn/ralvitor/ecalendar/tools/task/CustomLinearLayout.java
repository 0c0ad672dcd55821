/*
 * Lays out every adapter item as a child view, with no recycling, and rebuilds all the children
 * each time the adapter reports a change.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** A row of views taken from an adapter, rebuilt whenever the adapter's data changes. */
public class CustomLinearLayout extends LinearLayout {
	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The old adapter is unhooked first, so its changes no longer rebuild this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No old view is offered for reuse; each row view comes straight from the adapter.
			addView(adapter.getView(i, null, this));
		}
	}
}
